/*
 * Unpacks one shopping_list row into a recipe title and two ingredient lists. Columns are read by
 * index, so the cursor must put title, ingredients and checked ingredients first, in that order.
 * Both lists come from splitting the stored string on "~".
 */
package com.torbenex.cakerecipes.database;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class CursorItem {

    private String mRecipeTitle;
    private List<String> mIngredientsList;
    private List<String> mCheckedIngredients;

    public String getRecipeTitle() {
        return mRecipeTitle;
    }

    public void setRecipeTitle(String recipeTitle) {
        this.mRecipeTitle = recipeTitle;
    }

    public List<String> getIngredientsList() {
        return mIngredientsList;
    }

    public void setIngredientsList(List<String> ingredientsList) {
        this.mIngredientsList = ingredientsList;
    }

    public List<String> getCheckedIngredients() {
        return mCheckedIngredients;
    }

    public void setCheckedIngredients(List<String> checkedIngredients) {
        this.mCheckedIngredients = checkedIngredients;
    }

    public static CursorItem fromCursor(Cursor cursor){

        CursorItem item = new CursorItem();
        String strList = cursor.getString(1);
        String strCheckedList = cursor.getString(2);

        item.setRecipeTitle(cursor.getString(0));
        // Arrays.asList gives a fixed-size view. String.split drops trailing empty entries, so
        // "a~b~" gives [a, b], while an empty string gives a single empty entry.
        item.setIngredientsList(Arrays.asList(strList.split("~")));
        item.setCheckedIngredients(Arrays.asList(strCheckedList.split("~")));

        return item;
    }
}

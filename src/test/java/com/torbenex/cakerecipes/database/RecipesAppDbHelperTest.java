/*
 * Checks that RecipesAppDbHelper.saveIngredients keeps one ingredients row per recipe. Saving a
 * recipe again overwrites its row, and saving it with an empty ingredients string deletes that row
 * while other recipes' rows stay.
 */
package com.torbenex.cakerecipes.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.torbenex.cakerecipes.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipesAppDbHelperTest {

    @Test
    public void savingReplacesTheRecipesRowAndAnEmptyListRemovesIt() {
        SQLiteDatabase database = new RecipesAppDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        RecipesAppDbHelper.saveIngredients(database, "A", "x~y", "");
        RecipesAppDbHelper.saveIngredients(database, "B", "z", "");
        // This second save for A replaces its first row, so A and B give two rows, not three.
        RecipesAppDbHelper.saveIngredients(database, "A", "x", "x");
        assertEquals(2, Tools.getIngredientsList(database).getCount());
        assertEquals(1, Tools.getIngredientsByRecipe(database, "A").getCount());

        RecipesAppDbHelper.saveIngredients(database, "A", "", "");
        assertEquals(0, Tools.getIngredientsByRecipe(database, "A").getCount());
        assertEquals(1, Tools.getIngredientsList(database).getCount());
    }
}

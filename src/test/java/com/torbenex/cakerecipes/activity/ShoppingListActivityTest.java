/*
 * Checks the shopping list screen. Recipes added from their details screen become cards, each
 * holding its own list of ingredient rows with a tick box and a delete button. cards() destroys
 * the previous screen and builds a new one every time, so each count it gives comes from what was
 * stored. Ingredients are stored as tilde-separated text, and empty entries in it are not shown.
 */
package com.torbenex.cakerecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {

    /**
     * Holds the one open screen, so the next cards() call can destroy it first.
     */
    private ActivityController<ShoppingListActivity> controller;

    private RecyclerView cards() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(ShoppingListActivity.class).setup();
        // Idling lets the screen's posted loading work finish before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.shopping_list);
    }

    private static RecyclerView ingredients(RecyclerView cards, int card) {
        return cards.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.shopping_list_ingredients);
    }

    private static CheckBox ingredient(RecyclerView ingredients, int row) {
        return ingredients.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ingredient_checkbox);
    }

    private static void delete(RecyclerView ingredients, int row) {
        ingredients.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ingredient_delete).performClick();
        // Idled so the removal reaches the lists before the next row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addTickAndDeleteIngredients() {
        // Recipes 0 and 1 of the sorted list are Carrot Cake and Chocolate Cake; added in this
        // order, they become cards 0 and 1.
        RecipeDetailsActivityTest.open(0).findViewById(R.id.details_add_to_shopping_list).performClick();
        RecipeDetailsActivityTest.open(1).findViewById(R.id.details_add_to_shopping_list).performClick();

        RecyclerView cards = cards();
        assertEquals(2, cards.getAdapter().getItemCount());
        TextView title = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shopping_list_recipe_title);
        assertEquals("Chocolate Cake", title.getText().toString());
        // Carrot Cake's card has four ingredient rows, and row 1 gets ticked.
        assertEquals(4, ingredients(cards, 0).getAdapter().getItemCount());
        ingredient(ingredients(cards, 0), 1).performClick();

        // Leave and come back, and add the recipe again: the tick stays.
        RecipeDetailsActivityTest.open(0).findViewById(R.id.details_add_to_shopping_list).performClick();
        cards = cards();
        // The tick survives both the re-add and a new screen, while row 0 stays unticked.
        assertTrue(ingredient(ingredients(cards, 0), 1).isChecked());
        assertFalse(ingredient(ingredients(cards, 0), 0).isChecked());

        delete(ingredients(cards, 0), 1);
        // Deleting the ticked row leaves three rows, with the first row unchanged.
        assertEquals(3, ingredients(cards, 0).getAdapter().getItemCount());
        assertEquals("300 g carrots", ingredient(ingredients(cards, 0), 0).getText().toString());
        // Deleting row 0 three times empties the card, which then disappears both in the same view
        // and in a newly built screen.
        for (int i = 0; i < 3; i++) {
            delete(ingredients(cards, 0), 0);
        }
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(1, cards().getAdapter().getItemCount());
    }

    @Test
    public void emptyEntriesOfTheTildeListsAreLeftOut() {
        // The database stays open for the read at the end of the test.
        SQLiteDatabase database = new RecipesAppDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The tilde text has two empty entries, one after eggs and one at the end; the screen
        // leaves them out, giving the rows eggs and flour.
        RecipesAppDbHelper.saveIngredients(database, "Grandma's cake", "eggs~~flour~", "");

        RecyclerView ingredients = ingredients(cards(), 0);
        assertEquals(2, ingredients.getAdapter().getItemCount());
        ingredient(ingredients, 1).performClick();

        // The tick is stored: column 1 of the recipe's first row now reads flour.
        Cursor cursor = Tools.getIngredientsByRecipe(database, "Grandma's cake");
        assertTrue(cursor.moveToFirst());
        assertEquals("flour", cursor.getString(1));
        cursor.close();
    }
}

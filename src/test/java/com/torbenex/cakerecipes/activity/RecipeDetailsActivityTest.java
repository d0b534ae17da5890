/*
 * Opens the recipe details screen with a recipe taken from the app's own data set, then checks its
 * name, category and ingredient text. It also checks the favorite button, which adds or removes
 * the recipe's name on each click. The open helper is reused by the shopping list tests to add
 * recipes from the details screen.
 */
package com.torbenex.cakerecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsActivityTest {

    /** Opens the details of the recipe at this index of the current language's name-sorted list. */
    static RecipeDetailsActivity open(int index) {
        // Index 0 of the default language's list is Carrot Cake, which the test below relies on.
        RecipeItem item = Tools.getDataSetForAdapter(RuntimeEnvironment.getApplication()).get(index);
        // The whole item travels in the intent under the CHOOSED_RECIPE key, the same extra the
        // list screen sends when a row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsActivity.class)
                .putExtra(Tools.CHOOSED_RECIPE, item);
        // setup runs the activity up to resumed, so its views are filled before they are read.
        return Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecipeAndTogglesItsFavoriteState() {
        RecipeDetailsActivity activity = open(0);
        assertEquals("Carrot Cake", ((TextView) activity.findViewById(R.id.details_name)).getText().toString());
        assertEquals("Cakes", ((TextView) activity.findViewById(R.id.details_category)).getText().toString());
        // Ingredients are shown one per line, so the first line ends with a newline.
        assertTrue(((TextView) activity.findViewById(R.id.details_ingredients)).getText().toString().startsWith("300 g carrots\n"));

        activity.findViewById(R.id.details_favorite).performClick();
        assertTrue(Tools.isItemInFavorites(activity, "Carrot Cake"));
        activity.findViewById(R.id.details_favorite).performClick();
        assertFalse(Tools.isItemInFavorites(activity, "Carrot Cake"));
    }
}

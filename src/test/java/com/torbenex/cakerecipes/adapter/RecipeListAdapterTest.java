/*
 * Checks how RecipeListAdapter mixes ad cells into the recipe list. The first test drives only the
 * adapter's counting methods, before and after the ads manager reports loaded. The second lays out
 * a real RecyclerView in a Robolectric activity and, after each remove, add and move, compares
 * every visible recipe cell's title with the recipe that getActualRecipePosition maps it to.
 * NativeAdsManager reports loaded only after setLoadedForTest(true), so ad slots appear only after
 * that call.
 */
package com.torbenex.cakerecipes.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecipeListAdapterTest {

    @Test
    public void adSlotsShiftRecipePositionsOnlyOnceAdsAreLoaded() {
        // Until the manager is marked loaded, the adapter must act as a plain list whose positions
        // pass through unchanged.
        NativeAdsManager ads = new NativeAdsManager(RuntimeEnvironment.getApplication(), "id", 10);
        ArrayList<RecipeItem> recipes = new ArrayList<>(Collections.nCopies(45, new RecipeItem()));
        RecipeListAdapter adapter = new RecipeListAdapter(recipes, RuntimeEnvironment.getApplication(), ads, null);
        assertEquals(45, adapter.getItemCount());
        assertEquals(RecipeListAdapter.RECIPE_ITEM, adapter.getItemViewType(3));
        assertEquals(21, adapter.getActualRecipePosition(21));

        // From here 45 recipes get three ad slots, at 3, 20 and 40, so the count becomes 48.
        ads.setLoadedForTest(true);
        assertEquals(48, adapter.getItemCount());
        assertEquals(RecipeListAdapter.RECIPE_ITEM, adapter.getItemViewType(0));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(3));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(20));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(40));
        assertEquals(2, adapter.getActualRecipePosition(2));
        // Position 21 has the ads at 3 and 20 before it, so it maps to recipe 21 - 2 = 19, while
        // position 2 comes before every ad and keeps its index.
        assertEquals(19, adapter.getActualRecipePosition(21));
    }

    private static RecipeItem recipe(String name) {
        RecipeItem item = new RecipeItem();
        item.setName(name);
        item.setImage("carrot_cake.png");
        return item;
    }

    /** Lays the list out tall enough for its first cells and checks each recipe cell's title. */
    private static void assertCellsMatchTheRecipes(RecyclerView list, RecipeListAdapter adapter) {
        // Exact specs fix a 480 by 4000 area, so the layout manager binds as many cells as fit in
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            int position = list.getChildAdapterPosition(cell);
            // Ad cells are skipped, since only recipe cells map to a recipe.
            if (adapter.getItemViewType(position) == RecipeListAdapter.RECIPE_ITEM) {
                assertEquals(adapter.getRecipesDataset().get(adapter.getActualRecipePosition(position)).getName(),
                        ((TextView) cell.findViewById(R.id.item_title)).getText().toString());
            }
        }
    }

    @Test
    public void withAdsLoadedEveryRecipeKeepsACellThroughRemoveAddAndMove() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NativeAdsManager ads = new NativeAdsManager(activity, "id", 10);
        // Ads are marked loaded before the adapter is built, so the slots exist from the first
        // layout.
        ads.setLoadedForTest(true);
        ArrayList<RecipeItem> recipes = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            recipes.add(recipe("Recipe " + i));
        }
        RecipeListAdapter adapter = new RecipeListAdapter(recipes, activity, ads, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // 21 recipes and the ads at 3 and 20.
        assertEquals(23, adapter.getItemCount());
        assertCellsMatchTheRecipes(list, adapter);

        // With 20 recipes left, the count of 22 shows both ad slots remain, and the layout pass
        // catches any cell showing a removed or shifted recipe.
        adapter.removeItem(0);
        assertEquals(22, adapter.getItemCount());
        assertCellsMatchTheRecipes(list, adapter);
        adapter.addItem(0, recipe("New"));
        assertEquals(23, adapter.getItemCount());
        assertCellsMatchTheRecipes(list, adapter);
        adapter.moveItem(0, 4);
        assertCellsMatchTheRecipes(list, adapter);
    }
}

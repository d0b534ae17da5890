package com.torbenex.cakerecipes.adapter;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.NativeAdsManager;
import com.torbenex.cakerecipes.RecipeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecipeListAdapterTest {

    @Test
    public void adSlotsShiftRecipePositionsOnlyOnceAdsAreLoaded() {
        NativeAdsManager ads = new NativeAdsManager(RuntimeEnvironment.getApplication(), "id", 10);
        ArrayList<RecipeItem> recipes = new ArrayList<>(Collections.nCopies(45, new RecipeItem()));
        RecipeListAdapter adapter = new RecipeListAdapter(recipes, RuntimeEnvironment.getApplication(), ads, null);
        assertEquals(45, adapter.getItemCount());
        assertEquals(RecipeListAdapter.RECIPE_ITEM, adapter.getItemViewType(3));
        assertEquals(21, adapter.getActualRecipePosition(21));

        ads.setLoadedForTest(true);
        assertEquals(48, adapter.getItemCount());
        assertEquals(RecipeListAdapter.RECIPE_ITEM, adapter.getItemViewType(0));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(3));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(20));
        assertEquals(RecipeListAdapter.AD_ITEM, adapter.getItemViewType(40));
        assertEquals(2, adapter.getActualRecipePosition(2));
        assertEquals(19, adapter.getActualRecipePosition(21));
    }
}

package com.torbenex.cakerecipes.fragment;

/** Reads and resets the downloaded config that RecipeListFragment keeps for the whole process. */
public final class RecipeListFragmentAccess {
    private RecipeListFragmentAccess() {}

    public static boolean downloaded() {
        return RecipeListFragment.allRecipesJsonString != null;
    }

    public static void reset() {
        RecipeListFragment.allRecipesJsonString = null;
    }
}

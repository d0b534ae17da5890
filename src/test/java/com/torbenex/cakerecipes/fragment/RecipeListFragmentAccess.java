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

    /** Runs the config download of a fragment that no activity holds. */
    public static String downloadWhileDetached() {
        return new RecipeListFragment().new GetAllRecipesFromServer().doInBackground();
    }
}

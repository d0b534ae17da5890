/*
 * Shows the saved shopping list through ShoppingListAdapter and handles ingredient deletes from
 * the nested lists. It keeps one database open for its whole lifetime. Adapter cursors read from
 * that database, and every delete rewrites the recipe's row and swaps in a fresh cursor. onDestroy
 * drops the cursor before closing the database.
 */
package com.torbenex.cakerecipes.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.torbenex.cakerecipes.InterstitialAdHelper;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.adapter.IngredientsListAdapter;
import com.torbenex.cakerecipes.adapter.ShoppingListAdapter;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The shopping list: a card per recipe with its ingredients.
 */
public class ShoppingListActivity extends AppCompatActivity implements IngredientsListAdapter.OnItemDelete {

    public static final String TAG = "ShoppingListActivity";

    private SQLiteDatabase mDatabase;
    private ShoppingListAdapter mAdapter;
    private InterstitialAdHelper mInterstitialAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);

        // Held open until onDestroy because the adapter's cursor reads from it.
        mDatabase = new RecipesAppDbHelper(this).getWritableDatabase();
        // The activity passes itself as the delete listener for the ingredient rows.
        mAdapter = new ShoppingListAdapter(this, Tools.getIngredientsList(mDatabase), this);
        RecyclerView list = findViewById(R.id.shopping_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        mInterstitialAdHelper = new InterstitialAdHelper(this);
        mInterstitialAdHelper.showInterstitialIfNeeded(Tools.SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER, Tools.TARGET_IMPRESSIONS);
    }

    /**
     * Saves the recipe's ingredients without the deleted one. When none are left the empty list
     * makes the database's trigger remove the recipe.
     */
    @Override
    public void onItemDelete(String ingredient, String recipeTitle) {
        Cursor cursor = Tools.getIngredientsByRecipe(mDatabase, recipeTitle);
        if (cursor.moveToFirst()) {
            // Column 0 holds the "~"-joined ingredients; "eggs~flour" becomes ["eggs", "flour"].
            ArrayList<String> ingredients = new ArrayList<>(Arrays.asList(cursor.getString(0).split("~")));
            ArrayList<String> checkedIngredients = new ArrayList<>(Arrays.asList(cursor.getString(1).split("~")));
            // Removes every copy of the deleted ingredient and any empty pieces; deleting "flour"
            // from "eggs~~flour" leaves ["eggs"], which is saved as "eggs".
            ingredients.removeAll(Arrays.asList(ingredient, ""));
            // The deleted ingredient must not stay ticked either.
            checkedIngredients.removeAll(Collections.singleton(ingredient));
            RecipesAppDbHelper.saveIngredients(mDatabase, recipeTitle,
                    TextUtils.join("~", ingredients), TextUtils.join("~", checkedIngredients));
        }
        cursor.close();
        // A fresh cursor is needed because the old one still shows the row as it was before the
        // save.
        mAdapter.swapCursor(Tools.getIngredientsList(mDatabase));
    }

    @Override
    protected void onDestroy() {
        // The adapter lets go of its cursor before the database it reads from is closed.
        mAdapter.swapCursor(null);
        mDatabase.close();
        mInterstitialAdHelper.destroy();
        super.onDestroy();
    }
}

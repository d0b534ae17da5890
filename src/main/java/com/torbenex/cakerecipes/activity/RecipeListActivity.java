/*
 * Builds the launcher screen around one RecipeListFragment that is kept under a tag. The
 * action-bar spinner lists two fixed entries followed by the categories of the current language's
 * recipes, and hands the chosen label to the fragment. The menu opens the shopping list and
 * settings as activities and shows the more-apps fragments over the hidden list. The fragment
 * drives the action bar and ad setup through the splash-screen callbacks; onShowAds must run
 * before showInterstitial. The language read at setup is rechecked on restart.
 */
package com.torbenex.cakerecipes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torbenex.cakerecipes.InterstitialAdHelper;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.fragment.MoreGamesFragment;
import com.torbenex.cakerecipes.fragment.MoreRecipesFragment;
import com.torbenex.cakerecipes.fragment.RecipeListFragment;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The launcher: hosts RecipeListFragment, with a spinner in the action bar that picks all
 * recipes, the favorites or one category.
 */
public class RecipeListActivity extends AppCompatActivity implements RecipeListFragment.OnSplashScreenStateChangeListener {

    public static final String TAG = "RecipeListActivity";
    private static final String FRAGMENT_TAG = "recipe_list";

    private RecipeListFragment mRecipeListFragment;
    private InterstitialAdHelper mInterstitialAdHelper;
    private int mLanguagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);

        // After a configuration change the fragment manager restores the fragment, so it is looked
        // up by tag first to keep a second copy from being added.
        mRecipeListFragment = (RecipeListFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mRecipeListFragment == null) {
            mRecipeListFragment = RecipeListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mRecipeListFragment, FRAGMENT_TAG).commit();
        }
        setUpSpinner();
    }

    private void setUpSpinner() {
        // Remembered so onRestart can tell whether the language changed in settings.
        mLanguagePosition = Tools.getLanguagePosition(this);
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.spinner_all_recipes));
        items.add(getString(R.string.spinner_favorites));
        // The TreeSet sorts the categories and drops repeats; for example "Tarts", "Cakes",
        // "Tarts" become "Cakes", "Tarts", listed after the two fixed entries.
        TreeSet<String> categories = new TreeSet<>();
        for (RecipeItem item : Tools.getDataSetForAdapter(this)) {
            categories.add(item.getCategory());
        }
        items.addAll(categories);

        ActionBar actionBar = getSupportActionBar();
        // The action bar's themed context makes the spinner match the action bar's styling.
        Spinner spinner = new Spinner(actionBar.getThemedContext());
        spinner.setAdapter(new ArrayAdapter<>(actionBar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The fragment receives the displayed label itself, including the translated "all
                // recipes" and "favorites" strings, not a position.
                mRecipeListFragment.setCategory((String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The title is hidden so the spinner, set as the custom view, takes its place.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(spinner);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The recipes and their categories are read for one language: start over after a change.
        if (mLanguagePosition != Tools.getLanguagePosition(this)) {
            // recreate runs onCreate again, which reads the recipes and categories of the new
            // language.
            recreate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_shopping_list:
                startActivity(new Intent(this, ShoppingListActivity.class));
                return true;
            case R.id.action_more_recipes:
                showFragment(MoreRecipesFragment.newInstance());
                return true;
            case R.id.action_more_games:
                showFragment(MoreGamesFragment.newInstance());
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The recipe list is hidden, not replaced, so Back shows it as it was.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(mRecipeListFragment)
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Requires onShowAds to have run, because the helper field stays null until then.
     */
    public void showInterstitial(String whichCounter, int targetImpressions) {
        mInterstitialAdHelper.showInterstitialIfNeeded(whichCounter, targetImpressions);
    }

    @Override
    public void onShowSplashScreen() {
        getSupportActionBar().hide();
    }

    @Override
    public void onHideSplashScreen() {
        getSupportActionBar().show();
    }

    @Override
    public void onShowAds() {
        // The null check keeps repeated calls from making a second helper.
        if (mInterstitialAdHelper == null) {
            mInterstitialAdHelper = new InterstitialAdHelper(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper exists only if onShowAds ran.
        if (mInterstitialAdHelper != null) {
            mInterstitialAdHelper.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Fills the detail layout from a RecipeItem taken out of the launching Intent. The favorite
 * checkbox reads and writes the favorites through Tools, keyed by recipe name. The shopping-list
 * button writes the recipe's ingredients to the database through RecipesAppDbHelper. An
 * interstitial helper is created for the screen's lifetime and released in onDestroy.
 */
package com.torbenex.cakerecipes.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.cakerecipes.InterstitialAdHelper;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;

/**
 * Shows the recipe passed as Tools.CHOOSED_RECIPE, lets it be marked favorite and puts its
 * ingredients on the shopping list.
 */
public class RecipeDetailsActivity extends AppCompatActivity {

    public static final String TAG = "RecipeDetailsActivity";

    private RecipeItem mRecipeItem;
    private InterstitialAdHelper mInterstitialAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);

        // The caller must supply this extra; without it mRecipeItem is null and the next line
        // throws.
        mRecipeItem = (RecipeItem) getIntent().getSerializableExtra(Tools.CHOOSED_RECIPE);
        setTitle(mRecipeItem.getName());

        ((ImageView) findViewById(R.id.details_image)).setImageBitmap(
                Tools.getBitmapFromAssets(this, Tools.IMAGE_FOLDER_NAME + "/" + mRecipeItem.getImage()));
        ((TextView) findViewById(R.id.details_name)).setText(mRecipeItem.getName());
        ((TextView) findViewById(R.id.details_category)).setText(mRecipeItem.getCategory());
        ((TextView) findViewById(R.id.details_ingredients)).setText(TextUtils.join("\n", mRecipeItem.getIngredients()));
        ((TextView) findViewById(R.id.details_directions)).setText(mRecipeItem.getDirections());
        ((TextView) findViewById(R.id.details_source)).setText(getString(R.string.details_source, mRecipeItem.getSourceName()));

        // Favorites are kept by recipe name, as the list's favorites filter matches them.
        CheckBox favorite = findViewById(R.id.details_favorite);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the favorites again.
        favorite.setChecked(Tools.isItemInFavorites(this, mRecipeItem.getName()));
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Tools.addFavoriteItem(RecipeDetailsActivity.this, mRecipeItem.getName());
                } else {
                    Tools.removeItemFromFavorite(RecipeDetailsActivity.this, mRecipeItem.getName());
                }
            }
        });

        findViewById(R.id.details_add_to_shopping_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShoppingList();
            }
        });

        // Each opening of this screen passes its own counter key to the helper, kept apart from
        // the shopping list's counter.
        mInterstitialAdHelper = new InterstitialAdHelper(this);
        mInterstitialAdHelper.showInterstitialIfNeeded(Tools.SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER, Tools.TARGET_IMPRESSIONS);
    }

    /**
     * Saves all of the recipe's ingredients, keeping those already ticked for it.
     */
    private void addToShoppingList() {
        // A database is opened for this one write and closed again at the end of the method.
        SQLiteDatabase database = new RecipesAppDbHelper(this).getWritableDatabase();
        // Stays empty when the recipe is not on the shopping list yet, so nothing is ticked.
        String checkedIngredients = "";
        Cursor cursor = Tools.getIngredientsByRecipe(database, mRecipeItem.getName());
        // Column 1 of the row holds the recipe's ticked ingredients, already joined with "~", so
        // they are passed on unchanged.
        if (cursor.moveToFirst()) {
            checkedIngredients = cursor.getString(1);
        }
        cursor.close();
        // The ingredients are stored as one "~"-joined string; for example ["2 eggs", "flour"]
        // becomes "2 eggs~flour", which the shopping list splits on "~" again.
        RecipesAppDbHelper.saveIngredients(database, mRecipeItem.getName(),
                TextUtils.join("~", mRecipeItem.getIngredients()), checkedIngredients);
        database.close();
        Toast.makeText(this, R.string.details_added_to_shopping_list, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The helper was created in onCreate, so it is always set here.
        mInterstitialAdHelper.destroy();
        super.onDestroy();
    }
}

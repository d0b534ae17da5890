/*
 * Lists one recipe's ingredients as checkboxes, with the ticked ones held in a private copy. Each
 * tick change updates that copy and writes it at once to the recipe's row as a "~"-joined string.
 * Deletes are not applied here. They go to OnItemDelete, which must save the shorter list and
 * refresh the enclosing list.
 */
package com.torbenex.cakerecipes.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper.IngredientsEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ingredients of one recipe on the shopping list, each with a checkbox and a delete button.
 * Ticking saves the recipe's checked ingredients; delete is handed to OnItemDelete.
 */
public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.ViewHolder> {

    /**
     * The adapter does not change its own list on delete; the implementer saves the change and
     * rebuilds the rows.
     */
    public interface OnItemDelete {
        void onItemDelete(String ingredient, String recipeTitle);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox mCheckBox;
        Button mDelete;

        public ViewHolder(View v) {
            super(v);
            mCheckBox = v.findViewById(R.id.ingredient_checkbox);
            mDelete = v.findViewById(R.id.ingredient_delete);
        }
    }

    /**
     * Kept as given; only the delete callback leads to a changed list.
     */
    private List<String> mIngredients;
    /**
     * This adapter's own copy, changed by the checkboxes and written back whole.
     */
    private ArrayList<String> mCheckedIngredients;
    private String mRecipeTitle;
    private Context mContext;
    private OnItemDelete mOnItemDelete;

    public IngredientsListAdapter(List<String> ingredients, List<String> checkedIngredients, String recipeTitle, Context context, OnItemDelete onItemDelete) {
        mIngredients = ingredients;
        // A resizable copy without the empty entries that splitting "" or "a~~b" leaves.
        mCheckedIngredients = new ArrayList<>(checkedIngredients);
        mCheckedIngredients.removeAll(Collections.singleton(""));
        mRecipeTitle = recipeTitle;
        mContext = context;
        mOnItemDelete = onItemDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ingredient_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String ingredient = mIngredients.get(position);
        // A recycled holder still carries the listener for its previous ingredient; clearing it
        // first keeps setChecked from saving that ingredient's state.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setText(ingredient);
        // Matching is by exact string, the same text that was split from the stored list.
        holder.mCheckBox.setChecked(mCheckedIngredients.contains(ingredient));
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckedIngredients.add(ingredient);
                } else {
                    // remove takes out the first equal entry.
                    mCheckedIngredients.remove(ingredient);
                }
                // Every change rewrites the recipe's whole ticked list.
                saveCheckedIngredients();
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDelete.onItemDelete(ingredient, mRecipeTitle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    /**
     * Opens a database for this one write; an empty list is saved as "" and ["eggs", "milk"] as
     * "eggs~milk".
     */
    private void saveCheckedIngredients() {
        SQLiteDatabase database = new RecipesAppDbHelper(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST, TextUtils.join("~", mCheckedIngredients));
        // Only the ticked column of the row with this recipe title changes; if no such row exists,
        // the update changes nothing.
        database.update(IngredientsEntry.TABLE_NAME, values,
                IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ?", new String[]{mRecipeTitle});
        database.close();
    }
}

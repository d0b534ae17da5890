/*
 * Binds shopping-list rows from a Cursor into cards, each showing a recipe title above its own
 * nested RecyclerView of ingredients. Each row is unpacked with CursorItem.fromCursor and its
 * blank ingredient entries are dropped. A fresh IngredientsListAdapter is then built for the card
 * and handed the delete listener given to this adapter.
 */
package com.torbenex.cakerecipes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.database.CursorItem;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShoppingListAdapter extends CursorAdapter<ShoppingListAdapter.ViewHolder>{

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mRecipeTitle;
        RecyclerView mIngredientsList;

        public ViewHolder(View v) {
            super(v);
            mRecipeTitle = v.findViewById(R.id.shopping_list_recipe_title);
            mIngredientsList = v.findViewById(R.id.shopping_list_ingredients);
        }
    }

    private Context mContext;
    private IngredientsListAdapter.OnItemDelete mOnDeleteListener;

    public ShoppingListAdapter(Context context, Cursor cursor, IngredientsListAdapter.OnItemDelete onDeleteListener) {
        super(context, cursor);
        this.mContext = context;
        this.mOnDeleteListener = onDeleteListener;
    }

    @Override
    public ShoppingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // инфлейтим layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_list_item, parent, false);

        ShoppingListAdapter.ViewHolder holder = new ShoppingListAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        CursorItem item = CursorItem.fromCursor(cursor);
        List<String> ingredientList = item.getIngredientsList();
        List<String> checkedIngredientList = item.getCheckedIngredients();

        // Copied because the list from CursorItem comes from Arrays.asList, which has a fixed size
        // and throws on remove.
        List<String> ingredients = new ArrayList<>(ingredientList);

        // Drops empty strings, such as the one split yields for an empty column. The i-- rechecks
        // the index that the next entry has shifted into, so "a~~b" keeps a and b.
        for (int i = 0; i < ingredients.size(); i++){
            if (ingredients.get(i).equals("")){
                ingredients.remove(i);
                i--;
            }
        }

        // With no ingredients the card is left empty, as a new holder is.
        if (ingredients.size() > 0) {
            viewHolder.mRecipeTitle.setText(item.getRecipeTitle());

            // A new adapter and layout manager are set on every bind, so a recycled card never
            // keeps the previous row's ingredients; the checked list is passed without filtering.
            IngredientsListAdapter adapter = new IngredientsListAdapter(ingredients, checkedIngredientList, item.getRecipeTitle(), mContext, mOnDeleteListener);
            viewHolder.mIngredientsList.setAdapter(adapter);
            viewHolder.mIngredientsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            viewHolder.mRecipeTitle.setText(null);
            viewHolder.mIngredientsList.setAdapter(null);
        }
    }
}

/*
 * Feeds a RecyclerView with recipe cards from a private copy of the recipe list and, once the
 * NativeAdsManager reports loaded ads, mixes native ad cards into it. getAdsCount drives every
 * layout decision. With no ads, cell positions equal dataset indices and the count is the list
 * size. With ads, getItemViewType marks ad cells, getActualRecipePosition maps the other cells
 * back to dataset indices, and refreshCount precomputes mCount. The add, remove and move methods
 * edit the list, recompute the count when the size changes, then notify the view, using a full
 * refresh while ads shift positions.
 */
package com.torbenex.cakerecipes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;

import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> {

    public final static String TAG = "RecipeListAdapter";

    /**
     * Copied in the constructor, but animateTo replaces it with the caller's own list object.
     */
    private ArrayList<RecipeItem> mRecipesDataset;
    private OnItemClickListener mListener;
    private Context mContext;
    private final @NonNull
    NativeAdsManager mNativeAdsManager;
    /**
     * Cell count including ad cells, kept by refreshCount; getItemCount reads it only while ads
     * are loaded.
     */
    public int mCount;

    /**
     * View type values returned by getItemViewType; onCreateViewHolder treats any value other than
     * RECIPE_ITEM as an ad.
     */
    public static final int RECIPE_ITEM = 1;
    public static final int AD_ITEM = 2;

    public RecipeListAdapter(ArrayList<RecipeItem> recipesArray, Context c, @NonNull NativeAdsManager nativeAdsManager, OnItemClickListener listener) {
        mRecipesDataset = new ArrayList<>(recipesArray);
        mContext = c;
        mNativeAdsManager = nativeAdsManager;
        mListener = listener;
        refreshCount();
    }

    public static interface OnItemClickListener {
        void onRecipeItemClick(int position);
    }

    /**
     * Used for both cell layouts, so each layout needs a CardView root, since the cast throws
     * otherwise, and the item_image, item_title and item_description views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        CardView mRootView;
        ImageView mImageView;
        TextView mTitle;
        TextView mCategory;
        OnItemClickListener mListener;
        View mRoot;

        public ViewHolder(View v, OnItemClickListener listener) {
            super(v);
            mRootView = (CardView)v;
            mImageView = v.findViewById(R.id.item_image);
            mTitle = v.findViewById(R.id.item_title);
            mCategory = v.findViewById(R.id.item_description);
            mListener = listener;
            mRoot = v;
        }
    }

    @Override
    public RecipeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;
        if (viewType == RECIPE_ITEM) {
            // инфлейтим layout
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recipe_list_item, parent, false);

            holder = new RecipeListAdapter.ViewHolder(v, mListener);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recipe_list_ad, parent, false);

            holder = new RecipeListAdapter.ViewHolder(v, mListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecipeListAdapter.ViewHolder holder, int position) {

        // Holders are recycled, so a cell hidden earlier for a missing ad or an out-of-range index
        // must be made visible again before binding.
        holder.mRootView.setVisibility(View.VISIBLE);

        // Если ячейка рекламы
        if (getItemViewType(position) != RECIPE_ITEM && getAdsCount() != 0) {
            // A null ad hides the slot: its recipe index is already shown by a neighbouring cell.
            NativeAd nativeAd = mNativeAdsManager.nextNativeAd();
            if (nativeAd != null) {
                // The ad is taken from the manager afresh on every bind instead of being chosen by
                // this position.
                holder.mTitle.setText(nativeAd.getAdTitle());
                holder.mCategory.setText(nativeAd.getAdSubtitle());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), holder.mImageView);
                nativeAd.registerViewForInteraction(holder.mRootView);
            } else {
                holder.mRootView.setVisibility(View.GONE);
            }
            return;
        }
        // Without ads this returns the position unchanged; with ads it subtracts the ad cells that
        // come before it.
        int actualRecipePosition = getActualRecipePosition(position);
        // mCount can exceed the number of recipe cells because refreshCount adds one, so trailing
        // cells past the end of the dataset are hidden instead of being read out of range.
        if (actualRecipePosition < mRecipesDataset.size()) {
            // читаем из списка
            RecipeItem recipeItem = mRecipesDataset.get(actualRecipePosition);

            // устанавливаем значения view из записи
            holder.mTitle.setText(recipeItem.getName());
            holder.mCategory.setText(recipeItem.getCategory());
            // The image is decoded from the assets folder under images/ on each bind.
            holder.mImageView.setImageBitmap(Tools.getBitmapFromAssets(mContext, "images/" + recipeItem.getImage()));
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the cell's adapter position as read at click time; while ads are
                    // loaded this also counts ad cells, so it is not a dataset index.
                    mListener.onRecipeItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            holder.mRootView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // mCount is used only once ads are loaded. It is recomputed whenever the dataset changes.
        return getAdsCount() == 0 ? mRecipesDataset.size() : mCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses as "no ads OR ((not a multiple OR position 0) AND not the first ad slot)", so
        // with ads the AD_ITEM cells are FIRST_AD_NUMBER and each non-zero multiple of
        // AD_FREQUENCY.
        return getAdsCount() == 0 || ((position % Tools.AD_FREQUENCY) != 0 || position == 0) && position != Tools.FIRST_AD_NUMBER ? RECIPE_ITEM : AD_ITEM;
    }

    /**
     * With AD_FREQUENCY 20 and FIRST_AD_NUMBER 3, as in the refreshCount example: position 2 stays
     * 2, position 5 gives offset 0+1 and index 4, and position 25 gives offset 1+1 and index 23.
     */
    public int getActualRecipePosition(int position){
        Log.d(TAG, "Position: " + position);
        if (getAdsCount() != 0) {
            int offset = position / Tools.AD_FREQUENCY;
            Log.d(TAG, "Position offset: " + offset);
            // Counts the extra ad at FIRST_AD_NUMBER for every cell after it.
            if (position > Tools.FIRST_AD_NUMBER) {
                offset++;
            }
            position -= offset;
            Log.d(TAG, "Actual Position: " + position);
        }
        return position;
    }

    private int getActualAdPosition(int position){

        return position == Tools.FIRST_AD_NUMBER ? 0 :  position/Tools.AD_FREQUENCY % getAdsCount();
    }

    // Элемент удаляется из массива
    public RecipeItem removeItem(int position) {
        final RecipeItem model = mRecipesDataset.remove(position);
        // The count is updated before notifying, so getItemCount already reflects the new size
        // when the view handles the change.
        refreshCount();
        // With ads, positions are shifted and the cell count can change by more than one.
        if (getAdsCount() != 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
        return model;
    }

    // Элемент добавляется в массив
    public void addItem(int position, RecipeItem model) {
        mRecipesDataset.add(position, model);
        refreshCount();
        if (getAdsCount() != 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    // Элемент перемещается
    public void moveItem(int fromPosition, int toPosition) {
        final RecipeItem model = mRecipesDataset.remove(fromPosition);
        mRecipesDataset.add(toPosition, model);
        // The size is unchanged, so mCount stays valid and no refreshCount is needed.
        if (getAdsCount() != 0) {
            notifyDataSetChanged();
        } else {
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    // Обновляем данные в адаптере
    public void animateTo(ArrayList<RecipeItem> recipeItems) {
        // Keeps a reference to the passed list instead of copying it as the constructor does, so
        // later edits made through this adapter change the caller's list too.
        mRecipesDataset = recipeItems;
        notifyDataSetChanged();
        refreshCount();
    }

    private void applyAndAnimateRemovals(List<RecipeItem> newModels) {
        // Walks backwards, so removing index i leaves the indices still to be visited unchanged;
        // matching relies on contains and so on RecipeItem.equals.
        for (int i = mRecipesDataset.size() - 1; i >= 0; i--) {
            final RecipeItem model = mRecipesDataset.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RecipeItem> newModels) {
        // Inserts each model missing from the current list at the index it has in newModels.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RecipeItem model = newModels.get(i);
            if (!mRecipesDataset.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RecipeItem> newModels) {
        // Walks from the end of newModels, moving each model found in the current list to its
        // index in newModels; models not found are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RecipeItem model = newModels.get(toPosition);
            final int fromPosition = mRecipesDataset.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<RecipeItem> getRecipesDataset() {
        return mRecipesDataset;
    }

    // Считает число ячеек с учётом рекламы через каждые 20 позиций
    private void refreshCount() {

        // Grows the cell count until the recipes left after one ad per 20 cells reach the dataset
        // size. Example: 45 recipes give 45, then 45 + 45/20 = 47, so mCount is 48, with ads at
        // 3, 20 and 40.
        int datasetSize = mRecipesDataset.size();
        int cellCount = datasetSize;
        int adCount = cellCount/Tools.AD_FREQUENCY;
        int recipeCellCount = cellCount - adCount;
        // Each round adds one ad per AD_FREQUENCY cells of the last estimate, so the estimate only
        // grows, and the loop stops once the non-ad cells cover every recipe.
        while (recipeCellCount < datasetSize) {

            cellCount = datasetSize + cellCount/Tools.AD_FREQUENCY;
            adCount = cellCount/Tools.AD_FREQUENCY;
            recipeCellCount = cellCount - adCount;
        }

        // One cell beyond the computed total, so mCount is 1 even for an empty dataset.
        mCount = cellCount + 1;
    }

    private int getAdsCount() {

        // Counts as zero until the manager has loaded, so until then the adapter behaves as a
        // plain recipe list.
        return mNativeAdsManager.isLoaded() ? mNativeAdsManager.getUniqueNativeAdCount() : 0;
    }
}

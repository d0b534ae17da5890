/*
 * Binds three parallel collections, titles, link addresses and bitmaps, into rows of app image and
 * title. The row count comes from the titles. Each row's tap passes its own link to
 * Tools.openMarket.
 */
package com.torbenex.cakerecipes.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.Tools;

import java.util.ArrayList;

/**
 * A row per app with its image and title; a tap opens the app's link. The lists and the image
 * array line up by index.
 */
public class MoreRecipesAdapter extends RecyclerView.Adapter<MoreRecipesAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        TextView mTitle;

        public ViewHolder(View v) {
            super(v);
            mImage = v.findViewById(R.id.more_app_image);
            mTitle = v.findViewById(R.id.more_app_title);
        }
    }

    private ArrayList<String> mTitles;
    private ArrayList<String> mUrls;
    private Bitmap[] mImages;

    public MoreRecipesAdapter(ArrayList<String> titles, ArrayList<String> urls, Bitmap[] images) {
        mTitles = titles;
        mUrls = urls;
        mImages = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_apps_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The address is taken now so each row's click opens the link of the row it was bound for.
        final String url = mUrls.get(position);
        holder.mTitle.setText(mTitles.get(position));
        // A null bitmap leaves the image view empty.
        holder.mImage.setImageBitmap(mImages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openMarket(v.getContext(), url);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The urls list and image array must be at least this long, or binding a later row fails.
        return mTitles.size();
    }
}

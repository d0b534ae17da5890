package com.torbenex.cakerecipes.adapter;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The games list shows its apps the same way as the more-recipes list.
 */
public class MoreGamesAdapter extends MoreRecipesAdapter {

    public MoreGamesAdapter(ArrayList<String> titles, ArrayList<String> urls, Bitmap[] images) {
        super(titles, urls, images);
    }
}

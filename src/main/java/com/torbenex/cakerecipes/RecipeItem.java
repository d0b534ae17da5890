/*
 * A mutable bean for one recipe's text fields and ingredient list. Being Serializable, it is
 * written into an Intent extra through Java serialization, so every field it holds must be
 * serializable too.
 */
package com.torbenex.cakerecipes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe from the language's recipe file. It travels between screens as the
 * Tools.CHOOSED_RECIPE extra.
 */
public class RecipeItem implements Serializable {

    private String mName;
    private String mCategory;
    private String mImage;
    private String mDirections;
    private String mSource;
    private String mSourceName;
    private String mStatus;
    /**
     * The runtime list is an ArrayList, which implements Serializable, so a recipe carrying it can
     * still be put in an Intent extra.
     */
    private ArrayList<String> mIngredients;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getDirections() {
        return mDirections;
    }

    public void setDirections(String directions) {
        this.mDirections = directions;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        this.mSourceName = sourceName;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this recipe.
     */
    public ArrayList<String> getIngredients() {
        return mIngredients;
    }

    /**
     * Keeps the given list without copying it.
     */
    public void setIngredients(ArrayList<String> ingredients) {
        this.mIngredients = ingredients;
    }
}

/*
 * A plain mutable holder for one promo entry: an int value plus an icon, link, description and
 * title. Each has a getter and setter with no checks, so unset strings stay null. A value never
 * set reads as 0, which counts as switched off.
 */
package com.torbenex.cakerecipes;

/**
 * One entry of the config's "promo" array. A value of 0 turns the promo screen off.
 */
public class PromoItem {

    private int mValue;
    private String mIcon;
    private String mLink;
    private String mDescription;
    private String mTitle;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}

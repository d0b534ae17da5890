/*
 * A plain holder for one app entry: a name, description, link and two image addresses, all set
 * through setters with no checks. Only the name, link and icon address can be read back, and any
 * field never set stays null.
 */
package com.torbenex.cakerecipes;

/**
 * One entry of the config's "applications" array, shown on the more-apps screen.
 */
public class ApplicationItem {

    private String mName;
    private String mDescription;
    private String mLink;
    private String mIconUrl;
    private String mImageUrl;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
}

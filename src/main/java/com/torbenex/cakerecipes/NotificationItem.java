/*
 * A plain mutable holder for one notification entry: an int value plus a link, title and
 * description. Each has a getter and setter with no checks, so unset strings stay null and an
 * unset value reads as 0.
 */
package com.torbenex.cakerecipes;

/**
 * One entry of the config's "notification" array. A value of 0 turns the notification screen off.
 */
public class NotificationItem {

    private int mValue;
    private String mLink;
    private String mDescription;
    private String mTitle;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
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

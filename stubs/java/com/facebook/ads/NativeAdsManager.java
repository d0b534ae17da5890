/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): only the members
 * the app calls. No ad ever loads from it; only a test's own call to setLoadedForTest makes it
 * report loaded, with as many unique ads as were asked for.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private final int mAdsCount;
    private boolean mLoaded;

    public NativeAdsManager(Context context, String placementId, int adsCount) {
        mAdsCount = adsCount;
    }

    public void setLoadedForTest(boolean loaded) {
        mLoaded = loaded;
    }

    public void loadAds() {
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public int getUniqueNativeAdCount() {
        return mLoaded ? mAdsCount : 0;
    }

    public NativeAd nextNativeAd() {
        return mLoaded ? new NativeAd() : null;
    }
}

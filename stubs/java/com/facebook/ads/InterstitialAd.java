/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): only the members
 * the app calls. No ad ever loads from it; only a test's own call to setLoadedForTest makes
 * isAdLoaded report true. show() counts the shows and dismisses the ad at once.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private static boolean sLoadedForTest;
    private static int sShowCount;

    private AbstractAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public static void setLoadedForTest(boolean loaded) {
        sLoadedForTest = loaded;
        sShowCount = 0;
    }

    public static int getShowCount() {
        return sShowCount;
    }

    public void setAdListener(AbstractAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return sLoadedForTest;
    }

    public void show() {
        sShowCount++;
        if (mListener != null) {
            mListener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
    }
}

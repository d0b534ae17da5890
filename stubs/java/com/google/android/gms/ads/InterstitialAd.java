/*
 * Stand-in for Google Mobile Ads' old InterstitialAd (an ad service, not rebuilt): only the
 * members the app calls. No ad ever loads from it; only a test's own call to setLoadedForTest
 * makes isLoaded report true. show() counts the shows and closes the ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static boolean sLoadedForTest;
    private static int sShowCount;

    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    public static void setLoadedForTest(boolean loaded) {
        sLoadedForTest = loaded;
        sShowCount = 0;
    }

    public static int getShowCount() {
        return sShowCount;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return sLoadedForTest;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        sShowCount++;
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }
}

/*
 * Shows full-screen ads from two networks, preferring Facebook and falling back to Google, and
 * limits how often either appears with per-key counters in the interstitial SharedPreferences
 * file. The constructor starts loading both ads and registers listeners that reload each one after
 * it is closed, so showInterstitialIfNeeded usually finds one ready. That method advances a
 * counter only when an ad is loaded, and requests a fresh load when neither is loaded.
 */
package com.torbenex.cakerecipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdHelper {
    public static final String TAG = "InterstitialAdHelper";
    private InterstitialAd interstitialFacebook;
    private com.google.android.gms.ads.InterstitialAd interstitialGoogle;
    private Context context;

    public InterstitialAdHelper(Context context) {
        this.interstitialFacebook = new InterstitialAd(context, context.getString(R.string.facebook_placement_id_interstitial));
        this.context = context;
        // Reloading after dismissal keeps a Facebook ad ready for the next call without waiting
        // for showInterstitialIfNeeded to request one.
        this.interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialFacebook.loadAd();
            }
        });
        this.interstitialGoogle = new com.google.android.gms.ads.InterstitialAd(context);
        this.interstitialGoogle.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        this.interstitialGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewGoogleInterstitial();
            }
        });
        this.interstitialFacebook.loadAd();
        requestNewGoogleInterstitial();

    }

    public void destroy() {
        this.interstitialFacebook.destroy();
    }

    public void showInterstitialIfNeeded(String whichCounter, int targetImpressions) {
        if (this.interstitialFacebook.isAdLoaded()) {
            if (shouldShow(context, whichCounter, targetImpressions)){
                this.interstitialFacebook.show();
            }
        } else {
            try {
                // A failing reload is ignored so that the Google fallback below still runs.
                this.interstitialFacebook.loadAd();
            } catch (Exception ignored) {

            }
            if (this.interstitialGoogle.isLoaded()) {
                if (shouldShow(context, whichCounter, targetImpressions)) {
                    this.interstitialGoogle.show();
                }
            } else if (!this.interstitialGoogle.isLoading()) {
                requestNewGoogleInterstitial();
            }

        }
    }

    private void requestNewGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialGoogle.loadAd(adRequest);
    }

    /**
     * Reads the counter, then either resets it and returns true or increments it and returns
     * false. An absent counter starts at targetImpressions - 1, so with a target of 3 the first
     * call stores 3 and returns false, and the second reads 3, stores 0 and returns true. After
     * that, every fourth call returns true.
     */
    private static boolean shouldShow(Context context, String whichCounter, int targetImpressions){
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences(Tools.SHARED_PREFS_INTERSTITIAL, Context.MODE_PRIVATE);
        int numberOfImpressions = preferences.getInt(whichCounter, targetImpressions-1);
        SharedPreferences.Editor editor = preferences.edit();

        Log.d(TAG, "Number of impressions " + whichCounter + " : " + numberOfImpressions);
        if (numberOfImpressions == targetImpressions) {
            editor.putInt(whichCounter, 0);
            editor.apply();
            result = true;
        } else {
            numberOfImpressions++;
            editor.putInt(whichCounter, numberOfImpressions);
            editor.apply();
        }

        return result;
    }
}

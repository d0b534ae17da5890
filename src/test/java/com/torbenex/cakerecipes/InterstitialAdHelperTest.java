/*
 * Checks the interstitial helper's order and spacing. With both networks loaded, only the Facebook
 * ad shows, on calls 2, 6 and 10 of one counter key with argument 3. Once Facebook has no ad, the
 * Google one takes the next turn on that same counter.
 */
package com.torbenex.cakerecipes;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    /**
     * The loaded flags are set on the ad classes themselves, so they are cleared after each test
     * to keep them from reaching the next one.
     */
    @After
    public void tearDown() {
        InterstitialAd.setLoadedForTest(false);
        com.google.android.gms.ads.InterstitialAd.setLoadedForTest(false);
    }

    @Test
    public void facebookGoesFirstAndTheCounterShowsOnCalls2Then6Then10() {
        InterstitialAdHelper helper = new InterstitialAdHelper(RuntimeEnvironment.getApplication());
        // With nothing loaded the counter stays as it is.
        helper.showInterstitialIfNeeded(Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, 3);
        InterstitialAd.setLoadedForTest(true);
        com.google.android.gms.ads.InterstitialAd.setLoadedForTest(true);
        for (int call = 1; call <= 10; call++) {
            helper.showInterstitialIfNeeded(Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, 3);
            // Trace: call 1 shows nothing, calls 2 to 5 leave one show, 6 to 9 leave two, and 10
            // leaves three.
            assertEquals(call >= 10 ? 3 : call >= 6 ? 2 : call >= 2 ? 1 : 0, InterstitialAd.getShowCount());
        }
        assertEquals(0, com.google.android.gms.ads.InterstitialAd.getShowCount());

        // Without a Facebook ad the Google one shows, on the same counter.
        InterstitialAd.setLoadedForTest(false);
        // These are calls 11 to 14, and the turn after 10 falls on 14, so all four calls are
        // needed for the single Google show.
        for (int call = 1; call <= 4; call++) {
            helper.showInterstitialIfNeeded(Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, 3);
        }
        assertEquals(1, com.google.android.gms.ads.InterstitialAd.getShowCount());
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not the SDK, and not rebuilt): the members that
 * TranslateActivity calls, so that the app runs where there is no ad network.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    /** Hands the callback a loaded ad at once. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // This stub never calls onAdFailedToLoad; the SDK calls it when no ad loads.
        callback.onAdLoaded(new InterstitialAd());
    }

    /** Shows nothing: there is no ad to show. */
    public void show(Activity activity) {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not the SDK, and not rebuilt): the members that
 * TranslateActivity calls, so that the app runs where there is no ad network.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /**
     * Both methods are abstract in this stub; in the SDK they have empty bodies, so overriding
     * them is optional.
     */
    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}

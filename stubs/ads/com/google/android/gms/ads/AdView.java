/*
 * Stand-in for the Google Mobile Ads SDK (not the SDK, and not rebuilt): the members that
 * TranslateActivity calls, so that the app runs where there is no ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty: there is no ad network to load from. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * No check in this stub; the SDK throws if the unit id is set more than once.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

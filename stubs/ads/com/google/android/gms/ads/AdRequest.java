/*
 * Stand-in for the Google Mobile Ads SDK (not the SDK, and not rebuilt): the members that
 * TranslateActivity calls, so that the app runs where there is no ad network.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /**
         * The bundle is ignored in this stub; the SDK adds it to the request for that adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

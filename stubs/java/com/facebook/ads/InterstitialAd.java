// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Fails at once on the calling thread, while the SDK answers later.
        adListener.onError(this, AdError.NO_FILL);
    }

    public void show() {
    }

    public void destroy() {
        adListener = null;
    }
}

// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Fails at once on the calling thread, while the SDK answers later.
        adListener.onError(this, AdError.NO_FILL);
    }
}

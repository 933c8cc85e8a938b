// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing, while the SDK starts its initialization here.
     */
    public static void initialize(Context context) {
    }
}

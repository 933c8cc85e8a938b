// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the ID, while the SDK registers it as a test device.
     */
    public static void addTestDevice(String deviceId) {
    }
}

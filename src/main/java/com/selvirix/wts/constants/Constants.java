/*
 * Central store for app-wide values: string codes for connection type and yes/no answers,
 * preference key names, ad placement and web-service settings, and one mutable counter that the ad
 * logic shares.
 */
package com.selvirix.wts.constants;

public class Constants {

    public static final String WIFI_CONNECTION = "0";
    public static final String MOBILE_CONNECTION = "1";
    public static final String ENABLE_WIFI = "enableWifiOnEnter";
    public static String APP_PREF = "myAppPref";
    public static final String RATE_PREF = "ratePref";
    public static final String THEMES_PREF = "themesPref";
    public static final String PRIVACY_POLICY_PREF = "privacyPolicyPref";
    public static final String CAN_SHOW_ADS = "canShowAds";
    public static final String YES = "1";
    public static final String NO = "0";
    public static final int MAX_ADS_COUNTER = 2;
    /**
     * A mutable global that screens read and write. DeviceDetailsDialog loads an interstitial only
     * while this is 0, and sets it to 1 when an interstitial is dismissed, so later dialogs skip
     * the ad.
     */
    public static int adCounter = 0;

    public static final String URL = "https://api.example/MacJsonController/getDeviceInfo";
    public static final String API_KEY = "YOUR_API_KEY";

    public static final String BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String CAN_SHOW_SECURITY = "myAppPref";
}

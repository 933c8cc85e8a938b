// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_90
}

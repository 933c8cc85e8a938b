// Stand-in for the ad service's SDK, not rebuilt: it never has an ad to show.
package com.facebook.ads;

public class AdError {
    /**
     * Package-private here, while the SDK's NO_FILL is public.
     */
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

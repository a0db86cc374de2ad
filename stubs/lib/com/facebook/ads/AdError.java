// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (an ad service): why a load
// failed.
package com.facebook.ads;

public class AdError {

    /**
     * Stored but never readable here; the real AdError has getErrorCode().
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

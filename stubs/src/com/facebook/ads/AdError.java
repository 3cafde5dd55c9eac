// Stand-in for the Facebook Audience Network SDK (an ad network, not rebuilt here): members the app calls only.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad network, not rebuilt here): members the app calls only.
// loadAd() answers the listener with onError: there is no ad network here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad network here"));
        }
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}

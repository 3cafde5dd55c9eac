// Stand-in for the Facebook Audience Network SDK (an ad network, not rebuilt here): members the app calls only.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}

// Stand-in for the Facebook Audience Network SDK (an ad network, not rebuilt here): members the app calls only.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}

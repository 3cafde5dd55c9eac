// Stand-in for the Facebook Audience Network SDK (an ad network, not rebuilt here): members the app calls only.
package com.facebook.ads;

public interface Ad {
}

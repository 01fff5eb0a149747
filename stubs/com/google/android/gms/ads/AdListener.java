// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the listener that an
// interstitial calls back; as no ad is ever shown, it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

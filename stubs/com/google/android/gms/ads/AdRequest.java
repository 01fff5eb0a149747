// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a request that no
// server ever answers.
package com.google.android.gms.ads;

public class AdRequest {
}

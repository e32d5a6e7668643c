// Stand-in for Google Mobile Ads' listener: InterstitialAd calls onAdClosed when an ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

/*
 * Stand-in for Google Mobile Ads' AdListener, which is not served here: the callbacks that the
 * app overrides, each doing nothing by default. The stand-in never calls them, as no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}

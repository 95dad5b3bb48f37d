package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener: the callbacks of an ad's life, each doing nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}

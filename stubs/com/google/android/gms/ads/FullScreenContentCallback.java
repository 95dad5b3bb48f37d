package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's callback of a full-screen ad.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}

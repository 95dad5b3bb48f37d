package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's initialization status; it carries nothing, as no ad network is here.
 */
public interface InitializationStatus {
}

package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's AdMob adapter; requests name it as the key of their network extras.
 */
public class AdMobAdapter {
}

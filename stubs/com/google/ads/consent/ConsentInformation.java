package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's ConsentInformation. No consent server is here: the status stays
 * UNKNOWN and the user's location unknown, answered after the request call has returned.
 */
public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}

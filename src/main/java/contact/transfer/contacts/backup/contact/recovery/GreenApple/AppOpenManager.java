/*
 * Keeps one loaded app-open ad for the whole application and drives it from the activity lifecycle
 * callbacks that the constructor registers. The constructor also starts the first load. The load
 * callback stores the ad in appOpenAd, and onActivityStarted takes it from there and shows it over
 * the starting activity when GreenApple_Const.isActive_adMob is true. Dismissing the ad starts the
 * next load, so a new ad is requested only after the last one has been shown and closed. The
 * remaining lifecycle callbacks are empty.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad when the application is created and shows it when an activity starts. A
 * shown ad is spent; the next one loads once it is dismissed.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final MyApplication myApplication;
    /**
     * Null while a load is pending and after an ad has been taken for showing; only the load
     * callback sets it.
     */
    private AppOpenAd appOpenAd = null;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The same consent choice as the splash's interstitial: 1 asks for non-personalized ads.
        if (myApplication.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", 0) == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        // Loading is asynchronous, so until onAppOpenAdLoaded runs every activity start sees null
        // and shows nothing; no failure callback is overridden, so a failed load leaves the field
        // null until fetchAd is called again.
        AppOpenAd.load(myApplication, GreenApple_Const.OPEN_APP_AD_PUB_ID, builder.build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAd != null && GreenApple_Const.isActive_adMob) {
            // The field is cleared before show, so a second activity start while the ad is up,
            // such as the next screen opening, finds null and cannot show the same ad twice.
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.show(activity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The new load begins only here, so an activity start soon after dismissal
                    // still finds null until that load finishes.
                    fetchAd();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

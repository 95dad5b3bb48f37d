/*
 * Sets up the whole process once at startup. It installs MultiDex, starts the Mobile Ads SDK with
 * a completion callback that does nothing, and then creates an AppOpenManager.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Holding the manager in a static field keeps it reachable for as long as the process
        // lives.
        appOpenManager = new AppOpenManager(this);
    }
}

/*
 * Splash screen that settles ad consent and then opens Start_Activity. When online, it asks the
 * consent SDK for a status. In the EEA or an unknown region, PERSONALIZED or NON_PERSONALIZED is
 * saved as ads_const 0 or 1, and UNKNOWN shows a consent dialog; elsewhere, or if the lookup
 * fails, it goes straight on. Going on loads an interstitial and arms a 15-second fallback, while
 * being offline just waits 3 seconds. The Ad_Show flag is shared by the timers and the ad
 * listener, so whichever of them navigates first clears it and disables the others.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import contact.transfer.contacts.backup.contact.recovery.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Becomes true in LoadAd and goes back to false on the first navigation. Both timers and the
     * ad display check it.
     */
    boolean Ad_Show = false;
    AdRequest interstitial_adRequest;
    /**
     * 0 asks for personalized ads and 1 for non-personalized ones. The value is stored in
     * pref_ads; when nothing is saved it defaults to 0.
     */
    int ads_const;
    SharedPreferences spref;
    SharedPreferences.Editor editor;
    public InterstitialAd interstitialAd;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.splashactivity);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        editor = spref.edit();
        ads_const = spref.getInt("ads_const", 0);
        progressBar = findViewById(R.id.progBar);
        // MULTIPLY with black tints the spinner's drawable black.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        // When offline, the consent lookup and all ad code are skipped.
        if (isOnline()) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {"YOUR_PUBLISHER_ID"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
                    // Consent only decides ads_const for EEA or unknown locations; elsewhere the
                    // saved value, or 0, is kept.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            editor.putInt("ads_const", 0);
                            editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            editor.putInt("ads_const", 1);
                            editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            // Nothing is scheduled yet on this branch; the flow waits until the
                            // user taps yes or no in the dialog.
                            showdailog();
                        }
                    } else {
                        ContinueAdsProcess();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed lookup still goes on with ads, using whatever ads_const was saved
                    // before.
                    ContinueAdsProcess();
                }
            });
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still coming up also counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void showdailog() {

        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setContentView(R.layout.consent_form_greenapple);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside does not cancel the dialog; the flow moves on only from the yes or no
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = dialog.findViewById(R.id.lin_no);
        TextView privacy = dialog.findViewById(R.id.txt_privacy);
        privacy.setText(Html.fromHtml ("<a href='https://policy.example/privacy'>Learn how our partners will collect and use data under our Privacy Policy and Advertiser Privacy Policy .</a>"));
        // Tapping the link text does not follow the HTML link; it opens the PrivacyPolicy activity
        // instead.
        privacy.setOnClickListener(view -> {
            Intent intent = new Intent(SplashActivity.this, PrivacyPolicy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        lin_yes.setOnClickListener(view -> {
            editor.putInt("ads_const", 0);
            editor.commit();
            dialog.dismiss();
            // The spinner is made visible while the interstitial loads.
            progressBar.setVisibility(View.VISIBLE);
            ContinueAdsProcess();
        });
        lin_no.setOnClickListener(view -> {
            editor.putInt("ads_const", 1);
            editor.commit();
            dialog.dismiss();
            progressBar.setVisibility(View.VISIBLE);
            ContinueAdsProcess();
        });
        dialog.show();
    }


    private void LoadAd() {

        // The value is read again here because the consent callback or the dialog may have changed
        // it after onCreate first read it.
        ads_const = spref.getInt("ads_const", 0);
        Bundle bundle = new Bundle();
        // The npa=1 extra marks the request as non-personalized. It is attached only when
        // ads_const is 1.
        bundle.putString("npa", "1");
        if (ads_const == 1) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(GreenApple_Const.INTRESTITIAL_AD_PUB_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // If isActive_adMob is false, the loaded ad is ignored and the 15-second fallback
                // opens Start_Activity instead.
                if (interstitialAd.isLoaded() && Ad_Show && GreenApple_Const.isActive_adMob) {
                    // Start_Activity is started and this activity finished before show(), so the
                    // ad appears over Start_Activity. That call has already cleared Ad_Show.
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failure, navigation waits 3 more seconds. The 15-second timer that is
                // still pending later finds Ad_Show false and does nothing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    public void ContinueAdsProcess() {

        // Upper bound on waiting: if neither a shown ad nor a load failure has navigated within 15
        // seconds, Start_Activity opens anyway. The timer is posted before LoadAd, so it still
        // fires when the ad never calls back.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, 15000);

        LoadAd();
    }

    public void ContinueWithoutAdsProcess() {


        // This runs a fixed 3-second splash with no Ad_Show check, because no ad path is running
        // when offline.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HomeScreen();
            }
        }, 3000);

    }

    /**
     * Its body matches HomeScreen, so it also finishes this activity.
     */
    public void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent i = new Intent(SplashActivity.this, Start_Activity.class);
        startActivity(i);
        finish();

    }


    public void HomeScreen() {
        // Clearing the flag first stops any pending timer and the ad listener from navigating a
        // second time.
        Ad_Show = false;
        Intent i = new Intent(SplashActivity.this, Start_Activity.class);
        startActivity(i);
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ExitApp();
    }

    public void ExitApp() {
        // Sends the task to the back and finishes, then kills the process. System.exit runs only
        // if killProcess has not already ended it.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

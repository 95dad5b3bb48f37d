/*
 * Hosts two contact tabs, deleted and all, in a ViewPager linked to a TabLayout. When a constant
 * turns ads on, an anchored adaptive AdMob banner is added to the ad container. A stored
 * preference chooses between a default ad request and one marked for non-personalized ads. The
 * refresh button sets the existing pager adapter on the pager again, and both the back button and
 * system back finish the activity.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import contact.transfer.contacts.backup.contact.recovery.GreenApple.GreenApple_Const;
import contact.transfer.contacts.backup.contact.recovery.R;

public class Contacts_Activity extends AppCompatActivity {

    Contacts_PagerAdapter contacts_pagerAdapter;
    SharedPreferences spref;
    int ads_const;
    LinearLayout btn_back, btn_refersh_contacts;
    TabLayout tab_contacts;
    ViewPager viewpager_contacts;
    Context context;
    RelativeLayout layout;
    ProgressDialog mProgressDialog = null;


    /**
     * The "npa" extra set to "1" asks AdMob for non-personalized ads; it is attached only when the
     * stored preference is nonzero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent pixels, because the
        // adaptive banner takes a width in dp; for example, 1080 px at density 2.75 gives 392 dp
        // after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // The value is 0 when it was never saved, which selects the default ad request below.
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);

        if (GreenApple_Const.isActive_adMob) {

            // Any exception while building or loading the banner is swallowed, so the screen still
            // opens without an ad.
            try {
                if (ads_const == 0) {
                    final AdView adView = new AdView(Contacts_Activity.this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(GreenApple_Const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    final AdView adView = new AdView(Contacts_Activity.this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(GreenApple_Const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);
                }
            } catch (Exception ignored) {

            }
        }


        context = Contacts_Activity.this;
        btn_back = findViewById(R.id.btn_back);
        tab_contacts = findViewById(R.id.tab_contacts);
        viewpager_contacts = findViewById(R.id.viewpager_contacts);
        btn_refersh_contacts = findViewById(R.id.btn_refersh_contacts);


        // The adapter is kept in a field so that the refresh button can set the same instance on
        // the pager again.
        contacts_pagerAdapter = new Contacts_PagerAdapter(getSupportFragmentManager());
        viewpager_contacts.setAdapter(contacts_pagerAdapter);
        // Tab titles come from the pager adapter's page titles once the tabs are linked to the
        // pager.
        tab_contacts.setupWithViewPager(viewpager_contacts);

        btn_refersh_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No new adapter or fragments are created here; the pager is handed the same
                // adapter instance again.
                viewpager_contacts.setAdapter(contacts_pagerAdapter);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}

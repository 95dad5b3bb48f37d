/*
 * Drives the app's opening screens under Robolectric: the splash with and without a network, its
 * consent form and the stored answer, the privacy screen and its page switching, and the home
 * screen's buttons. Each test builds activities on the main looper and advances that looper by
 * hand, so delayed posts and callbacks run only when a test idles it. Started activities are read
 * in order from the application's shadow queue.
 */
package contact.transfer.contacts.backup.contact.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import contact.transfer.contacts.backup.contact.recovery.GreenApple.PermissionFragment;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.PrivacyPolicy;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.PrivacyPolicyFragment;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.SplashActivity;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.Start_Activity;
import contact.transfer.contacts.backup.contact.recovery.recovery.Contacts_Activity;
import contact.transfer.contacts.backup.contact.recovery.saved.SavedBackup_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartFlowTest extends AppTestBase {

    /**
     * Online, the consent stand-in answers UNKNOWN, so the splash shows its consent form.
     */
    private Dialog consentForm() {
        // The consent answer is posted to the main looper, so the looper must idle before the form
        // exists.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void offlineSplashOpensStartAfterThreeSecondsWithoutConsent() {
        goOffline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The three-second delay is checked from both sides: nothing may start by 2900 ms, and
        // Start_Activity must have started by 3100 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        launchNext(Start_Activity.class);
        // Offline, no consent form is shown, so no dialog has been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentAnswersAreStoredAndStartOpensAfterTheAdFails() {
        SharedPreferences pref_ads = app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        Dialog form = consentForm();
        // The default 0 in the read below makes the check fail if lin_no stored nothing.
        form.findViewById(R.id.lin_no).performClick();
        assertFalse(form.isShowing());
        assertEquals(1, pref_ads.getInt("ads_const", 0));
        // After the answer, the splash waits the same three seconds. Every ad load here fails, so
        // Start_Activity follows the delay.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        launchNext(Start_Activity.class);

        // A new splash shows the form again because the consent status stays UNKNOWN. The yes
        // answer then overwrites the stored 1.
        consentForm().findViewById(R.id.lin_yes).performClick();
        // The default 1 here means only a stored 0 passes.
        assertEquals(0, pref_ads.getInt("ads_const", 1));
    }

    @Test
    public void privacyTextOpensPolicyWhoseIconsSwitchPagesAndBackCloses() {
        consentForm().findViewById(R.id.txt_privacy).performClick();
        PrivacyPolicy policy = launchNext(PrivacyPolicy.class);
        WebView webView = policy.findViewById(R.id.webview);
        assertEquals("https://policy.example/privacy", shadowOf(webView).getLastLoadedUrl());

        policy.findViewById(R.id.img_permission).performClick();
        // Fragment transactions commit on the main looper, so the looper is idled before the frame
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(policy.getSupportFragmentManager().findFragmentById(R.id.frame_privacy) instanceof PermissionFragment);
        policy.findViewById(R.id.img_privacy).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(policy.getSupportFragmentManager().findFragmentById(R.id.frame_privacy) instanceof PrivacyPolicyFragment);

        Toolbar toolbar = policy.findViewById(R.id.toolbar);
        // Each ImageButton child of the toolbar is clicked, and together they must finish the
        // policy screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(policy.isFinishing());
    }

    @Test
    public void firstLaunchOpensThePrivacyScreenOnce() {
        startFromSplash();
        launchNext(PrivacyPolicy.class);
        // The privacy screen was already opened once, so a second start from the splash must open
        // nothing.
        startFromSplash();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void controlsOpenTheirScreensAndContactsJobsWaitForThePermissions() {
        Start_Activity home = home();
        open(home, R.id.btn_saved, SavedBackup_Activity.class);
        open(home, R.id.btn_privacy, PrivacyPolicy.class);

        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        home.findViewById(R.id.btn_recover).performClick();
        assertArrayEquals(permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The queue is cleared so that a start left from the click cannot be mistaken for one
        // caused by the permission result.
        shadowOf(app).clearNextStartedActivities();
        // With request code 1 and both permissions denied, no screen may open.
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());

        // A new launch, as the pending request of the first screen was answered by hand.
        home = home();
        home.findViewById(R.id.btn_recover).performClick();
        shadowOf(app).clearNextStartedActivities();
        // Contacts are granted before the result arrives, so the granted state matches the result
        // array.
        grantContacts();
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        launchNext(Contacts_Activity.class);
    }
}

package contact.transfer.contacts.backup.contact.recovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.providers.contacts.ContactsProvider;

import contact.transfer.contacts.backup.contact.recovery.GreenApple.PrefManager;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.SplashActivity;
import contact.transfer.contacts.backup.contact.recovery.GreenApple.Start_Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as it starts on a phone, on the contacts provider stand-in, with the background
 * tasks run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs the splash with no network until it opens Start_Activity, and starts that.
     */
    protected Start_Activity startFromSplash() {
        goOffline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return launchNext(Start_Activity.class);
    }

    /**
     * The home screen on a later launch, so the first launch's privacy screen is not opened.
     */
    protected Start_Activity home() {
        new PrefManager(app).setFirstTimeLaunch(false);
        return startFromSplash();
    }

    protected <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        from.findViewById(buttonId).performClick();
        T activity = launchNext(screen);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Starts the activity that the app asked for last, checking that it is the one expected.
     */
    protected <T extends Activity> T launchNext(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected void grantContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Puts a raw contact, with a mobile number unless it is null, into the provider.
     */
    protected long addContact(String name, boolean deleted, String mobile) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
        values.put(ContactsContract.RawContacts.DELETED, deleted ? 1 : 0);
        Uri uri = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long id = Long.parseLong(uri.getLastPathSegment());
        if (mobile != null) {
            addNumber(id, mobile, Phone.TYPE_MOBILE);
        }
        return id;
    }

    protected void addNumber(long rawContactId, String number, int type) {
        ContentValues values = new ContentValues();
        values.put(Phone.RAW_CONTACT_ID, rawContactId);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, type);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
}

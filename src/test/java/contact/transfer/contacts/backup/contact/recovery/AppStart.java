/*
 * Runs the app on Robolectric. It installs the contacts provider, optionally removes the active
 * network, and launches the launcher activity. It then steps the main looper one second at a time
 * for twenty steps, each time launching any activity the current one asked to start. The last
 * activity's window is drawn into a bitmap, with any dialog that is still showing drawn centred on
 * top. The bitmap is written as a PNG, and the name of the screen reached is printed.
 */
package contact.transfer.contacts.backup.contact.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.view.View;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not a test: it starts the app as a phone does, from the launcher
 * activity that the manifest names, runs its clock for 20 s while following the screens it opens,
 * and saves the screen it reaches as target/screen.png. -Doffline=true starts it with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The provider is registered before launch so that any screen querying contacts finds one.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("offline")) {
            // Set before launch, so the first screen already sees no active connection.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        for (int second = 0; second < 20; second++) {
            // Each step runs the work posted or delayed within that second, then checks for one
            // started intent, so a screen that starts two activities within one second moves only
            // to the first.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        String name = activity.getClass().getSimpleName();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is drawn, centred over the screen; a lin_yes view is taken
        // to mean the consent form.
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            name += dialog.findViewById(R.id.lin_yes) != null ? "'s consent form" : " under a dialog";
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + name + ", saved as " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is read from the intent's component, so only explicit intents can be followed;
        // setup moves the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}

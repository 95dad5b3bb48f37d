/*
 * Tests the backup writer and the saved-backups screen through the UI, on the contacts provider
 * and file system that AppTestBase prepares. Each test reaches the screens as a user would, from
 * the splash to home and then by button clicks. Results are read from toasts, the backup folder
 * and the list adapter. The share test installs one package, so that one share target exists and
 * the other does not, and then inspects each intent the app started.
 */
package contact.transfer.contacts.backup.contact.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import contact.transfer.contacts.backup.contact.recovery.GreenApple.Start_Activity;
import contact.transfer.contacts.backup.contact.recovery.saved.SavedBackup_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class BackupTest extends AppTestBase {
    /**
     * A minimal card, enough to compare with what a shared stream reads back.
     */
    private static final String CARD = "BEGIN:VCARD\r\nEND:VCARD\r\n";

    private File backupFolder() {
        return SavedBackup_Activity.backupFolder(app);
    }

    private void saveBackups(String... names) throws IOException {
        for (String name : names) {
            // Written straight into the listed folder, so the list tests do not depend on the
            // backup button.
            Files.writeString(new File(backupFolder(), name).toPath(), CARD);
        }
    }

    private ListView backupList() {
        // Each call opens a new home screen and saved screen, so files written in between appear;
        // the list is filled only in onCreate.
        return open(home(), R.id.btn_saved, SavedBackup_Activity.class).findViewById(R.id.list_backups);
    }

    private static String[] names(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) list.getAdapter().getItem(i);
        }
        return names;
    }

    /**
     * The app that receives the share gets a content Uri that it may read, and reads the backup through it.
     */
    private void assertSharesTheBackup(Intent share) throws IOException {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The receiving app can open the content Uri only because of this read grant.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals(CARD, new String(in.readAllBytes()));
        }
    }

    private static void clickInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void backUpWritesACardPerContactWithEachOfItsNumbers() throws IOException {
        grantContacts();
        Start_Activity home = home();
        home.findViewById(R.id.btn_backup).performClick();
        // With no contacts yet, the button only shows a toast and writes no file.
        assertEquals("No contacts to back up.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backupFolder().listFiles().length);

        // Ann gets two numbers, Bob none, and Del is flagged deleted, so the file must hold two
        // cards: Ann's with both TEL lines in insertion order and Bob's with no TEL line.
        long ann = addContact("Ann", false, "555-0101");
        addNumber(ann, "555-0102", 1);
        addContact("Bob", false, null);
        addContact("Del", true, "555-0404");
        home.findViewById(R.id.btn_backup).performClick();
        File[] files = backupFolder().listFiles();
        // Exactly one file, because the first click wrote nothing.
        assertEquals(1, files.length);
        assertEquals("Contacts backed up to " + files[0].getName(), ShadowToast.getTextOfLatestToast());
        assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\nN:Ann;;;;\r\nTEL:555-0101\r\nTEL:555-0102\r\nEND:VCARD\r\n"
                        + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob\r\nN:Bob;;;;\r\nEND:VCARD\r\n",
                Files.readString(files[0].toPath()));
    }

    @Test
    public void savedBackupsListsEachFileOrSaysThereAreNone() throws IOException {
        ListView list = backupList();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        // Written newer first, so the expected order shows that the list sorts by name, not by
        // write order.
        saveBackups("2026-12-02_10-00-00.vcf", "2026-12-01_10-00-00.vcf");
        list = backupList();
        assertArrayEquals(new String[]{"2026-12-01_10-00-00.vcf", "2026-12-02_10-00-00.vcf"}, names(list));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
    }

    @Test
    public void deletingTheFirstRowTwiceRemovesTheFirstTwoFiles() throws IOException {
        saveBackups("a.vcf", "b.vcf", "c.vcf");
        ListView list = backupList();
        clickInRow(list, 0, R.id.lin_saved_delete);
        // After the first delete row 0 must be b.vcf, so this second click checks that both the
        // adapter and the folder moved up by one.
        clickInRow(list, 0, R.id.lin_saved_delete);
        assertArrayEquals(new String[]{"c.vcf"}, names(list));
        assertArrayEquals(new String[]{"c.vcf"}, backupFolder().list());
    }

    @Test
    public void sharingHandsTheFileToTheInstalledAppOrSaysItIsMissing() throws IOException {
        saveBackups("a.vcf");
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        gmail.applicationInfo = new ApplicationInfo();
        gmail.applicationInfo.packageName = gmail.packageName;
        // Only this package is installed, so the gmail row finds its target and the drive row
        // finds none.
        shadowOf(app.getPackageManager()).installPackage(gmail);
        ListView list = backupList();

        clickInRow(list, 0, R.id.lin_saved_gmail);
        // The started intent carries the share inside EXTRA_INTENT, so the share is read from that
        // extra.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", share.getPackage());
        assertSharesTheBackup(share);

        clickInRow(list, 0, R.id.lin_saved_drive);
        assertEquals("Google Drive have not been installed.", ShadowToast.getTextOfLatestToast());
        // A missing app only shows a toast; no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        clickInRow(list, 0, R.id.lin_saved_other);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The other row leaves the package unset, so the chooser offers every app that accepts the
        // vCard type.
        assertNull(share.getPackage());
        assertSharesTheBackup(share);
        assertEquals("text/x-vcard", share.getType());
    }
}

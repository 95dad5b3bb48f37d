/*
 * Wires the home screen's four buttons, of which recover and backup go through runContactsJob.
 * That method runs the job at once when both contacts permissions are held; otherwise it stores
 * the job and requests them, and onRequestPermissionsResult runs the stored job only when every
 * permission came back granted. On the first launch, tracked by PrefManager, PrivacyPolicy is
 * opened on top of home. Backup reads raw contacts and phone rows from the contacts provider and
 * writes one vCard file into SavedBackup_Activity.backupFolder, the folder the saved screen lists.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import contact.transfer.contacts.backup.contact.recovery.R;
import contact.transfer.contacts.backup.contact.recovery.recovery.Contacts_Activity;
import contact.transfer.contacts.backup.contact.recovery.saved.SavedBackup_Activity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The home screen. A contacts job runs only once the contacts permissions are granted; until then
 * it waits in contactsJob for the answer to the request.
 */
public class Start_Activity extends AppCompatActivity {
    /**
     * Both permissions are requested together, and a job runs only when each of them is granted.
     */
    static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    /**
     * Holds one pending job: a second tap before the answer arrives replaces the first job.
     */
    Runnable contactsJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        PrefManager prefManager = new PrefManager(this);
        if (prefManager.isFirstTimeLaunch()) {
            // The flag is cleared before the policy opens, so it appears on the first launch only,
            // above the home screen that stays underneath.
            prefManager.setFirstTimeLaunch(false);
            startActivity(new Intent(this, PrivacyPolicy.class));
        }
        findViewById(R.id.btn_recover).setOnClickListener(view -> runContactsJob(() -> startActivity(new Intent(this, Contacts_Activity.class))));
        findViewById(R.id.btn_backup).setOnClickListener(view -> runContactsJob(this::backupContacts));
        findViewById(R.id.btn_saved).setOnClickListener(view -> startActivity(new Intent(this, SavedBackup_Activity.class)));
        findViewById(R.id.btn_privacy).setOnClickListener(view -> startActivity(new Intent(this, PrivacyPolicy.class)));
    }

    private void runContactsJob(Runnable job) {
        for (String permission : CONTACTS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                contactsJob = job;
                // The result handler does not check this request code; any answer ends the wait.
                ActivityCompat.requestPermissions(this, CONTACTS_PERMISSIONS, 1);
                return;
            }
        }
        job.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && contactsJob != null) {
            contactsJob.run();
        }
        // Cleared in every case, so a refusal drops the job and the next tap asks again.
        contactsJob = null;
    }

    /**
     * Writes every contact not flagged deleted, with each of its phone numbers, as one vCard file
     * named by the date and time into the backup folder.
     */
    void backupContacts() {
        ContentResolver resolver = getContentResolver();
        // Keyed by raw contact id, so phone rows can find their card; the map keeps insertion
        // order, which is the name order of the query, when the cards are written.
        Map<String, StringBuilder> cards = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY},
                ContactsContract.RawContacts.DELETED + " = 0", null,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC");
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            // The name fills FN and also the first part of N, with the remaining four parts of N
            // left empty.
            cards.put(cursor.getString(0), new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\nN:" + name + ";;;;\r\n"));
        }
        cursor.close();
        // With no contacts, nothing is written and the backup folder is left as it was.
        if (cards.isEmpty()) {
            Toast.makeText(this, "No contacts to back up.", Toast.LENGTH_SHORT).show();
            return;
        }
        cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        while (cursor.moveToNext()) {
            StringBuilder card = cards.get(cursor.getString(0));
            if (card != null) {
                card.append("TEL:").append(cursor.getString(1)).append("\r\n");
            }
        }
        cursor.close();
        // Names in this pattern sort by time, so the saved list's name order is oldest first.
        String fileName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".vcf";
        try (Writer writer = new FileWriter(new File(SavedBackup_Activity.backupFolder(this), fileName))) {
            for (StringBuilder card : cards.values()) {
                // END:VCARD is appended here so each card closes after its last TEL line, or right
                // after N when it has no number.
                writer.append(card).append("END:VCARD\r\n");
            }
            Toast.makeText(this, "Contacts backed up to " + fileName, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Backup failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

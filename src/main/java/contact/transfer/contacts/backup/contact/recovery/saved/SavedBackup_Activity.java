/*
 * Provides the backup folder shared with the home screen's backup writer and shows the names of
 * its files in a list. The names and the File array reach BackupAdapter in the same sorted order,
 * so position i in both refers to the same file. When the list has no items it shows tv_no_backups
 * instead.
 */
package contact.transfer.contacts.backup.contact.recovery.saved;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import contact.transfer.contacts.backup.contact.recovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the backup files, oldest first, through BackupAdapter.
 */
public class SavedBackup_Activity extends AppCompatActivity {

    /**
     * The app's own backup folder on external storage, created when missing.
     */
    public static File backupFolder(Context context) {
        File folder = new File(context.getExternalFilesDir(null), "Backup");
        // mkdirs returns false when the folder already exists; only the folder's presence matters
        // here, so the result is not read.
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        File[] files = backupFolder(this).listFiles();
        // File compares by path, and within one folder that is name order, so date-named backups
        // come out oldest first.
        Arrays.sort(files);
        ArrayList<String> items = new ArrayList<>();
        for (File file : files) {
            items.add(file.getName());
        }
        ListView list_backups = findViewById(R.id.list_backups);
        list_backups.setEmptyView(findViewById(R.id.tv_no_backups));
        list_backups.setAdapter(new BackupAdapter(this, items, files));
    }
}

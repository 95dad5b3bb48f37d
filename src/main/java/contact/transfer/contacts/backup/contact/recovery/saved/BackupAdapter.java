/*
 * Backs a list of saved contact backup files, one row per name, with a parallel File array at
 * matching indices. Each row can delete its file or share it as a vCard through Gmail, Google
 * Drive or any app offered by a chooser. Sharing passes a FileProvider content URI and grants read
 * permission on it. Deleting removes the name and shifts the array so the indices stay aligned
 * before the list redraws.
 */
package contact.transfer.contacts.backup.contact.recovery.saved;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import contact.transfer.contacts.backup.contact.recovery.R;

import java.io.File;
import java.util.ArrayList;

public class BackupAdapter extends BaseAdapter {
    Context context;
    /**
     * Parallel to items: files[i] is the file named by items[i]; the array keeps its length while
     * items shrinks.
     */
    File[] files;
    /**
     * Display names; the size of this list alone sets the row count.
     */
    ArrayList<String> items;
    LayoutInflater inflater;

    public BackupAdapter(Context context, ArrayList<String> items, File[] files) {
        this.context = context;
        this.items = items;
        this.files = files;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a deletion.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each listener
        // captures the row's current position.
        final View v = inflater.inflate(R.layout.item_backup, parent, false);
        TextView file_name = v.findViewById(R.id.txt_file_name);

        LinearLayout linear_saved_gmail = v.findViewById(R.id.lin_saved_gmail);
        LinearLayout linear_share_gdrive = v.findViewById(R.id.lin_saved_drive);
        LinearLayout linear_share_other = v.findViewById(R.id.lin_saved_other);
        LinearLayout linear_saved_delete = v.findViewById(R.id.lin_saved_delete);

        file_name.setText(items.get(position));

        linear_saved_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is deleted from disk only if present, but the row is removed either
                // way.
                File file = files[position];
                if (file.exists()) {
                    file.delete();
                }
                items.remove(position);
                // files[] shifts with items, so each row below keeps its own file.
                System.arraycopy(files, position + 1, files, position, files.length - position - 1);
                // The redraw rebinds rows so their listeners capture the shifted positions;
                // deleting position 1 of 3 makes the old row 2 become row 1, with files[1] now
                // holding its file.
                notifyDataSetChanged();
            }
        });

        linear_saved_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for the Gmail package first and shows a toast instead when it is absent.
                if (appInstalledOrNot("com.google.android.gm")) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/x-vcard");
                    File file = files[position];
                    // When the file is gone, the chooser still opens, with no attachment and no
                    // target package.
                    if (file.exists()) {
                        sendIntent.setPackage("com.google.android.gm");
                        // The authority is the package name plus .fileprovider, which has to match
                        // the FileProvider the app declares for the URI to resolve.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Contacts File");
                        // The read grant lets the receiving app open the content URI; NEW_TASK
                        // allows starting from a context that is not an activity.
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    try {
                        // If nothing handles the intent, the exception is ignored and nothing is
                        // shown.
                        context.startActivity(Intent.createChooser(sendIntent, "Share File"));
                    } catch (ActivityNotFoundException ex) {
                    }
                } else {
                    Toast toast = Toast.makeText(context, "Gmail have not been installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        linear_share_gdrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the Gmail option, targeting the Drive package and sending no
                // subject.
                if (appInstalledOrNot("com.google.android.apps.docs")) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/x-vcard");
                    File file = files[position];
                    if (file.exists()) {
                        sendIntent.setPackage("com.google.android.apps.docs");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    try {
                        context.startActivity(Intent.createChooser(sendIntent, "Share File"));
                    } catch (ActivityNotFoundException ex) {
                    }
                } else {
                    Toast toast = Toast.makeText(context, "Google Drive have not been installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        linear_share_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No target package is set, so the chooser offers every app that accepts a vCard
                // send.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/x-vcard");
                File file = files[position];
                if (file.exists()) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    context.startActivity(Intent.createChooser(sendIntent, "Share File"));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        return v;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. GET_ACTIVITIES only
     * affects what the returned info contains.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

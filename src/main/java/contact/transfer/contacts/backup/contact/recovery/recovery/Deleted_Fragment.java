/*
 * Lists raw contacts that the contacts provider marks as deleted and lets the user restore a
 * chosen subset. On view creation a background task queries all raw contacts and splits them into
 * deleted and live lists. On the UI thread it then builds the adapter over the deleted list and
 * the shared selection list. Row taps reach RowCheckListener, which toggles a contact in that
 * selection, and the select-all button fills or empties the same list. The restore button sends
 * one provider update per selected contact. The adapter field is assigned only in onPostExecute,
 * so both button handlers rely on the load having finished.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contact.transfer.contacts.backup.contact.recovery.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class Deleted_Fragment extends Fragment {
    RecyclerView deleted_contacts_listview;
    TextView tv_no_cotnacts;
    ArrayList<ContactModel> myAllContactList = new ArrayList<>();
    /**
     * Deleted raw contacts shown by the adapter; row positions index into this list, and the
     * restore handler removes entries from it in place.
     */
    ArrayList<ContactModel> myDeletedContactList = new ArrayList<>();
    DeletedContactAdapterNew deletedContactsAdapter;

    ProgressDialog mProgressDialog = null;
    /**
     * Receives column index to column name pairs from the first cursor row, keyed by the index as
     * a string.
     */
    JSONObject dataJson = new JSONObject();
    String tag = "Contacts";
    /**
     * Shared with the adapter and holding the same ContactModel objects as myDeletedContactList,
     * so contains and remove go through ContactModel.equals.
     */
    ArrayList<ContactModel> selectedContactsList = new ArrayList<>();

    LinearLayout btn_restore_selected_contacts;
    LinearLayout btn_selecte_all_contacts;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deleted, container, false);
        this.deleted_contacts_listview = rootView.findViewById(R.id.deleted_contacts_listview);
        this.deleted_contacts_listview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        this.tv_no_cotnacts = rootView.findViewById(R.id.tv_no_cotnacts);
        this.btn_restore_selected_contacts = rootView.findViewById(R.id.btn_restore_selected_contacts);
        this.btn_selecte_all_contacts = rootView.findViewById(R.id.btn_selecte_all_contacts);
        // Starts the load; deletedContactsAdapter stays unassigned until onPostExecute runs.
        new getAllContactsBackTask().execute();
        selectedContactsList.clear();

        this.btn_restore_selected_contacts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each selected contact gets its own one-operation batch. A failing batch is
                // logged, its contact stays listed, and the loop continues with the next contact.
                boolean failed = false;
                for (int i = 0; i < selectedContactsList.size(); i++) {
                    ContactModel contactModel = selectedContactsList.get(i);
                    // Clearing the "deleted" flag as a sync adapter brings the raw contact back
                    ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                    // Selecting by _ID with the raw id as the argument limits the update to that
                    // one raw contact row.
                    ops.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()).withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(contactModel.getConractRawId())}).withValue("deleted", 0).withYieldAllowed(true).build());
                    try {
                        getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                        failed = true;
                        continue;
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                        failed = true;
                        continue;
                    }
                    myDeletedContactList.remove(contactModel);
                    // The list refreshes after each successful removal, not once at the end.
                    deletedContactsAdapter.notifyDataSetChanged();
                }
                // Restored contacts leave the selection, so select-all counts only those left.
                selectedContactsList.clear();

                // The failure text shows if any batch failed, even when others succeeded; with an
                // empty selection the success text still shows.
                showToast(getActivity(), failed ? "Some contacts could not be restored." : "Contact Restored Successfully.");
            }
        });

        this.btn_selecte_all_contacts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Equal sizes are read as everything already selected, so the press clears the
                // selection. For example, 3 deleted and 3 selected gives 0, while 3 deleted and 2
                // selected selects all 3.
                if (selectedContactsList.size() == myDeletedContactList.size()) {
                    selectedContactsList.clear();
                    new RowCheckListener();
                } else {
                    // Clearing before refilling avoids duplicates when some rows were already
                    // picked.
                    selectedContactsList.clear();
                    for (int i = 0; i < myDeletedContactList.size(); i++) {
                        selectedContactsList.add(myDeletedContactList.get(i));

                        new RowCheckListener();

                    }
                }
                // Redraws every row of the adapter, which was built over selectedContactsList.
                deletedContactsAdapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }

    /**
     * Toggles the contact at a row position in the shared selection and swaps that row's icon at
     * once; position indexes myDeletedContactList, so it must match the adapter's current order.
     */
    class RowCheckListener implements InterfaceContactSelection.OnSelectAllCheck {
        public void onRow(View view, int position) {
            final ImageView image = view.findViewById(R.id.img_selected);
            if (selectedContactsList.contains(myDeletedContactList.get(position))) {
                selectedContactsList.remove(myDeletedContactList.get(position));
                image.setImageResource(R.drawable.incorrect_icon);
            } else {
                selectedContactsList.add(myDeletedContactList.get(position));
                image.setImageResource(R.drawable.correct_icon);
            }
        }

        public void onAllCheck(ArrayList<ContactModel> contactModels) {
        }
    }


    /**
     * Loads on a worker thread and returns results through the shared lists; the String result is
     * erroMessage, which no code here changes from empty.
     */
    public class getAllContactsBackTask extends AsyncTask<String, String, String> {
        String erroMessage = "";

        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        protected String doInBackground(String... params) {
            try {
                // Both lists are cleared first, so a repeat run does not append to rows from an
                // earlier load.
                myAllContactList.clear();
                myDeletedContactList.clear();
                ContentResolver contentResolver = getActivity().getContentResolver();
                // sort_key exists from Honeycomb on, and older releases filter and sort by
                // display_name instead; rows with a null key are skipped.
                String selection = (hasHoneycomb() ? "sort_key" : "display_name") + " IS NOT NULL";
                String sortOrder = (hasHoneycomb() ? "sort_key" : "display_name") + " COLLATE LOCALIZED ASC";
                Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, selection, null, sortOrder);
                // A null or empty cursor leaves both lists empty, which onPostExecute shows as the
                // no-contacts text.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Column names are recorded only once, on row 0.
                        if (cursor.getPosition() == 0) {
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                try {
                                    dataJson.putOpt(String.valueOf(i), cursor.getColumnName(i));
                                } catch (Exception e) {
                                }
                            }
                        }

                        String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        String contactId = String.valueOf(cursor.getInt(cursor.getColumnIndex("contact_id")));

                        // The provider marks a deleted raw contact with 1; any other value counts
                        // as live.
                        boolean deleted = cursor.getInt(cursor.getColumnIndex("deleted")) == 1;

                        // The shown name is the display name, which the adapter also looks the
                        // number up by; the sort key only orders the rows.
                        String name = cursor.getString(cursor.getColumnIndex("display_name"));

                        if (deleted) {
                            myDeletedContactList.add(new ContactModel(id, contactId, name, "yes"));
                        } else {
                            myAllContactList.add(new ContactModel(id, contactId, name, "no"));
                        }
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
            return this.erroMessage;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideDialog();
            // Runs on the UI thread after both lists are complete; the adapter is handed
            // selectedContactsList itself, not a copy.
            deletedContactsAdapter = new DeletedContactAdapterNew(getActivity(), myDeletedContactList, selectedContactsList, new RowCheckListener());
            deleted_contacts_listview.setAdapter(deletedContactsAdapter);
            tv_no_cotnacts.setVisibility(myDeletedContactList.isEmpty() ? View.VISIBLE : View.GONE);
            selectedContactsList.clear();
        }
    }


    /**
     * The dialog is built on first use and then reused.
     */
    protected void showDialog() {
        if (this.mProgressDialog == null) {
            setProgressDialog();
        }
        this.mProgressDialog.show();
    }

    private void setProgressDialog() {
        this.mProgressDialog = new ProgressDialog(getActivity());
        this.mProgressDialog.setTitle("");
        this.mProgressDialog.setMessage("Please Wait...");
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        // Not cancellable, so it stays until hideDialog runs in onPostExecute.
        this.mProgressDialog.setCancelable(false);
    }

    protected void hideDialog() {
        // The null and isShowing checks let this run even if showDialog never did.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public void showToast(Context mContext, String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

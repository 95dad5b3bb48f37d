/*
 * Shows the phone's non-deleted contacts in a list, loading them off the UI thread when its view
 * is created. The background task reads every raw contact whose sort key or display name is set,
 * ordered by that key. It splits the rows by their deleted flag into two lists held by the
 * fragment and records the cursor's column names in a JSON object. When the task finishes, it
 * hides the progress dialog and wraps the non-deleted list in an AllContactsAdapter. If that list
 * has entries, the list replaces the empty-state text.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import contact.transfer.contacts.backup.contact.recovery.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class All_Fragment extends Fragment {

    ListView all_contacts_listview;
    /**
     * Both lists are filled by the background task and read on the UI thread only in
     * onPostExecute, after the task has finished.
     */
    ArrayList<ContactModel> myAllContactList = new ArrayList<>();
    ArrayList<ContactModel> myDeletedContactList = new ArrayList<>();
    AllContactsAdapter allContactsAdaper;
    TextView tv_no_cotnacts;

    ProgressDialog mProgressDialog = null;

    // column names of the raw contacts cursor, keyed by column index
    JSONObject dataJson = new JSONObject();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all, container, false);

        all_contacts_listview = v.findViewById(R.id.all_contacts_listview);
        tv_no_cotnacts = v.findViewById(R.id.tv_no_cotnacts);
        // The task runs on every view creation; it clears both lists first, so a rerun replaces
        // the entries rather than adding to them.
        new getAllContactsBackTask().execute();

        return v;
    }

    /**
     * The dialog is built lazily on first use and the same instance is reused on later calls.
     */
    protected void showDialog() {
        if (mProgressDialog == null) {
            setProgressDialog();
        }
        mProgressDialog.show();
    }

    private void setProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

    }

    protected void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }


    public class getAllContactsBackTask extends AsyncTask<String, String, String> {
        String erroMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                myAllContactList.clear();
                myDeletedContactList.clear();

                ContentResolver cr = getActivity().getContentResolver();
                // Selection and order use the sort key on API 11 and above and the display name
                // below that; COLLATE LOCALIZED sorts by the device locale.
                Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI, null,
                        (hasHoneycomb() ? ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                                : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                                + " IS NOT NULL", null, (hasHoneycomb() ? ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                        : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) + " COLLATE LOCALIZED ASC");

                String myContactId = "";
                String myContactContactId = "";
                String myContactName = "";
                String myContactDeleted = "";

                // A null or empty cursor skips the loop, leaving both lists empty and the
                // empty-state text showing.
                if (cur != null && cur.getCount() > 0) {

                    if (cur.moveToFirst()) {
                        while (!cur.isAfterLast()) {

                            // Column names are recorded on the first row only, as pairs keyed "0",
                            // "1" and so on up to the column count minus one.
                            if (cur.getPosition() == 0) {
                                for (int i = 0; i < cur.getColumnCount(); i++) {
                                    try {
                                        dataJson.putOpt(i + "", cur.getColumnName(i));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // These are the raw contact's own ID and the ID of the aggregate
                            // contact it belongs to; the adapters parse the second back to a long
                            // to fetch the photo.
                            myContactId = "" + cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts._ID));
                            myContactContactId = "" + cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));

                            int mCurrentDeleted = cur.getInt(cur.getColumnIndex(ContactsContract.RawContacts.DELETED));

                            // A DELETED value of 1 marks a raw contact the provider has flagged
                            // for deletion; any other value is treated as not deleted.
                            if (mCurrentDeleted == 1) {
                                myContactDeleted = "yes";
                            } else {
                                myContactDeleted = "no";
                            }
                            // The shown name is the display name, which the adapter also looks the
                            // number up by; the sort key only orders the rows.
                            myContactName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                            if (myContactDeleted.contains("yes")) {
                                myDeletedContactList.add(new ContactModel(myContactId, myContactContactId, myContactName, "yes"));
                            } else {
                                myAllContactList.add(new ContactModel(myContactId, myContactContactId, myContactName, "no"));
                            }

                            // Advancing at the end of each pass is what lets isAfterLast end the
                            // loop after the last row.
                            cur.moveToNext();
                        }
                    }
                }

                if (cur != null) {
                    cur.close();
                }
            } catch (Exception ex) {
            }
            // Any exception in the block above ends the read early but still returns the empty
            // message, so onPostExecute shows whatever rows were collected before it.
            return erroMessage;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            hideDialog();
            // Only the non-deleted list reaches this adapter; the deleted list stays in the
            // fragment.
            allContactsAdaper = new AllContactsAdapter(getActivity(), myAllContactList);
            all_contacts_listview.setAdapter(allContactsAdaper);

            // With an empty list, the visibility of the text and the list is left as the layout
            // set it.
            if (myAllContactList.size() > 0) {
                tv_no_cotnacts.setVisibility(View.GONE);
                all_contacts_listview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True on API level 11 and newer; it chooses the column used for filtering and sorting in the
     * query.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // the adapter only exists once the loading task has finished
        if (isVisibleToUser && allContactsAdaper != null) {
            allContactsAdaper.notifyDataSetChanged();
        }
    }
}

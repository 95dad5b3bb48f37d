/*
 * Feeds a ListView with contact rows built from a list of ContactModel entries supplied by the
 * caller. Each row shows the entry's name and a mobile number, found by querying phone data for
 * that same display name. It also shows a photo loaded from the contacts provider by contact ID,
 * or a bundled default icon when the provider has none. Row views are reused through a ViewHolder
 * kept in each view's tag, so the child views are looked up only when a row is first inflated.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import contact.transfer.contacts.backup.contact.recovery.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AllContactsAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ContactModel> allContactList = new ArrayList<>();


    /**
     * The caller's list is held by reference, not copied, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public AllContactsAdapter(Context context, ArrayList<ContactModel> contactList) {
        this.mContext = context;
        this.allContactList = contactList;
    }

    @Override
    public int getCount() {
        return allContactList.size();
    }

    @Override
    public Object getItem(int position) {
        return allContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs follow the list order rather than the
        // contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder saved in the
        // view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_contact, null);

            holder.txtName = convertView
                    .findViewById(R.id.txt_name);

            holder.txt_number = convertView
                    .findViewById(R.id.txt_number);
            holder.imgProfile = convertView
                    .findViewById(R.id.img_profile);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(allContactList.get(position).getContactName());
        // The number and the photo are both queried from the provider each time a row is bound, on
        // the UI thread.
        holder.txt_number.setText(retrieveContactNumber(allContactList.get(position).getContactName()));

        // The contact ID is kept as a string, so it is parsed here; a value that is not a number
        // makes parseLong throw NumberFormatException.
        holder.imgProfile.setImageBitmap(getPhoto(Long.parseLong(allContactList.get(position).getContactContactId())));

        return convertView;
    }


    private Bitmap getPhoto(long id) {

        ContentResolver contentResolver = mContext.getContentResolver();
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        // The default icon is decoded first and returned whenever the provider opens no photo
        // stream for the contact.
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.default_contact_icon);
        if (contactUri == null) {
            return bm;
        }

        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
        if (photoStream != null) {
            Bitmap photo = BitmapFactory.decodeStream(photoStream);
            try {
                photoStream.close();
            } catch (IOException e) {
            }
            return photo;
        }
        return bm;

    }



    public class ViewHolder {
        TextView txtName, txt_number;
        CircleImageView imgProfile;
    }


    /**
     * Returns the first mobile-type number whose row has exactly this display name, or null when
     * none matches. With two contacts of the same name, whichever row the provider returns first
     * is used.
     */
    private String retrieveContactNumber(String contactName) {

        String contactNumber = null;

        // mobile number of the contact with this display name
        Cursor cursorID = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},

                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?" + " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                new String[]{contactName},

                null);

        if (cursorID.moveToFirst()) {

            contactNumber = cursorID.getString(cursorID.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

        }
        cursorID.close();
        return contactNumber;
    }
}

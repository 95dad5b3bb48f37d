/*
 * Binds deleted-contact entries to RecyclerView rows. Each row shows the name, a mobile number
 * looked up by display name, a contact photo or a default icon, and a tick or cross showing
 * whether the entry is selected. Selection lives in a list owned by the caller and shared by
 * reference; this adapter only reads it. A row tap is passed, with the bound position, to the
 * caller's OnSelectAllCheck callback. The icons change only when a row is bound again, so after
 * changing the selection the caller must notify the adapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import contact.transfer.contacts.backup.contact.recovery.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DeletedContactAdapterNew extends RecyclerView.Adapter<DeletedContactAdapterNew.ViewHolder> {

    Context mContext;
    ArrayList<ContactModel> deletedContactList = new ArrayList<>();
    ArrayList<ContactModel> selectedContactsList = new ArrayList<>();
    InterfaceContactSelection.OnSelectAllCheck onSelectAllCheck;

    /**
     * Both lists are held as given, not copied, so the caller's edits are seen the next time a row
     * is bound.
     */
    public DeletedContactAdapterNew(Context context, ArrayList<ContactModel> contactList,
                                    ArrayList<ContactModel> selectedContactsList,
                                    InterfaceContactSelection.OnSelectAllCheck onSelectAllCheck) {
        this.mContext = context;
        this.deletedContactList = contactList;
        this.onSelectAllCheck = onSelectAllCheck;
        this.selectedContactsList = selectedContactsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the row RecyclerView layout parameters
        // without adding it; RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_deleted_contact, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtName.setText(deletedContactList.get(position).getContactName());
        // The number and the photo are queried from the provider each time a row is bound, on the
        // UI thread.
        holder.txt_number.setText(retrieveContactNumber(deletedContactList.get(position).getContactName()));

        // The contact ID is stored as a string, and a value that is not a number makes parseLong
        // throw.
        holder.imgProfile.setImageBitmap(getPhoto(Long.parseLong(deletedContactList.get(position).getContactContactId())));


        holder.lin_deleted_item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the position this row was bound with, captured when the
                // listener was set, not a value read at tap time.
                onSelectAllCheck.onRow(v, position);
            }
        });

        // Membership is decided by List.contains, which compares entries with equals. Both the
        // tick and the cross branch set an icon, so a recycled holder never keeps its previous
        // state.
        if (selectedContactsList.contains(deletedContactList.get(position))) {
            holder.img_selected.setImageResource(R.drawable.correct_icon);
        } else {
            holder.img_selected.setImageResource(R.drawable.incorrect_icon);
        }


    }

    @Override
    public int getItemCount() {
        return deletedContactList.size();
    }


    /**
     * If the provider opens no photo stream for the contact, the default icon is returned;
     * otherwise the decoded photo is returned and the stream is closed.
     */
    private Bitmap getPhoto(long id) {

        ContentResolver contentResolver = mContext.getContentResolver();
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txt_number;
        CircleImageView imgProfile;
        ImageView img_selected;
        LinearLayout lin_deleted_item_main;


        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView
                    .findViewById(R.id.txt_name);

            txt_number = itemView
                    .findViewById(R.id.txt_number);

            imgProfile = itemView
                    .findViewById(R.id.img_profile);

            img_selected = itemView
                    .findViewById(R.id.img_selected);

            lin_deleted_item_main = itemView
                    .findViewById(R.id.lin_deleted_item_main);

        }
    }

    /**
     * Returns the first mobile-type number whose display name equals the given name exactly, or
     * null when no row matches.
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

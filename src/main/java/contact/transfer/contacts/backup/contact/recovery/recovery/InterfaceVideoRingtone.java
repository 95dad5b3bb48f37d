package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.view.View;

import java.util.ArrayList;

public class InterfaceVideoRingtone {

    /**
     * Callbacks an adapter sends back for a row tap and for select-all.
     */
    public interface OnSelectAllCheck {
        void onRow(View view, int i);

        void onAllCheck(ArrayList<ContactModel> arrayList);
    }
}

/*
 * Callback type for reporting a tapped row's view and position, and a select-all event.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import android.view.View;

import java.util.ArrayList;

public class InterfaceContactSelection {

    public interface OnSelectAllCheck {
        void onRow(View view, int position);

        void onAllCheck(ArrayList<ContactModel> contactModels);
    }
}

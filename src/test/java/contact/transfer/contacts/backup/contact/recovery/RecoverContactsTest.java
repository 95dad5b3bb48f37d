/*
 * Tests the recovery screen's two tabs against contacts put into the provider before or after the
 * screen opens. The deleted tab is a RecyclerView with a selection mark on each row, and the all
 * tab is a ListView. The helpers find each tab's fragment view by class and read rows into strings
 * such as "Ann 555-0101 -". They idle the main looper after clicks so the lists rebind before they
 * are read. isDeleted queries the provider directly, so restore is checked against the stored
 * flags and not only against the screen.
 */
package contact.transfer.contacts.backup.contact.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import contact.transfer.contacts.backup.contact.recovery.recovery.All_Fragment;
import contact.transfer.contacts.backup.contact.recovery.recovery.Contacts_Activity;
import contact.transfer.contacts.backup.contact.recovery.recovery.Deleted_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RecoverContactsTest extends AppTestBase {

    private Contacts_Activity contactsScreen() {
        grantContacts();
        // Permission is granted before home opens, so the recover button runs its job at once
        // instead of waiting on a request.
        return open(home(), R.id.btn_recover, Contacts_Activity.class);
    }

    private static View page(Contacts_Activity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Thrown when no fragment of that class is held by the manager, for example when its page
        // was never created.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static RecyclerView deletedList(Contacts_Activity screen) {
        // Idling first lets pending adapter updates lay out the rows, because the rows are read as
        // laid-out children, not as adapter items.
        ShadowLooper.idleMainLooper();
        return page(screen, Deleted_Fragment.class).findViewById(R.id.deleted_contacts_listview);
    }

    /**
     * Each row of the deleted tab as "name number mark", the mark being + when it is selected.
     */
    private static List<String> deletedRows(Contacts_Activity screen) {
        RecyclerView list = deletedList(screen);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read; the tests keep to a few rows, and every row read must
        // be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView mark = row.findViewById(R.id.img_selected);
            int markId = shadowOf(mark.getDrawable()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_number)).getText() + " "
                    + (markId == R.drawable.correct_icon ? "+" : markId == R.drawable.incorrect_icon ? "-" : "?"));
        }
        return rows;
    }

    private static void tapRow(Contacts_Activity screen, int position) {
        deletedList(screen).getChildAt(position).performClick();
    }

    private static void click(Contacts_Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> allRows(Contacts_Activity screen) {
        ListView list = page(screen, All_Fragment.class).findViewById(R.id.all_contacts_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // ListView rows are built straight from the adapter, so no layout pass is needed here.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_number)).getText());
        }
        return rows;
    }

    private static int noContactsText(Contacts_Activity screen, Class<? extends Fragment> tab) {
        return page(screen, tab).findViewById(R.id.tv_no_cotnacts).getVisibility();
    }

    private boolean isDeleted(long rawId) {
        try (Cursor cursor = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"deleted"}, "_id = ?", new String[]{String.valueOf(rawId)}, null)) {
            // The row exists because the ids come from addContact.
            cursor.moveToFirst();
            return cursor.getInt(0) == 1;
        }
    }

    @Test
    public void deletedTabListsTheDeletedContactsWithTheirMobileNumbers() {
        addContact("Ann", true, "555-0101");
        addContact("Bob", true, null);
        addContact("Cid", false, "555-0303");
        Contacts_Activity screen = contactsScreen();
        // Cid is not deleted and stays off this tab; Bob has no number, so two spaces separate his
        // name from the mark.
        assertEquals(List.of("Ann 555-0101 -", "Bob  -"), deletedRows(screen));
        assertEquals(View.GONE, noContactsText(screen, Deleted_Fragment.class));
        ImageView photo = deletedList(screen).getChildAt(0).findViewById(R.id.img_profile);
        // A row gets a profile image even though no photo was stored for the contact.
        assertTrue(photo.getDrawable() != null);
    }

    @Test
    public void tabsWithNoContactsSaySo() {
        Contacts_Activity screen = contactsScreen();
        assertEquals(View.VISIBLE, noContactsText(screen, Deleted_Fragment.class));
        assertEquals(View.VISIBLE, noContactsText(screen, All_Fragment.class));
    }

    @Test
    public void tappingRowsAndSelectAllMarkAndClearTheSelection() {
        addContact("Ann", true, null);
        addContact("Bob", true, null);
        Contacts_Activity screen = contactsScreen();
        // Tapping row 1 marks only Bob, and tapping it again clears him.
        tapRow(screen, 1);
        assertEquals(List.of("Ann  -", "Bob  +"), deletedRows(screen));
        tapRow(screen, 1);
        assertEquals(List.of("Ann  -", "Bob  -"), deletedRows(screen));

        tapRow(screen, 0);
        // With Ann already selected, select all marks both rows, and a second press clears both,
        // so the button acts on the whole list rather than toggling each row.
        click(screen, R.id.btn_selecte_all_contacts);
        assertEquals(List.of("Ann  +", "Bob  +"), deletedRows(screen));
        click(screen, R.id.btn_selecte_all_contacts);
        assertEquals(List.of("Ann  -", "Bob  -"), deletedRows(screen));
    }

    @Test
    public void restoreClearsTheDeletedFlagOfTheSelectedContactsOnly() {
        long ann = addContact("Ann", true, null);
        long bob = addContact("Bob", true, null);
        Contacts_Activity screen = contactsScreen();
        // Nothing is selected yet, so restore must leave both flags set.
        click(screen, R.id.btn_restore_selected_contacts);
        assertTrue(isDeleted(ann) && isDeleted(bob));

        tapRow(screen, 0);
        click(screen, R.id.btn_restore_selected_contacts);
        assertEquals("Contact Restored Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(!isDeleted(ann) && isDeleted(bob));
        // The restored contact leaves the deleted tab at once, and Bob stays unselected.
        assertEquals(List.of("Bob  -"), deletedRows(screen));

        // After a restore, select all marks every contact that is left at the first tap.
        click(screen, R.id.btn_selecte_all_contacts);
        assertEquals(List.of("Bob  +"), deletedRows(screen));
    }

    @Test
    public void allTabListsTheContactsNotDeletedInSortKeyOrder() {
        addContact("Zoe", false, "555-0909");
        addContact("Del", true, "555-0404");
        long amy = addContact("Amy", false, null);
        addNumber(amy, "555-0100", ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        addNumber(amy, "555-0101", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        Contacts_Activity screen = contactsScreen();
        // Del is deleted and stays out; Amy shows her mobile number rather than the home one, and
        // she sorts before Zoe although she was added last.
        assertEquals(List.of("Amy 555-0101", "Zoe 555-0909"), allRows(screen));
        assertEquals(View.GONE, noContactsText(screen, All_Fragment.class));
    }

    @Test
    public void bothTabsShowTheDisplayNameAndNumberWhereTheSortKeyDiffers() {
        addContact("张伟", true, "555-0101");
        addContact("李娜", false, "555-0202");
        // The provider sorts Chinese names by their pinyin.
        for (String[] nameAndKey : new String[][]{{"张伟", "zhang wei"}, {"李娜", "li na"}}) {
            ContentValues values = new ContentValues();
            // The sort key is set apart from the display name, so the test can tell which column
            // the rows show.
            values.put(ContactsContract.RawContacts.SORT_KEY_PRIMARY, nameAndKey[1]);
            app.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values,
                    "display_name = ?", new String[]{nameAndKey[0]});
        }
        Contacts_Activity screen = contactsScreen();
        // Both tabs must show the display name, not the pinyin key.
        assertEquals(List.of("张伟 555-0101 -"), deletedRows(screen));
        assertEquals(List.of("李娜 555-0202"), allRows(screen));
    }

    @Test
    public void refreshReloadsBothTabsBackClosesAndTheBannerHoldsTheAdView() {
        Contacts_Activity screen = contactsScreen();
        // These contacts are added after the screen opened, so they appear only after refresh.
        addContact("Ann", true, null);
        addContact("Bob", false, null);
        click(screen, R.id.btn_refersh_contacts);
        assertEquals(List.of("Ann  -"), deletedRows(screen));
        // Bob has no number, which leaves a trailing space after his name.
        assertEquals(List.of("Bob "), allRows(screen));

        // The banner container's first child must be the AdView.
        assertTrue(((ViewGroup) screen.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        click(screen, R.id.btn_back);
        assertTrue(screen.isFinishing());
    }
}

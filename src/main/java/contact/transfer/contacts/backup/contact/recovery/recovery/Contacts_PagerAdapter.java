/*
 * Supplies the two pages of the contacts pager, deleted contacts at position 0 and all contacts at
 * position 1, together with their tab titles.
 */
package contact.transfer.contacts.backup.contact.recovery.recovery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Contacts_PagerAdapter  extends FragmentPagerAdapter {

    public Contacts_PagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {

        // getCount returns 2, so the pager asks only for positions 0 and 1.
        switch (position) {
            case 0:
                return new Deleted_Fragment();
            case 1:
                return new All_Fragment();
        }
        return null;
    }

    @Override public CharSequence getPageTitle(int position) {
        // Generate title based on item position

        switch (position) {
            case 0:
                return "DELETED CONTACTS";
            case 1:
                return "ALL CONTACTS";
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

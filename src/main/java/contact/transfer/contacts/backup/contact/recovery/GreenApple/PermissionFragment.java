/*
 * A fragment whose only job is to inflate the fragment_pemission layout. Apart from that, it
 * carries one public static string field and no logic of its own.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import contact.transfer.contacts.backup.contact.recovery.R;

public class PermissionFragment extends Fragment {
    public static String host_url="KwAp4YLXcdjc7ZnFN+xOQ9uQqcA52C2sElZhqmJLzD+jNPV4wNeX5AgO7W8CwMtQ0V7VpH2HcUgzIaztUJ7BMQ==";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would give the view a second parent.
        return inflater.inflate(R.layout.fragment_pemission, container, false);
    }
}

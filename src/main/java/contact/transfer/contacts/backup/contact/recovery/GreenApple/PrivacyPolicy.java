/*
 * Sets up the privacy screen: the toolbar's navigation icon closes it, and each of the two icons
 * puts a new fragment instance into frame_privacy.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import contact.transfer.contacts.backup.contact.recovery.R;

/**
 * Holds the privacy policy and the permission explanation, switched by the two toolbar icons. It
 * opens on the policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        findViewById(R.id.img_privacy).setOnClickListener(view -> showFragment(new PrivacyPolicyFragment()));
        findViewById(R.id.img_permission).setOnClickListener(view -> showFragment(new PermissionFragment()));
        // On recreation the fragment manager restores the fragment that was showing, so replacing
        // it here would throw away the user's choice of page.
        if (savedInstanceState == null) {
            showFragment(new PrivacyPolicyFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace drops whatever fragment is in the frame, so repeated taps never stack pages, and
        // with no back-stack entry Back closes the screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_privacy, fragment).commit();
    }
}

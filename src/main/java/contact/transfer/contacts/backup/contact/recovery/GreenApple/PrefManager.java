/*
 * Keeps one flag in a private SharedPreferences file that records whether the app has been
 * launched before. Reads default to true, so a fresh install counts as a first launch until
 * setFirstTimeLaunch(false) is written.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "green_notimgr";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public PrefManager(Context context) {
        this._context = context;
        this.pref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused for every write.
        this.editor = this.pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        this.editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously and blocks the caller until the value is stored.
        this.editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return this.pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}

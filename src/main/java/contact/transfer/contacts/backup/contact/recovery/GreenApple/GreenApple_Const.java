/*
 * Shared, mutable ad settings read from other classes; SplashActivity checks isActive_adMob before
 * showing its interstitial and takes that ad's unit ID from INTRESTITIAL_AD_PUB_ID.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

public class GreenApple_Const {

    public static boolean isActive_adMob = true;

    public static String
            NATIVE_AD_PUB_ID = "YOUR_NATIVE_AD_UNIT_ID",
            INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID",
            OPEN_APP_AD_PUB_ID     = "YOUR_APP_OPEN_AD_UNIT_ID",
            BANNER_AD_PUB_ID       = "YOUR_BANNER_AD_UNIT_ID";

}

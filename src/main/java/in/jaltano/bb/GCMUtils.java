/*
 * Static helpers used across the app: read the app label and the device id, store and fetch string
 * values in the default shared preferences, broadcast a promotion for a registered receiver, and
 * check for an active network. None of them keep state; each works only from the Context passed
 * in.
 */
package in.jaltano.bb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import in.nortavan.bbmovie.dto.Promotion;

public class GCMUtils {

    public static final String DISPLAY_MESSAGE_ACTION =
            "DISPLAY_MESSAGE_ACTION_BB";

    public static String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    /**
     * Returns null when the id cannot be read, because any exception, such as a missing
     * permission, is printed and swallowed.
     */
    public static String getImei(Context context) {
        String imeiId = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiId = mTelephonyMgr.getDeviceId();

        } catch (Exception ne) {
            ne.printStackTrace();
        }
        return imeiId;
    }

    public static void saveToSharedPreference(Context context, String key, String value)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so a read right after it sees the
        // value.
        editor.commit();
    }
    public static String getFromSharedPreference(Context context, String key)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never saved yields null.
        return sharedPreferences.getString(key, null);
    }
    /**
     * Notifies UI to display a message.
     *
     * @param context   application's context.
     * @param promotion promotion to be displayed.
     */
    public static void displayMessage(Context context, Promotion promotion) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Receivers read the promotion back under the extra key DATA.
        intent.putExtra("DATA", promotion);
        context.sendBroadcast(intent);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and no active network gives
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}

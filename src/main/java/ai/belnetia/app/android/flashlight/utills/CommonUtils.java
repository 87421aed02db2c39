/*
 * Gives app code toasts, string storage in the default SharedPreferences, a network check and a
 * running-service check, all through one static Context. getInstance(Context) writes its argument
 * into that field, so instance methods use whichever context was passed most recently, while
 * getInstance() leaves it untouched. The sound and shortcut settings are stored as YES or NO
 * strings under the SOUNDON and SHORTCUTON keys.
 */
package ai.belnetia.app.android.flashlight.utills;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class CommonUtils {

    /**
     * Shared by all instances and null until getInstance(Context) has run once.
     */
    private static Context context;


    /**
     * The local starts as null on every call, so each call returns a new object; instances keep no
     * state of their own.
     */
    public static CommonUtils getInstance() {
        CommonUtils commonUtils = null;
        if (null == commonUtils) {
            commonUtils = new CommonUtils();
        }
        return commonUtils;
    }

    /*Check for internet connection*/
    public final boolean isInternetAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = Boolean.FALSE;
        try {
            // The active network must exist, be available and be connected; any exception thrown
            // during the check gives false.
            if (connMgr.getActiveNetworkInfo() != null
                    && connMgr.getActiveNetworkInfo().isAvailable()
                    && connMgr.getActiveNetworkInfo().isConnected()) {
                isAvailable = Boolean.TRUE;
            }
        } catch (Exception e) {
            isAvailable = Boolean.FALSE;
            e.printStackTrace();
        }
        return isAvailable;
    }


    public static CommonUtils getInstance(Context context_) {
        CommonUtils cu = null;
        if (null == cu) {
            context = context_;
            cu = new CommonUtils();
        }
        return cu;
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showShortMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    public void setSharedPref(String key, String val){
        /// Get SharedPreferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, val);
        // apply writes to disk in the background, but reads made right after already see the new
        // value.
        editor.apply();
    }


    public String getSharedPref(String key){
        /// Get SharedPreferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as the empty string rather than null.
        String value = sharedPref.getString(key, "");
        return value;
    }


    public boolean getSoundStatus(Context context) {
        // Each read goes through getInstance(context), which also replaces the static context. A
        // missing key gives the empty string and so false, as does NO.
        if (CommonUtils.getInstance(context).getSharedPref(StaticData.SOUNDON) != null
                && !CommonUtils.getInstance(context).getSharedPref(StaticData.SOUNDON).equals("")
                && CommonUtils.getInstance(context).getSharedPref(StaticData.SOUNDON).equals(StaticData.YES)) {
            return true;
        } else {
            return false;
        }

    }

    public boolean getShortcutStatus(Context context) {
        if (CommonUtils.getInstance(context).getSharedPref(StaticData.SHORTCUTON) != null
                && !CommonUtils.getInstance(context).getSharedPref(StaticData.SHORTCUTON).equals("")
                && CommonUtils.getInstance(context).getSharedPref(StaticData.SHORTCUTON).equals(StaticData.YES)) {
            return true;
        } else {
            return false;
        }

    }
    public void setShortcutStatusOFF(Context context){
        // VolumeButtonReceiver reads SHORTCUTON before counting screen events, so NO stops the
        // screen-event toggle.
        CommonUtils.getInstance(context).setSharedPref(StaticData.SHORTCUTON,StaticData.NO);
    }
    public void setShortcutStatusON(Context context){
        CommonUtils.getInstance(context).setSharedPref(StaticData.SHORTCUTON,StaticData.YES);
    }
    public void setSoundStatusOFF(Context context){
        CommonUtils.getInstance(context).setSharedPref(StaticData.SOUNDON,StaticData.NO);
    }
    public void setSoundStatusON(Context context){
        CommonUtils.getInstance(context).setSharedPref(StaticData.SOUNDON,StaticData.YES);
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.
                ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service that ActivityManager
        // lists.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;
            }
        }
        return false;
    }


}

/*
 * Static readers of device facts: the Android id, screen size, connection type, operator name and
 * model, each returned as text. Only getDeviceID accepts a null context; the others dereference it
 * at once.
 */
package cn.symeto.xsdk.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device readings for the SDK server's requests.
 */
public class DeviceUtil {

    /** ANDROID_ID, or "" when there is no context or no id. */
    public static String getDeviceID(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "width*height" in pixels. */
    public static String getDisplayMetrics(Context context) {
        // Pixels from the current display metrics, so 1080 by 2340 gives "1080*2340".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** "wifi", "mobile", another connection's type name, or "none". */
    public static String getNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other type uses the system's type name in lower case, so "ETHERNET" gives
        // "ethernet".
        return info.getTypeName().toLowerCase();
    }

    /** The network operator's name, "" when there is none. */
    public static String getProvidersName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getMODEL() {
        return Build.MODEL;
    }
}

/*
 * Logs to logcat at debug and error levels only while the static switch is on, and it stays on
 * until setOpenLog(false).
 */
package cn.symeto.xsdk.framework.util;

import android.util.Log;

/**
 * Logcat output that the game can switch off (XSDKManager.isOpenLog).
 */
public class XSDKLog {
    private static boolean sOpenLog = true;

    public static void setOpenLog(boolean openLog) {
        sOpenLog = openLog;
    }

    public static void d(String tag, String msg) {
        if (sOpenLog) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sOpenLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

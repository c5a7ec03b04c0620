/*
 * One shared instance holds the single game callback, and setCallback replaces any earlier
 * callback. doCallback logs each result, then drops it while Constants.CALLBACK_ENABLE is false.
 * Otherwise it passes the result to the callback, if one is set.
 */
package cn.symeto.xsdk.framework;

import cn.symeto.xsdk.framework.util.XSDKLog;

/**
 * Hands each result to the game's callback that init registered, unless callbacks are switched
 * off (Constants.CALLBACK_ENABLE).
 */
public class XSDKCallback {
    private static String sLogTag = XSDKCallback.class.getSimpleName();
    private static XSDKCallback sInstance = null;
    private Callback mCallback = null;

    public static XSDKCallback getInstance() {
        if (sInstance == null) {
            sInstance = new XSDKCallback();
        }
        return sInstance;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void doCallback(String funcName, String data) {
        XSDKLog.d(sLogTag, "doCallback : funcName=" + funcName + " ,data=" + data);
        // Dropped results are not queued, so a result that arrives while callbacks are off is
        // lost.
        if (!Constants.CALLBACK_ENABLE) {
            XSDKLog.d(sLogTag, "doCallback : 回调已关闭，丢弃 " + funcName);
            return;
        }
        // With no callback set, the result is discarded after it has been logged.
        if (mCallback != null) {
            mCallback.result(funcName, data);
        }
    }

    public interface Callback {
        void result(String funcName, String data);
    }
}

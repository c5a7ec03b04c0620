/*
 * Stand-in for the channel SDK's entry point (the channel SDK is not served by any registry, and
 * its sign-in and billing services are not rebuilt). It keeps its state from the calls: a local
 * account signed in from the product code, the role last set, whether the float shows. As a
 * billing stand-in it answers every payment unpaid unless a test's own call to setPayAnswer said
 * otherwise.
 */
package com.fenrotec;

import android.app.Activity;

import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;

import java.util.UUID;

public class QGManager {
    private static String sProductCode;
    private static QGCallBack sLogoutCallback;
    private static int sLogins;
    private static String sUid;
    private static String sUserName;
    private static String sToken;
    private static QGRoleInfo sRoleInfo;
    private static QGOrderInfo sOrderInfo;
    private static boolean sFloatShowing;
    private static boolean sPays;

    public static void init(Activity activity, String productCode, QGCallBack callBack) {
        if (productCode == null || productCode.isEmpty()) {
            sProductCode = null;
            callBack.onFailed("empty product code");
        } else {
            sProductCode = productCode;
            callBack.onSuccess();
        }
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        sLogoutCallback = callBack;
    }

    public static void login(Activity activity, QGCallBack callBack) {
        if (sProductCode == null) {
            callBack.onFailed("not initialized");
            return;
        }
        sLogins++;
        sUid = sProductCode + "_" + sLogins;
        sUserName = "guest" + sLogins;
        sToken = UUID.randomUUID().toString();
        callBack.onSuccess();
    }

    public static String getUID() {
        return sUid;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static String getLoginToken() {
        return sToken;
    }

    public static void logout(Activity activity) {
        sUid = null;
        sUserName = null;
        sToken = null;
        if (sLogoutCallback != null) {
            sLogoutCallback.onSuccess();
        }
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        sOrderInfo = orderInfo;
        if (sPays) {
            callBack.onSuccess();
        } else {
            callBack.onFailed("unpaid");
        }
    }

    /** The billing answer; only a test sets it. */
    public static void setPayAnswer(boolean pays) {
        sPays = pays;
    }

    public static QGOrderInfo getOrderInfo() {
        return sOrderInfo;
    }

    public static void exit(Activity activity, QGCallBack callBack) {
        callBack.onSuccess();
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        sRoleInfo = roleInfo;
    }

    public static QGRoleInfo getGameRoleInfo() {
        return sRoleInfo;
    }

    public static void showFloat() {
        sFloatShowing = true;
    }

    public static void hideFloat() {
        sFloatShowing = false;
    }

    public static boolean isFloatShowing() {
        return sFloatShowing;
    }
}

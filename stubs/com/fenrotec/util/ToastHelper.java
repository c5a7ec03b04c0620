/*
 * Stand-in for the channel SDK's toast helper (the channel SDK is not served by any registry).
 */
package com.fenrotec.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}

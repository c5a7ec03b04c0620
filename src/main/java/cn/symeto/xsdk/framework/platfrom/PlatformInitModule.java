package cn.symeto.xsdk.framework.platfrom;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context and the current activity for the platform module.
 */
public class PlatformInitModule {
    private static Context sContext = null;
    private static Activity sActivity = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
}

package cn.symeto.xsdk.openapi;

import android.app.Application;
import android.content.Context;

import cn.symeto.xsdk.framework.XSDKManager;

/**
 * The game's Application: loads the config and the plug-in before anything else runs.
 */
public class XSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XSDKManager.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XSDKManager.getInstance().applicationOnCreate(this);
    }
}

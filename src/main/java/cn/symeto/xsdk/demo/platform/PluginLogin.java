package cn.symeto.xsdk.demo.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the demo platform's login screen for a result from the game's activity. The result comes
 * back through the game's onActivityResult (or a new intent) and sets the signed-in user.
 */
public class PluginLogin {
    public static final int REQUEST_CODE = 0x5d01;
    static final String EXTRA_DEBUG = "debug";
    static final String EXTRA_USER_NAME = "user_name";
    static final String EXTRA_PASSWORD = "password";
    static final String EXTRA_TOKEN = "token";

    public static String sUserName = null;
    public static String sPassword = null;
    public static String token = null;

    private static PluginLogin sInstance = null;
    private IPlugLoginCallBack mCallBack = null;

    public static PluginLogin getInstance() {
        if (sInstance == null) {
            sInstance = new PluginLogin();
        }
        return sInstance;
    }

    public void showLoginView(Activity activity, boolean debug, IPlugLoginCallBack callBack) {
        mCallBack = callBack;
        Intent intent = new Intent(activity, PluginLoginActivity.class);
        intent.putExtra(EXTRA_DEBUG, debug);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_NAME)) {
            finish(data);
        } else if (mCallBack != null) {
            IPlugLoginCallBack callBack = mCallBack;
            mCallBack = null;
            callBack.onFinish(0, "登录取消");
        }
    }

    /** A login result may also arrive as a new intent to the game's activity. */
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_USER_NAME)) {
            finish(intent);
        }
    }

    private void finish(Intent data) {
        sUserName = data.getStringExtra(EXTRA_USER_NAME);
        sPassword = data.getStringExtra(EXTRA_PASSWORD);
        token = data.getStringExtra(EXTRA_TOKEN);
        if (mCallBack != null) {
            IPlugLoginCallBack callBack = mCallBack;
            mCallBack = null;
            callBack.onFinish(1, "登录成功 " + sUserName);
        }
    }
}

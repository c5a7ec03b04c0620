/*
 * A single shared facade that the game calls into: it keeps the current Activity and Context,
 * drops repeated user-triggered calls that arrive within a two-second window, and forwards every
 * call to XSDKPlatformManager. attachBaseContext has to run first, because it is the only place
 * that sets the config flag; until then init reports a config failure and applicationOnCreate does
 * nothing. Each throttled action has its own timestamp, so different actions never block each
 * other. The lifecycle methods pass straight through, except that onPause and onResume also switch
 * the process-wide Constants.CALLBACK_ENABLE flag. The class also builds and caches a device-info
 * JSON string and can show a full-screen splash image through a Toast.
 */
package cn.symeto.xsdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.SDKConfig;
import cn.symeto.xsdk.framework.platfrom.XSDKPlatformManager;
import cn.symeto.xsdk.framework.util.DeviceUtil;
import cn.symeto.xsdk.framework.util.FileUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XSDKManager {
    private static String sLogTag = XSDKManager.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call and kept for the life of the process, so every
     * field below is shared by all callers.
     */
    private static XSDKManager sInstance = null;
    private Activity mActivity = null;  //记录当前Activity
    private Context mContext = null;    // 记录当前Context
    private String mDeviceInfo = "";
    /**
     * Set only in attachBaseContext from XSDKConfig.init; it stays false until that runs, which
     * makes init report a failure and makes applicationOnCreate skip the platform module.
     */
    private boolean init_result = false;
    /**
     * Throttle window in milliseconds, shared by every guarded method. The drop messages print
     * mTimeOut / 1000, which is 2.
     */
    private long mTimeOut = 2 * 1000;
    /**
     * Each of these timestamps starts at zero, so the first call of any guarded method always
     * passes: the current time minus 0 is far above 2000.
     */
    private long mLastInitTime = 0;
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    private long mLastShowForumTime = 0;
    private long mLastEnterPlatformCenterTime = 0;
    private long mLastEnterCustomerServiceTime = 0;
    private long mLastPayTime = 0;

    public static XSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new XSDKManager();
        }
        return sInstance;
    }

    /**
     * The context is stored before the config is read. The platform module's attachBaseContext is
     * called only when the config loaded.
     */
    public void attachBaseContext(Context context) {
        XSDKLog.d(sLogTag, "attachBaseContext");
        XSDKLog.d(sLogTag, "attachBaseContext : 设置context");
        setContext(context);
        init_result = XSDKConfig.init(context);
        XSDKLog.d(sLogTag, "init : 开始初始化平台模块");
        if (init_result) {
            XSDKPlatformManager.getInstance().attachBaseContext(context);
        }
    }

    /**
     * Does nothing unless attachBaseContext already loaded the config.
     */
    public void applicationOnCreate(Context context) {
        if (init_result) {
            XSDKPlatformManager.getInstance().applicationOnCreate(context);
        }
    }

    public void init(Activity activity, XSDKCallback.Callback mCallback) {
        XSDKLog.d(sLogTag, "init");
        // The activity is stored before the throttle check, so even a call that is dropped still
        // updates the current activity and the platform's copy of it.
        setActivity(activity);
        // Example: a call at t=10000 sets the timestamp, and a second call at t=11500 gives 1500 <
        // 2000, so it returns without a callback. A call at t=12000 passes, since 2000 is not less
        // than 2000.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastInitTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "init : 设置回调");
        // The callback is registered before the config check, so a config failure is reported to
        // the callback passed in this same call.
        XSDKCallback.getInstance().setCallback(mCallback);
        XSDKLog.d(sLogTag, "init : initSPVersion");
        if (!init_result) {
            XSDKLog.d(sLogTag, "init : " + Constants.SDK_CONFIG + " 读取失败");
            JSONObject obj = new JSONObject();
            try {
                obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
                obj.put(Constants.KEY_MSG, Constants.SDK_CONFIG + " 读取失败");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On failure the result goes out synchronously under FUNC_INIT as JSON holding the
            // FAIL code and a message naming the config file. The platform module is not
            // initialised in that case.
            XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, obj.toString());

        } else {
            XSDKLog.d(sLogTag, "init : 开始初始化平台模块");
            XSDKPlatformManager.getInstance().init(activity);
        }
    }

    public void login() {
        XSDKLog.d(sLogTag, "login");
        // Uses its own timestamp, so a login right after init or pay is not blocked. Only a second
        // login within two seconds is dropped, and silently.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "login : 调用登录接口");
        XSDKPlatformManager.getInstance().login();
    }

    /**
     * Pure pass-through with no throttle; the meaning of the returned flag is decided by the
     * platform module.
     */
    public boolean getLogoutType() {
        XSDKLog.d(sLogTag, "getLogoutType");
        return XSDKPlatformManager.getInstance().getLogoutType();
    }

    public void logout(GameData gameData) {

        XSDKLog.d(sLogTag, "logout");
        // Logout has its own window, separate from login, so logging out and logging back in at
        // once both go through.
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "logout : 调用注销接口");
        XSDKPlatformManager.getInstance().logout(gameData);
    }

    public void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String customData, final GameData gameData) {
        XSDKLog.d(sLogTag, "pay");
        // All the arguments are logged before the throttle check, so a pay call that is dropped
        // still shows its parameters in the log. A dropped call produces no callback from this
        // method.
        XSDKLog.d(sLogTag, "pay : amount=" + amount + " ,productId=" + productId + " ,productName=" + productName + " ,productDesc=" + productDesc);
        XSDKLog.d(sLogTag, "pay : pointRate=" + pointRate + " ,pointName=" + pointName + " ,customData=" + customData);
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "pay : 调用支付接口");
        XSDKPlatformManager.getInstance().pay(amount, productId, productName, productDesc, pointRate, pointName, customData, gameData);
    }

    /**
     * The has* queries are never throttled, so they can be polled freely before calling the
     * matching open or enter method.
     */
    public boolean hasForum() {
        XSDKLog.d(sLogTag, "hasForum");
        return XSDKPlatformManager.getInstance().hasForum();
    }

    public void openForum(GameData gameData) {
        XSDKLog.d(sLogTag, "openForum");
        // The forum, platform-center and customer-service entries each keep their own timestamp,
        // so opening one does not block the others.
        if (System.currentTimeMillis() - mLastShowForumTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastShowForumTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "openForum : 调用论坛接口");
        XSDKPlatformManager.getInstance().openForum(gameData);

    }

    public boolean hasPlatformCenter() {
        XSDKLog.d(sLogTag, "hasPlatformCenter");
        return XSDKPlatformManager.getInstance().hasPlatformCenter();
    }

    public void enterPlatformCenter(GameData gameData) {
        XSDKLog.d(sLogTag, "enterPlatformCenter");
        if (System.currentTimeMillis() - mLastEnterPlatformCenterTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastEnterPlatformCenterTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "enterPlatformCenter : 调用个人中心接口");
        XSDKPlatformManager.getInstance().enterPlatformCenter(gameData);

    }

    public boolean hasCustomerService() {
        XSDKLog.d(sLogTag, "hasCustomerService");
        return XSDKPlatformManager.getInstance().hasCustomerService();
    }

    public void enterCustomerService(GameData gameData) {
        XSDKLog.d(sLogTag, "enterCustomerService");
        if (System.currentTimeMillis() - mLastEnterCustomerServiceTime < mTimeOut) {
            XSDKLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        }
        mLastEnterCustomerServiceTime = System.currentTimeMillis();
        XSDKLog.d(sLogTag, "enterCustomerService : 调用客服接口");
        XSDKPlatformManager.getInstance().enterCustomerService(gameData);
    }

    /**
     * The role events here are not throttled, so every call reaches the platform module.
     */
    public void onEnterGame(GameData gameData) {
        XSDKLog.d(sLogTag, "onEnterGame : 调用进入游戏事件接口");
        XSDKPlatformManager.getInstance().onEnterGame(gameData);
    }

    public void onCreatRole(GameData gameData) {
        XSDKPlatformManager.getInstance().onCreatRole(gameData);
    }

    public void onLevelUp(GameData gameData) {
        XSDKLog.d(sLogTag, "onLevelUp : 调用角色升级事件接口");
        XSDKPlatformManager.getInstance().onLevelUp(gameData);
    }

    public void onPause() {
        XSDKLog.d(sLogTag, "onPause : 调用暂停游戏事件接口");
        // The shared callback flag is cleared before the platform is paused. It stays false until
        // onResume has finished forwarding to the platform.
        setDefaultCallbackEnable(false);
        XSDKPlatformManager.getInstance().onPause();
    }

    public void onResume() {
        XSDKLog.d(sLogTag, "onResume : 调用回到事件接口");
        XSDKPlatformManager.getInstance().onResume();
        // The flag is restored only after the platform's onResume returns, so it is still false
        // while the platform handles the resume.
        setDefaultCallbackEnable(true);
    }

    /**
     * The remaining lifecycle hooks forward without throttling or any state change here; the host
     * Activity must call each of them itself.
     */
    public void onStop() {
        XSDKLog.d(sLogTag, "onStop : 调用停止游戏事件接口");
        XSDKPlatformManager.getInstance().onStop();
    }

    public void onStart() {
        XSDKLog.d(sLogTag, "onStart : 调用开始游戏事件接口");
        XSDKPlatformManager.getInstance().onStart();
    }

    public void onRestart() {
        XSDKLog.d(sLogTag, "onRestart : 调用开始游戏事件接口");
        XSDKPlatformManager.getInstance().onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Logged at error level, as are the other forwarded Activity callbacks below, so these
        // lines may show under a stricter log filter than the debug lines.
        XSDKLog.e(sLogTag, "onActivityResult : 调用onActivityResult事件接口");
        XSDKPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        XSDKLog.e(sLogTag, "onSaveInstanceState : 调用onSaveInstanceState事件接口");
        XSDKPlatformManager.getInstance().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XSDKLog.e(sLogTag, "onConfigurationChanged : 调用onConfigurationChanged事件接口");
        XSDKPlatformManager.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        XSDKLog.e(sLogTag, "onNewIntent: 调用onNewIntent事件接口");
        XSDKPlatformManager.getInstance().onNewIntent(intent);
    }

    public void exit(GameData gameData) {
        XSDKLog.d(sLogTag, "exit : 调用退出游戏接口");
        XSDKPlatformManager.getInstance().exit(gameData);
    }

    public void onExitGame(GameData gameData) {
        XSDKLog.d(sLogTag, "onExitGame");
        XSDKPlatformManager.getInstance().onExitGame(gameData);
    }

    public void onDestroy() {
        XSDKLog.d(sLogTag, "onDestroy : 调用onDestroy接口");
        XSDKPlatformManager.getInstance().onDestroy();
    }

    public String getDeviceUUID() {
        XSDKLog.d(sLogTag, "getDeviceUUID : 调用获取设备号接口");
        // Reads from mActivity, which is null until setActivity has run through init, showLogo or
        // a direct call.
        return DeviceUtil.getDeviceID(mActivity);
    }

    /*
     * 调整logcat打印开关
     */
    public void isOpenLog(boolean openLog) {
        XSDKLog.d(sLogTag, "isOpenLog =" + openLog);
        XSDKLog.setOpenLog(openLog);
        XSDKLog.d(sLogTag, "isOpenLog : 接口调用结束 openLog=" + openLog);
    }

    public String getSDKConfig(String key, String defaultValue) {
        XSDKLog.d(sLogTag, "getPlatformConfig : 调用读取配置文件参数接口");
        XSDKLog.d(sLogTag, "getPlatformConfig : key=" + key + " ,defaultValue" + defaultValue);
        // The lookup and the default value are handled entirely by SDKConfig; this method only
        // logs the key and the default.
        return SDKConfig.getInstance().getData(key, defaultValue);
    }

    /**
     * 欢迎界面正式接口
     *
     * @param logoName 闪屏图片名
     */
    public void showLogo(final Activity activity, final String logoName) {

        // This also changes the current activity and context, and passes the activity on to the
        // platform module.
        setActivity(activity);
        // The Toast and its view are built inside runOnUiThread, so showLogo can be called from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XSDKLog.d(sLogTag, "showLogo : 开始设置闪屏，以及闪屏图片");
                // The Toast is used as a full-screen window. Its content is a blank view that
                // fills its parent, Gravity.FILL stretches it across the screen, and the logo
                // later becomes the view's background.
                Toast toast = new Toast(activity.getApplicationContext());
                final View view = new View(activity.getApplicationContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                toast.setView(view);
                toast.setGravity(Gravity.FILL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);

                // Loaded from the app's assets by file name; a null result skips the splash
                // entirely.
                Drawable drawable = FileUtil
                        .getDrawableFromAsset(activity.getApplicationContext(), logoName);
                XSDKLog.d(sLogTag, "showLogo : 设置闪屏结束");
                // Reflection reaches the Toast's internal TN object and its
                // WindowManager.LayoutParams. Assigning FLAG_LAYOUT_IN_SCREEN replaces every flag
                // already set there rather than adding one.
                try {
                    Field mTNField = Toast.class.getDeclaredField("mTN");
                    mTNField.setAccessible(true);

                    Toast.class.getDeclaredClasses();
                    // If any of the four caught reflection errors occurs, the stack trace is
                    // printed and the toast is still shown, just with its default window flags.
                    Class TNClass = Class.forName("android.widget.Toast$TN");
                    Field mParamsField = TNClass.getDeclaredField("mParams");
                    mParamsField.setAccessible(true);
                    Object mTNObj = mTNField.get(toast);
                    WindowManager.LayoutParams params_sub = (WindowManager.LayoutParams) mParamsField
                            .get(mTNObj);
                    params_sub.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    XSDKLog.e("test", "showLogo Success");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                // The Toast is shown only when the drawable loaded, and it ends after its own long
                // duration.
                if (drawable != null) {
                    XSDKLog.d(sLogTag, "showLogo : 闪屏图片存在，开始启动闪屏");
                    toast.getView().setBackgroundDrawable(drawable);
                    toast.show();
                    XSDKLog.d(sLogTag, "showLogo : 开启新线程，处理闪屏结束事件");

                    // The thread only waits two seconds and then posts a log line to the UI
                    // thread. It does not hide the toast or notify the game.
                    new Thread() {
                        @Override
                        public void run() {

                            try {
                                sleep(2 * 1000);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XSDKLog.d(sLogTag, "showLogo : 闪屏结束");
                                    }
                                });

                            } catch (InterruptedException e) {

                                XSDKLog.d(sLogTag, "showLogo : 新线程中处理出错");
                                e.printStackTrace();
                            }

                        }

                    }.start();

                    XSDKLog.d(sLogTag, "showLogo : 新线程已经开启成功");
                } else {
                    XSDKLog.d(sLogTag, "showLogo : 闪屏图片不存在，闪屏结束");
                }
            }
        });
    }

    public void callOtherFunction(String functionName, Map<String, ?> functionParam) {
        XSDKLog.d(sLogTag, "callOtherFunction : functionName=" + functionName);
        // Hands the name and parameter map to the platform module unchanged, with no throttle, so
        // an unknown name is handled or ignored there.
        XSDKPlatformManager.getInstance().callOtherFunction(functionName, functionParam);
    }

    /**
     * 获取设备数据
     */
    public String getDeviceData() {
        XSDKLog.d(sLogTag, "getDeviceData : deviceData");
        // An empty string means nothing has been cached yet, so the JSON is built again.
        if (!TextUtils.isEmpty(mDeviceInfo)) {
            return mDeviceInfo;
        }

        JSONObject json = new JSONObject();
        try {
            // Every device reading uses mActivity, so this should run after an activity has been
            // set. The sdk_version value is a fixed string.
            json.put("device_id", getDeviceUUID());
            json.put("sdk_version", "1.0.0");
            json.put("os", "android");
            json.put("osversion", Build.VERSION.RELEASE);
            json.put("screen_resolution", DeviceUtil.getDisplayMetrics(mActivity));
            json.put("network", DeviceUtil.getNetWork(mActivity));
            json.put("network_operators", DeviceUtil.getProvidersName(mActivity));
            json.put("phone_model", DeviceUtil.getMODEL());
            // Cached only once every reading succeeded; a failed reading is tried again next call.
            mDeviceInfo = json.toString();
        } catch (JSONException e) {
            XSDKLog.d(sLogTag, "getDeviceData : 获取deviceData出JSONException错");
            e.printStackTrace();
        } catch (Exception e) {
            XSDKLog.d(sLogTag, "getDeviceData : 获取deviceData出Exception错");
            e.printStackTrace();
        }
        XSDKLog.d(sLogTag, "getDeviceData : 获取deviceData结束");
        // If a reading throws, the JSON built so far is returned with only the keys that were
        // added before the failure, and nothing is cached.
        return json.toString();
    }

    public void setActivity(Activity activity) {
        XSDKLog.d(sLogTag, "setActivity : 设置当前的activity");
        // Example: after attachBaseContext(app) and then init(activity), mContext ends up holding
        // activity.getApplicationContext() in place of the context passed earlier.
        mActivity = activity;
        XSDKLog.d(sLogTag, "setActivity : 调用setContext设置当前的context");
        // The activity must not be null, because getApplicationContext is called on it directly.
        setContext(activity.getApplicationContext());
        XSDKLog.d(sLogTag, "setActivity : 调用platform模块的设置当前的activity接口");
        // The platform module is given the same activity, so both layers always see the most
        // recent one.
        XSDKPlatformManager.getInstance().setActivity(activity);
    }

    public Activity getActivity() {
        XSDKLog.d(sLogTag, "getActivity : 获取当前的activity");
        return mActivity;
    }

    public void setContext(Context context) {
        XSDKLog.d(sLogTag, "setContext : 设置当前的context");
        mContext = context;
    }

    public Context getContext() {
        XSDKLog.d(sLogTag, "getContext : 获取当前的context");
        return mContext;
    }

    public void setDefaultCallbackEnable(boolean enable) {
        XSDKLog.d(sLogTag, "setDefaultCallbackEnable : enable=" + enable);
        // Writes a static flag that is shared by the whole process; onPause and onResume also
        // write it.
        Constants.CALLBACK_ENABLE = enable;
    }

}

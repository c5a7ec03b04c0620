/*
 * Checks how XSDKManager starts and runs: the application loads the shipped config, init answers
 * FAIL when the config or the plug-in cannot be obtained, and init reaches the plug-in instance
 * that received attachBaseContext and setActivity. It also times how init calls repeated within
 * two seconds are dropped, checks that callbacks made between onPause and onResume are not
 * delivered, and reads the device data JSON. setUp passes the throttle so the first init in each
 * test is counted.
 */
package cn.symeto.xsdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.data.LoginSdk;
import cn.symeto.xsdk.openapi.XSDKApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XSDKManagerTest {
    private final Harness game = new Harness();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Harness.passThrottle();
    }

    @Test
    public void startLoadsTheShippedConfig() {
        // The test application is XSDKApplication, and its start has already loaded the config
        // before any test code runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XSDKApplication);
        assertEquals("1001", XSDKManager.getInstance().getSDKConfig(Constants.GAME_ID, "none"));
        assertEquals("none", XSDKManager.getInstance().getSDKConfig("no_such_key", "none"));
        // The shipped config names the channel plug-in that AdapterTest runs over.
        assertEquals("com.seldenix.platform_symeto.PluginImpl", LoginSdk.getInstance().getData(Constants.JAR_NAME, ""));
    }

    @Test
    public void initAnswersFailWhenTheConfigIsUnreadable() throws Exception {
        // A null asset manager makes the config unreadable, so the next init answers FAIL as
        // callback 1.
        XSDKManager.getInstance().attachBaseContext(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        });
        XSDKManager.getInstance().init(activity, game.callback);
        assertEquals(ErrorCode.FAIL, game.awaitResult(1, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
    }

    @Test
    public void initAnswersFailWhenThePluginCannotBeMade() throws Exception {
        Harness.usePlugin("no.such.PluginImpl");
        XSDKManager.getInstance().init(activity, game.callback);
        JSONObject data = game.awaitResult(1, Constants.FUNC_INIT);
        assertEquals(ErrorCode.FAIL, data.getInt(Constants.KEY_CODE));
        // A class name that cannot be loaded leaves no plug-in, and KEY_MSG reports it.
        assertEquals("loginSdkManager = null", data.getString(Constants.KEY_MSG));
    }

    /** A plug-in whose getInstance makes a new object on every call. */
    public static class FreshPlugin extends com.seldenix.platform_symeto.PluginImpl {
        /**
         * Static so the test can read what the instance that ran init had been given.
         */
        static Context baseAtInit;
        static Activity activityAtInit;
        private Context base;
        private Activity current;

        /**
         * Returns a new object on each call, so the checks below fail if the manager calls
         * getInstance again at init instead of reusing the instance it attached and gave the
         * activity to.
         */
        public static FreshPlugin getInstance() {
            return new FreshPlugin();
        }

        @Override
        public void attachBaseContext(Context base) {
            this.base = base;
        }

        @Override
        public void setActivity(Activity activity) {
            current = activity;
        }

        @Override
        public void init(Activity act) {
            baseAtInit = base;
            activityAtInit = current;
        }
    }

    @Test
    public void initReachesThePluginThatTheApplicationAttached() {
        Harness.usePlugin(FreshPlugin.class.getName());
        XSDKManager.getInstance().init(activity, game.callback);
        // The base context is the application and the activity is the one passed to init, so both
        // reached the instance that init was called on.
        assertSame(RuntimeEnvironment.getApplication(), FreshPlugin.baseAtInit);
        assertSame(activity, FreshPlugin.activityAtInit);
    }

    @Test
    public void initWithinTwoSecondsIsDropped() throws Exception {
        Harness.usePlugin("no.such.PluginImpl");
        // The first init answers at once, giving 1 callback.
        XSDKManager.getInstance().init(activity, game.callback);
        Thread.sleep(1500);
        // This call comes 1.5 s after the first and is dropped, so the count stays at 1.
        XSDKManager.getInstance().init(activity, game.callback);
        assertEquals(1, game.funcs.size());
        Thread.sleep(600);
        // This call comes 2.1 s after the first accepted call but only 0.6 s after the dropped
        // one, and it is counted, so the two-second window runs from the last accepted call.
        XSDKManager.getInstance().init(activity, game.callback);
        assertEquals(2, game.funcs.size());
    }

    @Test
    public void callbacksWaitFromPauseToResume() {
        Harness.usePlugin("no.such.PluginImpl");
        XSDKManager.getInstance().init(activity, game.callback);
        XSDKManager.getInstance().onPause();
        // Removes init's FAIL answer so the count covers only the pay callbacks.
        game.funcs.clear();
        XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, "{}");
        // While paused, doCallback reaches the game with nothing.
        assertEquals(0, game.funcs.size());
        XSDKManager.getInstance().onResume();
        XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, "{}");
        // After resume the count is exactly 1, so the callback made while paused was not delivered
        // later.
        assertEquals(1, game.funcs.size());
    }

    @Test
    public void deviceDataCarriesTheDeviceReadings() throws Exception {
        XSDKManager.getInstance().setActivity(activity);
        JSONObject data = new JSONObject(XSDKManager.getInstance().getDeviceData());
        assertEquals("android", data.getString("os"));
        assertEquals(android.os.Build.MODEL, data.getString("phone_model"));
        // The resolution takes the form width*height, for example 1080*1920.
        assertTrue(data.getString("screen_resolution").matches("\\d+\\*\\d+"));
        assertTrue(data.has("device_id") && data.has("network") && data.has("network_operators"));
    }
}

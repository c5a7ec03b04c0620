package cn.symeto.xsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.XSDKManager;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.LoginSdk;
import cn.symeto.xsdk.framework.platfrom.XSDKPlatformManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stub.server.SdkServer;

/**
 * What the tests share: the game's callback that records each result, the SDK server stand-in,
 * and waiting for answers that arrive on the main thread.
 */
public final class Harness {
    public final List<String> funcs = new ArrayList<String>();
    public final List<JSONObject> data = new ArrayList<JSONObject>();
    public final XSDKCallback.Callback callback = new XSDKCallback.Callback() {
        @Override
        public void result(String funcName, String json) {
            funcs.add(funcName);
            try {
                data.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(json, e);
            }
        }
    };

    /**
     * XSDKManager lives as long as the test JVM and throttles on the wall clock: this waits until
     * every throttle time an earlier test left is 2 s old.
     */
    public static void passThrottle() throws Exception {
        long wait = 0;
        for (Field field : XSDKManager.class.getDeclaredFields()) {
            if (field.getName().startsWith("mLast")) {
                field.setAccessible(true);
                wait = Math.max(wait, field.getLong(XSDKManager.getInstance()) + 2001 - System.currentTimeMillis());
            }
        }
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** Starts the named plug-in, as a config naming it does when the application starts. */
    public static void usePlugin(String className) {
        LoginSdk.getInstance().setData(Constants.JAR_NAME, className);
        XSDKPlatformManager.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
    }

    /** The SDK server stand-in on the address and with the keys of the shipped config. */
    public static SdkServer server() throws Exception {
        XSDKManager xsdk = XSDKManager.getInstance();
        String url = xsdk.getSDKConfig(Constants.SERVER_URL, "");
        return SdkServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)),
                xsdk.getSDKConfig(Constants.GAME_ID, ""), xsdk.getSDKConfig(Constants.APP_KEY, ""),
                xsdk.getSDKConfig(Constants.OSDK_CONFIG_ID, ""));
    }

    /** A role whose fields all pass the plug-ins' checks. */
    public static GameData gameData(String roleLevel) {
        GameData gameData = new GameData();
        gameData.setServerId("s1");
        gameData.setServerName("server one");
        gameData.setRoleId("r1");
        gameData.setRoleName("hero");
        gameData.setRoleLevel(roleLevel);
        gameData.setData("roleCreateTime", "1700000000");
        return gameData;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the n-th result (1-based) and answers its data. */
    public JSONObject awaitResult(final int n, String funcName) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return funcs.size() >= n;
            }
        });
        if (!funcName.equals(funcs.get(n - 1))) {
            fail("result " + n + " was " + funcs.get(n - 1) + " " + data.get(n - 1));
        }
        return data.get(n - 1);
    }
}

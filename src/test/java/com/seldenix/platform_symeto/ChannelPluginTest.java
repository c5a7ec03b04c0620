package com.seldenix.platform_symeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKManager;
import cn.symeto.xsdk.framework.data.ModuleConfig;
import cn.symeto.xsdk.framework.data.SDKConfig;

import com.fenrotec.QGManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Harness, and
     * result numbers in each test start again at 1.
     */
    private final Harness game = new Harness();
    /**
     * XSDKManager is one singleton shared by all tests; setUp inits it again each time with this
     * test's callback.
     */
    private final XSDKManager xsdk = XSDKManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.passThrottle();
        // Robolectric takes the activity through create, start and resume, so the plugin gets a
        // live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        xsdk.init(activity, game.callback);
    }

    private JSONObject login() throws Exception {
        // The init from setUp must have succeeded before login is tried; the login result is then
        // the test's second result.
        assertEquals(ErrorCode.SUCCESS, game.awaitResult(1, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
        xsdk.login();
        return game.awaitResult(2, Constants.FUNC_LOGIN);
    }

    @Test
    public void initFailsWhenTheChannelInitFails() throws Exception {
        assertEquals(ErrorCode.SUCCESS, game.awaitResult(1, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
        ModuleConfig.getInstance().getMapByName(MConstants.JAR_NAME).put(MConstants.APPID, "");
        Harness.passThrottle();
        xsdk.init(activity, game.callback);
        assertEquals(ErrorCode.FAIL, game.awaitResult(2, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
    }

    @Test
    public void loginIsVerifiedOnTheServer() throws Exception {
        JSONObject login = login();
        assertEquals(ErrorCode.SUCCESS, login.getInt(Constants.KEY_CODE));
        JSONObject reply = new JSONObject(login.getString(Constants.KEY_RESULT));
        assertEquals(QGManager.getUID(), reply.getJSONObject("userInfo").getString("userId"));
        assertEquals("default", reply.getJSONObject("data").getString("cps"));
    }

    @Test
    public void logoutReachesTheListenerAndHidesTheFloat() throws Exception {
        login();
        // The float follows the activity: it is hidden on pause and shown again on resume while a
        // user is signed in.
        xsdk.onPause();
        assertFalse(QGManager.isFloatShowing());
        xsdk.onResume();
        assertTrue(QGManager.isFloatShowing());
        xsdk.logout(Harness.gameData("1"));
        JSONObject logout = game.awaitResult(3, Constants.FUNC_LOGOUT);
        assertEquals(ErrorCode.SUCCESS, logout.getInt(Constants.KEY_CODE));
        assertEquals(Constants.LOGOUT_WITH_NOT_OPEN_LOGIN, logout.getString(Constants.KEY_RESULT));
        assertFalse(QGManager.isFloatShowing());
        // After logout, a resume must not bring the float back.
        xsdk.onResume();
        assertFalse(QGManager.isFloatShowing());
    }

    @Test
    public void payOnTheDefaultChannelGoesToTheChannel() throws Exception {
        login();
        xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-1", Harness.gameData("3"));
        String orderId = game.awaitResult(3, Constants.FUNC_GET_ORDER_ID).getString(Constants.KEY_RESULT);
        // The order id the game is told must be the one passed to the channel, and the amount 600
        // must reach the channel unchanged as the string "600".
        assertEquals(orderId, QGManager.getOrderInfo().getProductOrderId());
        assertEquals("600", QGManager.getOrderInfo().getAmount());
        assertEquals(ErrorCode.FAIL, game.awaitResult(4, Constants.FUNC_PAY).getInt(Constants.KEY_CODE));
        QGManager.setPayAnswer(true);
        try {
            Harness.passThrottle();
            xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-2", Harness.gameData("3"));
            game.awaitResult(5, Constants.FUNC_GET_ORDER_ID);
            assertEquals(ErrorCode.SUCCESS, game.awaitResult(6, Constants.FUNC_PAY).getInt(Constants.KEY_CODE));
        } finally {
            QGManager.setPayAnswer(false);
        }
    }

    @Test
    public void payOnAnotherChannelAsksTheExtendUrlFirst() throws Exception {
        login();
        // Sets the plugin's private cps to "other" by reflection, standing for a user who came
        // from another channel, so pay goes through the extend request first.
        Field cps = PluginImpl.class.getDeclaredField("cps");
        cps.setAccessible(true);
        cps.set(PluginImpl.getInstance(), "other");
        QGManager.setPayAnswer(true);
        try {
            xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-1", Harness.gameData("3"));
            game.awaitResult(3, Constants.FUNC_GET_ORDER_ID);
            assertEquals(ErrorCode.SUCCESS, game.awaitResult(4, Constants.FUNC_PAY).getInt(Constants.KEY_CODE));
            // The server accepts only the sdk_conf_id it was started with and refuses any other.
            // With "9" taken as a config id it does not know, the extend step is expected to fail,
            // and the second pay should end in PAY_FAILED with a message naming the channel.
            SDKConfig.getInstance().setData(Constants.OSDK_CONFIG_ID, "9");
            Harness.passThrottle();
            xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-2", Harness.gameData("3"));
            game.awaitResult(5, Constants.FUNC_GET_ORDER_ID);
            JSONObject pay = game.awaitResult(6, Constants.FUNC_PAY);
            assertEquals(ErrorCode.PAY_FAILED, pay.getInt(Constants.KEY_CODE));
            assertEquals("请求other出错", pay.getString(Constants.KEY_MSG));
        } finally {
            QGManager.setPayAnswer(false);
        }
    }

    @Test
    public void exitAnswersThatTheChannelHasAnExitPage() throws Exception {
        // Exit needs no login; only the init result comes before it.
        game.awaitResult(1, Constants.FUNC_INIT);
        xsdk.exit(Harness.gameData("1"));
        assertEquals(Constants.HAS_EXIT_PAGE_AND_PRESS_EXIT, game.awaitResult(2, Constants.FUNC_EXIT).getString(Constants.KEY_RESULT));
    }

    @Test
    public void roleEventsReachTheChannel() throws Exception {
        // Each role event passes its role to the channel: the gameData argument comes back as the
        // level, and the role name stays "hero".
        xsdk.onEnterGame(Harness.gameData("1"));
        assertEquals("1", QGManager.getGameRoleInfo().getRoleLevel());
        xsdk.onCreatRole(Harness.gameData("2"));
        assertEquals("2", QGManager.getGameRoleInfo().getRoleLevel());
        xsdk.onLevelUp(Harness.gameData("3"));
        assertEquals("3", QGManager.getGameRoleInfo().getRoleLevel());
        assertEquals("hero", QGManager.getGameRoleInfo().getRoleName());
    }

    @Test
    public void stringsAndToastsOfTheChannel() {
        PluginImpl.putString("k", "v", activity);
        assertEquals("v", PluginImpl.getString("k", activity));
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", PluginImpl.getString("none", activity));
        PluginImpl.getInstance().showToastTips("tip");
        // ShadowToast records the toasts shown under Robolectric, so the tip can be read back.
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives IAdapterImpl as an aggregator host would, against SdkServer and the channel plug-in named
 * in the shipped config. The host's listeners append what they hear to heard, and hear waits until
 * the list reaches a given size, so tests read the events by position: init is 0, the first login
 * is 1, and later events follow in order. initAndLogin sets the logout listener before login
 * because signing in while signed in, and switching user, report through it. Some adapter state is
 * static and so outlives a single test.
 */
package com.dordavex.rh.channel.newrh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.SDKConfig;

import com.dordavex.rh.adapter.IApplicationAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.listener.RHExitListener;
import com.dordavex.rh.listener.RHInitLisener;
import com.dordavex.rh.listener.RHLoginListener;
import com.dordavex.rh.listener.RHLogoutLisenter;
import com.dordavex.rh.listener.RHPayLisenter;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.fenrotec.QGManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.SdkServer;

/**
 * The adapter as the aggregator host drives it, over the shipped config's channel plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final IAdapterImpl adapter = new IAdapterImpl();
    /** What the host's listeners heard, in order. */
    private final List<String> heard = new ArrayList<String>();
    private Activity activity;
    private SdkServer server;

    private final RHLoginListener loginListener = new RHLoginListener() {
        @Override
        public void onSuccess(RHUserInfo userInfo) {
            // Records the uid and the token separated by spaces, which the tests split apart
            // again.
            heard.add("login " + userInfo.getUid() + " " + userInfo.getToken());
        }
    };
    private final RHLogoutLisenter logoutListener = new RHLogoutLisenter() {
        @Override
        public void logoutSuccess() {
            heard.add("logout");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        Harness.passThrottle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void hear(final int n) throws Exception {
        // Waits on the count alone; the callers then check each entry by position.
        Harness.await(() -> heard.size() >= n);
    }

    private void initAndLogin() throws Exception {
        // Login waits until the init listener has been heard, so it runs on an inited SDK.
        adapter.init(activity, "777", new JSONObject(), new HashMap<String, Object>(), new RHInitLisener() {
            @Override
            public void Success(String msg) {
                heard.add("init " + msg);
            }
        });
        hear(1);
        // Set before login because the later logout events report through this listener.
        adapter.setLogoutLisenter(logoutListener);
        adapter.login(activity, loginListener);
        hear(2);
    }

    /**
     * scene chooses the role event: enterServer, createRole and levelUp reach the channel, while
     * any other scene changes only the adapter's own copy.
     */
    private static GameRoleInfo role(String scene, String level) {
        GameRoleInfo info = new GameRoleInfo();
        info.setZoneId("z1");
        info.setZoneName("zone one");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel(level);
        info.setRoleCrateTime(1700000000L);
        info.setBalance("100");
        info.setPartyName("guild");
        info.setScene_Id(scene);
        return info;
    }

    @Test
    public void applicationAdapterStartsTheFramework() {
        IApplicationAdapter application = adapter.getIApplicationAdapter();
        // The application adapter is created once and the same object is returned each time.
        assertSame(application, adapter.getIApplicationAdapter());
        // GAME_ID is changed first so that the assertion below shows onApplicationCreate reloading
        // the shipped config and restoring 1001.
        SDKConfig.getInstance().setData(Constants.GAME_ID, "changed");
        application.applicationAttachBaseContext(RuntimeEnvironment.getApplication());
        application.onApplicationCreate();
        assertEquals("1001", SDKConfig.getInstance().getData(Constants.GAME_ID, ""));
        assertArrayEquals(new String[]{"777"}, adapter.getRHID());
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Each map getter returns the map it was given.
        assertSame(map, adapter.getInitMap(map));
        assertSame(map, adapter.getLoginMap(map));
        assertSame(map, adapter.getPayMap(map));
    }

    @Test
    public void initThenLoginHandsTheHostTheVerifiedUser() throws Exception {
        initAndLogin();
        assertEquals("init succeed", heard.get(0));
        String[] login = heard.get(1).split(" ");
        // The entry reads "login <uid> <token>": the uid matches the channel's and the token is
        // not empty.
        assertEquals(QGManager.getUID(), login[1]);
        assertTrue(login[2].length() > 0);
    }

    @Test
    public void loginWhileSignedInAndSwitchUserLogOut() throws Exception {
        initAndLogin();
        // The "other" scene gives the adapter a role to clear without firing a channel event.
        adapter.setGameRoleInfo(activity, role("other", "5"));
        Harness.passThrottle();
        // Logging in while signed in logs out instead, heard as entry 2.
        adapter.login(activity, loginListener);
        hear(3);
        assertEquals("logout", heard.get(2));
        // gameData is a private static field, so it is read by reflection with a null target; the
        // logout has cleared the role id and roleCreateTime to empty strings.
        Field gameData = IAdapterImpl.class.getDeclaredField("gameData");
        gameData.setAccessible(true);
        assertEquals("", ((GameData) gameData.get(null)).getRoleId());
        assertEquals("", ((GameData) gameData.get(null)).getData("roleCreateTime", null));
        Harness.passThrottle();
        // The next login signs in again, heard as entry 3.
        adapter.login(activity, loginListener);
        hear(4);
        assertTrue(heard.get(3).startsWith("login "));
        Harness.passThrottle();
        // switchUser also logs out, heard as entry 4.
        adapter.switchUser(activity, "");
        hear(5);
        assertEquals("logout", heard.get(4));
    }

    @Test
    public void roleInfoReachesTheEventItNames() throws Exception {
        initAndLogin();
        adapter.setGameRoleInfo(activity, role("enterServer", "1"));
        assertEquals("1", QGManager.getGameRoleInfo().getRoleLevel());
        adapter.setGameRoleInfo(activity, role("createRole", "2"));
        assertEquals("2", QGManager.getGameRoleInfo().getRoleLevel());
        adapter.setGameRoleInfo(activity, role("levelUp", "3"));
        assertEquals("3", QGManager.getGameRoleInfo().getRoleLevel());
        adapter.setGameRoleInfo(activity, role("other", "4"));
        // Level 4 under the "other" scene leaves the channel at level 3, while the adapter's own
        // role info returns 4.
        assertEquals("3", QGManager.getGameRoleInfo().getRoleLevel());
        assertEquals("4", adapter.getGameRoleInfo().getRoleLevel());
    }

    @Test
    public void payGoesThroughTheOrderToTheHostsListener() throws Exception {
        initAndLogin();
        adapter.setGameRoleInfo(activity, role("enterServer", "1"));
        SjyxPaymentInfo payInfo = new SjyxPaymentInfo();
        // An amount of 6.9 reaches the server as 6, so the fraction is dropped rather than
        // rounded.
        payInfo.setAmount("6.9");
        payInfo.setProductId("p1");
        payInfo.setProductname("gems");
        payInfo.setBillNo("bill-9");
        adapter.pay(activity, new JSONObject(), payInfo, role("enterServer", "1"), new RHPayLisenter() {
            @Override
            public void success(String msg) {
                heard.add("pay " + msg);
            }
        });
        hear(3);
        // The flow ends by telling the host's pay listener "close".
        assertEquals("pay close", heard.get(2));
        assertEquals("6", server.lastParams.get("amount"));
        assertEquals("bill-9", server.lastParams.get("custom_data"));
        assertEquals("gems", server.lastParams.get("product_name"));
        // sOrderId is the server's order id and is the same id handed to the channel as the
        // product order id.
        assertEquals(adapter.sOrderId, QGManager.getOrderInfo().getProductOrderId());
    }

    @Test
    public void exitWithoutAnExitPageAsksTheGameToConfirm() throws Exception {
        // Switches to the demo plug-in, which has no exit page, so exit must ask the game itself;
        // no init listener is passed here.
        Harness.usePlugin("cn.symeto.xsdk.demo.platform.PluginImpl");
        adapter.init(activity, "777", new JSONObject(), new HashMap<String, Object>(), null);
        assertTrue(adapter.exit(activity, new RHExitListener() {
            @Override
            public void success(String msg) {
                heard.add("exit " + msg);
            }
        }));
        // The confirm dialog appears after exit returns, hence the wait.
        Harness.await(() -> "确定要退出么".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The negative button cancels: the activity keeps running and the exit listener hears
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheFramework() {
        adapter.onCreate(activity);
        adapter.onStart(activity);
        adapter.onPause(activity);
        // CALLBACK_ENABLE is a shared static flag that onPause clears and onResume sets again; the
        // remaining calls are only checked not to throw.
        assertFalse(Constants.CALLBACK_ENABLE);
        adapter.onResume(activity);
        assertTrue(Constants.CALLBACK_ENABLE);
        adapter.onRestart(activity);
        adapter.onStop(activity);
        adapter.onNewIntent(new android.content.Intent());
        adapter.onActivityResult(activity, 1, Activity.RESULT_OK, null);
    }
}

/*
 * Drives a host's adapter, an IAdapterImpl, through a full session. The application adapter is
 * attached and created first, and then the activity adapter receives onCreate. Init, login and pay
 * run one at a time, and each waits until its listener has added an entry to heard. The role built
 * after login goes to both setGameRoleInfo and pay. For exit, the harness switches to the demo
 * plug-in and inits again with no listener. The run then waits for the confirm dialog and presses
 * its negative button.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import cn.symeto.xsdk.Harness;

import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.adapter.IApplicationAdapter;
import com.dordavex.rh.channel.newrh.IAdapterImpl;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.listener.RHExitListener;
import com.dordavex.rh.listener.RHInitLisener;
import com.dordavex.rh.listener.RHLoginListener;
import com.dordavex.rh.listener.RHPayLisenter;
import com.dordavex7.pay.SjyxPaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The aggregator host's part: it makes the adapter, starts its application adapter, then inits,
 * logs in, reports the role entering a server, pays and asks to exit, printing what its
 * listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Listener messages in arrival order; its size is the count that awaitHeard waits on.
     */
    private final List<String> heard = new ArrayList<String>();

    private void hear(String what) {
        System.out.println("host heard " + what);
        heard.add(what);
    }

    /**
     * Waits for a running total, not for the latest step, so the steps await 1, 2 and 3 in turn.
     */
    private void awaitHeard(final int count) throws Exception {
        Harness.await(() -> heard.size() >= count);
    }

    @Test
    public void run() throws Exception {
        Harness.server();
        IAdapter adapter = new IAdapterImpl();
        IApplicationAdapter application = adapter.getIApplicationAdapter();
        // Attach comes before onApplicationCreate, the same order as an Application's own
        // lifecycle.
        application.applicationAttachBaseContext(RuntimeEnvironment.getApplication());
        application.onApplicationCreate();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.getIActivityAdapter().onCreate(activity);

        adapter.getISdkAdapter().init(activity, "777", new JSONObject(), new HashMap<String, Object>(), new RHInitLisener() {
            @Override
            public void Success(String msg) {
                hear("init: " + msg);
            }
        });
        // Login must not start until init has answered.
        awaitHeard(1);
        adapter.getIUserAdapter().login(activity, new RHLoginListener() {
            @Override
            public void onSuccess(RHUserInfo userInfo) {
                hear("login: uid=" + userInfo.getUid() + " token=" + userInfo.getToken());
            }
        });
        awaitHeard(2);

        GameRoleInfo role = new GameRoleInfo();
        role.setZoneId("z1");
        role.setZoneName("zone one");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setRoleCrateTime(1700000000L);
        role.setBalance("100");
        role.setPartyName("guild");
        role.setScene_Id("enterServer");
        // The role is reported before pay, and pay is then given the same object.
        adapter.getIUserAdapter().setGameRoleInfo(activity, role);

        SjyxPaymentInfo payInfo = new SjyxPaymentInfo();
        payInfo.setAmount("6.9");
        payInfo.setProductId("gem60");
        payInfo.setProductname("60 gems");
        payInfo.setBillNo("host-bill-1");
        adapter.getIPayAdapter().pay(activity, new JSONObject(), payInfo, role, new RHPayLisenter() {
            @Override
            public void success(String msg) {
                hear("pay: " + msg);
            }
        });
        awaitHeard(3);

        // The shipped channel answers exit with its own exit page pressed, and the adapter then
        // ends the process; the host's exit is shown with the demo plug-in, whose exit page is
        // the adapter's confirm dialog, and the player cancels it.
        Harness.usePlugin("cn.symeto.xsdk.demo.platform.PluginImpl");
        Harness.passThrottle();
        // Inits again after the plug-in switch, with a null listener, so heard stays at three.
        adapter.getISdkAdapter().init(activity, "777", new JSONObject(), new HashMap<String, Object>(), null);
        // The returned flag is only printed.
        boolean handled = adapter.getIHelperAdapter().exit(activity, new RHExitListener() {
            @Override
            public void success(String msg) {
                hear("exit: " + msg);
            }
        });
        System.out.println("host exit answer: " + handled);
        // String.valueOf turns a missing message into the text "null", so the check is simply
        // false until the confirm text is shown.
        Harness.await(() -> "确定要退出么".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        System.out.println("exit confirm dialog shown; the player cancels it");
        // The negative button is the cancel, so the activity should not be finishing afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        System.out.println("game still running: " + !activity.isFinishing());
    }
}

/*
 * Drives the demo platform plug-in end to end under Robolectric, playing both the game and the
 * tester who answers its dialogs. setUp starts SdkServer, selects PluginImpl as the plug-in and
 * calls init, so each test begins with init's result dialog on screen. Tests that need a signed-in
 * game pick the success item, go through the login screen, and hand its result back to
 * XSDKManager. The game's callbacks are numbered in arrival order and awaitResult takes that
 * number, so an answered init is 1 and the login after it is 2.
 */
package cn.symeto.xsdk.demo.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKManager;
import cn.symeto.xsdk.framework.data.GameData;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoPluginTest {
    /**
     * Collects each callback the SDK makes; game.callback is what init registers.
     */
    private final Harness game = new Harness();
    /**
     * A single shared manager, so setUp re-inits it with a new activity for every test.
     */
    private final XSDKManager xsdk = XSDKManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server and the plug-in class are set before init, because init builds the plug-in
        // and shows its dialog.
        Harness.server();
        Harness.passThrottle();
        Harness.usePlugin(PluginImpl.class.getName());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        xsdk.init(activity, game.callback);
    }

    /** Picks an item of the list dialog on screen, as a tester would. */
    private static void pick(String item) {
        // pick acts only on the latest dialog, so it must follow the call that showed it; the item
        // is located by its text, and text not on the list gives index -1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }

    /** Opens the login screen, types the user name and presses login; answers the screen. */
    private Activity loginScreen(String userName) {
        xsdk.login();
        // login starts the plug-in's login screen for a result but Robolectric does not launch it,
        // so the started intent is taken here and the screen is built from it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PluginLoginActivity.class, started.intent).setup().get();
        // The form is the content view's first child, holding in order the name field, the
        // password field and the login button; reordering that layout breaks these indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(userName);
        ((EditText) form.getChildAt(1)).setText("secret");
        // For a valid name the click finishes the screen with a result intent that the callers
        // read back.
        form.getChildAt(2).performClick();
        return screen;
    }

    private JSONObject login(int n) throws Exception {
        Activity screen = loginScreen("alice");
        // Delivers the screen's result as the host activity would receive it; the request code
        // must be the one login used.
        xsdk.onActivityResult(PluginLogin.REQUEST_CODE, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return game.awaitResult(n, Constants.FUNC_LOGIN);
    }

    @Test
    public void initAnswersThePickedResult() throws Exception {
        // Answers the init dialog that setUp left on screen.
        pick("成功");
        assertEquals(ErrorCode.SUCCESS, game.awaitResult(1, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
        // A second init straight away would be dropped as a repeat, so the throttle is passed
        // first; the new init shows a fresh dialog, and its failure item answers as callback 2.
        Harness.passThrottle();
        xsdk.init(activity, game.callback);
        pick("失败");
        assertEquals(ErrorCode.FAIL, game.awaitResult(2, Constants.FUNC_INIT).getInt(Constants.KEY_CODE));
    }

    @Test
    public void loginFailsWhenNotInited() throws Exception {
        // Init answered with failure leaves the SDK not inited.
        pick("失败");
        game.awaitResult(1, Constants.FUNC_INIT);
        // Login therefore answers FAIL as callback 2 at once, and no login screen is started.
        xsdk.login();
        assertEquals(ErrorCode.FAIL, game.awaitResult(2, Constants.FUNC_LOGIN).getInt(Constants.KEY_CODE));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginScreenRefusesAnEmptyNameThenLogsInOnTheServer() throws Exception {
        pick("成功");
        // A name made only of spaces does not finish the screen.
        assertFalse(loginScreen("  ").isFinishing());
        // Lets the next login through instead of having it dropped as a repeat of the first.
        Harness.passThrottle();
        JSONObject login = login(2);
        assertEquals(ErrorCode.SUCCESS, login.getInt(Constants.KEY_CODE));
        // KEY_RESULT holds JSON as a string, so it is parsed again to reach userInfo.userId, which
        // echoes the typed name.
        assertEquals("alice", new JSONObject(login.getString(Constants.KEY_RESULT)).getJSONObject("userInfo").getString("userId"));
        // The plug-in keeps the typed password and a token in static fields.
        assertEquals("secret", PluginLogin.sPassword);
        assertNotNull(PluginLogin.token);
    }

    @Test
    public void cancelledLoginScreenFails() throws Exception {
        pick("成功");
        xsdk.login();
        // A cancelled result carrying no intent must still answer the game, here with FAIL as
        // callback 2.
        xsdk.onActivityResult(PluginLogin.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(ErrorCode.FAIL, game.awaitResult(2, Constants.FUNC_LOGIN).getInt(Constants.KEY_CODE));
    }

    @Test
    public void newIntentCarriesTheLoginResult() throws Exception {
        pick("成功");
        Intent result = shadowOf(loginScreen("bob")).getResultIntent();
        // The same result intent delivered through onNewIntent instead of onActivityResult also
        // completes the login.
        xsdk.onNewIntent(result);
        JSONObject login = game.awaitResult(2, Constants.FUNC_LOGIN);
        assertEquals("bob", new JSONObject(login.getString(Constants.KEY_RESULT)).getJSONObject("userInfo").getString("userId"));
    }

    @Test
    public void logoutAnswersThePickAndTheFeaturesAreOffered() throws Exception {
        // Logout needs no login first and init is never answered here, so the logout answer is
        // callback 1.
        xsdk.logout(Harness.gameData("1"));
        pick("注销成功");
        JSONObject logout = game.awaitResult(1, Constants.FUNC_LOGOUT);
        assertEquals(ErrorCode.SUCCESS, logout.getInt(Constants.KEY_CODE));
        assertEquals(Constants.LOGOUT_WITH_NOT_OPEN_LOGIN, logout.getString(Constants.KEY_RESULT));
        Harness.passThrottle();
        xsdk.logout(Harness.gameData("1"));
        pick("注销失败");
        assertEquals(ErrorCode.FAIL, game.awaitResult(2, Constants.FUNC_LOGOUT).getInt(Constants.KEY_CODE));
        // The demo reports a logout type of false and offers the forum, the platform center and
        // customer service.
        assertFalse(xsdk.getLogoutType());
        assertTrue(xsdk.hasForum() && xsdk.hasPlatformCenter() && xsdk.hasCustomerService());
    }

    @Test
    public void payChecksTheGameDataThenPaysTheServersOrder() throws Exception {
        pick("成功");
        login(2);
        // The empty argument gives game data that the pay check rejects: it answers PAY_FAILED as
        // callback 3 and shows a toast naming getRoleLevel.
        GameData incomplete = Harness.gameData("");
        xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-1", incomplete);
        assertEquals(ErrorCode.PAY_FAILED, game.awaitResult(3, Constants.FUNC_PAY).getInt(Constants.KEY_CODE));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("getRoleLevel"));
        Harness.passThrottle();
        // A valid pay first reports the server's order id as a callback of its own, number 4, and
        // only then shows the pay view.
        xsdk.pay(600, "p1", "gems", "60 gems", "10", "gem", "bill-2", Harness.gameData("3"));
        String orderId = game.awaitResult(4, Constants.FUNC_GET_ORDER_ID).getString(Constants.KEY_RESULT);
        AlertDialog payView = ShadowAlertDialog.getLatestAlertDialog();
        // The pay view shows that order id; confirming it answers the pay with SUCCESS as callback
        // 5.
        assertTrue(shadowOf(payView).getMessage().toString().contains(orderId));
        payView.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ErrorCode.SUCCESS, game.awaitResult(5, Constants.FUNC_PAY).getInt(Constants.KEY_CODE));
    }

    @Test
    public void platformCallsShowTheirToastsAndEnterGameShowsTheToolBar() throws Exception {
        xsdk.openForum(Harness.gameData("1"));
        // Only the first toast is awaited; each later one is checked straight after its call.
        Harness.await(() -> "论坛接口调用成功".equals(ShadowToast.getTextOfLatestToast()));
        xsdk.enterPlatformCenter(Harness.gameData("1"));
        assertEquals("用户中心接口调用成功", ShadowToast.getTextOfLatestToast());
        xsdk.enterCustomerService(Harness.gameData("1"));
        assertEquals("客服接口调用成功", ShadowToast.getTextOfLatestToast());
        xsdk.onLevelUp(Harness.gameData("2"));
        assertEquals("onLevelUp接口调用成功", ShadowToast.getTextOfLatestToast());
        // onEnterGame runs twice, yet once the found tool bar is removed no other can be found, so
        // the second call adds none.
        xsdk.onEnterGame(Harness.gameData("2"));
        xsdk.onEnterGame(Harness.gameData("2"));
        View decor = activity.getWindow().getDecorView();
        View toolBar = decor.findViewWithTag("xsdk_toolbar");
        assertNotNull(toolBar);
        ((ViewGroup) toolBar.getParent()).removeView(toolBar);
        assertNull(decor.findViewWithTag("xsdk_toolbar"));
    }

    @Test
    public void exitLeavesTheExitPageToTheGame() throws Exception {
        xsdk.exit(Harness.gameData("1"));
        // The demo has no exit page, so exit answers NOT_HAS_EXIT_PAGE and leaves the exit screen
        // to the game.
        assertEquals(Constants.NOT_HAS_EXIT_PAGE, game.awaitResult(1, Constants.FUNC_EXIT).getString(Constants.KEY_RESULT));
    }
}

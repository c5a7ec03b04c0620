/*
 * Plays a game's whole SDK session inside a Robolectric run. onCreate shows the logo and calls
 * init with a callback, and that callback chains each call off the result before it. A successful
 * init starts login, and a successful login enters the game and starts a pay. Any pay result
 * starts exit, and the exit result sets the exited flag. Each lifecycle, result and intent method
 * the activity overrides is forwarded to XSDK. run starts the harness server, builds the activity,
 * waits for the flag, then pauses and stops it.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.symeto.xsdk.Harness;
import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.openapi.XSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A game as it calls the SDK: the manifest's XSDKApplication has loaded the shipped config; the
 * game's activity inits, logs in, enters the game, pays and exits, and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class GameActivity extends Activity {
        /**
         * Set only by the exit result in the callback; run polls it through Harness.await to learn
         * that the whole chain has finished.
         */
        boolean exited = false;

        private final XSDKCallback.Callback callback = new XSDKCallback.Callback() {
            @Override
            public void result(String funcName, String data) {
                System.out.println("game received " + funcName + ": " + data);
                try {
                    // Every result is parsed as JSON for its code. Data that is not JSON, or that
                    // lacks the code key, throws and is rethrown below.
                    int code = new JSONObject(data).getInt(Constants.KEY_CODE);
                    if (funcName.equals(Constants.FUNC_INIT) && code == ErrorCode.SUCCESS) {
                        XSDK.getInstance().login();
                    } else if (funcName.equals(Constants.FUNC_LOGIN) && code == ErrorCode.SUCCESS) {
                        XSDK.getInstance().onEnterGame(role());
                        // The pay goes out right after the entry report and uses an equal role, so
                        // both calls describe the same server and character.
                        XSDK.getInstance().pay(600, "gem60", "60 gems", "a pile of gems", "10", "gem", "bill-1", role());
                    } else if (funcName.equals(Constants.FUNC_PAY)) {
                        XSDK.getInstance().exit(role());
                    } else if (funcName.equals(Constants.FUNC_EXIT)) {
                        exited = true;
                    }
                } catch (Exception e) {
                    // Wrapping lets the checked JSON failure leave result(), which declares no
                    // exceptions.
                    throw new IllegalStateException(e);
                }
            }
        };

        /**
         * Builds a new GameData on each call; enter-game, pay and exit all use it, so the three
         * calls report the same server and role.
         */
        static GameData role() {
            GameData gameData = new GameData();
            gameData.setServerId("s1");
            gameData.setServerName("server one");
            gameData.setRoleId("r1");
            gameData.setRoleName("hero");
            gameData.setRoleLevel("12");
            gameData.setData("roleCreateTime", "1700000000");
            return gameData;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            XSDK.getInstance().showLogo(this, "logo.png");
            // Registers the callback that every later result reaches; the whole chain starts from
            // the init result.
            XSDK.getInstance().init(this, callback);
        }

        @Override
        protected void onStart() {
            super.onStart();
            XSDK.getInstance().onStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            XSDK.getInstance().onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            XSDK.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            // Teardown methods notify the SDK before super, and setup methods notify it after
            // super.
            XSDK.getInstance().onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            XSDK.getInstance().onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            XSDK.getInstance().onDestroy();
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            XSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            XSDK.getInstance().onNewIntent(intent);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            XSDK.getInstance().onSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            XSDK.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Test
    public void run() throws Exception {
        Harness.server();
        // setup() drives create, start and resume, so init and the forwarded onStart and onResume
        // all run here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // The logo shown in onCreate is detected by whether the latest toast's view has a
        // background.
        System.out.println("splash shown: " + (ShadowToast.getLatestToast().getView().getBackground() != null));
        final GameActivity game = controller.get();
        // Blocks until the exit result has set exited.
        Harness.await(() -> game.exited);
        // The run stops before onDestroy: its forward finishes the activity and ends the process.
        controller.pause().stop();
        // The device data is read after the whole session has run.
        System.out.println("game paused and stopped; device " + XSDK.getInstance().getDeviceData());
    }
}

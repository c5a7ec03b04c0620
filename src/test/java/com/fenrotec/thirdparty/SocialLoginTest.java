/*
 * Tests SocialLoginManager's QQ and WeChat sign-in paths against SdkServer, with no QQ or WeChat
 * app involved. setUp writes the shared manager's activity, access token URL and listener
 * directly, pointing the WeChat token URL at the server. Each path ends at that listener, which
 * records "uid userName" or "failure message" in heard, while an unreachable token endpoint shows
 * a toast instead.
 */
package com.fenrotec.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.symeto.xsdk.Harness;

import com.fenrotec.config.ApiConfig;
import com.fenrotec.entity.QGUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private final SocialLoginManager manager = SocialLoginManager.getInstance();
    private final List<String> heard = new ArrayList<String>();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        manager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The format fills appid, secret and code, in that order.
        manager.accessTokenUrl = ApiConfig.baseUrl + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        manager.loginListener = new SocialLoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(QGUserInfo userInfo) {
                heard.add(userInfo.getUid() + " " + userInfo.getUserName());
            }

            @Override
            public void onLoginFailure(String message) {
                heard.add("failure " + message);
            }
        };
    }

    private void hear() throws Exception {
        Harness.await(() -> !heard.isEmpty());
    }

    private void weChatCode(String code) {
        // Runs what a WeChat authorization code leads to: fetching the access token from the
        // endpoint and then signing in.
        RequestManager.getInstance().execute(new WxLoginCallback(manager)
                .setUrl(String.format(manager.accessTokenUrl, "wxapp", "wxsecret", code)), null);
    }

    @Test
    public void qqResultLogsInForItsOpenId() throws Exception {
        manager.qqListener.onComplete(new JSONObject().put("openid", "q1").put("access_token", "t1"));
        hear();
        // The QQ openid q1 becomes uid 5_q1 and user name qq_q1, and openType 5 is sent to the
        // server.
        assertEquals("5_q1 qq_q1", heard.get(0));
        assertEquals("5", server.lastParams.get("openType"));
    }

    @Test
    public void qqResultWithoutOpenIdReachesNoListener() throws Exception {
        manager.qqListener.onComplete(new JSONObject().put("access_token", "t1"));
        // Nothing is expected, so the sleep and the always-true wait give any stray answer time to
        // arrive before heard is checked.
        Thread.sleep(300);
        Harness.await(() -> true);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void weChatCodeLogsInThroughTheTokenEndpoint() throws Exception {
        weChatCode("code1");
        hear();
        // WeChat sign-ins send openType 4, and their uids begin with 4_o.
        assertTrue(heard.get(0).startsWith("4_o"));
        assertEquals("4", server.lastParams.get("openType"));
    }

    @Test
    public void refusedLoginReachesLoginFailure() throws Exception {
        // The server refuses an empty access token, and its message reaches onLoginFailure.
        manager.qqListener.onComplete(new JSONObject().put("openid", "q1").put("access_token", ""));
        hear();
        assertEquals("failure bad login parameters", heard.get(0));
    }

    @Test
    public void unreachableTokenEndpointShowsAToast() throws Exception {
        // Port 1 refuses the connection; the error is shown as a toast and never reaches the
        // listener.
        manager.accessTokenUrl = "http://127.0.0.1:1/sns/oauth2/access_token?appid=%s&secret=%s&code=%s";
        weChatCode("code1");
        Harness.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertTrue(heard.isEmpty());
    }
}

/*
 * Gives SocialLoginManager's public fields an activity, a token URL template and a login listener.
 * It then feeds in two answers, one after the other. The QQ answer is passed by calling the
 * manager's QQ listener directly with an openid and a token. The WeChat code is passed by running
 * a WxLoginCallback through RequestManager. Each answer, success or failure, increments heard, and
 * the run waits for 1 and then 2.
 */
package example;

import android.app.Activity;

import cn.symeto.xsdk.Harness;

import com.fenrotec.config.ApiConfig;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.thirdparty.RequestManager;
import com.fenrotec.thirdparty.SocialLoginManager;
import com.fenrotec.thirdparty.WxLoginCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel's login screen: it hands the social login module a QQ result, then a WeChat code,
 * and prints what its login listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenExample {
    /**
     * Incremented by both listener methods, so a failure also lets each wait finish.
     */
    private int heard = 0;

    @Test
    public void run() throws Exception {
        Harness.server();
        final SocialLoginManager manager = SocialLoginManager.getInstance();
        manager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three %s slots are filled in order with appid, secret and code by the String.format
        // call below.
        manager.accessTokenUrl = ApiConfig.baseUrl + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        manager.loginListener = new SocialLoginManager.LoginListener() {
            @Override
            public void onLoginSuccess(QGUserInfo userInfo) {
                heard++;
                System.out.println("login screen heard success: uid=" + userInfo.getUid()
                        + " userName=" + userInfo.getUserName() + " token=" + userInfo.getToken());
            }

            @Override
            public void onLoginFailure(String message) {
                heard++;
                System.out.println("login screen heard failure: " + message);
            }
        };

        System.out.println("QQ answers openid=qq-player-1");
        manager.qqListener.onComplete(new JSONObject().put("openid", "qq-player-1").put("access_token", "qq-token-1"));
        Harness.await(() -> heard >= 1);

        // WeChat's entry activity sends the code to the token endpoint through the module's
        // request manager.
        System.out.println("WeChat answers code=wx-code-1");
        // With these values the URL becomes ApiConfig.baseUrl plus
        // /sns/oauth2/access_token?appid=wx-app&secret=wx-secret&code=wx-code-1&grant_type=authorization_code.
        RequestManager.getInstance().execute(new WxLoginCallback(manager)
                .setUrl(String.format(manager.accessTokenUrl, "wx-app", "wx-secret", "wx-code-1")), null);
        Harness.await(() -> heard >= 2);
    }
}

/*
 * Holds the shared state for QQ and WeChat login in a lazily created singleton: the activity, the
 * login listener, the WeChat API handle and a QQ callback bound to this manager. Both platform
 * callbacks end in loginByOtherSdk. It builds request parameters from the platform's openId and
 * access token and posts them to the third-party login endpoint through RequestManager.
 */
package com.fenrotec.thirdparty;

import android.app.Activity;

import com.fenrotec.QGConfig;
import com.fenrotec.config.ApiConfig;
import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.http.HttpRequest2;
import com.fenrotec.http.RequestParamsBuilder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;

public final class SocialLoginManager {

    /**
     * Must be set before a platform callback fires, because loginByOtherSdk builds its parameters
     * from it and WxLoginCallback shows failure toasts on it.
     */
    public Activity activity;

    /**
     * Format template with three %s slots, filled in order with app id, secret and authorization
     * code.
     */
    public String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
            + "appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    public LoginListener loginListener;

    public IWXAPI wxApi;

    static SocialLoginManager instance;

    /**
     * The field initializer passes this manager, so the QQ callback always reports back to the
     * instance that created it.
     */
    public IUiListener qqListener = new QqLoginCallback(this);

    private SocialLoginManager() {
    }

    public static SocialLoginManager getInstance() {
        // Created on the first call and returned on every later one.
        if (null == instance) {
            instance = new SocialLoginManager();
        }
        return instance;
    }

    // 用第三方平台的openid和access_token登录
    static void loginByOtherSdk(SocialLoginManager manager, String openType, String openId, String accessToken) {
        String info = new RequestParamsBuilder(manager.activity).add("openType", openType)
                .add("userOpenId", openId).add("access_token", accessToken)
                .add("appid", QGConfig.getQQAppId()).build();

        // UserLoginRequest is given the manager, and the request posts the built parameters to the
        // userLoginByOtherSdk path under ApiConfig.baseUrl.
        HttpRequest2<QGUserInfo> request = new UserLoginRequest(manager).setParams(info)
                .post().setUrl(ApiConfig.baseUrl + "/v1/user/userLoginByOtherSdk");

        RequestManager.getInstance().execute(request, "userInfo");
    }

    /**
     * 第三方登录回调监听
     * 
     */
    public interface LoginListener {
        public void onLoginSuccess(QGUserInfo userInfo);

        public void onLoginFailure(String message);
    }

}

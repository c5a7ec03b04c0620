/*
 * Handles the response to the WeChat access-token request as an HttpRequest2. On success it parses
 * the body, takes access_token and openid, and passes them to loginByOtherSdk with open type "4".
 * On failure it shows the error text as a toast on the manager's activity.
 */
package com.fenrotec.thirdparty;

import com.fenrotec.http.HttpRequest2;
import com.fenrotec.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 微信授权登录
 * 
 */
public final class WxLoginCallback extends HttpRequest2 {
    private SocialLoginManager manager;

    public WxLoginCallback(SocialLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            // The body is expected to be a JSON string; if it does not parse or a key is missing,
            // the error is only logged and no login request is sent.
            JSONObject jsonObj = new JSONObject((String) obj);
            final String token = jsonObj.getString("access_token");
            final String openId = jsonObj.getString("openid");
            SocialLoginManager.loginByOtherSdk(manager, "4", openId, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String error) {
        ToastHelper.show(manager.activity, error);
    }

}

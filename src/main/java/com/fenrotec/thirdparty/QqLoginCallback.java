/*
 * Receives the result of a QQ authorization as an IUiListener. On completion it reads openid and
 * access_token from the returned JSON and passes them to SocialLoginManager.loginByOtherSdk with
 * open type "5" for the server login.
 */
package com.fenrotec.thirdparty;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * qq授权
 * 
 */
final class QqLoginCallback implements IUiListener {

    private SocialLoginManager manager;

    QqLoginCallback(SocialLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object obj) {
        // The result is cast to JSONObject; if a key is missing, the JSONException is only logged
        // and no login request is sent.
        JSONObject jsonObj = (JSONObject) obj;

        try {
            final String openId = jsonObj.getString("openid");
            final String accessToken = jsonObj.getString("access_token");
            SocialLoginManager.loginByOtherSdk(manager, "5", openId, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors and cancellations are ignored, so the manager's loginListener hears nothing from
     * them.
     */
    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

}

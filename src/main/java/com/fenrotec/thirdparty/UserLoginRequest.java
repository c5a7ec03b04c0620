package com.fenrotec.thirdparty;

import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.http.HttpRequest2;

/**
 * The channel server's login by a third-party account: its answer goes to the manager's
 * loginListener.
 */
final class UserLoginRequest extends HttpRequest2<QGUserInfo> {

    private SocialLoginManager manager;

    UserLoginRequest(SocialLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(QGUserInfo userInfo) {
        if (manager.loginListener != null) {
            manager.loginListener.onLoginSuccess(userInfo);
        }
    }

    @Override
    public void onFailure(String error) {
        if (manager.loginListener != null) {
            manager.loginListener.onLoginFailure(error);
        }
    }
}

/*
 * Stand-in for the channel SDK's user entity (the channel SDK is not served by any registry):
 * what the channel server's userInfo holds.
 */
package com.fenrotec.entity;

public class QGUserInfo {
    private String uid;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}

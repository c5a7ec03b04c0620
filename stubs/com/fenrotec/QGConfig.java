/*
 * Stand-in for the channel SDK's configuration (the channel SDK is not served by any registry):
 * the QQ app id that the social login sends.
 */
package com.fenrotec;

public class QGConfig {
    private static String sQQAppId = "101000001";

    public static String getQQAppId() {
        return sQQAppId;
    }
}

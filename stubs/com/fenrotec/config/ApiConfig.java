/*
 * Stand-in for the channel SDK's server setting (the channel SDK is not served by any registry):
 * the channel's user server, here the stand-in server on this machine (stub.server.SdkServer).
 */
package com.fenrotec.config;

public class ApiConfig {
    public static String baseUrl = "http://127.0.0.1:18601";
}

/*
 * String keys for the plugin's settings: JAR_NAME names the ModuleConfig map that PluginImpl looks
 * up, and APPID and NOTIFY_URL are keys read from that map.
 */
package com.seldenix.platform_symeto;

public class MConstants {
    /** 指定加载那个jar */
    public final static String JAR_NAME = "com.seldenix.platform_symeto.PluginImpl";
    public final static String APPKEY = "appkey";
    /**
     * The value is "product_code", so the app id is looked up under that literal key, not under a
     * key spelled like the constant.
     */
    public final static String APPID = "product_code";
    public final static String MERCHANTID = "merchantid";
    public final static String SERVERID = "serverid";
    public final static String GAME_NAME = "gamename";
    public final static String ORIENTATION = "orientation";
    public final static String NOTIFY_URL = "notifyurl";
    public final static String PRIVATEKEY = "privatekey";
    public final static String SERVERNAME ="servername";
}

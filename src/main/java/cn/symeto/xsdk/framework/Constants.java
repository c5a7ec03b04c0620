package cn.symeto.xsdk.framework;

/**
 * Config keys, callback keys, function names and result values shared by the framework and the
 * plug-ins.
 */
public class Constants {
    /** The config asset that XSDKConfig reads. */
    public static final String SDK_CONFIG = "xsdk_config.json";
    /** LoginSdk key: the plug-in class that XSDKPlatformManager loads. */
    public static final String JAR_NAME = "jar_name";
    public static final String GAME_ID = "game_id";
    public static final String OSDK_CONFIG_ID = "osdk_config_id";
    /** SDKConfig keys: the key that signs requests, and the SDK server's address. */
    public static final String APP_KEY = "app_key";
    public static final String SERVER_URL = "server_url";

    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_RESULT = "result";

    public static final String FUNC_INIT = "init";
    public static final String FUNC_LOGIN = "login";
    public static final String FUNC_LOGOUT = "logout";
    public static final String FUNC_PAY = "pay";
    public static final String FUNC_GET_ORDER_ID = "getOrderId";
    public static final String FUNC_EXIT = "exit";

    public static final String LOGOUT_WITH_NOT_OPEN_LOGIN = "logout_with_not_open_login";
    public static final String LOGOUT_WITH_OPEN_LOGIN = "logout_with_open_login";
    public static final String NOT_HAS_EXIT_PAGE = "not_has_exit_page";
    public static final String HAS_EXIT_PAGE_AND_PRESS_EXIT = "has_exit_page_and_press_exit";

    /** Off from XSDKManager.onPause to onResume; XSDKCallback hands nothing on meanwhile. */
    public static boolean CALLBACK_ENABLE = true;

    public static final int HTTP_TIME_OUT = 15 * 1000;

    /** Set by XSDKConfig.init on the configured SDK server's address. */
    public static String EXTEND_URL = "";
}

package cn.symeto.xsdk.framework.data;

/**
 * The config file's login SDK settings: the plug-in class (Constants.JAR_NAME) and debugmode.
 */
public class LoginSdk extends MapData {
    private static LoginSdk sInstance = null;

    public static LoginSdk getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSdk();
        }
        return sInstance;
    }
}

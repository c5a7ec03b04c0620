package cn.symeto.xsdk.framework.data;

/**
 * The config file's SDK settings: game id, app key, OSDK config id, SDK server address.
 */
public class SDKConfig extends MapData {
    private static SDKConfig sInstance = null;

    public static SDKConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SDKConfig();
        }
        return sInstance;
    }
}

package cn.symeto.xsdk.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * String values by key, shared by the config holders and GameData.
 */
public class MapData {
    private final Map<String, String> mData = new HashMap<String, String>();

    public String getData(String key, String defaultValue) {
        String value = mData.get(key);
        return value == null ? defaultValue : value;
    }

    public void setData(String key, String value) {
        mData.put(key, value);
    }
}

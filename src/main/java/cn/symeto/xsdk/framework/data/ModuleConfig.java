package cn.symeto.xsdk.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Each plug-in's own settings from the config file, by the plug-in's class name.
 */
public class ModuleConfig {
    private static ModuleConfig sInstance = null;
    private final Map<String, Map<String, String>> mModules = new HashMap<String, Map<String, String>>();

    public static ModuleConfig getInstance() {
        if (sInstance == null) {
            sInstance = new ModuleConfig();
        }
        return sInstance;
    }

    /** An unknown name answers an empty map. */
    public Map<String, String> getMapByName(String name) {
        Map<String, String> map = mModules.get(name);
        return map == null ? new HashMap<String, String>() : map;
    }

    public void putMap(String name, Map<String, String> map) {
        mModules.put(name, map);
    }
}

/*
 * Reads the config asset and fills the SDKConfig and LoginSdk singletons key by key. Each entry
 * under modules becomes one string map in ModuleConfig. Constants.EXTEND_URL is then derived from
 * the configured server address. Any failure, such as a missing asset, bad JSON or a missing
 * sdk_config or login_sdk section, is logged and returns false. Values written before the failure
 * are not undone here.
 */
package cn.symeto.xsdk.framework;

import android.content.Context;

import cn.symeto.xsdk.framework.data.LoginSdk;
import cn.symeto.xsdk.framework.data.MapData;
import cn.symeto.xsdk.framework.data.ModuleConfig;
import cn.symeto.xsdk.framework.data.SDKConfig;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the config asset (Constants.SDK_CONFIG, JSON) into SDKConfig ("sdk_config"), LoginSdk
 * ("login_sdk") and ModuleConfig ("modules", one map per plug-in class name).
 */
public class XSDKConfig {
    private static String sLogTag = XSDKConfig.class.getSimpleName();

    public static boolean init(Context context) {
        try {
            InputStream in = context.getAssets().open(Constants.SDK_CONFIG);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read reports its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            // getJSONObject throws when a section is absent, so sdk_config and login_sdk are
            // required; modules uses optJSONObject and may be left out.
            fill(SDKConfig.getInstance(), config.getJSONObject("sdk_config"));
            fill(LoginSdk.getInstance(), config.getJSONObject("login_sdk"));
            JSONObject modules = config.optJSONObject("modules");
            if (modules != null) {
                for (Iterator<String> names = modules.keys(); names.hasNext(); ) {
                    String name = names.next();
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject module = modules.getJSONObject(name);
                    for (Iterator<String> keys = module.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Every module value is stored as a string.
                        map.put(key, module.getString(key));
                    }
                    // Each map is stored under its module's key, the plug-in class name.
                    ModuleConfig.getInstance().putMap(name, map);
                }
            }
            // A server_url of X gives X/extend; this runs only after both required sections have
            // loaded.
            Constants.EXTEND_URL = SDKConfig.getInstance().getData(Constants.SERVER_URL, "") + "/extend";
            return true;
        } catch (Exception e) {
            XSDKLog.e(sLogTag, Constants.SDK_CONFIG + " 读取失败: " + e);
            return false;
        }
    }

    /**
     * Copies every top-level key of one section into the MapData as a string; a nested value that
     * cannot be read as a string aborts the whole init.
     */
    private static void fill(MapData data, JSONObject json) throws Exception {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.setData(key, json.getString(key));
        }
    }
}

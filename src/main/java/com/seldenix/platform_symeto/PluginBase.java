/*
 * Static helpers that build the payloads PluginImpl sends during login and payment: a JSON login
 * string, a JSON pay object, and a string map for the extend request. The two JSON builders turn
 * each null argument into an empty string, so their keys are always present.
 */
package com.seldenix.platform_symeto;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要是对渠道要求参数进行组装
 */
public class PluginBase {
    /**
     * Returns text rather than an object, because PluginImpl.islogin passes it straight to
     * XSDKComImpl.generateToken; for example, uid "42", token null and cps "default" give uid
     * "42", token "" and cps "default".
     */
    public static final String assembleLoginPlatformParam(String uid,
                                                          String token, String cps) {
        JSONObject json = new JSONObject();
        try {
            uid = uid == null ? "" : uid;
            token = token == null ? "" : token;
            cps = cps == null ? "" : cps;

            json.put("uid", uid);
            json.put("token", token);
            json.put("cps", cps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns the JSONObject itself; in the pay flow its string form is Base64-encoded before it
     * goes into the extend request map.
     */
    public static JSONObject assemblePayPlatformParam(String cps, String orderid) {
        JSONObject json = new JSONObject();
        try {
            cps = cps == null ? "" : cps;
            orderid = orderid == null ? "" : orderid;

            json.put("cps", cps);
            json.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unlike the JSON builders, this one does not replace nulls, so a null sdk_conf_id or params
     * is stored as a null value, which HashMap accepts.
     */
    public static Map<String, String> assemblePayPlatformData(String sdk_conf_id, String params) {
        Map<String, String> data = new HashMap<>();
        try {
            data.put("sdk_conf_id", sdk_conf_id);
            data.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

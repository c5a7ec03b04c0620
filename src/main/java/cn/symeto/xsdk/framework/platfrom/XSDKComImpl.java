/*
 * Builds parameter maps for the SDK server's login check and order creation, posts each one
 * through a new XSDKHttpApi, and turns the JSON reply into a result code for the caller's
 * callback. Every request starts from signedParams and goes out through post, and both read
 * SDKConfig, so the config must be loaded first; missing config values go out as "". A verified
 * login also stores the account id in the shared AccountData. generateToken only encodes and sends
 * nothing.
 */
package cn.symeto.xsdk.framework.platfrom;

import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.IHttpRequestJsonCallBack;
import cn.symeto.xsdk.framework.XSDKHttpApi;
import cn.symeto.xsdk.framework.data.AccountData;
import cn.symeto.xsdk.framework.data.SDKConfig;
import cn.symeto.xsdk.framework.util.StringUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's half of login and pay. Every request is a signed POST (sign_key = the
 * config's app key) to the config's server address, carrying the game id.
 */
public class XSDKComImpl {
    private static String sLogTag = XSDKComImpl.class.getSimpleName();

    /** The plug-in's login JSON ({uid, token, cps}), Base64-encoded for the server. */
    public static String generateToken(String loginJson) {
        return StringUtil.toBase64fromString(loginJson);
    }

    /**
     * The server accepts the token with status 1; the callback then gets SUCCESS and the reply,
     * and the account id becomes the reply's userInfo.userId.
     */
    public static void loginVerify(String extra, String token, final IVerifyCallBack callBack) {
        Map<String, String> params = signedParams();
        params.put("extra", text(extra));
        params.put("token", text(token));
        post("/login/verify", params, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                // A reply without a numeric status yields ErrorCode.ERROR_HTTP; any status other
                // than 1 reaches the callback unchanged, with the whole reply as text.
                int status = json.optInt("status", ErrorCode.ERROR_HTTP);
                if (status == 1) {
                    JSONObject userInfo = json.optJSONObject("userInfo");
                    // A missing userInfo or userId stores null, which replaces any account id kept
                    // from an earlier login.
                    AccountData.getInstance().setAccountId(userInfo == null ? null : userInfo.optString("userId", null));
                    status = ErrorCode.SUCCESS;
                }
                callBack.callBack(status, json.toString());
            }
        });
    }

    public static void getOrderId(int amount, String userId, String sdkId, String serverId, String deviceId,
                                  String productId, String productName, String roleId, String ts,
                                  String customData, final IGetOrderIdCallBack callBack) {
        Map<String, String> params = signedParams();
        // Sent as the decimal text of the int, so 600 becomes "600".
        params.put("amount", String.valueOf(amount));
        params.put("user_id", text(userId));
        params.put("sdk_id", text(sdkId));
        params.put("server_id", text(serverId));
        params.put("device_id", text(deviceId));
        params.put("product_id", text(productId));
        params.put("product_name", text(productName));
        params.put("role_id", text(roleId));
        params.put("ts", text(ts));
        params.put("custom_data", text(customData));
        post("/order/create", params, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                try {
                    // Each get throws when its key is missing, so a reply lacking status or msg,
                    // or a success lacking data.order_id, ends in the catch.
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    if (status == 1) {
                        // The order id is read before the call, so a failed read never reaches the
                        // callback as success; the callback gets exactly one call either way.
                        callBack.callBack(ErrorCode.SUCCESS, msg, json.getJSONObject("data").getString("order_id"));
                    } else {
                        callBack.callBack(status, msg, null);
                    }
                } catch (JSONException e) {
                    XSDKLog.e(sLogTag, "getOrderId: " + e);
                    // The callback then receives the JSON error text and a null order id.
                    callBack.callBack(ErrorCode.GET_ORDER_ID_JSON_ERROR, e.getMessage(), null);
                }
            }
        });
    }

    /**
     * A fresh map on each call, so one request's parameters never carry into another.
     */
    private static Map<String, String> signedParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constants.GAME_ID, SDKConfig.getInstance().getData(Constants.GAME_ID, ""));
        params.put("sign_key", SDKConfig.getInstance().getData(Constants.APP_KEY, ""));
        return params;
    }

    /** The signature is made from the values as sent, so null goes as "". */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static void post(String path, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        // The path is appended directly, so its leading slash is what separates it from the
        // configured address.
        String url = SDKConfig.getInstance().getData(Constants.SERVER_URL, "") + path;
        new XSDKHttpApi().send(XSDKHttpApi.XSDKHttpMethod.POST, url, params, callBack);
    }
}

/*
 * Bridges the XSDK platform template to the QGManager channel SDK and reports every outcome back
 * through XSDKCallback.doCallback as JSON carrying KEY_CODE, KEY_MSG and sometimes KEY_RESULT.
 * init reads a channel id from an asset into cps, then starts QGManager initialisation on the UI
 * thread and registers the channel's logout listener. login hands the channel uid and token to
 * islogin, which signs them and asks XSDKComImpl to verify before FUNC_LOGIN is reported. pay
 * first obtains an order id from XSDKComImpl, fills the shared mRoleInfo and mOrderInfo, and then
 * either pays at once or only after a successful POST to EXTEND_URL, depending on cps. init must
 * run before pay, because pay calls cps.equals and needs mActivity for the device id.
 */
package com.seldenix.platform_symeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.IHttpRequestJsonCallBack;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.XSDKHttpApi;
import cn.symeto.xsdk.framework.XSDKManager;
import cn.symeto.xsdk.framework.data.AccountData;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.ModuleConfig;
import cn.symeto.xsdk.framework.data.SDKConfig;
import cn.symeto.xsdk.framework.platfrom.IGetOrderIdCallBack;
import cn.symeto.xsdk.framework.platfrom.IVerifyCallBack;
import cn.symeto.xsdk.framework.platfrom.XSDKComImpl;
import cn.symeto.xsdk.framework.platfrom.XSDKPlatformTemplate;
import cn.symeto.xsdk.framework.util.DeviceUtil;
import cn.symeto.xsdk.framework.util.StringUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import com.fenrotec.QGManager;
import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容最小接口
 * init,login,pay,logout
 */
public class PluginImpl extends XSDKPlatformTemplate {
    /**
     * Log tag, "PluginImpl", shared by every Log and XSDKLog call in this class.
     */
    private static String TAG = PluginImpl.class.getSimpleName();
    /**
     * Backing field for getInstance; it stays null until the first getInstance call.
     */
    private static PluginImpl sinstance;
    /**
     * Name of the SharedPreferences file that getString and putString both open, so the two read
     * and write the same store.
     */
    public static String IDENTIFY = null;
    /**
     * Set only by init; most lifecycle hooks test it against null so they act only after init, and
     * pay passes it to DeviceUtil.getDeviceID.
     */
    Activity mActivity = null;
    public boolean isinit = false;
    /**
     * Channel id read from the assets file in init; login sends it along for verification and pay
     * uses it to choose between direct payment and the extend request.
     */
    private String cps;
    private String token;
    private String userName;
    private String app_id;
    private String app_key;
    private String server_id;
    private boolean isLandScape;
    /**
     * Built once and overwritten on each successful order id; the QGManager.pay calls read it
     * later from inside asynchronous callbacks.
     */
    private QGOrderInfo mOrderInfo = new QGOrderInfo();
    private QGRoleInfo mRoleInfo = new QGRoleInfo();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PluginImpl getInstance() {
        if (sinstance == null) sinstance = new PluginImpl();
        return sinstance;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void applicationOnCreate(Context base) {

    }

    /**
     * Stores the activity, loads cps, starts channel initialisation on the UI thread and registers
     * the logout listener; the init result arrives later through isinit.
     */
    @Override
    public void init(Activity act) {
        mActivity = act;
        // Reads the APPID key, "product_code", from the module config map named by JAR_NAME; it is
        // final so the Runnable below can capture it.
        final String product_code = ModuleConfig.getInstance().getMapByName(MConstants.JAR_NAME).get(MConstants.APPID);
        /** 从assets读取渠道号 */
        try {
            // Opens assets through XSDKManager's activity rather than the act argument.
            AssetManager assetManager = XSDKManager.getInstance().getActivity().getAssets();
            InputStream myInput;
            try {
                myInput = assetManager.open("quickgame_sdk/channel_id.txt");
                // The buffer is sized from available() and filled with a single read, so a file
                // holding the text default gives cps "default". Any trailing newline in the file
                // would stay in cps and fail that exact match.
                byte[] buffer = new byte[myInput.available()];
                myInput.read(buffer);
                cps = new String(buffer, "utf-8");
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("cps=====" + cps + "product_code" + product_code);
        // QGManager.init runs on the UI thread, so init returns before the channel has answered;
        // success leads to isinit(0), failure to isinit(1), and both report FUNC_INIT.
        XSDKManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGManager.init(XSDKManager.getInstance().getActivity(), product_code, new QGCallBack() {
                    @Override
                    public void onSuccess() {
//                      初始化成功
                        isinit(0);
                    }

                    @Override
                    public void onFailed(String s) {
//                      初始化失败
                        isinit(1);
                        Log.i(TAG, "init" + s);
                    }
                });
            }
        });
        /** 渠道有注销监听函数*/
        QGManager.setLogoutCallback(new QGCallBack() {
            @Override
            public void onSuccess() {
                isLogout(0);
                QGManager.hideFloat();
            }

            @Override
            public void onFailed(String s) {
                isLogout(1);
            }
        });
    }

    /**
     * Opens the channel login; on success the channel's uid and token, together with the cps read
     * in init, go to islogin for server verification, and on failure islogin(1) reports FUNC_LOGIN
     * with FAIL.
     */
    @Override
    public void login() {
        XSDKLog.d(TAG, "login start");
        QGManager.login(XSDKManager.getInstance().getActivity(), new QGCallBack() {
            @Override
            public void onSuccess() {
                final String uid = QGManager.getUID();
                // This local shadows the field and is not passed on; only uid, token and cps reach
                // islogin.
                final String userName = QGManager.getUserName();
                final String token = QGManager.getLoginToken();
                islogin(0, uid, token, cps);
            }

            @Override
            public void onFailed(String s) {
                islogin(1, null, null, null);
            }
        });
    }

    @Override
    public boolean getLogoutType() {
        // Returns false to the template.
        return false;
    }

    @Override
    public void logout(GameData gameData) {
        // The channel reports the result through the logout callback registered in init, which in
        // turn calls isLogout.
        QGManager.logout(XSDKManager.getInstance().getActivity());
    }

    /**
     * Reads the sdk id and notify url from module config, takes server and role details from
     * gameData, and requests an order id; everything after that happens inside the order id
     * callback.
     */
    @Override
    public void pay(int amount, final String productId, final String productName, String productDesc, String pointRate, String pointName, String customData, final GameData gameData) {
        final String sdkId = ModuleConfig.getInstance().getMapByName(MConstants.JAR_NAME).get("sdk_id");
        final String notifyUrl = ModuleConfig.getInstance().getMapByName(MConstants.JAR_NAME).get(MConstants.NOTIFY_URL);
        final String serverId = gameData.getServerId();
        final String server_name = gameData.getServerName();
        final String roleId = gameData.getRoleId();
        final String roleLevel = gameData.getRoleLevel();
        final String roleName = gameData.getRoleName();
        // Unix time in whole seconds; for example 1700000000123 ms becomes 1700000000, which is
        // sent to getOrderId as a string.
        final long timestamp = System.currentTimeMillis() / 1000;
        String deviceId = DeviceUtil.getDeviceID(mActivity);
        // The account id saved by the framework is used as the payer uid for the order request.
        final String uid = AccountData.getInstance().getAccountId();

        XSDKComImpl.getOrderId(amount, uid, sdkId, serverId, deviceId, productId, productName, roleId, String.valueOf(timestamp), customData, new IGetOrderIdCallBack() {
            @Override
            public void callBack(int state, String msg, String orderID) {
                // 1. 获取订单号失败
                if (state != ErrorCode.SUCCESS) {
                    // When no order id is obtained, the order service's state and message go to
                    // the game under FUNC_PAY, and no channel payment is started.
                    JSONObject json = new JSONObject();
                    try {
                        json.put(Constants.KEY_CODE, state);
                        json.put(Constants.KEY_MSG, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 2. 调用java结果回调，
                    XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, json.toString());
                } else {
                    // On success the order id is reported first under FUNC_GET_ORDER_ID, and then
                    // the same id drives the channel payment.
                    JSONObject json = new JSONObject();
                    try {
                        json.put(Constants.KEY_CODE, state);
                        json.put(Constants.KEY_MSG, msg);
                        json.put(Constants.KEY_RESULT, orderID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    XSDKCallback.getInstance().doCallback(Constants.FUNC_GET_ORDER_ID, json.toString());
                    //渠道设置当前角色和订单信息
                    mRoleInfo.setRoleId(roleId + "");
                    mRoleInfo.setRoleLevel(roleLevel + "");
                    mRoleInfo.setRoleName(roleName + "");
                    mRoleInfo.setServerName(server_name+ "");
                    mRoleInfo.setVipLevel("666");
                    mOrderInfo.setAmount(amount + "");
                    // The whole amount is sent as a single item.
                    mOrderInfo.setCount(1); // 购买数量，默认为1
                    // The XSDK order id fills both the extras parameter and the product order id,
                    // so the channel order can be matched back to it.
                    mOrderInfo.setExtrasParams(orderID + "");
                    mOrderInfo.setPayParam("eedwd");
                    mOrderInfo.setOrderSubject(productName + "");
                    mOrderInfo.setProductOrderId(orderID + ""); // 自己的订单号
                    Log.i(TAG, "roleId:=" + roleId + "roleLevel:=" + roleLevel +
                            "roleName:=" + roleName + "server_name:=" + server_name + "amount:=" + amount
                            + "orderId:=" + orderID +"productName:=" + productName);
                    // 3. 组装请求参数
                    final JSONObject json2 = PluginBase.assemblePayPlatformParam(cps, orderID);
                    // The payload encodes to JSON with the keys cps and orderid, which is then
                    // Base64-encoded into the params value of the extend request.
                    String data = StringUtil.toBase64fromString(json2.toString());
                    // The sdk_conf_id comes from SDKConfig under OSDK_CONFIG_ID, with "0" when it
                    // is absent.
                    final Map<String, String> other = PluginBase.assemblePayPlatformData(SDKConfig.getInstance().getData(Constants.OSDK_CONFIG_ID, "0"), data);

                    // 4. 默认渠道直接支付
                    if (cps.equals("default")) {
                        // Only an exact "default" cps skips the server round trip and opens the
                        // channel payment at once; the result is then reported through ispay.
                        QGManager.pay(XSDKManager.getInstance().getActivity(), mRoleInfo, mOrderInfo, new QGCallBack() {
                            @Override
                            public void onSuccess() {
                                ispay("支付成功", 0);
                            }
                            @Override
                            public void onFailed(String s) {
                                ispay("支付失败" + s, -1);
                            }

                        });
                    }
                    // 4.2 other
                    else {
                        // Any other cps first POSTs the map to EXTEND_URL and opens the channel
                        // payment only when the reply's status equals ErrorCode.SUCCESS.
                        XSDKHttpApi httpApi = new XSDKHttpApi();
                        httpApi.send(XSDKHttpApi.XSDKHttpMethod.POST, Constants.EXTEND_URL, other, new IHttpRequestJsonCallBack() {
                            // Captures the error text if starting the channel payment throws.
                            String errMsg = null;

                            @Override
                            public void callBack(JSONObject json) {
                                XSDKLog.d(TAG, "other: http回调");
                                // These defaults are always overwritten, either by the parsed
                                // reply or by the JSONException branch.
                                int status = 0;
                                String msg = null;
                                // 5. 解析返回数据
                                try {
                                    XSDKLog.d(TAG, "other: 开始解析static msg data");
                                    // A missing or badly typed status, msg or data field throws
                                    // JSONException, which sets status to GET_ORDER_ID_JSON_ERROR
                                    // and so leads to the failure branch.
                                    status = json.getInt("status");
                                    if (status != ErrorCode.SUCCESS) {
                                        XSDKLog.d(TAG, "other 失败");
                                        msg = json.getString("msg");
                                    } else {
                                        JSONObject data = json.getJSONObject("data");
                                        // For a successful reply the data object is only turned
                                        // into text for logging; the payment itself uses mRoleInfo
                                        // and mOrderInfo as filled before the request.
                                        msg = data.toString();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    XSDKLog.d(TAG, "getOrderId: 解析崩溃获取订单号失败");
                                    status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                                    msg = e.getMessage();
                                }
                                // 6. 请求成功则调起渠道支付
                                if (status == ErrorCode.SUCCESS) {
                                    XSDKLog.d(TAG, "other接口返回的消息为:" + msg);
                                    try {
                                        // The shared role and order info used here are whatever
                                        // the most recent order id callback wrote, since this runs
                                        // after the HTTP reply comes back.
                                        QGManager.pay(XSDKManager.getInstance().getActivity(), mRoleInfo, mOrderInfo, new QGCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                ispay("支付成功", 0);
                                            }
                                            @Override
                                            public void onFailed(String s) {
                                                ispay("支付失败" + s, -1);
                                            }

                                        });
                                    } catch (Exception e) {
                                        errMsg = "解析json出错" + "|" + StringUtil.getStackMsg(e);
                                    }
                                } else {
                                    // 7. 支付接口有误
                                    JSONObject json2 = new JSONObject();
                                    try {
                                        // PAY_FAILED is reported whatever the server status or
                                        // parse error was; the specific status and msg only reach
                                        // the log below.
                                        json2.put(Constants.KEY_CODE, ErrorCode.PAY_FAILED);
                                        json2.put(Constants.KEY_MSG, "请求other出错");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // 调用java结果回调，
                                    XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, json2.toString());
                                }
                                // This runs on both branches, after the pay has been started or
                                // the failure has been reported.
                                XSDKLog.d(TAG, "json result :" + json.toString() + ",status=" + status + ", msg=" + msg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void isinit(int i) {
        // Turns the channel init result into FUNC_INIT: 0 maps to SUCCESS and any other value to
        // FAIL. The channel's failure text is only logged in onFailed, not sent.
        Log.i(TAG, "调用了init方法" + i);
        if (i == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
                json.put(Constants.KEY_MSG, "初始化成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, json.toString());
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.FAIL);
                json.put(Constants.KEY_MSG, "初始化失败:");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, json.toString());
        }
    }

    // 2. loginCallBack,
    public void islogin(int i, String Uid, String token, String cps) {
        // On 0 it signs the channel credentials and waits for server verification before reporting
        // FUNC_LOGIN; any other value reports FAIL at once.
        Log.i(TAG, "调用了islogin方法" + i);
        if (i == 0) {
            // 1. 组装登录参数
            final String loginString = PluginBase.assembleLoginPlatformParam(Uid, token, cps);
            // 2. 数据签名
            final String loginParam = XSDKComImpl.generateToken(loginString);
            XSDKLog.d(TAG, "login getToken success");
            // 3. 登录校验
            XSDKComImpl.loginVerify(Uid, loginParam, new IVerifyCallBack() {
                @Override
                public void callBack(int state, String data) {
                    // The verification state is passed through unchanged as KEY_CODE, so the game
                    // sees a successful login only if the server check succeeds, not just the
                    // channel login.
                    JSONObject json = new JSONObject();
                    try {
                        json.put(Constants.KEY_CODE, state);
                        json.put(Constants.KEY_MSG, "登录结束");
                        json.put(Constants.KEY_RESULT, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 调用java结果回调，
                    XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGIN, json.toString());
                    XSDKLog.d(TAG, "loginMode2 success and end");
                }
            });

            // Runs as soon as verification has been started, before its callback fires.
            Log.i(TAG, "调用了loginRet方法" + Uid + "cps" + cps);
        } else {
            // The empty result keeps KEY_RESULT present on failure, matching the shape of the
            // verified reply.
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.FAIL);
                json.put(Constants.KEY_MSG, "登录失败");
                json.put(Constants.KEY_RESULT, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGIN, json.toString());
        }
    }

    /**
     * Maps the channel pay outcome to FUNC_PAY: 0 maps to SUCCESS and any other code, such as the
     * -1 the channel callbacks use, to FAIL. The message passes through unchanged, so a failure
     * with s "x" carries the failure text followed by "x".
     */
    public void ispay(String msg, int resultcode) {
        Log.i(TAG, "调用了ispay方法" + resultcode + "msg" + msg);
        if (resultcode == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
                json.put(Constants.KEY_MSG, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, json.toString());
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.FAIL);
                json.put(Constants.KEY_MSG, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, json.toString());
        }
    }

    public void isLogout(int logout) {
        // Maps 0 to SUCCESS with LOGOUT_WITH_NOT_OPEN_LOGIN as the result, and any other value to
        // FAIL with no result key.
        Log.i(TAG, "调用了isLogoutt方法" + logout);
        if (logout == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
                json.put(Constants.KEY_MSG, "注销成功");
                json.put(Constants.KEY_RESULT, Constants.LOGOUT_WITH_NOT_OPEN_LOGIN);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, json.toString());
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(Constants.KEY_CODE, ErrorCode.FAIL);
                json.put(Constants.KEY_MSG, "注销失败 ON_LOGOUT_FAILED");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1. 调用java结果回调，
            XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, json.toString());
        }
    }

    /*论坛*/
    @Override
    public boolean hasForum() {
        return true;
    }

    @Override
    public void openForum(GameData gameData) {

    }

    /*平台中心*/
    @Override
    public boolean hasPlatformCenter() {
        return false;
    }

    @Override
    public void enterPlatformCenter(GameData gameData) {

    }

    /*客服*/
    @Override
    public boolean hasCustomerService() {
        return true;
    }

    @Override
    public void enterCustomerService(GameData gameData) {

    }

    /*悬浮球*/
    @Override
    public boolean hasFloatWindow() {
        return false;
    }

    @Override
    public void openFloatWindow() {
    }

    @Override
    public void closeFloatWindow() {
    }

    /*退出*/
    @Override
    public void exit(GameData gameData) {
        // 渠道接口
        QGManager.exit(XSDKManager.getInstance().getActivity(), new QGCallBack() {
            @Override
            public void onSuccess() {
                // Only a confirmed exit reaches the game, as FUNC_EXIT with
                // HAS_EXIT_PAGE_AND_PRESS_EXIT; onFailed sends no callback.
                XSDKLog.d(TAG, "ON_EXIT_SUCC");
                JSONObject json2 = new JSONObject();
                try {
                    json2.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
                    json2.put(Constants.KEY_MSG, "退出的回调");
                    json2.put(Constants.KEY_RESULT, Constants.HAS_EXIT_PAGE_AND_PRESS_EXIT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XSDKCallback.getInstance().doCallback(Constants.FUNC_EXIT, json2.toString());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /*生命周期*/
    @Override
    public void setActivity(Activity activity) {
    }


    @Override
    public void onEnterGame(GameData gameData) {
        XSDKLog.d(TAG,"onEnterGame");
        String serverId = gameData.getServerId();
        if (!TextUtils.isEmpty(serverId)) {
        }
        String zoneName = gameData.getServerName();
        if (!TextUtils.isEmpty(zoneName) && "null".equals(zoneName)) {
        }
        // Entering the game, creating a role and levelling up all push the current role to the
        // channel through roleInfo.
        roleInfo(gameData);
    }

    @Override
    public void onCreatRole(GameData gameData) {
        XSDKLog.d(TAG,"onCreatRole");

        String serverId = gameData.getServerId();
        if (!TextUtils.isEmpty(serverId)) {
        }
        String zoneName = gameData.getServerName();

        if (!TextUtils.isEmpty(zoneName) && "null".equals(zoneName)) {
        }

        roleInfo(gameData);
    }

    @Override
    public void onLevelUp(GameData gameData) {
        XSDKLog.d(TAG,"onLevelUp");
        // Sends the new level, along with the other role fields, by rebuilding the whole role
        // info.
        roleInfo(gameData);
    }

    @Override
    public void onExitGame(GameData gameData) {

    }

    @Override
    public void onStart() {
        if (mActivity != null) {
        }

    }

    @Override
    public void onPause() {
        // Hides the channel's floating window whenever the activity pauses after init.
        if (mActivity != null) {
            //隐藏浮窗
            QGManager.hideFloat();
        }
    }

    @Override
    public void onResume() {
        // Shows the floating window again only after init and only while the channel reports a
        // logged-in uid, so it stays hidden before login.
        if (mActivity != null && !TextUtils.isEmpty(QGManager.getUID())) {
            QGManager.showFloat();
        }
    }

    @Override
    public void onStop() {
        if (mActivity != null) {
        }
    }

    @Override
    public void onRestart() {
        if (mActivity != null) {
        }

    }

    @Override
    public void onNewIntent(Intent newIntent) {
        if (mActivity != null) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity != null) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onDestroy() {
        if (mActivity != null) {
        }
    }

    /*通用接口*/
    @Override
    public void callOtherFunction(String funcName, Map<String, ?> param) {

    }

    /** 渠道自身的函数 */
    public static String getString(String key, Context context) {
        // Returns "" when the key is absent.
        SharedPreferences sharedPref = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously before returning, so a getString call made right
        // after sees the new value.
        editor.commit();
    }

    @SuppressLint("ShowToast")
    public void showToastTips(String tips) {
        Log.d("XSDK", "mActivity" + XSDKManager.getInstance().getActivity());
        // Shows the toast on XSDKManager's activity, not on mActivity.
        Toast.makeText(XSDKManager.getInstance().getActivity(), tips, Toast.LENGTH_LONG).show();
    }

    //渠道自己的方法

    /**
     * 渠道设置当前用户角色信息
     */
    public void roleInfo(GameData gameData) {
        // Builds a new local QGRoleInfo, separate from the mRoleInfo field that pay fills, and
        // sends it to the channel. Any exception is caught and logged, so a failed role update
        // never reaches the lifecycle callers.
        try {
            /* 必须接口 */
            //创建QGRoleInfo类对象
            QGRoleInfo mRoleInfo = new QGRoleInfo();
            mRoleInfo.setRoleLevel(gameData.getRoleLevel());
            mRoleInfo.setBalance("1000");
            mRoleInfo.setPartyName("乾坤");
            mRoleInfo.setRoleId(gameData.getRoleId());
            mRoleInfo.setRoleName(gameData.getRoleName());
            mRoleInfo.setServerName(gameData.getServerName());
            mRoleInfo.setVipLevel("10");
            //渠道设置当前用户角色信息
            QGManager.setGameRoleInfo(XSDKManager.getInstance().getActivity(), mRoleInfo);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "roleInfo"+e);
        }
    }
}

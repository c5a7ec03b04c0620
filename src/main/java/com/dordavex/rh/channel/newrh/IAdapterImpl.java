/*
 * Bridges the host framework's adapter interfaces onto the XSDK singleton. One instance serves as
 * the activity, helper, user, pay and SDK adapter, and application hooks go to a lazily created
 * XsdkApplication. Login, pay, exit and role reports are forwarded to XSDK, and their outcomes
 * come back through the single callback that init registers. That callback dispatches on the
 * function name and fires whichever RH listener the matching call stored. The static gameData
 * holds the current server and role: setGameRoleInfo fills it, it is passed to most XSDK calls,
 * and it is blanked after a successful logout.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.data.AccountData;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.openapi.XSDK;

import com.dordavex.rh.adapter.IActivityAdapter;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.adapter.IApplicationAdapter;
import com.dordavex.rh.adapter.IHelperAdapter;
import com.dordavex.rh.adapter.IPayAdapter;
import com.dordavex.rh.adapter.ISdkAdapter;
import com.dordavex.rh.adapter.IUserAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.listener.RHExitListener;
import com.dordavex.rh.listener.RHInitLisener;
import com.dordavex.rh.listener.RHLoginListener;
import com.dordavex.rh.listener.RHLogoutLisenter;
import com.dordavex.rh.listener.RHPayLisenter;
import com.dordavex7.pay.SjyxPaymentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAdapterImpl implements IAdapter, ISdkAdapter, IActivityAdapter, IHelperAdapter,
        IUserAdapter, IPayAdapter {

	// 切换账号
	@Override
	public void switchUser(Activity act, String param) {
		// Switching users only requests an XSDK logout; the FUNC_LOGOUT branch of the callback
		// then clears role data and notifies the logout listener.
		XSDK.getInstance().logout(gameData);
	}

	/**
	 * Last role passed to setGameRoleInfo, returned as is by getGameRoleInfo; null until that
	 * first call.
	 */
	GameRoleInfo info = null;
	XsdkApplication application;

	@Override
	public IActivityAdapter getIActivityAdapter() {
		return this;
	}

	@Override
	public IApplicationAdapter getIApplicationAdapter() {
		// Created on the first call and reused afterwards, so every caller gets the same
		// application adapter.
		if (application == null) {
			application = new XsdkApplication();
		}
		return application;
	}

	@Override
	public IHelperAdapter getIHelperAdapter() {
		return this;
	}

	@Override
	public IPayAdapter getIPayAdapter() {
		return this;
	}

	@Override
	public ISdkAdapter getISdkAdapter() {
		return this;
	}

	@Override
	public IUserAdapter getIUserAdapter() {
		return this;
	}

	/**
	 * 获取渠道号
	 * 
	 * @return 渠道号
	 */
	@Override
	public String[] getRHID() {
		// A single fixed channel ID.
		return new String[] { "777" };
	}

	/**
	 * Static, so every instance of this class reports the same server and role context to XSDK.
	 */
	private static GameData gameData = new GameData();

	@Override
	public void applicationDestroy(Context context) {
		Log.i("blend", "applicationDestroy");
	}

	/**
	 * 登陆
	 */
	RHLoginListener rhLoginLisenter = null;
	/**
	 * Becomes true only when the login callback sees status 1, and false again after a successful
	 * logout callback.
	 */
	boolean isLogin;

	@Override
	public void login(Activity act, RHLoginListener loginLisenter) {
		Log.i("blend", "login");
		rhLoginLisenter = loginLisenter;
		// When already logged in, a login request triggers a logout instead; this class does not
		// start a new login afterwards, so the caller must call login again.
		if (isLogin) {
			XSDK.getInstance().logout(gameData);
		} else {
			XSDK.getInstance().login();
		}
	}

	/**
	 * 退出
	 * 
	 * @return boolean 用于判断渠道是否处理退出动作
	 */
	RHExitListener rhExitListener = null;

	@Override
	public boolean exit(Activity act, RHExitListener exitListener) {
		Log.i("blend", "exit");
		// Stored before the exit call because it is only fired later, from the FUNC_EXIT branch,
		// once the user confirms.
		rhExitListener = exitListener;
		XSDK.getInstance().exit(gameData);
		// Returns true whatever XSDK later reports, before any exit result has arrived.
		return true;
	}

	/**
	 * 初始化
	 */
	RHInitLisener rhInitLisenter = null;

	@Override
	public void init(Activity act, String appId, JSONObject jsonConfig,
			HashMap<String, Object> params, RHInitLisener initLisenter) {
		Log.i("blend", "jw init");
		rhInitLisenter = initLisenter;
		// The listener is stored first so that the callback registered here can report init
		// success to it.
		init(act);
	}

	@Override
	public boolean loginResult(int code, String message, JSONObject result) {
		// Always reports false without looking at the result.
		return false;
	}

	@Override
	public boolean startWelcomanie(Activity activity) {
		Log.i("blend", "startWelcomanie");
		return true;
	}

	/**
	 * setLogoutLisenter
	 */
	RHLogoutLisenter rhLogoutLisenter = null;

	@Override
	public void setLogoutLisenter(RHLogoutLisenter logoutLisenter) {
		Log.i("blend", "setLogoutLisenter");
		rhLogoutLisenter = logoutLisenter;
	}

	/**
	 * setGamedata
	 */
	String uid;

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.i("blend", "setGameRoleInfo");
		info = gameRoleInfo;
		// uid is the userId saved by the last successful login callback, and is still null if none
		// has succeeded.
		AccountData.getInstance().setAccountId(uid);
		gameData.setServerId(gameRoleInfo.getZoneId());
		gameData.setServerName(gameRoleInfo.getZoneName());
		gameData.setRoleId(gameRoleInfo.getRoleId());
		gameData.setRoleName(gameRoleInfo.getRoleName());
		gameData.setRoleLevel(gameRoleInfo.getRoleLevel());
		// The creation time is turned into a string by concatenating it with an empty string.
		gameData.setData("roleCreateTime", gameRoleInfo.getRoleCrateTime() + "");
		gameData.setData("balance", gameRoleInfo.getBalance());
		gameData.setData("partyname", gameRoleInfo.getPartyName());
		// vip is always sent as "1", whatever the role.
		gameData.setData("vip", "1");
		// The scene id selects which XSDK event to report. Any other value, including null, only
		// refreshes gameData, because equals is called on the string literals.
		String type = gameRoleInfo.getScene_Id();
		if ("enterServer".equals(type)) {
			XSDK.getInstance().onEnterGame(gameData);
		} else if ("createRole".equals(type)) {
			XSDK.getInstance().onCreatRole(gameData);
		} else if ("levelUp".equals(type)) {
			XSDK.getInstance().onLevelUp(gameData);
		}
	}

	@Override
	public GameRoleInfo getGameRoleInfo() {
		return info;
	}

	@Override
	public void onApplicationInit(Context context) {
		Log.i("blend", "onApplicationInit");
	}

	// 支付
	RHPayLisenter rhPayLisenter = null;
	/**
	 * Filled from the result of the FUNC_GET_ORDER_ID callback.
	 */
	String sOrderId;

	@Override
	public void pay(Activity context, JSONObject payconfig,
			SjyxPaymentInfo payInfo, GameRoleInfo info, RHPayLisenter listener) {
		Log.i("blend", "pay");
		rhPayLisenter = listener;
		Float fPrice = Float.valueOf(payInfo.getAmount());
		// The cast truncates toward zero, so an amount of 6.9 is sent as 6.
		int sPrice = (int) fPrice.floatValue();
		Log.i("blend", "amount=" + sPrice + " pId=" + payInfo.getProductId()
				+ " pName=" + payInfo.getProductname() + " pDesc="
				+ payInfo.getProductname() + " payrate=10" + " pointName="
				+ payInfo.getProductname() + " custominfo="
				+ payInfo.getBillNo());
		// The product name fills the name, description and point-name slots, "10" is the pay rate
		// and the bill number is the custom info, as the log line above shows; the outcome arrives
		// in the FUNC_PAY branch.
		XSDK.getInstance().pay(sPrice, payInfo.getProductId(),
				payInfo.getProductname(), payInfo.getProductname(), "10",
				payInfo.getProductname(), payInfo.getBillNo(), gameData);
	}

	@Override
	public HashMap<String, Object> getInitMap(HashMap<String, Object> initMap) {
		// The init, login and pay maps are all returned unchanged.
		return initMap;
	}

	@Override
	public HashMap<String, Object> getLoginMap(HashMap<String, Object> loginMap) {
		return loginMap;
	}

	@Override
	public HashMap<String, Object> getPayMap(HashMap<String, Object> payMap) {
		return payMap;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("blend", "onActivityResult");
		XSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i("blend", "onDestroy");
		XSDK.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("blend", "onNewIntent");
		XSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i("blend", "onApplicationCreate");
		// Only switches XSDK logging off; unlike the other lifecycle hooks, no onCreate is
		// forwarded to XSDK.
		XSDK.getInstance().isOpenLog(false);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i("blend", "onPause");
		XSDK.getInstance().onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i("blend", "onRestart");
		XSDK.getInstance().onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		Log.i("blend", "onResume");
		XSDK.getInstance().onResume();
	}

	@Override
	public void onStart(Activity activity) {
		Log.i("blend", "onStart");
		XSDK.getInstance().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		Log.i("blend", "onStop");
		XSDK.getInstance().onStop();
	}

	/**
	 * Builds the one callback that receives every XSDK result and registers it. act is captured so
	 * the exit branch can finish it and anchor its dialog.
	 */
	void init(final Activity act) {
		XSDKCallback.Callback callback = new XSDKCallback.Callback() {

			@Override
			public void result(String funcName, String data) {

				// If parsing stops partway, fields read before the failure keep their values and
				// the rest stay at these defaults.
				int code = 0;
				String msg = null;
				String result = null;
				try {
					JSONObject obj = new JSONObject(data);
					code = obj.getInt(Constants.KEY_CODE);
					msg = obj.getString(Constants.KEY_MSG);
					result = obj.getString(Constants.KEY_RESULT);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 登录返回中含有sdkTicket，不写入日志
				Log.v("blend", "funcName---------------------->" + funcName
						+ (funcName.equals(Constants.FUNC_LOGIN) ? "" : " data=" + data));
				// Dispatch on the XSDK function that produced this result.
				if (funcName.equals(Constants.FUNC_INIT)) {
					// 初始化返回
					if (code == ErrorCode.SUCCESS) {
						// 初始化成功
						Log.e("blend", "初始化成功" + "data = " + data);
						if (rhInitLisenter != null) {
							rhInitLisenter.Success("succeed");
						}
					} else {
						Log.e("blend", "data = " + data);
					}

				} else if (funcName.equals(Constants.FUNC_LOGIN)) {
					// 登录返回
					if (code == ErrorCode.SUCCESS) {

						// Because status starts at -1, a result whose status cannot be read never
						// counts as a login.
						int status = -1; // -1设置非常规值
						String sdkTicket = null;
						try {
							JSONObject jsonResult = new JSONObject(result);
							status = jsonResult.getInt("status");
							JSONObject userInfo = jsonResult
									.getJSONObject("userInfo");
							// Kept in the field so later setGameRoleInfo calls can pass it to
							// AccountData.
							uid = userInfo.getString("userId");
							sdkTicket = jsonResult.getString("sdkTicket");
							// status, uid and sdkTicket are read before this; if "data" is
							// missing, the exception comes after they are set, so a status of 1
							// still reports a login.
							String data1 = jsonResult.getJSONObject("data")
									.toString();
							// 个人信息
						} catch (Exception e) {

							e.printStackTrace();
						}

						// Only status 1 notifies the listener and sets isLogin; any other status
						// is just logged.
						if (status == 1) {
							Log.v("blend", "登录成功！二登验证。。。" + "uid=" + uid);
							RHUserInfo rhUserInfo = new RHUserInfo();
							rhUserInfo.setResult(true);
							rhUserInfo.setMessage("登录成功");
							rhUserInfo.setUid(uid);
							rhUserInfo.setToken(sdkTicket);
							isLogin = true;
							if (rhLoginLisenter != null) {
								rhLoginLisenter.onSuccess(rhUserInfo);
							}
						} else {
							Log.v("blend", "sdk登录成功，游戏服务器验证失败");
						}

					} else {
						Log.e("blend", "data login = " + data);
					}

				} else if (funcName.equals(Constants.FUNC_LOGOUT)) {
					// 注销返回
					if (code == ErrorCode.SUCCESS) {

						// Blanking the role fields keeps later XSDK calls from carrying the
						// previous role.
						gameData.setServerId("");
						gameData.setServerName("");
						gameData.setRoleId("");
						gameData.setRoleName("");
						gameData.setRoleLevel("");
						gameData.setData("roleCreateTime", "");
						gameData.setData("balance", "");
						gameData.setData("partyname", "");
						gameData.setData("vip", "");
						isLogin = false;
						Log.e("blend", "logoutSuccess");
						rhLogoutLisenter.logoutSuccess();
					} else {
						Log.e("blend", "data = " + data);
					}
				} else if (funcName.equals(Constants.FUNC_GET_ORDER_ID)) {
					// 获取订单号
					sOrderId = result;
					Log.e("blend", "data = " + sOrderId);
				} else if (funcName.equals(Constants.FUNC_PAY)) {
					// Success and failure are both only logged.
					if (code == ErrorCode.SUCCESS) {
						// 支付成功
						Log.e("blend", "data = " + data);
					} else {
						Log.e("blend", "data = " + data);
					}
					if (rhPayLisenter != null) {
						// The pay listener always receives "close", whatever the result code.
						rhPayLisenter.success("close");
					}
				} else if (funcName.equals(Constants.FUNC_EXIT)) {
					// 退出
					Log.v("blend", "FUNC_EXIT---------------------->");
					if (code == ErrorCode.SUCCESS) {
						// The exit result tells whether XSDK showed its own exit page or left
						// confirmation to the game.
						if (result
								.equals(Constants.HAS_EXIT_PAGE_AND_PRESS_EXIT)) {
							// 存在退出界面且点击确定退出
							Log.v("blend",
									"HAS_EXIT_PAGE_AND_PRESS_EXIT---------------------->");
							// The order matters: report the exit, finish the activity and notify
							// the listener, then System.exit(0) ends the process, so nothing after
							// it runs.
							XSDK.getInstance().onExitGame(gameData);
							act.finish();
							if (rhExitListener != null) {
								rhExitListener.success("exit");
							}
							System.exit(0);
						} else if (result.equals(Constants.NOT_HAS_EXIT_PAGE)) {
							// 不存在退出默认页面，由游戏侧控制退出
							Log.v("blend",
									"NOT_HAS_EXIT_PAGE---------------------->");
							// With no SDK exit page, this dialog asks instead. Confirming repeats
							// the same exit sequence, and cancelling just closes the dialog.
							new AlertDialog.Builder(act)
									.setMessage("确定要退出么")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													XSDK.getInstance()
															.onExitGame(
																	gameData);
													act.finish();
													if (rhExitListener != null) {
														rhExitListener
																.success("exit");
													}
													System.exit(0);
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create().show();
						}
					} else {
						Log.e("blend", "data = " + data);
					}
				} else {
					// Function names this callback does not handle are only logged.
					Log.e("blend", "unknow funtion name = " + funcName);
				}
			}
		};

		// 初始化接口
		XSDK.getInstance().init(act, callback);

	}
}

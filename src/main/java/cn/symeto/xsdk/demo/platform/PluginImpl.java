/*
 * Implements the platform template as a demo channel that simulates each SDK step with list
 * pickers and plugin views. Each outcome becomes a JSON object with a code, a message and
 * sometimes a result, sent to XSDKCallback under a function key. init must succeed first: it sets
 * isInited, and without it localLogin reports failure. A successful login sets the shared static
 * isLogin, which switches on the role and server checks in checkGameData used by pay and the other
 * game-data methods. The Activity used for every toast, dialog and view lives in a static field
 * set by init or setActivity.
 */
package cn.symeto.xsdk.demo.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.symeto.xsdk.demo.platform.utils.ListUtil;
import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.XSDKManager;
import cn.symeto.xsdk.framework.data.AccountData;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.LoginSdk;
import cn.symeto.xsdk.framework.platfrom.IGetOrderIdCallBack;
import cn.symeto.xsdk.framework.platfrom.IVerifyCallBack;
import cn.symeto.xsdk.framework.platfrom.XSDKComImpl;
import cn.symeto.xsdk.framework.platfrom.XSDKPlatformTemplate;
import cn.symeto.xsdk.framework.util.DeviceUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import com.seldenix.platform_symeto.PluginBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外提供的平台实现类。
 * 
 */
public class PluginImpl extends XSDKPlatformTemplate {

	private static PluginImpl instance = null;

	/**
	 * Shared Activity used as the context for toasts, dialogs and the login, pay and toolbar
	 * views; init and setActivity replace it, and it stays null until one of them runs.
	 */
	private static Activity activity = null;

	/**
	 * Set true only after the login view reports success and cleared by a successful logout; while
	 * false, checkGameData skips all checks and returns an empty string.
	 */
	private static boolean isLogin = false;

	private static String TAG = PluginImpl.class.getSimpleName() ;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static PluginImpl getInstance() {
		if (instance == null) {
			instance = new PluginImpl();
		}
		return instance;
	}
	
	/**
	 * Becomes true only when the init picker returns 成功; localLogin refuses to open the login view
	 * while it is false, so a failed or pending init makes login report failure.
	 */
	private boolean isInited = false ;
	
	private int mLoginMode = 1 ;
	
	//接入的sdk的调试模式
	private boolean debugMode = false ;
	
	private String gameId = "" ;
	
	/**
	 * Only logs; nothing is initialised here.
	 */
	@Override
	public void attachBaseContext(Context base) {
		// 需要在Application#attachBaseContext中初始化接入的SDK
		XSDKLog.e(TAG, "attachBaseContext: 调用到了");
	}

	@Override
	public void applicationOnCreate(Context c) {
		// 需要Application#onCreate中调用的，比如支付宝的安全控件之类的
		XSDKLog.e(TAG, "applicationOnCreate: 调用到了");
	}
	
	/**
	 * Stores the activity, reads the game id and runs the simulated init on the UI thread. init
	 * returns before any choice is made; the outcome arrives later through the picker, where
	 * isInited is set and FUNC_INIT is reported with SUCCESS or FAIL.
	 */
	@Override
	public void init(final Activity act) {
		XSDKLog.d(TAG, "init start");
		activity = act;
        XSDKLog.d(TAG, "init call initSdk");

        // Falls back to an empty string when the config has no GAME_ID entry.
        gameId = XSDKManager.getInstance().getSDKConfig(Constants.GAME_ID ,"" );
        
        // If creating or showing this toast throws, as it does on a thread with no Looper, a hint
        // toast is posted to the UI thread instead and init carries on.
        try {
        	Toast.makeText(act, "init begin", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(act, "please call init in onCreate in launch Activity",
							Toast.LENGTH_LONG).show();
				}
			});
			
		}
		
		//需要在主线程中初始化
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initSdk(new localInitCallBack() {
					
					@Override
					public void onFinished(final boolean initSuccess) {
						
						// The picker result is posted to the UI thread again, so the flag update
						// and the callback run there whichever thread delivers onFinished.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// 在主线程中处理业务逻辑
								
								if (initSuccess) {
									XSDKLog.d(TAG, "init success");
									isInited = true ;
									JSONObject obj = new JSONObject();
									// A JSONException here only prints its trace, and the callback
									// below still sends whatever fields were already put.
									try {
										obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
										obj.put(Constants.KEY_MSG, "初始化成功");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, obj.toString());
								} else {
									XSDKLog.d(TAG, "init failed");
									isInited = false ;
									JSONObject obj = new JSONObject();
									try {
										obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
										obj.put(Constants.KEY_MSG, "初始化失败");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, obj.toString());
								}
								XSDKLog.d(TAG, "init end");
							}
						});
					}
				});
				
			}
		});
		
	}
	
	/**
	 * Internal hook through which initSdk hands the simulated init outcome back to init.
	 */
	private interface localInitCallBack {
		void onFinished(boolean initSuccess ) ;
	}
	
	/**
	 * Stands in for a real SDK init by showing a two-item list: 成功 calls the callback with true,
	 * 失败 with false. It returns right after showing the list, and the callback is invoked only
	 * from a click.
	 */
	private void initSdk(final localInitCallBack initCallBack) {
        XSDKLog.d(TAG, "initSdk start");
		List<String> arrayList = new ArrayList<String>();
		arrayList.add("成功");
		arrayList.add("失败");
		ListUtil.show(activity, "选择返回初始化成功还是失败", arrayList, new ListUtil.onItemsListener() {

			@Override
			public void onClick(String content) {
				if (content.equals("成功")) {
					initCallBack.onFinished(true);
				} else if (content.equals("失败")) {
					initCallBack.onFinished(false);
				}
			}
		});
		
        XSDKLog.d(TAG, "initSdk call sdk init");
	}
	
	/**
	 * Runs localLogin and turns its outcome into FUNC_LOGIN: a non-SUCCESS code is reported as
	 * FAIL, while a token goes to server-side verification first.
	 */
	@Override
	public void login() {
		XSDKLog.d(TAG, "login start");
		localLogin(new localLoginCallBack() {
			
			@Override
			public void onFinished(String result, int code) {
				XSDKLog.d(TAG, "login getToken ");
				// Every failure from localLogin, including the not-initialised case, maps to FAIL
				// here, and the message localLogin supplied is dropped for a fixed one.
				if (code != ErrorCode.SUCCESS) {
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
						obj.put(Constants.KEY_MSG, "登录失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGIN, obj.toString());
				} else {//接口返回的数据是没有问题的，开始验证参数
					XSDKLog.d(TAG, "login getToken success");

					//这里直接填写空字符串了，如果自己有extra字段可以自己填写
					XSDKComImpl.loginVerify("", result, new IVerifyCallBack() {
						
						// The verification code ret is passed on unchanged as KEY_CODE, with the
						// verify result as KEY_RESULT; the message reads 登录成功 whatever ret is.
						@Override
						public void callBack(int ret, String result) {
							JSONObject obj = new JSONObject();
							try {
								obj.put(Constants.KEY_CODE, ret);
								obj.put(Constants.KEY_MSG, "登录成功");
								obj.put(Constants.KEY_RESULT, result);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGIN,
									obj.toString());
							XSDKLog.d(TAG, "loginMode2 success and end");
						}
					});
				}
			}
		});
	}
	
	/**
	 * Carries either a generated token with SUCCESS or a failure message with LOGIN_FAILED from
	 * localLogin back to login.
	 */
	private interface localLoginCallBack {
		void onFinished(String raw_token, int code) ;
	}

	
	//本地登录的方法
	private void localLogin(final localLoginCallBack loginCallBack) {
		// Before init has succeeded it answers LOGIN_FAILED at once, and only when a callback was
		// given. Otherwise it opens the login view with debug mode on when LoginSdk's debugmode
		// entry equals "true", which defaults to "false".
		XSDKLog.d(TAG, "localLogin start");

		if(!isInited ){
			XSDKLog.d(TAG, "localLogin init failed");
			if (loginCallBack != null) {
				loginCallBack.onFinished("登录检测到初始化未成功", ErrorCode.LOGIN_FAILED);
			}
		}else {
			XSDKLog.d(TAG, "localLogin begin");
			XSDKLog.d(TAG, "debugmode="+LoginSdk.getInstance().getData("debugmode", "false").equals("true"));
			
			PluginLogin.getInstance().showLoginView(activity, LoginSdk.getInstance().getData("debugmode", "false").equals("true"), new IPlugLoginCallBack() {
				
				@Override
				public void onFinish(int code, String msg) {
					// Code 1 from the login view means success: a token is built from the user
					// name, password and token that PluginLogin holds in static fields, isLogin is
					// set, and the token is returned with SUCCESS. Any other code returns the
					// view's message with LOGIN_FAILED.
					if (code == 1) {
						XSDKLog.d(TAG, msg);
						String s = XSDKComImpl.generateToken(PluginBase.assembleLoginPlatformParam(PluginLogin.sUserName, PluginLogin.sPassword, PluginLogin.token));
						XSDKLog.d(TAG, "login token generated");
						isLogin = true ;
						loginCallBack.onFinished(s, ErrorCode.SUCCESS);
					} else {
						loginCallBack.onFinished(msg, ErrorCode.LOGIN_FAILED);
					}
				}
			});
			
			
			XSDKLog.d(TAG, "end");
		}
	}
	
	@Override
	public boolean getLogoutType() {
		 XSDKLog.d(TAG, "getLogoutType 返回表示改logout会有弹框");
		return false;
	}
	
	/**
	 * Simulates logout with a two-item list, so the choice decides the result and gameData is not
	 * read. 注销成功 clears isLogin and reports SUCCESS with LOGOUT_WITH_NOT_OPEN_LOGIN; 注销失败 reports
	 * FAIL and leaves isLogin unchanged. The method returns before a choice is made.
	 */
	@Override
	public void logout(GameData gameData) {
		XSDKLog.d(TAG, "logout start");
		
		List<String> arrayList = new ArrayList<String>();
		arrayList.add("注销成功");
		arrayList.add("注销失败");
		ListUtil.show(activity, "选择注销接口的返回值", arrayList, new ListUtil.onItemsListener() {

			@Override
			public void onClick(String content) {
				if (content.equals("注销成功后不会打开登录页面")) {
					isLogin = false ;
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
						obj.put(Constants.KEY_MSG, "注销成功");
						obj.put(Constants.KEY_RESULT, Constants.LOGOUT_WITH_NOT_OPEN_LOGIN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, obj.toString());
				}else if (content.equals("注销成功后会自动打开登录页面")) {
					isLogin  = false ;
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
						obj.put(Constants.KEY_MSG, "注销成功");
						obj.put(Constants.KEY_RESULT, Constants.LOGOUT_WITH_OPEN_LOGIN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, obj.toString());
					
					login();
					
					
				} else if (content.equals("注销失败")) {
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
						obj.put(Constants.KEY_MSG, "注销失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, obj.toString());
				} else if (content.equals("注销成功")) {
					isLogin = false ;
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
						obj.put(Constants.KEY_MSG, "注销成功");
						obj.put(Constants.KEY_RESULT, Constants.LOGOUT_WITH_NOT_OPEN_LOGIN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_LOGOUT, obj.toString());
				}
			}
		});
        XSDKLog.d(TAG, "logout end");
	}
	
	
	/**
	 * Validates gameData and only shows a toast: the check's failure text on failure, a success
	 * text otherwise. Before login the check always passes.
	 */
	@Override
	public void enterCustomerService(GameData gameData) {
		XSDKLog.d(TAG, "enterCustomerService start");
		String checkResult = checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "enterCustomerService接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "客服接口调用成功", Toast.LENGTH_SHORT).show();
	        XSDKLog.d(TAG, "enterCustomerService end");
		}
	}
	
	
	
	/**
	 * Follows the same pattern as enterCustomerService, using platform-center texts.
	 */
	@Override
	public void enterPlatformCenter(GameData gameData) {
		XSDKLog.d(TAG, "enterPlatformCenter start");
		String checkResult = checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "enterPlatformCenter接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "用户中心接口调用成功", Toast.LENGTH_SHORT).show();
			XSDKLog.d(TAG, "enterPlatformCenter end");
		}
	}

	/**
	 * Reports FUNC_EXIT at once with SUCCESS and NOT_HAS_EXIT_PAGE; gameData is not read and no
	 * page is shown.
	 */
	@Override
	public void exit(GameData gameData) {
		/*
		 * SDK不显示退出页面时调用这个方法
		 */
		XSDKLog.d(TAG, "exit start");

		JSONObject obj = new JSONObject();
		try {
			obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
			obj.put(Constants.KEY_MSG, "退出的回调");
			obj.put(Constants.KEY_RESULT, Constants.NOT_HAS_EXIT_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XSDKCallback.getInstance().doCallback(Constants.FUNC_EXIT, obj.toString());
		XSDKLog.d(TAG, "exit end");
	}
	
	/**
	 * Like hasFloatWindow, hasForum and hasPlatformCenter, returns true regardless of state.
	 */
	@Override
	public boolean hasCustomerService() {
		XSDKLog.d(TAG, "hasCustomerService");
		return true;
	}
	
	@Override
	public boolean hasFloatWindow() {
		XSDKLog.d(TAG, "hasFloatWindow");
		return true;
	}
	
	/**
	 * Shows the toolbar on the stored activity, so init or setActivity has to have run first.
	 */
	@Override
	public void openFloatWindow() {
		XSDKLog.d(TAG, "openFloatWindow start");
		ToolBar.getInstance().show(activity);
		XSDKLog.d(TAG, "openFloatWindow end");
	}
	
	/**
	 * Hides the toolbar and needs no activity.
	 */
	@Override
	public void closeFloatWindow() {
		XSDKLog.d(TAG, "closeFloatWindow start");
		ToolBar.getInstance().hide();
		XSDKLog.d(TAG, "closeFloatWindow end");
	}
	
	@Override
	public boolean hasForum() {
		XSDKLog.d(TAG, "hasForum");
		return true;
	}
	
	@Override
	public boolean hasPlatformCenter() {
		XSDKLog.d(TAG, "hasPlatformCenter");
		return true;
	}

	/**
	 * Only validates: a failed check shows a toast with the failure text, and a passed check gives
	 * just a log line with no success toast.
	 */
	@Override
	public void onCreatRole(GameData gameData) {
		XSDKLog.d(TAG, "onCreatRole start");
		String checkResult = checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onCreatRole接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
		} else {
			XSDKLog.d(TAG, "onCreatRole end");
		}
	}
	
	/**
	 * After logging, blocks the calling thread for 3000 ms; an interrupt ends the wait early and
	 * is only printed.
	 */
	@Override
	public void onDestroy() {
		XSDKLog.d(TAG, "onDestroy start");
		XSDKLog.d(TAG, "onDestroy end");
		
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the check only for its log line; the returned text is discarded, so no toast appears
	 * either way.
	 */
	@Override
	public void onEnterGame(GameData gameData) {
		XSDKLog.d(TAG, "onEnterGame start");
		checkGameData(gameData);
		XSDKLog.d(TAG, "onEnterGame end");
	}

	
	/**
	 * Only logs; gameData is not read.
	 */
	@Override
	public void onExitGame(GameData gameData) {
		XSDKLog.d(TAG, "onExitGame start");
		XSDKLog.d(TAG, "onExitGame end");
	}
	
	@Override
	public void onLevelUp(GameData gameData) {
		XSDKLog.d(TAG, "onLevelUp start");
		String checkResult = checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onLevelUp接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "onLevelUp接口调用成功", Toast.LENGTH_SHORT).show();
			XSDKLog.d(TAG, "onLevelUp end");
		}
	}

	/**
	 * The lifecycle hooks from onPause through onRestart only log their start and end.
	 */
	@Override
	public void onPause() {
		XSDKLog.d(TAG, "onPauseGame start");
		XSDKLog.d(TAG, "onPauseGame end");
	}

	@Override
	public void onResume() {
		XSDKLog.d(TAG, "onResumeGame start");
		XSDKLog.d(TAG, "onResumeGame end");
	}

	@Override
	public void onStop() {
		XSDKLog.d(TAG, "onStopGame start");
		XSDKLog.d(TAG, "onStopGame end");
	}
	
	@Override
	public void onStart() {
		XSDKLog.d(TAG, "onStartGame start");
		XSDKLog.d(TAG, "onStartGame end");
	}

	@Override
	public void onRestart() {
		XSDKLog.d(TAG, "onRestartGame start");
		XSDKLog.d(TAG, "onRestartGame end");
	}

	/**
	 * Same validation-and-toast pattern as enterCustomerService, using forum texts.
	 */
	@Override
	public void openForum(GameData gameData) {
		XSDKLog.d(TAG, "openForum start");
		String checkResult = checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "论坛接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "论坛接口调用成功", Toast.LENGTH_SHORT).show();
			XSDKLog.d(TAG, "openForum end");
		}
	}

	
	/**
	 * On a failed check, shows a toast and reports PAY_FAILED on FUNC_PAY. Otherwise hands every
	 * argument to localPay, whose outcome arrives later through callbacks.
	 */
	@Override
	public void pay(int amount ,final String productId,final String productName, final String productDesc, final String pointRate, final String pointName, final String customData,final GameData gameData) {
		XSDKLog.d(TAG, "pay start");
		// localPay reads the role from gameData, so null fails here even before login.
		String checkResult = gameData == null ? "gameData is null" : checkGameData(gameData);
		
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "支付接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
			JSONObject obj = new JSONObject();
			try {
				obj.put(Constants.KEY_CODE, ErrorCode.PAY_FAILED);
				obj.put(Constants.KEY_MSG, "支付失败");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, obj.toString());
		} else {
			localPay(amount, productId, productName, productDesc, pointRate, pointName, customData,gameData);
			XSDKLog.d(TAG, "pay end");

		}
	}
	
	/**
	 * Requests an order id with the account id, the fixed value "1000", the server and role ids,
	 * the device id and a timestamp in seconds, then opens the pay view for that order.
	 */
	private void localPay(final int amount ,final String productId,final String productName, final String productDesc, final String pointRate, final String pointName, final String customData, final GameData gameData) {
		XSDKLog.d(TAG, "localPay start");
		
		// String.valueOf makes a null account id log as "null" rather than fail.
		String userId = AccountData.getInstance().getAccountId();
		Log.e("localPay", String.valueOf(userId));
		
		String serverId = gameData.getServerId();
		String roleId = gameData.getRoleId();
		gameData.getRoleName();
		// Integer division truncates to whole seconds; for example, 5999 ms gives 5.
		long ts = System.currentTimeMillis() / 1000;
		
		// The device id is read through DeviceUtil with the stored activity as context.
		String androidId = DeviceUtil.getDeviceID(activity);
		
		XSDKLog.d(TAG, "localPay call getOrderId start");

		
		XSDKComImpl.getOrderId(amount, userId, "1000", serverId, androidId, productId, productName, roleId, String.valueOf(ts), customData, new IGetOrderIdCallBack() {
			
			@Override
			public void callBack(int code, String msg, String orderId) {
				// A failed order request is reported directly on FUNC_PAY with the server's code
				// and message, and no pay view opens.
				if (code != ErrorCode.SUCCESS) {
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, code);
						obj.put(Constants.KEY_MSG, msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, obj.toString());
				} else {
					JSONObject obj = new JSONObject();
					try {
						obj.put(Constants.KEY_CODE, code);
						obj.put(Constants.KEY_MSG, msg);
						obj.put(Constants.KEY_RESULT, orderId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success the order id is reported on FUNC_GET_ORDER_ID first, so listeners
					// see it before any FUNC_PAY result.
					XSDKCallback.getInstance().doCallback(Constants.FUNC_GET_ORDER_ID, obj.toString());

					//调用orderId，开始pay了
					PlugPay.getInstance().showPayView(activity, LoginSdk.getInstance().getData("debugmode", "false").equals("true"), amount, orderId, productId, productName, productDesc, pointRate, pointName, customData, new IPlugPayCallBack() {
						
						@Override
						public void onFinish(int code, String msg) {
							// Code 1 from the pay view is success; any other code becomes
							// PAY_FAILED with a fixed message, and the view's own message is
							// discarded.
							if (code == 1) {
								JSONObject obj = new JSONObject();
								try {
									obj.put(Constants.KEY_CODE, ErrorCode.SUCCESS);
									obj.put(Constants.KEY_MSG, "支付成功");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, obj.toString());
							} else {
								JSONObject obj = new JSONObject();
								try {
									obj.put(Constants.KEY_CODE, ErrorCode.PAY_FAILED);
									obj.put(Constants.KEY_MSG, "支付失败");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								XSDKCallback.getInstance().doCallback(Constants.FUNC_PAY, obj.toString());

							}
						}
					});
				}
			}
		});
		// Logged right after the request is issued, so the callbacks above may run after this
		// line.
		XSDKLog.d(TAG, "localPay call getOrderId end");
        XSDKLog.d(TAG, "localPay end");
	}
	
	
	/**
	 * Replaces the shared static activity used by later UI calls; the parameter shadows the field,
	 * hence the class-qualified assignment.
	 */
	@Override
	public void setActivity(Activity activity) {
		XSDKLog.d(TAG, "setActivity start");
		PluginImpl.activity = activity;
		XSDKLog.d(TAG, "setActivity end");

	}
	
	/*
	 * 使用一个dialog来设置二次确认的窗口
	 */
	protected void dialog() {

		// Builds the dialog on the stored activity. None of the three listeners does anything, so
		// each button or a cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认退出吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Forwards every result to PluginLogin after both log lines.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XSDKLog.d(TAG, "onActivityResult start");
        
        XSDKLog.d(TAG, "onActivityResult end");
        PluginLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * 检查gameData是否有参数缺失的情况
	 */
	private String checkGameData(GameData gameData) {
		// Returns an empty string when not logged in or when every field passes. Otherwise the
		// failure texts are appended with no separator; an empty role id plus a null server name
		// yield both texts back to back. A null gameData gives "gameData is null" only while
		// logged in.
		String checkResult = "";
		if (isLogin) {
			if (gameData == null) {
				checkResult = "gameData is null";
			} else {
				if (gameData.getRoleId() == null || gameData.getRoleId().equals("")) {
					checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
				}
				if (gameData.getRoleName() == null || gameData.getRoleName().equals("")) {
					checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
				}
				if (gameData.getRoleLevel() == null || gameData.getRoleLevel().equals("")) {
					checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
				}
				if (gameData.getServerId() == null || gameData.getServerId().equals("")) {
					checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
				}
				if (gameData.getServerName() == null || gameData.getServerName().equals("")) {
					checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
				}
				// roleCreateTime is read from the generic data map, and only null fails; an empty
				// value passes.
				if(gameData.getData("roleCreateTime",null) == null){
					checkResult += "gameData.getData(\"roleCreateTime\")==null";
				}
				XSDKLog.d(TAG, "checkGameData: checkResult="+checkResult);
			}
		}
		return checkResult ;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 原则上不用做处理
		XSDKLog.d(TAG, "onSaveInstanceState start");
		XSDKLog.d(TAG, "onSaveInstanceState end");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 原则上也不用做处理，有需要的话请开发使用
		XSDKLog.d(TAG, "onConfigurationChanged start");
		XSDKLog.d(TAG, "onConfigurationChanged end");
	}

	/**
	 * Forwards the new intent to PluginLogin after logging.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		XSDKLog.d(TAG, "onConfigurationChanged start");
		XSDKLog.d(TAG, "onConfigurationChanged end");
		PluginLogin.getInstance().onNewIntent(newIntent);
	}

	/**
	 * 用户可以自定义的调用自己sdk的自定义方法
	 * 
	 * @param functionName
	 *            自定义函数的名字
	 * @param functionParam
	 *            自定义函数需要的参数
	 */
	@Override
	public void callOtherFunction(String functionName,
			Map<String, ?> functionParam) {
		// Only logs the function name; functionParam is not read and no callback is sent.
		XSDKLog.d(TAG, "callOtherFunction start functionName="+functionName);
		XSDKLog.d(TAG, "callOtherFunction end");
	}
	
}

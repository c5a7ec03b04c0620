/*
 * Forwards each call of the platform contract to one implementation object, which is built at run
 * time from a class name read from LoginSdk data. attachBaseContext creates that implementation in
 * a static field, and init does so as a fallback. setActivity records the current activity both
 * here and on the implementation. Each public method wraps its forwarding in a CallCommonRunnable
 * and passes it to callCommon, which either runs it at once or posts it to the activity's UI
 * thread. Exceptions and AbstractMethodError are caught there, so a missing or failing
 * implementation method is only logged. Query methods use callRetFunc instead and turn a missing
 * result into false.
 */
package cn.symeto.xsdk.framework.platfrom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.symeto.xsdk.framework.Constants;
import cn.symeto.xsdk.framework.ErrorCode;
import cn.symeto.xsdk.framework.XSDKCallback;
import cn.symeto.xsdk.framework.data.GameData;
import cn.symeto.xsdk.framework.data.LoginSdk;
import cn.symeto.xsdk.framework.util.ClassUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将各接口通过反射转发给底层登录sdk的实现类
 */
public class XSDKPlatformManager extends XSDKPlatformTemplate {

    private static String sLogTag = XSDKPlatformManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static XSDKPlatformManager sInstance = null;

    /**
     * Implementation that every call is forwarded to. It is static, so all callers share it.
     * attachBaseContext builds it; init builds it only when there is none yet, so the object that
     * received the application calls is the one used afterwards.
     */
    private static XSDKPlatformTemplate loginSdkManager = null;

    private static LoginSdk sLoginSdk = null;

    /**
     * Current activity, set through setActivity (init calls it). The UI-thread path of callCommon
     * needs it to be non-null, and onDestroy finishes it.
     */
    private Activity act_ = null;

    //支付sdk的一些功能
    private Map<String, JSONObject> paySdkFuncMap = new HashMap<String, JSONObject>();

    public static XSDKPlatformManager getInstance(){
        if(sInstance==null){
            sInstance=new XSDKPlatformManager();
        }
        return sInstance;
    }

    @Override
    public void attachBaseContext(final Context context) {
        XSDKLog.d(sLogTag,"attachBaseContext");
        PlatformInitModule.init(context);
        initLoginManager();
        XSDKLog.d(sLogTag,"attachBaseContext: call loginSdkManager init");
        callCommon("attachBaseContext", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callLoginFunction(functionName,context);
            }
        },false);
    }

    @Override
    public void applicationOnCreate(final Context context) {
        // Like attachBaseContext, this runs on the calling thread through callLoginFunction; with
        // no implementation it only logs.
        XSDKLog.d(sLogTag,"applicationOnCreate");
        callCommon("applicationOnCreate", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callLoginFunction(functionName,context);
            }
        },false);
    }


    @Override
    public void init(final Activity act) {
        XSDKLog.d(sLogTag,"init");
        // The implementation from attachBaseContext is kept, and gets the activity before init.
        if(loginSdkManager==null){
            initLoginManager();
        }
        setActivity(act);
        // If the implementation could not be built, the game still receives a FUNC_INIT callback
        // with ErrorCode.FAIL and "loginSdkManager = null" as the message, instead of getting no
        // answer.
        if(loginSdkManager==null){
            XSDKLog.d(sLogTag,"init: call loginSdkManager=null  can not  init");
            JSONObject obj=new JSONObject();
            try {
                obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
                obj.put(Constants.KEY_MSG,"loginSdkManager = null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, obj.toString());
        }else {
            // Runs on the calling thread. An Exception from the implementation's init is reported
            // through the same FUNC_INIT failure callback, with the exception text as the message.
            // An AbstractMethodError is only logged, and no callback is sent.
            callCommon("init", new CallCommonRunnable() {
                @Override
                public void run(String functionName) {
                    callImplFunction(functionName,act);
                }
            }, new CallErrorRunnable() {
                @Override
                public void run(Exception e) {
                    JSONObject obj=new JSONObject();
                    try {
                        obj.put(Constants.KEY_CODE, ErrorCode.FAIL);
                        obj.put(Constants.KEY_MSG, e.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    XSDKCallback.getInstance().doCallback(Constants.FUNC_INIT, obj.toString());
                }
            },false);
        }
    }


    @Override
    public void login() {
        XSDKLog.d(sLogTag,"login");
        // The two-argument callCommon posts the task to the UI thread. If no activity has been set
        // yet, login is dropped after an error log, and this layer sends the caller no callback.
        callCommon("login",new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        });
    }


    @Override
    public boolean getLogoutType() {
        XSDKLog.d(sLogTag,"getLogoutType");
        // callRetFunc returns null when there is no implementation or when the call failed, so a
        // failure reads as false. Unlike the void methods, this runs on the calling thread.
        Object result = callRetFunc("getLogoutType");
        boolean ret = false;
        if (result != null) {
            ret = (Boolean) result;
        }
        return ret;
    }

    @Override
    public void logout(final GameData gameData) {
        XSDKLog.d(sLogTag,"logout");
        callCommon("logout", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                XSDKLog.d(sLogTag,"logout: 开始调用底层sdk");
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public void pay(final int amount, final String productId, final String productName, final String productDesc, final String pointRate, final String pointName, final String customData, final GameData gameData) {
        callCommon("pay", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                // All eight arguments reach the implementation in the same order. Unlike the other
                // GameData methods, gameData here does not pass through fixGameData.
                callImplFunction(functionName, amount, productId, productName, productDesc, pointRate, pointName, customData, gameData);
            }
        });
    }

    @Override
    public boolean hasForum() {
        XSDKLog.d(sLogTag,"hasForum");
        // Same null-to-false rule as getLogoutType.
        Object result = callRetFunc("hasForum");
        boolean ret = false;
        if (result != null) {
            ret = (Boolean) result;
        }
        return ret;
    }

    @Override
    public void openForum(final GameData gameData) {
        XSDKLog.d(sLogTag,"openForum");
        callCommon("openForum", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public boolean hasPlatformCenter() {
        XSDKLog.d(sLogTag,"hasPlatformCenter");
        Object result = callRetFunc("hasPlatformCenter");
        boolean ret = false;
        if (result != null) {
            ret = (Boolean) result;
        }
        return ret;
    }

    @Override
    public void enterPlatformCenter(final GameData gameData) {
        XSDKLog.d(sLogTag,"enterPlatformCenter");
        callCommon("enterPlatformCenter", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public boolean hasCustomerService() {
        XSDKLog.d(sLogTag,"hasCustomerService");
        Object result = callRetFunc("hasCustomerService");
        boolean ret = false;
        if (result != null) {
            ret = (Boolean) result;
        }
        return ret;
    }

    @Override
    public void enterCustomerService(final GameData gameData) {
        XSDKLog.d(sLogTag,"enterCustomerService");
        callCommon("enterCustomerService", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public boolean hasFloatWindow() {
        XSDKLog.d(sLogTag,"hasFloatWindow");
        Object result = callRetFunc("hasFloatWindow");
        boolean ret = false;
        if (result != null) {
            ret = (Boolean) result;
        }
        return ret;
    }

    @Override
    public void openFloatWindow() {
        XSDKLog.d(sLogTag,"openFloatWindow");
        callCommon("openFloatWindow", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        });
    }

    @Override
    public void closeFloatWindow() {
        XSDKLog.d(sLogTag,"closeFloatWindow");
        callCommon("closeFloatWindow", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        });
    }

    @Override
    public void exit(final GameData gameData) {
        XSDKLog.d(sLogTag,"exit");
        callCommon("exit", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public void onDestroy() {
        XSDKLog.d(sLogTag,"onDestroy");
        callCommon("onDestroy", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
                // After forwarding, the activity is finished and the process is ended with
                // System.exit(0). If the forwarded onDestroy throws, or act_ is null,
                // callCommonNowThread catches the exception and logs it, and the process keeps
                // running.
                act_.finish();
                System.exit(0);
            }
        },false);
    }

    @Override
    public void setActivity(Activity activity) {
        XSDKLog.d(sLogTag,"setActivity");
        // The activity is stored here first so that later UI-thread calls can post to it. The
        // implementation receives it only if it already exists. An implementation built later does
        // not see this activity until setActivity is called again.
        this.act_=activity;
        XSDKLog.d(sLogTag,"setActivity: PlatformInitModule.setActivity");
        PlatformInitModule.setActivity(activity);
        if(loginSdkManager!=null)
        {
            loginSdkManager.setActivity(activity);
        }
    }

    @Override
    public void onEnterGame(final GameData gameData) {
        XSDKLog.d(sLogTag,"onEnterGame");
        callCommon("onEnterGame", new CallCommonRunnable() {

            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
                // The float window is opened right after entering the game, inside the same
                // UI-thread task. It is skipped if the forwarded onEnterGame throws.
                callImplFunction("openFloatWindow");
            }

        });
    }

    @Override
    public void onCreatRole(final GameData gameData) {
        XSDKLog.d(sLogTag,"onCreatRole");
        callCommon("onCreatRole", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public void onPause() {
        XSDKLog.d(sLogTag,"onPause");
        // Activity lifecycle callbacks run synchronously on the calling thread, so they reach the
        // implementation even when act_ is null.
        callCommon("onPause", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        },false);
    }

    @Override
    public void onResume() {
        XSDKLog.d(sLogTag,"onResume");
        callCommon("onResume", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        },false);
    }

    @Override
    public void onStop() {
        XSDKLog.d(sLogTag,"onStop");
        callCommon("onStop", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        },false);
    }

    @Override
    public void onStart() {
        XSDKLog.d(sLogTag,"onStart");
        callCommon("onStart", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        },false);
    }

    @Override
    public void onRestart() {
        XSDKLog.d(sLogTag,"onRestart");
        callCommon("onRestart", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName);
            }
        },false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        XSDKLog.d(sLogTag,"onSaveInstanceState");
        callCommon("onSaveInstanceState", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                // Because the forwarding is synchronous, the implementation writes into outState
                // before this method returns.
                callImplFunction(functionName, outState);
            }
        },false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        XSDKLog.d(sLogTag,"onConfigurationChanged");
        callCommon("onConfigurationChanged", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, newConfig);
            }
        },false);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        XSDKLog.d(sLogTag,"onNewIntent");
        callCommon("onNewIntent", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, intent);
            }
        },false);
    }

    @Override
    public void onLevelUp(final GameData gameData) {
        XSDKLog.d(sLogTag,"onLevelUp");
        callCommon("onLevelUp", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    @Override
    public void onExitGame(final GameData gameData) {
        XSDKLog.d(sLogTag,"onExitGame");
        callCommon("onExitGame", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                callImplFunction(functionName, fixGameData(gameData));
            }
        });
    }

    public Activity getActivity() {
        return act_;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        XSDKLog.d(sLogTag,"onActivityResult");
        callCommon("onActivityResult", new CallCommonRunnable() {

            @Override
            public void run(String functionName) {
                callImplFunction(functionName, requestCode, resultCode, data);
            }
        }, false);
    }

    @Override
    public void callOtherFunction(final String mfunctionName, final Map<String, ?> functionParam) {
        XSDKLog.d(sLogTag,"callOtherFunction");
        callCommon("callOtherFunction", new CallCommonRunnable() {
            @Override
            public void run(String functionName) {
                // Passes two arguments to the implementation's callOtherFunction: the game's
                // function name and its parameter map. The outer functionName is always
                // "callOtherFunction".
                callImplFunction(functionName, mfunctionName, functionParam);
            }
        });
    }

    /**
     * Receives the Exception caught from a forwarded call. An AbstractMethodError never reaches
     * it.
     */
    interface CallErrorRunnable {
        public void run(Exception e);
    }

    /**
     * Receives the name given to callCommon, which every caller reuses as the implementation
     * method to invoke.
     */
    interface CallCommonRunnable {
        public void run(String functionName);
    }
    /**
     * Synchronous variant that keeps the result. It returns null when there is no implementation,
     * when the call throws an Exception, or when the method is still abstract in the
     * implementation.
     */
    private Object callRetFunc(String functionName, Object... paramList) {
        Object result = null;
        try {
            result = callLoginFunction(functionName, paramList);
        }catch (Exception e) {
            XSDKLog.d(sLogTag, functionName + ": 调用崩溃了。。。");
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            XSDKLog.d(sLogTag, functionName + ": 调用崩溃了。。。"
                    + " 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }
        return result;
    }
    private void initLoginManager(){
        // Clearing the field first means that if building the new object throws, the field stays
        // null instead of keeping the previous implementation. The class name comes from LoginSdk
        // data under Constants.JAR_NAME, with an empty-string default.
        loginSdkManager=null;
        XSDKLog.d(sLogTag,"attachBaseContext: 开始实例化loginSdkManager");
        loginSdkManager=(XSDKPlatformTemplate) ClassUtil.getInstance(LoginSdk.getInstance().getData(Constants.JAR_NAME,""));
    }

    private void callErrorStat(Exception e, String functionName) {
    }

    /**
     * Default overload: the task runs on the UI thread, and the error handler does nothing.
     */
    private void callCommon(String functionName, CallCommonRunnable mCallCommonRunnable) {
        CallErrorRunnable mCallErrorRunnable = new CallErrorRunnable() {
            @Override
            public void run(Exception e) {
            }
        };
        callCommon(functionName, mCallCommonRunnable, mCallErrorRunnable);
    }

    /**
     * The caller chooses the thread; errors are only logged.
     */
    private void callCommon(String functionName, CallCommonRunnable mCallCommonRunnable, boolean isRunOnUI) {
        CallErrorRunnable mCallErrorRunnable = new CallErrorRunnable() {
            @Override
            public void run(Exception e) {
            }
        };
        callCommon(functionName, mCallCommonRunnable, mCallErrorRunnable, isRunOnUI);
    }

    private void callCommon(String functionName, CallCommonRunnable mCallCommonRunnable,
                            CallErrorRunnable mCallErrorRunnable) {
        callCommon(functionName, mCallCommonRunnable, mCallErrorRunnable, true);
    }

    /**
     * Runs the task on the current thread. An Exception is logged and handed to the error handler.
     * An AbstractMethodError, raised when the implementation leaves the method abstract, is logged
     * only. Any other Error propagates to the caller.
     */
    private void callCommonNowThread(String functionName, CallCommonRunnable mCallCommonRunnable,
                                     CallErrorRunnable mCallErrorRunnable) {
        try {
            mCallCommonRunnable.run(functionName);
        } catch (Exception e) {
            XSDKLog.d(sLogTag, functionName + ": 调用失败了。。。");
            e.printStackTrace();
            mCallErrorRunnable.run(e);
        } catch (AbstractMethodError e) {
            XSDKLog.d(sLogTag, functionName + ": 调用失败了。。。"
                    + " 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }
    }

    private void callCommon(final String functionName, final CallCommonRunnable mCallCommonRunnable,
                            final CallErrorRunnable mCallErrorRunnable, boolean isRunOnUI) {
        // When true, the task is queued with runOnUiThread, which runs it immediately if already
        // on the UI thread; otherwise this method can return before the task finishes. With no
        // activity the task is dropped, and no error handler runs.
        if (isRunOnUI) {
            if(act_!=null)
            {
                act_.runOnUiThread(new Runnable() {
                    public void run() {
                        callCommonNowThread(functionName, mCallCommonRunnable, mCallErrorRunnable);
                    }
                });
            }else {
                XSDKLog.e(sLogTag,"act_ =null");
            }
        }else {
            callCommonNowThread(functionName, mCallCommonRunnable, mCallErrorRunnable);
        }
    }

    private GameData fixGameData(GameData mGameData) {
        // 不需要对GameData做处理
        return mGameData;
    }


    /**
     * Discards the result; used by the void methods.
     */
    private void callImplFunction(String functionName, Object... paramList) {
        callLoginFunction(functionName, paramList);
    }

    private Object callLoginFunction(String functionName, Object... paramList) {
        Object result = null;

        // This is the only place that invokes loginSdkManager. Without an implementation it logs
        // and returns null, which the has* methods and getLogoutType read as false.
        if (loginSdkManager != null) {
            result = ClassUtil.callFunction(loginSdkManager, functionName, paramList);
        } else {
            XSDKLog.d(sLogTag, functionName + ": call loginSdkManager=null  can not do this interface");
        }
        return result;
    }



}

/*
 * Abstract contract for the platform layer: application and activity lifecycle hooks, account,
 * payment, optional feature pages and a generic named call. XSDKPlatformManager implements it by
 * forwarding each method under the same name to another subclass of this type, which it creates at
 * run time.
 */
package cn.symeto.xsdk.framework.platfrom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.symeto.xsdk.framework.data.GameData;

import java.util.Map;

public abstract class XSDKPlatformTemplate {
    public abstract void attachBaseContext(Context context);

    public abstract void applicationOnCreate(Context context);

    public abstract void init(Activity act);

    public abstract void setActivity(Activity activity);


    public abstract void login();

    /**
     * This and the has* methods are boolean queries. The manager reports false when the
     * implementation returns nothing or its call fails.
     */
    public abstract boolean getLogoutType();

    public abstract void logout(GameData gameData);

    public abstract void pay(int amount, String productId, String productName, String productDesc,
                             String pointRate, String pointName, String customData, GameData gameData);



    public abstract boolean hasForum();

    public abstract void openForum(GameData gd);

    public abstract boolean hasPlatformCenter();

    public abstract void enterPlatformCenter(GameData gd);

    public abstract boolean hasCustomerService();

    public abstract void enterCustomerService(GameData gd);

    public abstract boolean hasFloatWindow();

    /**
     * openFloatWindow is also invoked by the manager right after onEnterGame, so implementations
     * see it without a separate game call.
     */
    public abstract void openFloatWindow();

    public abstract void closeFloatWindow();

    public abstract void exit(GameData gameData);

    public abstract void onDestroy();

    public abstract void onEnterGame(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void onExitGame(GameData gameData);


    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Open-ended entry point: functionName selects an action and functionParam carries its
     * arguments. The manager forwards both exactly as received.
     */
    public abstract void callOtherFunction(String functionName, Map<String, ?> functionParam);
}

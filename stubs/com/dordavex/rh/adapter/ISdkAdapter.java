/*
 * Stand-in for the aggregator host's SDK (not served by any registry): the type that the host
 * hands this adapter, with only the members the adapter uses.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;
import android.content.Context;

import com.dordavex.rh.listener.RHInitLisener;

import java.util.HashMap;

import org.json.JSONObject;

public interface ISdkAdapter {
    void init(Activity act, String appId, JSONObject jsonConfig, HashMap<String, Object> params,
              RHInitLisener initLisenter);

    String[] getRHID();

    boolean startWelcomanie(Activity activity);

    void onApplicationInit(Context context);

    void applicationDestroy(Context context);
}

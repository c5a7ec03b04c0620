/*
 * Stand-in for the aggregator host's SDK (not served by any registry): the type that the host
 * hands this adapter, with only the members the adapter uses.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;

import com.dordavex.rh.listener.RHExitListener;

import java.util.HashMap;

public interface IHelperAdapter {
    boolean exit(Activity act, RHExitListener exitListener);

    HashMap<String, Object> getInitMap(HashMap<String, Object> initMap);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> loginMap);

    HashMap<String, Object> getPayMap(HashMap<String, Object> payMap);
}

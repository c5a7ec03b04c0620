/*
 * Stand-in for the aggregator host's SDK (not served by any registry): the type that the host
 * hands this adapter, with only the members the adapter uses.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;

import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.listener.RHPayLisenter;
import com.dordavex7.pay.SjyxPaymentInfo;

import org.json.JSONObject;

public interface IPayAdapter {
    void pay(Activity context, JSONObject payconfig, SjyxPaymentInfo payInfo, GameRoleInfo info,
             RHPayLisenter listener);
}

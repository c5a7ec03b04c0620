/*
 * Stand-in for the aggregator host's SDK (not served by any registry): the type that the host
 * hands this adapter, with only the members the adapter uses.
 */
package com.dordavex.rh.adapter;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationAdapter {
    void applicationAttachBaseContext(Context context);

    void onApplicationConfigurationChanged(Configuration newConfig);

    void onApplicationCreate();

    void onApplicationLowMemory();

    void onApplicationTerminate();
}

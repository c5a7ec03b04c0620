/*
 * Adapts the host's application-lifecycle adapter onto XSDKApplication by forwarding each hook to
 * the matching inherited Application method. The XSDKApplication overrides then run whenever the
 * host drives these hooks.
 */
package com.dordavex.rh.channel.newrh;

import android.content.Context;
import android.content.res.Configuration;

import cn.symeto.xsdk.openapi.XSDKApplication;

import com.dordavex.rh.adapter.IApplicationAdapter;

public class XsdkApplication extends XSDKApplication implements IApplicationAdapter {
	@Override
	public void applicationAttachBaseContext(Context context) {
		attachBaseContext(context);
	}

	@Override
	public void onApplicationConfigurationChanged(Configuration newConfig) {
		onConfigurationChanged(newConfig);
	}

	@Override
	public void onApplicationCreate() {
		onCreate();
	}

	@Override
	public void onApplicationLowMemory() {
		onLowMemory();
	}

	@Override
	public void onApplicationTerminate() {
		onTerminate();
	}
}

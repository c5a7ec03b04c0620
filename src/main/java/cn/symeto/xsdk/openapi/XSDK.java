package cn.symeto.xsdk.openapi;

import cn.symeto.xsdk.framework.XSDKManager;

/**
 * The public name of the framework's facade: the same XSDKManager that the game and the
 * application start.
 */
public final class XSDK {

    public static XSDKManager getInstance() {
        return XSDKManager.getInstance();
    }
}

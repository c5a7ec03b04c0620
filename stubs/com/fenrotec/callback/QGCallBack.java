/*
 * Stand-in for the channel SDK's callback type (the channel SDK is not served by any registry).
 */
package com.fenrotec.callback;

public interface QGCallBack {
    void onSuccess();

    void onFailed(String message);
}

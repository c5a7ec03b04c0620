/*
 * Stand-in for QQ's SDK listener (QQ's SDK is not served by any registry): how QQ's
 * authorization hands its result back.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

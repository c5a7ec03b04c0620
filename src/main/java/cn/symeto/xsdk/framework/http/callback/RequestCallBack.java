package cn.symeto.xsdk.framework.http.callback;

import cn.symeto.xsdk.framework.exception.HttpException;

/**
 * A request's answer, on the main thread.
 */
public abstract class RequestCallBack<T> {
    private String mRequestUrl;

    public void onCancelled() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(HttpException error, String msg);

    /** The URL of the last try. */
    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }
}

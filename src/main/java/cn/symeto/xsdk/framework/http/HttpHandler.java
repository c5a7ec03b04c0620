package cn.symeto.xsdk.framework.http;

/**
 * A request under way; cancel keeps its result from reaching the callback.
 */
public class HttpHandler<T> {
    private volatile boolean mCancelled = false;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}

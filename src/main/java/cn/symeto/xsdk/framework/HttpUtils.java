/*
 * Sends HTTP requests over HttpURLConnection and retries them across URLs. send runs a request on
 * a new thread and posts the outcome to the main looper, while sendSync runs it on the calling
 * thread. Both use request, which makes retryTimes+1 tries over a list of URLs. Each try is one
 * requestOnce call, which opens one connection and returns the body as UTF-8 text. The retry count
 * is read from mRetryTimes when each call starts, so configRetryTimes affects only later calls.
 */
package cn.symeto.xsdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.symeto.xsdk.framework.exception.HttpException;
import cn.symeto.xsdk.framework.http.HttpHandler;
import cn.symeto.xsdk.framework.http.RequestParams;
import cn.symeto.xsdk.framework.http.callback.RequestCallBack;
import cn.symeto.xsdk.framework.http.client.HttpRequest;
import cn.symeto.xsdk.framework.json.JSONObject;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * HTTP over HttpURLConnection. A request is tried on its URL, then once more on each next retry
 * URL for each retry configured.
 */
public class HttpUtils {
    private static String sLogTag = HttpUtils.class.getSimpleName();
    private final int mTimeout;
    /**
     * A value of 0 means a single try with no retries.
     */
    private int mRetryTimes = 0;

    public HttpUtils(int timeout) {
        mTimeout = timeout;
    }

    public void configRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    /**
     * Runs the request off the main thread; the callback gets the reply as JSON (null when it is
     * not JSON) or the failure of the last try, on the main thread.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        // Copied now, so a later configRetryTimes cannot change a request that is already in
        // flight.
        final int retryTimes = mRetryTimes;
        // Results are posted to the main looper, so callbacks can touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                HttpException error = null;
                String text = null;
                try {
                    text = request(method, url, params, retryTimes, callBack);
                } catch (HttpException e) {
                    error = e;
                }
                final HttpException failure = error;
                final String reply = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked only when the result is delivered; the request
                        // itself has already run to its end.
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                        } else if (failure != null) {
                            callBack.onFailure(failure, failure.getMessage());
                        } else {
                            // A reply that is not JSON reaches onSuccess as null. The cast is
                            // unchecked, so T must accept a json.JSONObject.
                            callBack.onSuccess((T) toJson(reply));
                        }
                    }
                });
            }
        }.start();
        return handler;
    }

    /**
     * The same request on the calling thread: the reply as a String or as a json.JSONObject.
     */
    public Object sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<?> cls)
            throws HttpException {
        String text = request(method, url, params, mRetryTimes, null);
        // String.class returns the raw text; any other class gets a json.JSONObject, and a reply
        // that is not JSON throws.
        if (cls == String.class) {
            return text;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new HttpException("http 返回的数据不是json格式", e);
        }
    }

    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params, int retryTimes,
                           RequestCallBack<?> callBack) throws HttpException {
        // For example, url A with retry URLs [B, C] gives [A, B, C]. If the retry list already
        // starts with A, A is not added a second time.
        List<String> urls = new ArrayList<String>(params.getRetryUrls());
        if (urls.isEmpty() || !urls.get(0).equals(url)) {
            urls.add(0, url);
        }
        HttpException last = null;
        for (int i = 0; i <= retryTimes; i++) {
            // The index stops at the last URL. With [A, B, C] and retryTimes 3 the tries go to A,
            // B, C, then C again; with retryTimes 0 only A is tried.
            String tryUrl = urls.get(Math.min(i, urls.size() - 1));
            if (callBack != null) {
                // The callback learns each URL before it is tried.
                callBack.setRequestUrl(tryUrl);
            }
            try {
                return requestOnce(method, tryUrl, params);
            } catch (HttpException e) {
                XSDKLog.e(sLogTag, "try " + i + " " + tryUrl + ": " + e.getMessage());
                last = e;
            }
        }
        // Only the failure of the final try is thrown; earlier failures are only logged.
        throw last;
    }

    private String requestOnce(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpURLConnection connection = null;
        try {
            String query = params.getQueryString();
            if (query.length() > 0) {
                // The query is joined with & when the URL already has one: "p?a=1" plus "b=2"
                // gives "p?a=1&b=2".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout, in milliseconds, applies to the connect and to each read.
            connection.setConnectTimeout(mTimeout);
            connection.setReadTimeout(mTimeout);
            connection.setRequestMethod(method.toString());
            for (String[] header : params.getHeaders()) {
                connection.setRequestProperty(header[0], header[1]);
            }
            // Only POST sends a body, form-encoded as UTF-8; other methods carry their parameters
            // in the query alone.
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = params.getBody().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status of 300 or above becomes an HttpException, so the retry loop tries the
            // next URL.
            if (code >= 300) {
                throw new HttpException("http " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream reports its end, collecting the whole body before it is
            // decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e.toString(), e);
        } catch (RuntimeException e) {
            throw new HttpException(e.toString(), e);
        } finally {
            // The connection is disconnected after success and after failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Runs each HttpRequest2 on a new thread. send rebuilds the request's encoded parameter string as
 * RequestParams and calls HttpUtils synchronously. The reply text is then either passed on whole,
 * or narrowed to the object under key and filled into the request's declared result type by
 * reflection. Each execute posts exactly one of onFailure or onSuccess to the main looper.
 */
package com.fenrotec.thirdparty;

import android.os.Handler;
import android.os.Looper;

import cn.symeto.xsdk.framework.HttpUtils;
import cn.symeto.xsdk.framework.exception.HttpException;
import cn.symeto.xsdk.framework.http.RequestParams;
import cn.symeto.xsdk.framework.http.client.HttpRequest;

import com.fenrotec.http.HttpRequest2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Sends the channel SDK's requests off the main thread and answers them on the main thread: with
 * a key, the reply's object under that key as the request's result type; with none, the reply
 * text.
 */
public final class RequestManager {
    private static final int TIME_OUT = 15 * 1000;
    private static RequestManager instance;

    public static RequestManager getInstance() {
        if (null == instance) {
            instance = new RequestManager();
        }
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final HttpRequest2 request, final String key) {
        // Bound to the main looper, so callbacks land there whichever thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call gets a new thread with no pool or queue, so requests run in parallel.
        new Thread() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String text = send(request);
                    if (key == null) {
                        result = text;
                    } else {
                        JSONObject reply = new JSONObject(text);
                        JSONObject value = reply.optJSONObject(key);
                        if (value == null) {
                            // With no object under key, the reply's message becomes the error,
                            // else its msg, else the whole text; {"code":2,"msg":"bad"} with key
                            // "data" fails with "bad".
                            error = reply.optString("message", reply.optString("msg", text));
                        } else {
                            result = convert(value, resultType(request));
                        }
                    }
                } catch (Exception e) {
                    // Falls back to toString when there is no message, so failure is never null
                    // after an exception and the branch below cannot take it for success.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final Object success = result;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            request.onFailure(failure);
                        } else {
                            request.onSuccess(success);
                        }
                    }
                });
            }
        }.start();
    }

    /** The request's form parameters, in the query string for GET and in the body for POST. */
    private static String send(HttpRequest2<?> request) throws HttpException, UnsupportedEncodingException {
        RequestParams params = new RequestParams();
        // split drops trailing empty pieces and the empty check drops the rest, so "a=1&&" yields
        // only a.
        for (String pair : request.getParams().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first '=' splits a pair, so "a=1&b&c=x=y" gives a = "1", b = "" and c =
            // "x=y".
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (request.isPost()) {
                params.addBodyParameter(name, value);
            } else {
                params.addQueryStringParameter(name, value);
            }
        }
        HttpRequest.HttpMethod method = request.isPost() ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET;
        return (String) new HttpUtils(TIME_OUT).sendSync(method, request.getUrl(), params, String.class);
    }

    /** The T that the request's class gives HttpRequest2, e.g. QGUserInfo for UserLoginRequest. */
    private static Class<?> resultType(HttpRequest2<?> request) {
        // Only the direct superclass is read, so a subclass of a concrete request gets the
        // JSONObject fallback.
        Type type = request.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        // Covers raw subclasses and type arguments that are not plain classes; convert then
        // returns the JSON object itself.
        return JSONObject.class;
    }

    /** A new T whose String fields take the object's values of the same names. */
    private static Object convert(JSONObject json, Class<?> type) throws Exception {
        if (type.isInstance(json)) {
            return json;
        }
        // Needs an accessible no-argument constructor; if that fails, execute reports the
        // exception as a failure.
        Object result = type.newInstance();
        // Only fields declared on the type itself are filled; inherited fields and non-String ones
        // keep their defaults.
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == String.class && json.has(field.getName())) {
                field.setAccessible(true);
                field.set(result, json.getString(field.getName()));
            }
        }
        return result;
    }
}

/*
 * Sends HTTP requests through a shared HttpUtils client, either asynchronously with a JSON
 * callback or synchronously returning an org.json.JSONObject. Every send variant first builds
 * RequestParams through generateParams, which copies the headers and places the params in the
 * query string for GET or in the body for POST. A "sign_key" entry is not sent as given;
 * signParams turns it into an MD5 "sign" parameter. Variants that take a URL array register every
 * URL as a retry URL, set the retry count to one less than the array length, and send to urls[0].
 * Failures and non-JSON replies are reduced to an object with "status" and "msg" fields.
 */
package cn.symeto.xsdk.framework;

import android.text.TextUtils;

import cn.symeto.xsdk.framework.crypt.Base64;
import cn.symeto.xsdk.framework.exception.HttpException;
import cn.symeto.xsdk.framework.http.HttpHandler;
import cn.symeto.xsdk.framework.http.RequestParams;
import cn.symeto.xsdk.framework.http.callback.RequestCallBack;
import cn.symeto.xsdk.framework.http.client.HttpRequest;
import cn.symeto.xsdk.framework.json.JSONObject;
import cn.symeto.xsdk.framework.util.StringUtil;
import cn.symeto.xsdk.framework.util.XSDKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class XSDKHttpApi {
    private final static String TAG = XSDKHttpApi.class.getSimpleName();
    /**
     * Created once in the constructor with Constants.HTTP_TIME_OUT and shared by every send.
     * configRetryTimes is called before each request, so the retry count is set by the most recent
     * call.
     */
    private HttpUtils mHttpUtils = null;
    /**
     * Holds the handler of the most recent asynchronous send. Each send overwrites it, so
     * cancelHttp can only reach the latest request.
     */
    private HttpHandler<JSONObject> mHandler = null;
    /**
     * Used by the single-URL variants, so a request to one URL is configured with zero retries.
     */
    private int defaultRetryTimes = 0;//默认重试次数

    /**
     * Maps each SDK method one to one onto the library's HttpRequest.HttpMethod, so callers never
     * reference the library type directly.
     */
    public enum XSDKHttpMethod {
        GET(HttpRequest.HttpMethod.GET),
        POST(HttpRequest.HttpMethod.POST),
        PUT(HttpRequest.HttpMethod.PUT),
        HEAD(HttpRequest.HttpMethod.HEAD),
        MOVE(HttpRequest.HttpMethod.MOVE),
        COPY(HttpRequest.HttpMethod.COPY),
        DELETE(HttpRequest.HttpMethod.DELETE),
        OPTIONS(HttpRequest.HttpMethod.OPTIONS),
        TRACE(HttpRequest.HttpMethod.TRACE),
        CONNECT(HttpRequest.HttpMethod.CONNECT);

        private XSDKHttpMethod(HttpRequest.HttpMethod method) {
            this.method = method;
        }

        private HttpRequest.HttpMethod method;

        /**
         * Delegates to the wrapped library method, so GET prints as the library's GET does.
         */
        @Override
        public String toString() {
            return method.toString();
        }

        /**
         * The value handed to mHttpUtils.send and sendSync.
         */
        public HttpRequest.HttpMethod toHttpMethod() {
            return method;
        }
    }

    public XSDKHttpApi() {
        mHttpUtils = new HttpUtils(Constants.HTTP_TIME_OUT);
    }

    /**
     * Passes null headers, which generateParams skips.
     */
    public void send(XSDKHttpMethod method, String url, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        send(method, url, null, params, callBack);
    }

    public void send(XSDKHttpMethod method, String[] urls, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        send(method, urls, null, params, callBack);
    }

    /**
     * Goes through the four-argument sendSync, which adds a "data" entry to the caller's params
     * map, so the map is changed by this call.
     */
    public org.json.JSONObject sendSync(XSDKHttpMethod method, String url, Map<String, String> params) {
        return sendSync(method,url,null,params);
    }

    public org.json.JSONObject sendSync(XSDKHttpMethod method, String[] urls, Map<String, String> params) {
        return sendSync(method,urls,null,params);
    }

    /**
     * Asynchronous single-URL send: build params, configure retries, send, then turn the library's
     * JSONObject or error into an org.json.JSONObject for the callback.
     */
    public void send(XSDKHttpMethod method, String url, Map<String, String> headers, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        RequestParams requestParams = new RequestParams();
        generateParams(requestParams, method, headers, params);

        XSDKLog.d(TAG, "url=" + url + " requestParams:" + requestParams.toString());
        // Captured as final so onFailure can append the URL and params to its error message.
        final String tempUrl = "url=" + url + " requestParams:" + requestParams.toString();

        //http开始重试
        mHttpUtils.configRetryTimes(defaultRetryTimes);
        if (mHttpUtils != null) {
            mHandler = mHttpUtils.send(method.toHttpMethod(), url, requestParams, new RequestCallBack<JSONObject>() {
                @Override
                public void onCancelled() {
                    super.onCancelled();
                }

                @Override
                public void onSuccess(JSONObject response) {
            		// Logs the URL reported by the callback's getRequestUrl, next to the params
            		// that were built.
            		XSDKLog.d(TAG, "lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParams.toString());
                    org.json.JSONObject obj = null;
                    // A null response is reported with ERROR_HTTP_JSON, the same code used when
                    // the response cannot be parsed.
                    if (response == null) {
                        XSDKLog.d(TAG, "response=null");
                        try {
                            obj = new org.json.JSONObject();
                            obj.put("status", ErrorCode.ERROR_HTTP_JSON);
                            obj.put("msg", "http 返回的数据不是json格式");
                            XSDKLog.d(TAG, obj.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        XSDKLog.d(TAG, response.toString());
                        try {
                            // Converts the framework JSONObject into org.json by reparsing its
                            // string form. A parse failure falls through to an ERROR_HTTP_JSON
                            // object.
                            obj = new org.json.JSONObject(response.toString());
                        } catch (JSONException e1) {
                            try {
                                obj = new org.json.JSONObject();
                                obj.put("status", ErrorCode.ERROR_HTTP_JSON);
                                obj.put("msg", "http 返回的数据不是json格式");
                                XSDKLog.d(TAG, obj.toString());
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            e1.printStackTrace();
                        }
                    }
                    // obj is null here only if building the error object itself threw a
                    // JSONException; the callback is still invoked with it.
                    if (callBack != null) {
                        callBack.callBack(obj);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
            		XSDKLog.d(TAG, "lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParams.toString());
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject();
                        obj.put("status", ErrorCode.ERROR_HTTP);
                        obj.put("msg", error.getMessage() + msg+tempUrl);
                        XSDKLog.d(TAG, obj.toString());
                        if (callBack != null) {
                            callBack.callBack(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Reached only when mHttpUtils is null; the caller is told with ERROR_NOT_INIT_HTTP
            // instead of a request.
            try {
                org.json.JSONObject obj = new org.json.JSONObject();
                obj.put("status", ErrorCode.ERROR_NOT_INIT_HTTP);
                obj.put("msg", "httputils 未初始化");
                XSDKLog.d(TAG, obj.toString());
                if (callBack != null) {
                    callBack.callBack(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * URL-array variant: every URL is registered as a retry URL, the first one is requested, and
     * responses are handled as in the single-URL send.
     */
    public void send(XSDKHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        RequestParams requestParams = new RequestParams();
        generateParams(requestParams, method, headers, params, urls);
        String url = "";
        // Falls back to an empty URL when the array is empty or its first entry is null.
        if (urls != null && urls.length > 0 && urls[0] != null) {
            url = urls[0];
        }
        XSDKLog.d(TAG, "url=" + url + " requestParams:" + requestParams.toString());
        final String tempUrl = "url=" + url + " requestParams:" + requestParams.toString();

        //http开始重试
        mHttpUtils.configRetryTimes(urls.length - 1);
        if (mHttpUtils != null) {
            mHandler = mHttpUtils.send(method.toHttpMethod(), url, requestParams, new RequestCallBack<JSONObject>() {
                @Override
                public void onCancelled() {
                    super.onCancelled();
                }

                @Override
                public void onSuccess(JSONObject response) {
            		org.json.JSONObject obj = null;
					// Logs the URL from getRequestUrl, not urls[0], next to the params.
					XSDKLog.d(TAG, "lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParams.toString());
                    if (response == null) {
                        XSDKLog.d(TAG, "response=null");
                        try {
                            obj = new org.json.JSONObject();
                            obj.put("status", ErrorCode.ERROR_HTTP_JSON);
                            obj.put("msg", "http 返回的数据不是json格式");
                            XSDKLog.d(TAG, obj.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        XSDKLog.d(TAG, response.toString());
                        try {
                            obj = new org.json.JSONObject(response.toString());
                        } catch (JSONException e1) {
                            try {
                                obj = new org.json.JSONObject();
                                obj.put("status", ErrorCode.ERROR_HTTP_JSON);
                                obj.put("msg", "http 返回的数据不是json格式");
                                XSDKLog.d(TAG, obj.toString());
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            e1.printStackTrace();
                        }
                    }
                    if (callBack != null) {
                        callBack.callBack(obj);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    try {
						// Logged inside the try, so an exception thrown while logging is also
						// caught by the generic handler below.
						XSDKLog.d(TAG, "lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParams.toString());
                        org.json.JSONObject obj = new org.json.JSONObject();
                        obj.put("status", ErrorCode.ERROR_HTTP);
                        obj.put("msg", error.getMessage() + msg+tempUrl);
                        XSDKLog.d(TAG, obj.toString());
                        if (callBack != null) {
                            callBack.callBack(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                org.json.JSONObject obj = new org.json.JSONObject();
                obj.put("status", ErrorCode.ERROR_NOT_INIT_HTTP);
                obj.put("msg", "httputil 未初始化");
                XSDKLog.d(TAG, obj.toString());
                if (callBack != null) {
                    callBack.callBack(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous single-URL send. It blocks until the library returns and always returns a
     * non-null org.json.JSONObject.
     */
    public org.json.JSONObject sendSync(XSDKHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) {
    	// Adds "data", the Base64 of the device data bytes, before the params are built. It is
    	// therefore sent with the request and, when "sign_key" is present, included in the
    	// signature.
    	params.put("data", Base64.encode(XSDKManager.getInstance().getDeviceData().getBytes()));
        JSONObject json = null;
        RequestParams requestParams = new RequestParams();
        generateParams(requestParams, method, headers, params);
        XSDKLog.d(TAG, "url=" + url + " temp:" + requestParams.toString());
        if (mHttpUtils != null) {
            mHttpUtils.configRetryTimes(defaultRetryTimes);
            try {

                // The result is cast to the framework JSONObject. An HttpException is only printed
                // and leaves json null, which the fallback below handles.
                json = (JSONObject) mHttpUtils.sendSync(method.toHttpMethod(), url, requestParams, JSONObject.class);

            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        // Any failure to get a response becomes ERROR_HTTP with msg "http 错误".
        if (json == null) {
            json = new JSONObject();
            json.put("status", ErrorCode.ERROR_HTTP);
            json.put("msg", "http 错误");
        }
        XSDKLog.d(TAG, json.toString());
        org.json.JSONObject object = null;
        try {
            // Converts to org.json through the string form. If that fails, the second fallback
            // below yields the same ERROR_HTTP object.
            object = new org.json.JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object == null) {
            try {
                object = new org.json.JSONObject();
                object.put("status", ErrorCode.ERROR_HTTP);
                object.put("msg", "http 错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * Synchronous URL-array variant. It adds "data" and registers retry URLs like the variants
     * above, then requests urls[0].
     */
    public org.json.JSONObject sendSync(XSDKHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params) {
    	params.put("data", Base64.encode(XSDKManager.getInstance().getDeviceData().getBytes()));
        JSONObject json = null;
        RequestParams requestParams = new RequestParams();
        generateParams(requestParams, method, headers, params, urls);
        String url = "";
        if (urls != null && urls.length > 0 && urls[0] != null) {
            url = urls[0];
        }
        XSDKLog.d(TAG, "url=" + url + " temp:" + requestParams.toString());
        if (mHttpUtils != null) {
            try {
                // Retry count is the number of URLs after the first, as in the asynchronous array
                // send.
                mHttpUtils.configRetryTimes(urls.length - 1);
                json = (JSONObject) mHttpUtils.sendSync(method.toHttpMethod(), url, requestParams, JSONObject.class);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            json = new JSONObject();
            json.put("status", ErrorCode.ERROR_HTTP);
            json.put("msg", "http 错误");
        }
        XSDKLog.d(TAG, json.toString());

        org.json.JSONObject object = null;
        try {
            object = new org.json.JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object == null) {
            try {
                object = new org.json.JSONObject();
                object.put("status", ErrorCode.ERROR_HTTP);
                object.put("msg", "http 错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * Cancels the latest asynchronous request and clears the field, so a second call does nothing.
     */
    public void cancelHttp() {
        if (mHandler != null) {
            mHandler.cancel();
            mHandler = null;
        }
    }

    /**
     * Adds each URL, including the first, as a retry URL in array order, then builds headers and
     * params.
     */
    private void generateParams(RequestParams requestParams, XSDKHttpMethod method, Map<String, String> headers, Map<String, String> params, String[] urls) {
        if (urls != null && urls.length > 0) {
            for (int i = 0; i < urls.length; i++) {
                requestParams.addRetryUrl(urls[i]);
            }
        }

        generateParams(requestParams, method, headers, params);
    }

    /**
     * Every header is copied. Params are placed only for GET (query string) and POST (body); for
     * any other method they are not added.
     */
    private void generateParams(RequestParams requestParams, XSDKHttpMethod method, Map<String, String> headers, Map<String, String> params) {
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                requestParams.addHeader(key, headers.get(key));
            }
        }
        if (params != null && !params.isEmpty()) {
            if (method.equals(XSDKHttpMethod.GET)) {
                for (String key : params.keySet()) {
                	// The "sign_key" entry is never sent. A "sign" parameter carrying the
                	// signature of the whole map is added in its place.
                	if ("sign_key".equals(key)){
                		requestParams.addQueryStringParameter("sign", signParams(params));
                	} else {
                		requestParams.addQueryStringParameter(key, params.get(key));
                	}
                }
            } else if (method.equals(XSDKHttpMethod.POST)) {
                // Same placement rule as the GET branch, but into the request body.
                for (String key : params.keySet()) {
                	if ("sign_key".equals(key)){
                		requestParams.addBodyParameter("sign", signParams(params));
                	} else {
                		requestParams.addBodyParameter(key, params.get(key));
                	}
                }
            }
        }
    }
    /**
     * Sorts the entries by key, joins them as key=value with "&" while skipping "sign_key",
     * appends the sign_key value, and returns the MD5 of the result. For {b=2, a=1, sign_key=K}
     * this hashes "a=1&b=2K". If no other entries exist, it returns "" without hashing.
     */
    private String signParams(Map<String, String> paramMap){
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, String>> (){
			/**
			 * 排序
			 */
			@Override
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				// Keys of a Map are unique, so no two entries compare equal. String.compareTo
				// orders them by character code, so "B" sorts before "a".
				return o1.getKey().compareTo(o2.getKey());
			}

        });
		String paramStr = "";
		for (int i = 0; i < entries.size(); i++){
			if (!"sign_key".equals(entries.get(i).getKey())){
				// The first pair gets no leading "&"; every later pair is prefixed with one.
				if (TextUtils.isEmpty(paramStr)){
					paramStr += String.format("%s=%s", entries.get(i).getKey(), entries.get(i).getValue());
				} else {
					paramStr += String.format("&%s=%s", entries.get(i).getKey(), entries.get(i).getValue());
				}
			}
		}
		// Hashing is skipped for an empty string, so a map holding only "sign_key" yields an empty
		// sign.
		if (!TextUtils.isEmpty(paramStr)){
			paramStr = StringUtil.MD5(paramStr + paramMap.get("sign_key"));
		}
		return paramStr;
	}
}

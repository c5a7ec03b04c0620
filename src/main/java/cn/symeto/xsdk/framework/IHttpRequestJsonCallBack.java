/*
 * Receives a request's reply as an org.json JSONObject.
 */
package cn.symeto.xsdk.framework;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
    void callBack(JSONObject json);
}

/*
 * Stand-in for the channel SDK's HTTP request type (the channel SDK is not served by any
 * registry): a URL, form-encoded parameters and GET or POST, whose answer arrives as onSuccess
 * with a T or onFailure with a message. com.fenrotec.thirdparty.RequestManager sends it.
 */
package com.fenrotec.http;

public abstract class HttpRequest2<T> {
    private String url;
    private String params = "";
    private boolean post = false;

    public HttpRequest2<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest2<T> setParams(String params) {
        this.params = params;
        return this;
    }

    public HttpRequest2<T> post() {
        post = true;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public boolean isPost() {
        return post;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error);
}

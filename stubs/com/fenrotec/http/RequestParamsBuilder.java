/*
 * Stand-in for the channel SDK's parameter builder (the channel SDK is not served by any
 * registry): the pairs added, form-encoded.
 */
package com.fenrotec.http;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParamsBuilder {
    private final StringBuilder form = new StringBuilder();

    public RequestParamsBuilder(Activity activity) {
    }

    public RequestParamsBuilder add(String key, String value) {
        try {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public String build() {
        return form.toString();
    }
}

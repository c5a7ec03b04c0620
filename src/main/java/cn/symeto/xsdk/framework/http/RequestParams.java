/*
 * Collects the parts of a request in four lists that keep insertion order. Retry URLs and headers
 * are handed out as they were added, while query and body pairs come back form-encoded by the
 * shared encode helper. Nothing is validated or de-duplicated when it is added.
 */
package cn.symeto.xsdk.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Headers, query-string and body parameters of a request, and the URLs its retries go to.
 */
public class RequestParams {
    private final List<String> mRetryUrls = new ArrayList<String>();
    private final List<String[]> mHeaders = new ArrayList<String[]>();
    private final List<String[]> mQuery = new ArrayList<String[]>();
    private final List<String[]> mBody = new ArrayList<String[]>();

    public void addRetryUrl(String url) {
        mRetryUrls.add(url);
    }

    public void addHeader(String name, String value) {
        mHeaders.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        mQuery.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        mBody.add(new String[]{name, value});
    }

    /**
     * Returns the live lists, so changes made through them show up in this object.
     */
    public List<String> getRetryUrls() {
        return mRetryUrls;
    }

    public List<String[]> getHeaders() {
        return mHeaders;
    }

    /** The query-string parameters, form-encoded. */
    public String getQueryString() {
        return encode(mQuery);
    }

    /** The body parameters, form-encoded. */
    public String getBody() {
        return encode(mBody);
    }

    /**
     * Joins pairs with '&' in the order they were added and URL-encodes names and values as UTF-8;
     * a null value is sent empty, so ("a", null) and ("b c", "x&y") give "a=&b+c=x%26y", and no
     * pairs give "".
     */
    private static String encode(List<String[]> pairs) {
        StringBuilder text = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return "query=" + getQueryString() + " body=" + getBody();
    }
}

/*
 * org.json object whose two put overloads return this subclass and turn JSONException into
 * IllegalArgumentException, so chained puts need no try block.
 */
package cn.symeto.xsdk.framework.json;

import org.json.JSONException;

/**
 * org.json's object whose puts throw nothing checked.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    /**
     * Parsing still throws the checked JSONException on malformed text.
     */
    public JSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            // The original JSONException stays attached as the cause.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}

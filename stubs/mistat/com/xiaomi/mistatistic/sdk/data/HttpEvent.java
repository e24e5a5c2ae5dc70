package com.xiaomi.mistatistic.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the statistics SDK's record of one HTTP call: its URL, as JSON on request.
 */
public class HttpEvent {
    private final String url;

    public HttpEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

/*
 * Parses text into a JSONObject and returns null instead of throwing when the text is not valid
 * JSON, so callers must check for null.
 */
package com.bellavan.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于json的工具类
 */

public class JSONUtil {

    public static JSONObject getJsonObject(String clientOrder) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(clientOrder);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}

/*
 * Reads fields with defaults of 0 and the empty string instead of throwing; optInt also converts
 * numeric strings such as "5".
 */
package com.cw.platform.util;

import org.json.JSONObject;

/**
 * 读取JSON字段，字段不存在时返回0或""
 */
public class JsonUtil {

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }
}

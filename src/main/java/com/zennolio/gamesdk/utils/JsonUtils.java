/*
 * JSON helpers: typed deserialization through one shared Gson instance, and a lookup of a single
 * string key through org.json.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Gson instances are thread-safe, so this one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * JSON 转对象（按字段名）
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * 取 JSON 对象中 key 对应的值；json 无效或没有该 key 时抛出异常
     */
    public static String getValue(String json, String key) throws JSONException {
        return new JSONObject(json).getString(key);
    }
}

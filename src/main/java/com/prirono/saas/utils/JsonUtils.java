package com.prirono.saas.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON through Gson, so the keys are the field names (the same as the backend's and the page's).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * @return the parsed object, or null for null, empty or bad JSON
     */
    public static <T> T object(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * JSON text of obj: "null" for null, a quoted JSON string for a String.
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}

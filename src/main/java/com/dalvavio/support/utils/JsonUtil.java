package com.dalvavio.support.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson conversions between model objects and the JSON kept in preferences or sent to pay SDKs.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <K, V> Map<K, V> json2Map(String json, TypeToken<Map<K, V>> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    /** A list as an org.json array, to be put into a JSONObject; a null list gives an empty one. */
    public static JSONArray toJsonArray(List<?> list) {
        try {
            return new JSONArray(toJson(list));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}

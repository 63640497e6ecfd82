package com.wj.base.analysis.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * @return the value under key as a string ("" when absent)
     */
    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }

    /**
     * @return the value under key of the JSON object text, or null when the text is no JSON object
     */
    public static String getString(String json, String key) {
        JSONObject object = getJSONObject(json);
        return object == null ? null : object.optString(key);
    }

    /**
     * @return the parsed object, or null for null, "" or bad input
     */
    public static JSONObject getJSONObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gson mapping: a JSON key is the Java field name.
     *
     * @return the object, or null for null, "" or bad input
     */
    public static <T> T json2Obj(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

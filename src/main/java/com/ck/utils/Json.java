/*
 * Wraps an org.json JSONObject so that reads and writes never throw: each failure is printed and a
 * fallback value is returned instead. Nested objects and arrays of objects come back wrapped
 * again, so callers walk a reply by chaining getJson and getJsonArray and test keys with has.
 */
package com.ck.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

    JSONObject root = null;

    public Json() {
        root = new JSONObject();
    }

    /**
     * Unparsable text leaves root null; after that has returns false, and getString, getInt,
     * getBoolean, getJson and getJsonArray return their fallbacks.
     */
    public Json(String jsonString) {
        try {
            root = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Json(JSONObject jsonObject) {
        root = jsonObject;
    }

    /**
     * Returns true only if the value was stored.
     */
    public boolean put(String key, int value) {
        boolean result = false;
        try {
            root.put(key, value);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean put(String key, Object value) {
        boolean result = false;
        try {
            root.put(key, value);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toNormalString() {
        if (root == null) {
            return null;
        }
        return root.toString();
    }

    public String getString(String key) {
        String s = null;
        try {
            // get(...).toString() turns any value into text, so a number 0 reads as "0" and a JSON
            // null as "null"; a missing key gives null.
            s = root.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public int getInt(String key) {
        // -1 is returned for a missing or non-numeric value, so it cannot be told apart from a
        // stored -1.
        int a = -1;
        try {
            a = root.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    public boolean has(String key) {
        boolean result = false;
        try {
            result = root.has(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false for a missing or non-boolean value.
     */
    public boolean getBoolean(String key) {
        boolean result = false;
        try {
            result = root.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Json getJson(String key) {
        Json json = null;
        try {
            json = new Json(root.getJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each element is wrapped in its own Json; a missing key or a non-array value gives null
     * rather than an empty array.
     */
    public Json[] getJsonArray(String key) {
        Json[] jsons = null;
        try {
            JSONArray jsonArray = root.getJSONArray(key);
            jsons = new Json[jsonArray.length()];
            for (int i = 0; i < jsons.length; i++) {
                jsons[i] = new Json(jsonArray.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsons;
    }

    /**
     * Returns the raw JSONArray, or null when the key is missing or not an array.
     */
    public JSONArray getJsonArrayTL(String key) {
        JSONArray jsonArray = null;
        try {
            jsonArray = root.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

}

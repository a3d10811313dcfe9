/*
 * Converts org.json trees into React Native bridge maps and arrays. It walks each key or index,
 * picks a typed put or push from the runtime class of the value, and recurses through the two
 * overloads for nested objects and arrays. Both overloads share the same ordered type checks, so a
 * change to one branch normally belongs in the other too. Values of any unmatched type are left
 * out silently, and a JSONException from a getter ends the whole conversion.
 */
package com.gardatra.reactnative.helper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConvert {

    public static WritableMap toWritableMap(JSONObject jsonObject) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        Iterator iterator = jsonObject.keys();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = jsonObject.get(key);
            // Floating types are tested before the general Number branch; otherwise 1.5 would fall
            // through to getInt and arrive as 1.
            if (value instanceof Float || value instanceof Double) {
                writableMap.putDouble(key, jsonObject.getDouble(key));
            } else if (value instanceof Long) {
                writableMap.putDouble(key, jsonObject.getDouble(key));
            } else if (value instanceof Number) {
                writableMap.putInt(key, jsonObject.getInt(key));
            } else if (value instanceof String) {
                writableMap.putString(key, jsonObject.getString(key));
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, jsonObject.getBoolean(key));
            } else if (value instanceof JSONObject) {
                writableMap.putMap(key, toWritableMap(jsonObject.getJSONObject(key)));
            } else if (value instanceof JSONArray) {
                writableMap.putArray(key, toWritableMap(jsonObject.getJSONArray(key)));
            } else if (value == JSONObject.NULL) {
                writableMap.putNull(key);
            }
        }
        return writableMap;
    }
    /**
     * Overload with the same name that turns an array into a WritableArray, keeping element order;
     * it and the object overload call each other for nesting.
     */
    public static WritableArray toWritableMap(JSONArray jsonArray) throws JSONException {
        WritableArray list = Arguments.createArray();
        for(int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof Float || value instanceof Double) {
                list.pushDouble(jsonArray.getDouble(i));
            } else if (value instanceof Long) {
                list.pushDouble(jsonArray.getDouble(i));
            } else if (value instanceof Number) {
                list.pushInt(jsonArray.getInt(i));
            } else if (value instanceof String) {
                list.pushString(jsonArray.getString(i));
            } else if (value instanceof Boolean) {
                list.pushBoolean(jsonArray.getBoolean(i));
            } else if (value instanceof JSONObject) {
                list.pushMap(toWritableMap(jsonArray.getJSONObject(i)));
            } else if (value instanceof JSONArray) {
                list.pushArray(toWritableMap(jsonArray.getJSONArray(i)));
            } else if (value == JSONObject.NULL) {
                list.pushNull();
            }
        }
        return list;
    }
}

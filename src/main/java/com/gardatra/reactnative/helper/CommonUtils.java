package com.gardatra.reactnative.helper;

import android.util.Log;

import org.json.JSONArray;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();


    /**
     * @param jsonArr
     * @return String array, or null if an element can not be read
     * @Description: Convert JSONArray into string array
     */
    public static String[] jsonArrayToStringArray(JSONArray jsonArr) {
        String[] stringArr = new String[jsonArr.length()];
        // Returns null rather than a partly filled array if any element fails to read. An empty
        // JSONArray gives an empty array.
        try {
            for (int i = 0; i < jsonArr.length(); i++)
                stringArr[i] = jsonArr.getString(i);
        } catch (Exception e) {
            Log.e(TAG, "Examplecorp Error: " + e.getMessage());
            return null;
        }

        return stringArr;
    }
}

/*
 * Stores the main widget's MainWidgetData as one JSON string in a private SharedPreferences file,
 * converting it with Gson. A read falls back to a fresh MainWidgetData when nothing is stored or
 * the stored JSON fails to parse, so callers never see a parse exception.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixnelin.widget.data.MainWidgetData;

final public class WidgetDataStore {
    public final SharedPreferences prefs;

    public WidgetDataStore(Context mContext) {
        this.prefs = mContext.getSharedPreferences("MAIN_WIDGET_PREF", Context.MODE_PRIVATE);
    }

    public final MainWidgetData getMainWidgetData() {
        String jsonString = prefs.getString("MAIN_WIDGET_DATA_JSON", "");
        MainWidgetData mainWidgetData;
        // The empty default means nothing has been saved yet.
        if (jsonString.isEmpty()) {
            mainWidgetData = new MainWidgetData();
        } else {
            try {
                mainWidgetData = new Gson().fromJson(jsonString, MainWidgetData.class);
            } catch (Exception ex) {
                ex.getMessage();
                mainWidgetData = new MainWidgetData();
            }
        }
        return mainWidgetData;
    }

    public final void saveMainWidgetData(MainWidgetData mainWidgetData) {
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = new Gson().toJson(mainWidgetData);
        editor.putString("MAIN_WIDGET_DATA_JSON", jsonString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getMainWidgetData already sees the new JSON.
        editor.apply();
    }

    /**
     * Reads the whole record, changes only the status, and writes it all back, so the other fields
     * keep their stored values.
     */
    public final void updateStatus(String status) {
        MainWidgetData mainWidgetData = getMainWidgetData();
        mainWidgetData.setStatus(status);
        saveMainWidgetData(mainWidgetData);
    }
}

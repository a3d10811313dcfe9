/*
 * React Native bridge to a key-value store backed by PreferenceStore's SharedPreferences. Each
 * method first runs PreferenceStore.init with the application context, then reads or edits
 * PreferenceStore.instance.preferences. Reads return through a callback. Writes return nothing and
 * use apply, so the in-memory store changes at once and the disk write happens in the background.
 * getItems and getAll turn stored values into text with String.valueOf.
 */
package com.ixnelin.sharedpreferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;

import java.util.ArrayList;
import java.util.Map;

import preferences.PreferenceStore;

public class RNSharedPreferences extends ReactContextBaseJavaModule {

  // SHARED PREFERENCE CLASS
  private void initSharedHandler(){
    PreferenceStore.init(this.getReactApplicationContext());
  }

  @Override
  @NonNull
  public String getName() {
    return "RNSharedPreferences";
  }

  public RNSharedPreferences(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  // Local Storage

  @ReactMethod
  public void setItem(String key, String value){
    this.initSharedHandler();
    SharedPreferences.Editor editor = PreferenceStore.instance.preferences.edit();
    // A non-null value always takes this branch because the parameter is typed String; a null
    // value fails every instanceof test, so the key is left unchanged.
    if (value instanceof String) {
      editor.putString(key, value).apply();
    } else if ((Object) value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) (Object) value).apply();
    } else if ((Object) value instanceof Integer) {
      editor.putInt(key, (Integer) (Object) value).apply();
    } else if ((Object) value instanceof Long) {
      editor.putLong(key, (Long) (Object) value).apply();
    } else if ((Object) value instanceof Float) {
      editor.putFloat(key, (Float) (Object) value).apply();
    }
  }

  @ReactMethod
  public void getItem(String key, Callback callback){
    this.initSharedHandler();
    // getValue's result is handed to JavaScript as-is, without string conversion.
    callback.invoke(PreferenceStore.instance.getValue(key));
  }

  @ReactMethod
  public void getItems(ReadableArray keys, Callback callback){
    this.initSharedHandler();
    String[] myArrayList = new String[keys.size()];
    for ( int i = 0 ; i < keys.size(); i ++ ) {
      // keys.getString expects each entry of the incoming array to be a string.
      myArrayList[i] = keys.getString(i);
    }
    final String[][] result = new String[myArrayList.length][2];
    for (int i = 0; i < myArrayList.length; i++) {
      result[i][0] = myArrayList[i];
      // String.valueOf turns any stored type into text: a stored int 5 becomes "5", and a boolean
      // true becomes "true".
      result[i][1] = String.valueOf(PreferenceStore.instance.getValue(myArrayList[i]));
    }
    WritableArray kvPairs = new WritableNativeArray();
    // Only the values are sent, one per requested key in request order, so the caller pairs them
    // with its own key list; keys ["a","b"] might yield ["1","x"].
    for (int i = 0; i < keys.size(); i++) {
      kvPairs.pushString(result[i][1]);
    }
    callback.invoke(kvPairs);
  }

  @ReactMethod
  public void getAll(Callback callback){
    this.initSharedHandler();
    // getAll holds every stored entry; an empty store gives the callback an empty array.
    final Map<String, ?> pairs = PreferenceStore.instance.preferences.getAll();
    ArrayList newKeys = new ArrayList<String>(pairs.keySet());
    String[][] result = new String[newKeys.size()][2];
    for (int i = 0; i < newKeys.size(); i ++) {
      result[i][0] = (String) newKeys.get(i);
      result[i][1] = String.valueOf(pairs.get(newKeys.get(i)));
    }
    WritableArray kvPairs = new WritableNativeArray();
    // Each entry becomes a two-element [key, value] array, e.g. [["token","abc"],["count","3"]],
    // in the map's key-set iteration order.
    for (String[] entry : result) {
      WritableArray kvPair = new WritableNativeArray();
      kvPair.pushString(entry[0]);
      kvPair.pushString(entry[1]);
      kvPairs.pushArray(kvPair);
    }
    callback.invoke(kvPairs);
  }

  @ReactMethod
  public void getAllKeys(Callback callback){
    this.initSharedHandler();
    Map<String, ?> pairs = PreferenceStore.instance.preferences.getAll();
    ArrayList<String> newKeys = new ArrayList<String>(pairs.keySet());
    String[] result = new String[newKeys.size()];
    for (int i = 0; i < newKeys.size(); i ++) {
      result[i] = newKeys.get(i);
    }
    WritableArray kvPairs = new WritableNativeArray();
    for (int i = 0; i < result.length; i++) {
      kvPairs.pushString(result[i]);
    }
    callback.invoke(kvPairs);
  }

  @ReactMethod
  public void removeItem(String key){
    this.initSharedHandler();
    SharedPreferences.Editor editor = PreferenceStore.instance.preferences.edit();
    // Removing a key that is absent just leaves the store unchanged.
    editor.remove(key);
    editor.apply();
  }

  @ReactMethod
  public void clear(){
    this.initSharedHandler();
    // Drops every key in this preferences file, including keys not written through this module.
    PreferenceStore.instance.preferences.edit().clear().apply();
  }
}

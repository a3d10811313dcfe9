// Stand-in for the push SDK's settings under one of its package namings (the SDK is not served by
// any registry): the core replacement's preferences file.
package app.sdk.internal.preferences

import android.content.Context
import `in`.netcore.smartechfcm.NetcoreSDK

class PreferenceStore private constructor(context: Context) {
    private val prefs = NetcoreSDK.prefs(context)

    fun getString(key: String): String = prefs.getString(key, "") ?: ""
    fun getStringOrDefault(key: String, default: String): String = prefs.getString(key, default) ?: default
    fun setString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        fun getInstance(context: Context, name: String?) = PreferenceStore(context.applicationContext)
    }
}

// Stand-in for the push SDK's inbox settings store (the SDK is not served by any registry): the
// core replacement's preferences file.
package com.pritanor.android.preference

import android.content.Context
import `in`.netcore.smartechfcm.NetcoreSDK

class SMTPreferenceHelper private constructor(private val context: Context) {
    fun setString(key: String, value: String) = NetcoreSDK.prefs(context).edit().putString(key, value).apply()

    companion object {
        @JvmStatic
        fun getAppPreferenceInstance(context: Context, name: String?) = SMTPreferenceHelper(context.applicationContext)
    }
}

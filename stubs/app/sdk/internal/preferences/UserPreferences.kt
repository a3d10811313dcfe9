// Stand-in for the push SDK's user settings under one of its package namings (the SDK is not
// served by any registry): the core replacement's preferences file (smt_guid, identity).
package app.sdk.internal.preferences

import android.content.Context
import android.content.SharedPreferences
import `in`.netcore.smartechfcm.NetcoreSDK

class UserPreferences private constructor(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = NetcoreSDK.prefs(context)

    companion object {
        fun getInstance(context: Context, name: String?): UserPreferences? = UserPreferences(context.applicationContext)
    }
}

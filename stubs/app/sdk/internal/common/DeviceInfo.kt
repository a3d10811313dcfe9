// Stand-in for the push SDK's device description (the SDK is not served by any registry).
package app.sdk.internal.common

import android.content.Context
import android.net.Uri
import android.os.Build
import `in`.netcore.smartechfcm.NetcoreSDK

class DeviceInfo(private val context: Context) {
    @JvmField
    val appBundleId: String = context.packageName

    /** The query parameters that describe the app and the device. */
    fun getUrlParams(): String = "appId=" + Uri.encode(NetcoreSDK.prefs(context).getString("smt_app_id", "")) +
        "&osVersion=" + Build.VERSION.SDK_INT + "&deviceModel=" + Uri.encode(Build.MODEL)
}

// Stand-in for the push SDK's inbox helpers (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.utility

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.pritanor.android.inbox.SMTAppInboxData
import `in`.netcore.smartechfcm.NetcoreSDK

object SMTInboxUtility {
    /** The status value of a status text; 0 when it is none of them. */
    fun getIntInboxStatusFromString(status: String?): Int = SMTInboxMessageStatus.values().firstOrNull { it.text == status }?.value ?: 0

    fun parseHtml(html: String?): Spanned? = html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }

    fun saveInboxSettings(context: Context, data: SMTAppInboxData) {
        NetcoreSDK.prefs(context).edit().putBoolean("smt_inbox_enabled", data.isSMTAppInboxEnabled)
            .putBoolean("smt_inbox_events_enabled", data.isSMTAppInboxEventEnabled).apply()
    }
}

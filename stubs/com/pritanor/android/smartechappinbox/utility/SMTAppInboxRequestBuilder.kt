// Stand-in for the push SDK's inbox request (the SDK is not served by any registry): which messages
// the host wants and its callback.
package com.pritanor.android.smartechappinbox.utility

import com.pritanor.android.listeners.SMTInboxCallback

class SMTAppInboxRequestBuilder(
    val messageType: SMTAppInboxMessageType,
    val categories: ArrayList<String>,
    val callback: SMTInboxCallback?
)

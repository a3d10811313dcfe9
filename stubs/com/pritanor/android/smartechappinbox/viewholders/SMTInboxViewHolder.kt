// Stand-in for the push SDK's inbox row binding (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.viewholders

import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData

interface SMTInboxViewHolder {
    fun bindView(data: SMTInboxMessageData)
}

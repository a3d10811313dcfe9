// Stand-in for the push SDK's inbox row holders (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.views.SMTInboxMessageView

class SMTInboxMessageViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view), SMTInboxViewHolder {
    override fun bindView(data: SMTInboxMessageData) {
        (itemView as? SMTInboxMessageView)?.bind(data)
    }
}

// Stand-in for the push SDK's inbox message row (the SDK is not served by any registry): title,
// message and status of one message; unread rows stand out. A tap opens the message.
package com.pritanor.android.smartechappinbox.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritanor.android.smartechappinbox.GardatraAppInbox
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTInboxUtility
import java.lang.ref.WeakReference

open class SMTInboxMessageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val title = TextView(context).apply { setTypeface(typeface, Typeface.BOLD); textSize = 16f; setTextColor(Color.BLACK) }
    val message = TextView(context).apply { setTextColor(Color.DKGRAY) }
    val status = TextView(context).apply { textSize = 12f; setTextColor(Color.GRAY) }

    init {
        orientation = VERTICAL
        setPadding(32, 24, 32, 24)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(title)
        addView(message)
        addView(status)
    }

    open fun bind(data: SMTInboxMessageData) {
        title.text = data.smtPayload.title
        message.text = SMTInboxUtility.parseHtml(data.smtPayload.message)
        status.text = listOfNotNull(data.smtPayload.category?.ifEmpty { null }, data.smtPayload.status).joinToString(" · ")
        setBackgroundColor(if (data.smtPayload.status == "delivered") Color.rgb(255, 243, 205) else Color.WHITE)
        setOnClickListener {
            GardatraAppInbox.getInstance(WeakReference(context)).markMessageAsClicked(data.smtPayload.deeplink ?: "", data)
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("com.gardatra.EVENT_PN_CLICKED").putExtra("notification_trid", data.smtPayload.trid))
        }
    }
}

// Stand-in for the push SDK's inbox audio row (the SDK is not served by any registry): a message
// row with a play/stop button that drives the app's SMTInboxAudioPlayerService.
package com.pritanor.android.smartechappinbox.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData

class SMTInboxAudioView(context: Context, attrs: AttributeSet?) : SMTInboxMessageView(context, attrs) {
    val play = Button(context).apply { text = "Play" }
    private var playing = false

    init {
        addView(play)
    }

    override fun bind(data: SMTInboxMessageData) {
        super.bind(data)
        play.setOnClickListener {
            val action = if (playing) 6 else 5
            playing = !playing
            play.text = if (playing) "Stop" else "Play"
            context.startService(Intent().setClassName(context, SERVICE).putExtra("Action", action).putExtra("Notification", data.data))
        }
    }

    companion object {
        const val SERVICE = "com.pritanor.android.inbox.helpers.SMTInboxAudioPlayerService"
    }
}

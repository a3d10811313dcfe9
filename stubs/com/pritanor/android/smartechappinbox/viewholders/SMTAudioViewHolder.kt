// The push SDK's inbox row holder of one message type: the stand-in's row holder.
package com.pritanor.android.smartechappinbox.viewholders

typealias SMTAudioViewHolder = SMTInboxMessageViewHolder

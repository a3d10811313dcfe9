// The push SDK's inbox row of one message type: the stand-in's message row.
package com.pritanor.android.smartechappinbox.views

typealias SMTInboxGifMessageView = SMTInboxMessageView

// The push SDK's inbox message kinds: the same values as SMTAppInboxMessageType.
package com.pritanor.android.smartechappinbox.utility

typealias SMTInboxMessageType = SMTAppInboxMessageType

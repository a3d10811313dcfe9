// Stand-in for the push SDK's inbox message filters (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.utility

enum class SMTAppInboxMessageType(val value: Int) {
    INBOX_MESSAGE(0),
    READ_MESSAGE(1),
    UNREAD_MESSAGE(2)
}

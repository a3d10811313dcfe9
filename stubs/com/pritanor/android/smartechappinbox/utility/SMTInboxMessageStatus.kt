// Stand-in for the push SDK's inbox message statuses (the SDK is not served by any registry); the
// values grow as a message is read.
package com.pritanor.android.smartechappinbox.utility

enum class SMTInboxMessageStatus(val value: Int, val text: String, val code: String) {
    DELIVERED(1, "delivered", "r"),
    VIEWED(2, "viewed", "v"),
    CLICKED(3, "clicked", "c"),
    DELETED(4, "deleted", "x")
}

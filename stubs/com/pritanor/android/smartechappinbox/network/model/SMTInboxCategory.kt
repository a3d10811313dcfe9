// Stand-in for the push SDK's inbox category (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.network.model

class SMTInboxCategory(val name: String, var state: Boolean = false)

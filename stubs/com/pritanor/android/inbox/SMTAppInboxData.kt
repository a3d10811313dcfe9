// Stand-in for the push SDK's app-inbox settings (the SDK is not served by any registry).
package com.pritanor.android.inbox

class SMTAppInboxData(var isSMTAppInboxEnabled: Boolean = true, var isSMTAppInboxEventEnabled: Boolean = true)

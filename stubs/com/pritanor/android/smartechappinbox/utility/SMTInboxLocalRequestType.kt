// Stand-in for the push SDK's inbox list requests (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.utility

enum class SMTInboxLocalRequestType { PULLTOREFRESH, PAGINATION }

// Stand-in for the push SDK's inbox message types (the payload's "type"): the core's push types
// under the inbox's naming.
package com.pritanor.android.smartechappinbox.utility

typealias SMTInboxNotificationType = sdk.messaging.core.notification.NotificationType

// The push SDK's notification model under one of its package namings: the core replacement's one model.
package sdk.messaging.core.notification.model

typealias NotificationData = engine.sdk.core.notification.model.NotificationData

// The push SDK's notification model under one of its package namings: the core replacement's one model.
package h.v.a.b0.q

typealias NotificationData = engine.sdk.core.notification.model.NotificationData

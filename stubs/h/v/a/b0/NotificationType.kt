// The push SDK's push types under one of its package namings.
package h.v.a.b0

typealias NotificationType = sdk.messaging.core.notification.NotificationType

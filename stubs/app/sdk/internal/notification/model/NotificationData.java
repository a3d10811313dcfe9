// The push SDK's notification model under one of its package namings (the SDK is not served by any
// registry): the core replacement's one model.
package app.sdk.internal.notification.model;

public class NotificationData extends engine.sdk.core.notification.model.NotificationData {
}

// Stand-in for the push SDK's notification channel description (the SDK is not served by any registry).
package `in`.netcore.smartechfcm.pushnotification.channel

class SMTNotificationChannel(
    val channelId: String,
    val channelName: CharSequence,
    val importance: Int,
    val groupId: String? = null,
    val description: String? = null
)

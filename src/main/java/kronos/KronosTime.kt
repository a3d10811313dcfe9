/*
 * Holds a POSIX time in milliseconds and optional milliseconds since NTP sync.
 */
package kronos

data class KronosTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
)

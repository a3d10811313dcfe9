/*
 * Implements EventCallback by discarding every event and returning null for every identifier.
 */
package app.rum

internal class NoOpEventCallback : EventCallback {
    override fun onEvent(event: Map<String, Any>) {
    }

    override fun toIdString(longId: Long): String? {
        return null
    }
}

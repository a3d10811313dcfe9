/*
 * Contract for receiving event maps and mapping long identifiers to optional strings.
 */
package app.rum

public interface EventCallback {

    public fun onEvent(event: Map<String, Any>)

    public fun toIdString(longId: Long): String?
}

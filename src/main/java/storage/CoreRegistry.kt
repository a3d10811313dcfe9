/*
 * Looks up EventTracker instances by name in an insertion-ordered map; a null name uses one fixed
 * default key.
 */
package storage

import app.tracking.EventTracker
import app.tracking.InternalLogger

class CoreRegistry(val internalLogger: InternalLogger) {
    val instances: LinkedHashMap<String, EventTracker> = LinkedHashMap()

    fun getInstance(name: String?): app.tracking.EventTracker? {
        val key = name ?: "_dd.sdk_core.default"
        return instances[key]
    }
}

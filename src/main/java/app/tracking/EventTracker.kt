/*
 * Describes an event tracker that is identified by name and id, records labelled events with
 * context maps, and applies consent and flushing.
 */
package app.tracking

import app.config.TrackerConfig
import app.privacy.Consent

interface EventTracker {
    val name: String

    fun flush()

    fun getTrackerId(): String
    fun getConfig(): TrackerConfig

    fun isEnabled(): Boolean
    fun trackEvent(action: String?, group: String?, label: String?, context: Map<String, Any>)

    fun updateProperties(contextProperties: Map<String, Any>)
    fun applyConsent(consent: Consent)
}

/*
 * Declares reading and setting the current consent, plus registering, removing or clearing
 * listeners for its changes.
 */
package app.consent

import app.privacy.Consent
import app.privacy.ConsentListener

interface ConsentManager {

    fun setConsent(consent: Consent)
    fun clearListeners()
    fun addListener(listener: ConsentListener)
    fun removeListener(listener: ConsentListener)
    fun getConsent(): Consent
}

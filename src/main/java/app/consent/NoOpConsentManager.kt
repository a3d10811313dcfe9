package app.consent

import app.privacy.Consent
import app.privacy.ConsentListener

/**
 * Consent manager that indicates consent is granted. It does not store or notify
 * any listeners of any consent changes, nor does its [getConsent] method tell
 * if user has actually granted it.
 */
class NoOpConsentManager : ConsentManager {

    /**
     * Ignored, so getConsent never reflects this value.
     */
    override fun setConsent(consent: Consent) {
        // disregard
    }

    override fun clearListeners() {
        // disregard
    }

    override fun addListener(listener: ConsentListener) {
        // disregard
    }

    override fun removeListener(listener: ConsentListener) {
        // disregard
    }

    /**
     * Always GRANTED whatever setConsent received, so consent-gated code always proceeds.
     */
    override fun getConsent(): Consent = Consent.GRANTED
}

package app.consent

import java.util.LinkedList
import app.privacy.Consent
import app.privacy.ConsentListener

class DefaultConsentManager : ConsentManager {

    /** Holds the current consent. */
    @JvmField @Volatile var consent: Consent = Consent.PENDING
    /**
     * Guarded by this instance's lock; duplicates are kept and remove drops only the first match.
     */
    @JvmField val listeners: LinkedList<ConsentListener> = LinkedList()

    /**
     * Sets the consent and notifies the listeners. The `listeners` are not
     * notified, if the new consent is the same as the current consent.
     */
    @Synchronized
    override fun setConsent(consent: Consent) {

        // Listeners should only receive consent change notifications if the new consent
        // is different from the current consent.
        if (consent == this.consent) return

        // Captured before the overwrite so listeners receive both the previous and the new value.
        val oldConsent = this.consent
        this.consent = consent
        // Listeners run on the caller's thread while the lock is held; a copy of the list is
        // iterated, so one that adds or removes a listener here affects only later notifications.
        val iter = listeners.toList().iterator()
        while (iter.hasNext()) {
            val listener = iter.next()
            listener.onConsentChanged(oldConsent, consent)
        }
    }

    /**
     * Clears all registered consent listeners.
     */
    @Synchronized
    override fun clearListeners() = listeners.clear()

    /**
     * Adds a consent listener.
     */
    @Synchronized
    override fun addListener(listener: ConsentListener) {
        listeners.add(listener)
    }

    /**
     * Removes a consent listener.
     */
    @Synchronized
    override fun removeListener(listener: ConsentListener) {
        listeners.remove(listener)
    }

    /**
     * Unsynchronized; the volatile field still returns the latest value written.
     */
    override fun getConsent(): Consent = consent
}

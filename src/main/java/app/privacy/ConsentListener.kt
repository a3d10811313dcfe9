package app.privacy

/** Told by app.consent.DefaultConsentManager when the consent changes. */
fun interface ConsentListener {
    fun onConsentChanged(previous: Consent, consent: Consent)
}

package app.privacy

/** The user's tracking consent that app.consent's managers hold. */
enum class Consent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}

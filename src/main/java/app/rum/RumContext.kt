package app.rum

import java.util.UUID

/**
 * Identifiers of the current RUM application, session and session state.
 */
public data class RumContext(
    val applicationId: String,
    val sessionId: String,
    val sessionState: String
) {

    public companion object {
        /**
         * Computed once, when the companion object is initialized.
         */
        public val nilUuid: String = UUID(0, 0).toString()
    }
}

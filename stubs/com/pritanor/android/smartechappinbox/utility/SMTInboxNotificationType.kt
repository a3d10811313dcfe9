// Stand-in for the push SDK's inbox message types (the SDK is not served by any registry): the
// payload's "type".
package com.pritanor.android.smartechappinbox.utility

enum class SMTInboxNotificationType(val type: String) {
    SIMPLE("simple"),
    BIG_IMAGE("bigimage"),
    CAROUSEL_PORTRAIT("carousel_portrait"),
    CAROUSEL_LANDSCAPE("carousel_landscape"),
    AUDIO("audio"),
    GIF("gif")
}

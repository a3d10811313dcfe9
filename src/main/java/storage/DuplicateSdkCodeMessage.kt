package storage

import android.support.v4.media.session.c_2

/**
 * The message text is built on each invoke, not at construction.
 */
class DuplicateSdkCodeMessage(private val key: String) : () -> Any? {
    override fun invoke(): Any? {
        return c_2.h(
            "An SdkCode with name ",
            key,
            " has already been registered."
        )
    }
}

/*
 * Declares keyed reads and writes of string-keyed maps tied to an SdkContext.
 */
package storage

import sdkcontext.SdkContext

interface ContextStorage {
    val context: SdkContext

    fun read(key: String): Map<String, Any?>

    fun write(key: String, value: Map<String, Any?>)
}

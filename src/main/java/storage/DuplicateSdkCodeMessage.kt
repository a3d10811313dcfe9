/*
 * Builds, when invoked, the error text for an SdkCode name already registered.
 */
package storage

class DuplicateSdkCodeMessage(private val key: String) : () -> Any? {
    override fun invoke(): Any? {
        return "An SdkCode with name $key has already been registered."
    }
}

/*
 * Callbacks for a sync's start, per-host errors, and its success.
 */
package kronos

interface SyncListener {

  fun onSyncStart(srcHost: String)

  fun onSyncError(srcHost: String, e: Throwable)

  fun onSuccess()

}

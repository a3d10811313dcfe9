/*
 * Links a Deferred's outcome to a WorkCompleter. resolve registers a completion handler and
 * returns key at once; the handler later sets the value, cancels the future or records the
 * exception. The same class also acts as a guarded action, where deferred must hold a
 * PackageHelper and key an Iterable, so what each field means depends on which interface method is
 * called.
 */
package future

import app.future.WorkerCallbacks
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import packages.PackageHelper
import sync.SyncGuard

class ListenableFutureResolver(
    @JvmField val deferred: Any?,
    @JvmField val key: Any?
) : WorkerCallbacks.WorkerHost<Any?>, SyncGuard.Action {
    override fun resolve(completer: WorkerCallbacks.WorkCompleter<Any?>): Any? {
        val deferred = this.deferred as Deferred<*>
        // The handler can run on whichever thread completes the Deferred, so getCompleted is only
        // called in the null-exception branch, where the value is ready.
        deferred.invokeOnCompletion { exception ->
            if (exception == null) {
                completer.set(deferred.getCompleted())
            } else if (exception is CancellationException) {
                completer.attemptedSetting = true
                val future = completer.future
                // In both failure branches attemptedSetting is marked first, and
                // setCompletedNormally runs only when cancel or setException returns true.
                if (future != null && future.delegate.cancel(true)) {
                    completer.setCompletedNormally()
                }
            } else {
                completer.attemptedSetting = true
                val future = completer.future
                if (future != null && future.setException(exception)) {
                    completer.setCompletedNormally()
                }
            }
        }

        return key
    }

    // Shared with the guarded action: hands the items held in [key] to the helper's store.
    override fun execute(): Any? {
        val helper = deferred as PackageHelper
        val items = key as Iterable<*>
        helper.store.applyAll(items)
        return null
    }
}

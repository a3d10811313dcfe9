package future

import app.future.WorkerCallbacks
import kotlinx.coroutines.Deferred
import tasks.ContinuationTask

/**
 * Converts a [Deferred] into a [ContinuationTask].
 *
 * When [this] completes successfully, the [ContinuationTask] is resolved with a value.
 *
 * When [this] completes exceptionally, the [ContinuationTask] is rejected with the same
 * exception. In case of [CancellationException] the [ContinuationTask] is
 * cancelled instead.
 */
fun Deferred<Any?>.asListenableFuture(): ContinuationTask<Any?> {
    val temp = this
    // The string is the value resolve returns, and completion of this Deferred settles the
    // returned task.
    return WorkerCallbacks.getFuture(
        ListenableFutureResolver(temp, "Deferred.asListenableFuture")
    )
}

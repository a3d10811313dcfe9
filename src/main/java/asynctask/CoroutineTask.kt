package asynctask

import com.welvador.passivesdk.service.SdkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Abstract CoroutineTask class for using coroutines instead of AsyncTask
 *
 */
abstract class CoroutineTask<Params, Progress, Result> {

    private val tag = "CoroutineTask"

    private var coroutineTask: Job? = null     // Coroutine job reference

    /**
     * Method implemented by subclass, which does the work of the task in the background
     */
    abstract fun doInBackground(vararg args: Params): Result?

    /**
     * Method implemented by subclass, which is called on the main thread with the result of the background work
     */
    open fun onPostExecute(result: Result?) {}

    /**
     * Method implemented by subclass, which is called on the main thread before the background work starts
     */
    open fun onPreExecute() {}

    /**
     * Method implemented by subclass, which is called after the job has been cancelled
     */
    open fun onCancelled() {}

    /**
     * Method, which is used to execute task by launching the coroutine from within runBlocking.
     * Serial tasks run one after another, in the order they were started: a task takes the serial
     * lock on Main as its pre-hook runs and gives it back once its post-hook is queued on Main, so
     * the next task's pre-hook runs after that post-hook.
     */
    fun executeSerially(vararg params: Params) {
        try {
            // runBlocking returns as soon as the job is launched, because GlobalScope jobs are not
            // children of its scope, so the stored Job is the launched one.
            coroutineTask = runBlocking {
                GlobalScope.launch(serialDispatcher) {
                    var locked = false
                    try {
                        // The task waits its turn off Main, then takes the lock on Main in the same
                        // step as its pre-hook, so a task whose pre-hook never runs holds nothing.
                        do {
                            serialLock.withLock {}
                        } while (!withContext(Dispatchers.Main) {
                                locked = serialLock.tryLock()
                                if (locked) onPreExecute()
                                locked
                            })
                        val result = doInBackground(*params)
                        // The result, possibly null, is delivered on Main after doInBackground
                        // returns.
                        launch(Dispatchers.Main) { onPostExecute(result) }
                    } finally {
                        if (locked) serialLock.unlock()
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogger.error(tag, "Exception in executeSerially : " + e.message)
        }
    }

    /**
     * Method, which is used to execute task with coroutine in thread pool
     */
    fun executeThreadPool(vararg params: Params) {
        try {
            coroutineTask = GlobalScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    onPreExecute()
                }
                val result = doInBackground(*params)
                withContext(Dispatchers.Main) {
                    onPostExecute(result)
                }
            }
        } catch (e: Exception) {
            SdkLogger.error(tag, "Exception in executeThreadPool : " + e.message)
        }
    }

    /**
     * Method, which is used to check whether current job is active according to coroutine
     */
    fun isActive(): Boolean {
        return try {
            // Before any execute call the job is null, so the !! throw is caught and reported as
            // inactive.
            coroutineTask!!.isActive
        } catch (e: Exception) {
            SdkLogger.error(tag, "Exception in isActive : " + e.message)
            false
        }
    }

    /**
     * Method, which cancels the current job if it is active and notifies the subclass once it is cancelled
     */
    fun cancel() {
        try {
            if (isActive()) {
                // Only an active job is cancelled, and a finished job keeps its state.
                coroutineTask!!.cancel()
            }

            var isCancelled = false
            try {
                // This is also true for a job that failed with an exception, not only one
                // cancelled here.
                isCancelled = coroutineTask!!.isCancelled
            } catch (e: Exception) {
                SdkLogger.error(tag, "Exception in isCancelled : " + e.message)
            }

            if (isCancelled) {
                // This runs on the caller's thread and is not switched to Main.
                onCancelled()
            }
        } catch (e: Exception) {
            SdkLogger.error(tag, "Exception in cancel : " + e.message)
        }
    }

    private companion object {
        // One thread takes the serial tasks in the order they were started; the lock keeps a task's
        // pre-hook from running while another task is between its pre-hook and its post-hook.
        val serialDispatcher = Dispatchers.IO.limitedParallelism(1)
        val serialLock = Mutex()
    }
}

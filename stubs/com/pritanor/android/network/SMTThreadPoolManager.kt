// Stand-in for the push SDK's background executor (the SDK is not served by any registry).
package com.pritanor.android.network

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SMTThreadPoolManager {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getInstance(): ExecutorService = executor
}

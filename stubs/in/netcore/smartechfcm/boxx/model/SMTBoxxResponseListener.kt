// Stand-in for the push SDK's recommendation callback (the SDK and its recommendation server are not here).
package `in`.netcore.smartechfcm.boxx.model

interface SMTBoxxResponseListener {
    fun onBoxxFailure(message: String)
}

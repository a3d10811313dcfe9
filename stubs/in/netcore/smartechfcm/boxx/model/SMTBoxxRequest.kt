// Stand-in for the push SDK's recommendation request (the SDK and its recommendation server are not here).
package `in`.netcore.smartechfcm.boxx.model

class SMTBoxxRequest

// Stand-in for the push SDK's swipe callback (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.utility

abstract class SMTSwipeControllerActions {
    abstract fun onRightSwiped(position: Int)
}

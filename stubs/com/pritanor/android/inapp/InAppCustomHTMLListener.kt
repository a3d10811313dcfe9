// Stand-in for the push SDK's in-app HTML callback (the SDK is not served by any registry).
package com.pritanor.android.inapp

interface InAppCustomHTMLListener {
    fun customHTMLCallback(payload: HashMap<String, Any>?)
    fun onCustomHtmlInAppClick(name: String?, value: String?)
}

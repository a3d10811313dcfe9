// Stand-in for the push SDK's progress dialog (the SDK is not served by any registry).
package com.pritanor.android.smartechappinbox.views

import android.content.Context
import androidx.appcompat.app.AlertDialog

object SMTViewUtils {
    fun showProgress(context: Context, message: String): AlertDialog =
        AlertDialog.Builder(context).setMessage(message).setCancelable(false).show()

    fun dismissProgress(dialog: AlertDialog?) = dialog?.dismiss()
}

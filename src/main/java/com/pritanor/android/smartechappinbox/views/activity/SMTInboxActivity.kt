/*
 * Hosts the inbox screen by inflating the inbox layout and, on a first launch only, adding an
 * SMTInboxFragment to its container under the tag "InBox".
 */
package com.pritanor.android.smartechappinbox.views.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pritanor.android.logger.SMTLogger
import com.ixnelin.R
import com.pritanor.android.smartechappinbox.views.fragment.SMTInboxFragment

class SMTInboxActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smt_inbox_activity)
        // When state is saved, the fragment manager restores the existing fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            addInBoxFragment()
        }
    }

    private fun addInBoxFragment() {
        // Any failure while building or committing the transaction is logged, which leaves the
        // container empty.
        try {
            val smtInboxFragment = SMTInboxFragment()

            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.inbox_fragment_container,
                    smtInboxFragment,
                    "InBox"
                )
                commit()
            }

        } catch (throwable: Throwable) {
            SMTLogger.printStackTrace(throwable)
        }
    }


}

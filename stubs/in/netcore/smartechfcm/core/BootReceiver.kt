// Stand-in for the push SDK's boot handling (the SDK is not served by any registry): alarms do not
// survive a restart, so each push that still waits for its alarm (status "s") goes back to the
// app's SMTAlarmService, marked as coming from boot, which sets its alarm again.
package `in`.netcore.smartechfcm.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        SMTDatabase.get(context).query("SELECT * FROM ${SMTDatabase.NOTIFICATIONS} WHERE status = 's'").forEach {
            val work = Intent().putExtra("notif_data", it).putExtra("payload", it.jsonPayload)
                .putExtra("is_from_boot_reciever", true).putExtra("is_notification_snoozed", false)
            JobIntentService.enqueueWork(context, Class.forName(PushCore.ALARM_SERVICE), 1001, work)
        }
    }
}

package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics2.QuadaRenHelper;

/**
 * Receives the call-analytics broadcasts that QuadaRenCapturing sends and hands each one to the
 * call-event handler: init, call start, events during the call (state, type, direction, token),
 * the recorded file path, call end (off the main thread) and the upload of unsent calls.
 */
public class CallEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        QuadaRenHelper helper = QuadaRenHelper.getInstance(appContext);
        switch (action) {
            case "com.welvador.passivesdk.init":
                helper.init2(intent, appContext);
                break;
            case "com.welvador.passivesdk.CallStart":
                helper.startCallHandling(intent, appContext);
                break;
            case "com.welvador.passivesdk.CallEvent":
                helper.handleCallEvent(intent, appContext);
                break;
            case "com.welvador.passivesdk.actionFilepath":
                helper.setFilePath(intent, appContext);
                break;
            case "com.welvador.passivesdk.CallEnd":
                helper.new HangUpTask(intent).executeSerially(new String[0]);
                break;
            case "com.welvador.passivesdk.uploadNonSyncdata":
                helper.uploadNonSyncData(appContext);
                break;
            default:
                break;
        }
    }
}

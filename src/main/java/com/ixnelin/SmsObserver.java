package com.ixnelin;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the SMS store after an SMS_RECEIVED broadcast: on the next change it hands the newest
 * inbox message (sender and body) to the receiver's rules. When the store can't be read (READ_SMS
 * denied), the SMS is not processed and the observer stops watching.
 */
public class SmsObserver extends ContentObserver {
    private final Context context;
    private final SMSReceiver receiver;

    public SmsObserver(Context context, SMSReceiver receiver, Handler handler) {
        super(handler);
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onChange(boolean selfChange) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body"}, null, null, "date DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                receiver.processIncomingSms(cursor.getString(0), cursor.getString(1));
            }
        } catch (SecurityException e) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}

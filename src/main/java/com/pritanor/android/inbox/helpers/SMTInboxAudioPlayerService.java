/*
 * Runs inbox audio playback in a background service driven entirely by start intents. Each intent
 * carries an integer "Action" extra, matched against the codes from the static getters, and
 * usually a "Notification" parcelable. Load, play and stop are forwarded to an InboxAudioPlayer
 * created in onCreate, while seek goes straight to its MediaPlayer. The stop action also ends the
 * service, and onDestroy releases the player.
 */
package com.pritanor.android.inbox.helpers;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import engine.sdk.core.inbox.audio.InboxAudioPlayer;
import engine.sdk.core.notification.model.NotificationData;

public final class SMTInboxAudioPlayerService extends Service {

    public InboxAudioPlayer audioPlayer;

    @Override
    public void onCreate() {
        super.onCreate();

        if (audioPlayer == null) {
            audioPlayer = new InboxAudioPlayer(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (audioPlayer != null) {
            audioPlayer.release();
        }

        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system recreates this sticky service, leaves action null so
        // no branch runs; a missing extra yields 0, which matches no code.
        Integer action = intent != null ? intent.getIntExtra("Action", 0) : null;

        // The null check must come first because the comparison unboxes action and would throw on
        // null.
        if (action != null && action == getActionLoad()) {

            NotificationData notification = intent.getParcelableExtra("Notification");
            if (audioPlayer != null) audioPlayer.load(notification);

        } else if (action != null && action == getActionPlay()) {

            NotificationData notification = intent.getParcelableExtra("Notification");
            if (audioPlayer != null) audioPlayer.play(notification);

        } else if (action != null && action == getActionStop()) {

            NotificationData notification = intent.getParcelableExtra("Notification");
            if (audioPlayer != null) audioPlayer.stop(notification);

            stopSelf();
        } else if (action != null && action == getActionSeek()) {
            // The value is passed to MediaPlayer.seekTo, which takes milliseconds; a missing extra
            // seeks to 0, the start of the track.
            int progressValue = intent.getIntExtra("Progress", 0);
            if (audioPlayer != null) {
                MediaPlayer mMediaPlayer = audioPlayer.mediaPlayer;
                // Seeking is only possible once the player is prepared
                if (mMediaPlayer != null && audioPlayer.isPrepared) {
                    mMediaPlayer.seekTo(progressValue);
                }
            }
        }
        // START_STICKY asks the system to restart the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }


    /**
     * Action codes 4 to 7 must match the values senders put in the "Action" extra.
     */
    public static final int getActionLoad() {
        return 4;
    }

    public static final int getActionPlay() {
        return 5;
    }

    public static final int getActionStop() {
        return 6;
    }

    public static final int getActionSeek() {
        return 7;
    }
}

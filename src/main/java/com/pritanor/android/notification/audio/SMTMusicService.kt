/*
 * Plays a notification's audio file in a started service and keeps the service in the foreground
 * with a notification rebuilt from the current NotificationData. onStartCommand reads a parcel
 * from the intent extras. A parcel with a new notification id resets the player, swaps the shown
 * notification and prepares its file. A parcel with the current id only replaces currentParcel,
 * and its action then picks play, pause, toggle or stop. preparePlayback prepares synchronously
 * and leaves starting to onPrepared, and onCompletion rewinds and marks the notification
 * completed.
 */
package com.pritanor.android.notification.audio

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import sdk.core.base.logging.SdkLog
import sdk.core.base.notification.helper.NotificationHelper
import sdk.core.base.notification.model.NotificationData
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

class SMTMusicService : Service(),
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
    /**
     * Created on first use in preparePlayback and set to null on stop, close and destroy, so play
     * and pause do nothing while it is null; changes are made while locked on the service
     * instance.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The parcel whose notification is shown; its action field drives the dispatch in
     * onStartCommand.
     */
    private var currentParcel: NotificationData? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while the service
     * exists.
     */
    private val dismissReceiver: DismissReceiver = DismissReceiver()
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCompletion(mp: MediaPlayer) {
        pause()
        // Rewinding means a later ACTION_PLAY starts the file again from the beginning instead of
        // doing nothing at the end.
        mediaPlayer?.seekTo(0)
        if (currentParcel != null) {
            currentParcel!!.setPlaying(false)
            currentParcel!!.action = "ACTION_COMPLETED"
            showNotification(currentParcel)
        }
    }


    override fun onCreate() {
        super.onCreate()
        // Local broadcasts only reach this receiver from senders in the same process.
        val dismissFilter = IntentFilter("com.gardatra.AUDIO_NOTIF_DISMISS")
        LocalBroadcastManager.getInstance(this).registerReceiver(
            dismissReceiver, dismissFilter
        )
    }

    override fun onPrepared(mp: MediaPlayer) {
        play()
    }

    /**
     * Called when any action from music player is used to control playback ( start playback, pause, resume etc)
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var parcel: NotificationData? = null
        if (intent != null) {
            val mBundle: Bundle? = intent.extras
            // Without this extra, parcel stays null and only the existing currentParcel's action
            // is dispatched below.
            if (mBundle != null && mBundle.containsKey("notificationParcel")) {
                parcel = mBundle.getParcelable("notificationParcel")
            }
        }
        if (parcel != null) {
            val id = parcel.notificationId
            // Same id means a control tap on the shown notification: for example, a parcel with
            // action ACTION_PAUSE replaces currentParcel and then reaches the pause branch further
            // down.
            if (currentParcel != null && id == currentParcel!!.notificationId && currentParcel != null) {
                currentParcel = parcel
            } else if (!("ACTION_CLOSE" == parcel.action) && !("ACTION_STOP" == parcel.action)) {
                // Reset and start playback for new file
                synchronized(this) {
                    // Stop and reset return a reused player to the idle state, so setDataSource in
                    // preparePlayback can accept the new path.
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                }
                val previousParcel = currentParcel
                // This is assigned before preparePlayback, so a missing-file branch inside it
                // sees the new parcel.
                currentParcel = parcel
                parcel.setPlaying(true)
                // Showing the new notification before preparing puts the service in the foreground
                // first, and a missing file can then replace it with the no-music state.
                showNotification(parcel)
                if (previousParcel != null) {
                    previousParcel.setPlaying(false)
                    NotificationHelper.getInstance().cancelNotification(this, previousParcel)
                }
                // filePath must be non-null here, or the non-null assertion throws before
                // preparation.
                preparePlayback(parcel.filePath!!)
                return super.onStartCommand(intent, flags, startId)
            }
        }
        if (intent != null && currentParcel != null) {
            val action = currentParcel!!.action
            if ("ACTION_INIT" == action) {
                // The path is wrapped in a holder object and handed to the worker thread.
                val path = Ref.ObjectRef<String?>()
                path.element = currentParcel!!.filePath
                if (path.element.isNullOrEmpty()) {
                    return super.onStartCommand(intent, flags, startId)
                }
                // ACTION_INIT prepares off the calling thread; preparePlayback is synchronized, so
                // it waits for any locked stop or reset in progress.
                val pathLoaderTask = Thread(PathLoaderTask(path, this))
                pathLoaderTask.start()
                return super.onStartCommand(intent, flags, startId)
            }
            if ("ACTION_PLAY" == action) {
                play()
                return super.onStartCommand(intent, flags, startId)
            }
            if ("ACTION_PAUSE" == action) {
                pause()
            } else if ("ACTION_PLAY_PAUSE" == action) {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    pause()
                } else {
                    play()
                }
                // Only the toggle rebuilds the notification here, so the shown button state
                // follows the real player state.
                showNotification(currentParcel)
            } else if ("ACTION_STOP" == action || "ACTION_CLOSE" == action) {
                // Release the player, delete the audio file and stop the service
                try {
                    synchronized(this) {
                        mediaPlayer?.let {
                            it.stop()
                            it.release()
                        }
                        mediaPlayer = null
                    }
                    // The audio file is deleted on both stop and close, so the same parcel cannot
                    // be played again afterwards.
                    if (currentParcel != null && currentParcel!!.filePath != null) {
                        val filePath: String? = currentParcel!!.filePath
                        val file = File(filePath)
                        if (file.exists()) {
                            val deleted = file.delete()
                            if (deleted)
                                SdkLog.v("b", "File delete success :- $filePath")
                            else
                                SdkLog.v("b", "File delete failed :- $filePath")
                        }
                    }
                    mediaPlayer = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Removes the foreground notification on API 26 and above before stopSelf
                        // ends the service, which then runs onDestroy.
                        stopForeground(true)
                    }
                    stopSelf()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Locks the service instance, the same monitor used by the synchronized blocks in
     * onStartCommand and onDestroy.
     */
    @Synchronized
    private fun preparePlayback(path: String) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            val file =
                File(path)
            SdkLog.d("Path", path)
            // A missing or non-regular file ends the service with the no-music notification
            // instead of trying to prepare.
            if (file.isFile && file.exists()) {
                mediaPlayer?.setDataSource(path)
                mediaPlayer?.setOnPreparedListener(this)
                mediaPlayer?.setOnCompletionListener(this)
                mediaPlayer?.prepare()
            } else {
                stopWithoutMusic()
            }
        } catch (ex: IOException) {
            // IO failures while setting or preparing the source are treated like a missing file;
            // other exceptions are only printed and leave the service running.
            ex.printStackTrace()
            stopWithoutMusic()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun stopWithoutMusic() {
        // Marks the notification with ACTION_NO_MUSIC so the rebuilt notification shows that
        // nothing can be played.
        if (currentParcel != null) {
            currentParcel!!.setPlaying(false)
            currentParcel!!.action = "ACTION_NO_MUSIC"
            showNotification(currentParcel)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        stopSelf()
    }

    /**
     * Runs preparePlayback on a worker thread with the path captured when ACTION_INIT arrived.
     */
    private class PathLoaderTask
    internal constructor(
        private val path: Ref.ObjectRef<String?>,
        private val service: SMTMusicService) :
        Runnable {

        override fun run() {
            // The path was checked as non-empty before this task was started, so the assertion
            // holds.
            preparePlaybackFrom(service, path.element!!)
        }
    }

    private fun pause() {
        mediaPlayer?.pause()
    }

    private fun play() {
        mediaPlayer?.start()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver)
        synchronized(this) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

    /**
     * Show Update Audio Player Notification, builds a new notification with the required state or options and updates the current notification.
     *
     * @param parcel [NotificationData] object of the current notification
     */
    private fun showNotification(parcel: NotificationData?) {
        // A null parcel throws here, so callers check currentParcel first.
        val notificationId = parcel?.notificationId!!
        val notification =
            NotificationHelper.getInstance().buildNotification(this, parcel, false)
        // Reusing the parcel's notification id replaces that notification and keeps the service in
        // the foreground.
        startForeground(notificationId, notification)
    }

    class DismissReceiver : BroadcastReceiver() {
        /**
         * Hands the broadcast's extras to NotificationHelper; a broadcast with no extras is
         * ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            SdkLog.d("receiver", "Got message:")
            val extras = intent.extras
            if (extras != null) {
                NotificationHelper.getInstance().handleExtras(extras, context, false)
            }
        }
    }

    companion object {
        /**
         * Forwards to the given service's preparePlayback for PathLoaderTask.
         */
        private fun preparePlaybackFrom(
            service: SMTMusicService,
            filePath: String
        ) {
            service.preparePlayback(filePath)
        }
    }
}

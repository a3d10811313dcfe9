// Stand-in for the push SDK's inbox audio player (the SDK is not served by any registry): it plays
// a message's audio file (the core's media copy) or its media URL.
package engine.sdk.core.inbox.audio

import android.content.Context
import android.media.MediaPlayer
import engine.sdk.core.notification.model.NotificationData
import java.io.File

class InboxAudioPlayer(private val context: Context) {
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    @JvmField
    var isPrepared = false

    private var trid: String? = null

    fun load(data: NotificationData?) {
        data ?: return
        release()
        val copy = File(context.cacheDir, "smt_media_${data.trid}")
        val source = data.filePath ?: if (copy.exists()) copy.absolutePath else data.mediaUrl ?: return
        mediaPlayer = MediaPlayer().apply {
            setDataSource(source)
            prepare()
        }
        isPrepared = true
        trid = data.trid
    }

    fun play(data: NotificationData?) {
        if (data?.trid != trid || !isPrepared) load(data)
        mediaPlayer?.start()
    }

    fun stop(data: NotificationData?) {
        mediaPlayer?.let { if (it.isPlaying) it.stop() }
        release()
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
        trid = null
    }
}

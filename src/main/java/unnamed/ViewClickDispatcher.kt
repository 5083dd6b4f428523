package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Click listener shared by several screens: kind picks the branch, and target must be the type
 * that branch casts to.
 */
class ViewClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // SD card analysis: the document row opens the document screen.
            1 -> (target as SdCardAnalysisFragment).let {
                (it.activity as? AnalysisActivity)?.openActivity(DocumentActivity())
            }

            // Home: the SD card card opens storage at the card's base directory.
            3 -> (target as HomeFragment).let {
                (it.activity as? MainActivity)?.shutdownExecutors()
                val sdPath = UtilsApps.getSdCardPaths(it.context, true)?.getOrNull(1) ?: Constant.SDPath
                it.startActivityWithBundle(StorageActivity(), Bundle().apply {
                    putString("key_storage_folder", sdPath)
                    putString("key_name_storage_screen", it.getString(R.string.sd_card))
                })
            }

            // Now playing bar: pauses a playing song, otherwise resumes it.
            else -> (target as NowPlayingView).let {
                if (PlayAudioActivity.isPlaying) {
                    PlayAudioActivity.isPlaying = false
                    PlayAudioActivity.musicService?.mediaPlayer?.pause()
                    it.findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.ic_control_play)
                    PlayAudioActivity.musicService?.showNotification(R.drawable.ic_play_noti)
                } else {
                    it.resumePlayback()
                }
            }
        }
    }
}

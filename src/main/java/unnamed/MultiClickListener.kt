/*
 * One click handler serves several screens: type picks the action, and target must be of the
 * matching class or the cast throws. Type 1 switches the copy sheet between list and grid layouts,
 * 2 returns the document screen to normal mode, 3 turns the preview's sound on or off, and 4
 * enters a PIN digit. Every other value opens the rating flow from settings.
 */
package unnamed

import com.google.android.exoplayer2.SimpleExoPlayer
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.utils.UtilsApps

class MultiClickListener(
    val target: Any,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            1 -> {
                val self = target as CopyBottomSheet
                // LINEAR switches to GRID, and any other value, null included, switches to LINEAR.
                if (self.app?.managerModel?.modeScreen?.storageScreenMode == ScreenMode.ModeListView.LINEAR) {
                    self.app?.managerModel?.modeScreen?.storageScreenMode = ScreenMode.ModeListView.GRID
                } else {
                    self.app?.managerModel?.modeScreen?.storageScreenMode = ScreenMode.ModeListView.LINEAR
                }
                self.app?.loadMediaInBackground()

                // The icon shows the layout a tap would switch to: the grid icon while linear and
                // the list icon otherwise.
                if (self.listViewMode == ScreenMode.ModeListView.LINEAR) {
                    self.binding?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
                } else {
                    self.binding?.storageModeView?.setImageResource(R.drawable.ic_list_layout)
                }

                when (self.listViewMode) {
                    ScreenMode.ModeListView.LINEAR -> {
                        self.binding?.fragmentCopyList?.layoutManager = self.linearLayoutManager
                    }
                    else -> {
                        self.binding?.fragmentCopyList?.layoutManager = self.gridLayoutManager
                    }
                }

                Log.e("tracer2507", self.listViewMode.toString())

                self.fileAdapter?.setModeView(self.listViewMode)

                // Setting the adapter again after changing the layout manager and view mode makes
                // the list rebuild its rows for the new layout.
                self.binding?.fragmentCopyList?.adapter = self.fileAdapter
            }
            2 -> {
                val self = target as DocumentFragment
                self.updateModeUi(mode = BaseEditFragment.EditMode.NORMAL)
            }
            3 -> {
                val self = target as VideoPreviewActivity
                // mIsFullScreen works as the muted flag here. True restores mVolume and clears the
                // flag, while false sets the volume to 0, sets the flag and shows the muted icon.
                if (self.mIsFullScreen) {
                    Toast.makeText(self, self.getString(R.string.txt_sound_on), Toast.LENGTH_SHORT)
                        .show()
                    self.mIsFullScreen = false
                    self.mAudioPlayer?.setVolume(self.mVolume)
                    (self.findViewById<AppCompatImageView>(R.id.iv_mute)).setImageResource(R.drawable.ic_volume_on)
                } else {
                    Toast.makeText(self, self.getString(R.string.txt_sound_off), Toast.LENGTH_SHORT)
                        .show()
                    self.mAudioPlayer?.setVolume(0f)
                    self.mIsFullScreen = true
                    (self.findViewById<AppCompatImageView>(R.id.iv_mute)).setImageResource(R.drawable.ic_volume_off)
                }
            }
            4 -> {
                val self = target as PasswordFragment
                // Input stops at four digits, so a fifth tap is ignored; otherwise the tap appends
                // 7.
                if (self.pinDigits.size >= 4) return
                self.addPinDigit(digit = 7)
            }
            else -> {
                val self = target as SettingActivity
                UtilsApps.onRateApp(context = self)
            }
        }
    }
}

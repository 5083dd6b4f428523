/*
 * Routes a view click to one of several actions, chosen by the integer type given at construction,
 * and casts the stored target to the class that action needs. Types 0 to 9 each expect a specific
 * target, such as a plain callback, a fragment, an activity or a dialog holder. Any other type
 * treats the target as a PowerSpinnerView and toggles it. A type that does not match its target
 * throws a ClassCastException only when the click happens, so the two must be created together.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.skydoves.powerspinner.PowerSpinnerView

class ClickDispatcher3(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // The target is a no-argument function and is simply called.
            0 -> (target as () -> Unit).invoke()
            1 -> {
                val fragment = target as StorageAnalysisFragment
                val activity = fragment.activity as? AnalysisActivity
                // Nothing launches when the fragment is detached or hosted by another activity
                // class, because the safe cast yields null.
                activity?.let {
                    ActivityLauncher.launchActivity(
                        it,
                        VideoActivity()
                    )
                }
            }
            2 -> {
                val fragment = target as FavouriteFilesFragment
                (fragment.binding as FavouriteBinding?)?.searchEditText?.setText("")
            }
            3 -> {
                val fragment = target as HomeFragment
                val activity = fragment.activity as? MainActivity
                // The main activity's executors are shut down before the settings screen opens.
                activity?.shutdownExecutors()
                fragment.openActivity(SettingActivity(), null)
            }
            4 -> {
                val fragment = target as RecentFilesFragment
                fragment.setMode(BaseEditFragment.EditMode.NORMAL)
            }
            5 -> {
                val activity = target as PlayAudioActivity
                activity.handleAudioFocus(false)
            }
            6 -> {
                val activity = target as MoreActivity
                activity?.let {
                    ActivityLauncher.launchActivity(
                        it,
                        AnalysisActivity()
                    )
                }
            }
            7 -> {
                val fragment = target as SafeFolderFragment
                // The delete dialog appears only when the fragment allows a click and still has a
                // context; the action handed to the dialog gets both.
                if (fragment.isClickAllowed()) {
                    val context = fragment.context
                    context?.let {
                        DialogUtils.showDialogDelete(
                            it,
                            PermissionCheckAction4(fragment, it)
                        )
                    }
                }
            }
            8 -> {
                val fragment = target as ZipFilesFragment
                // A true result or a null adapter shows the current selection count, and false
                // resets the visible state to zero. In both cases the label is then refreshed with
                // the count followed by the selected string.
                if (fragment.adapter?.toggleSelectAll() != false) {
                    val selectedCount = fragment.adapter?.getSelectedItems()?.size ?: 0
                    fragment.applyVisibilities(selectedCount, false)
                } else {
                    fragment.applyVisibilities(0, false)
                }
                (fragment.binding as SearchBinding?)?.selectedCount?.text =
                    "${fragment.adapter?.getSelectedItems()?.size ?: 0} ${fragment.getString(R.string.selected)}"
            }
            // The clicked view is passed on together with the dialog holder.
            9 -> DialogUtils.onOrderDecClick(target as DialogHolder, view)
            else -> (target as PowerSpinnerView).showOrDismiss()
        }
    }
}

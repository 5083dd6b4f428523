/*
 * Serves many screens with one click-listener class: kind picks the action, and target is cast to
 * the type that action expects. The cast is not checked against kind, so a mismatched pair throws
 * ClassCastException on click. Each branch forwards to members of the target or to DialogUtils and
 * ActivityLauncher. Any kind outside 1–10 treats target as a DialogHolder and runs the
 * name-ascending sort handler.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

class OnClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val fragment = target as AnalysisFragment
                // Reuses the back image's own click handling; nothing happens when the binding or
                // image is null.
                fragment.contentBinding?.imgBack?.performClick()
            }
            2 -> {
                val fragment = target as SdCardAnalysisFragment
                (fragment.activity as? AnalysisActivity)?.let { activity ->
                    ActivityLauncher.launchActivity(
                        activity,
                        AppActivity(),
                        Bundle().apply { putInt("key_start_app_screen", 1) }
                    )
                }
            }
            3 -> {
                val fragment = target as AppListFragment
                // appList is cleared first so it holds exactly this batch. Each selected app is
                // recorded before its uninstall request goes through settingsResultLauncher.
                fragment.appList.clear()
                val selected = fragment.appAdapter?.mListApp?.filter { it.isSelected } ?: emptyList()
                selected.forEach { app ->
                    fragment.appList.add(app)
                    UtilsApps.uninstallApp(app.appPackage, fragment.context, fragment.settingsResultLauncher)
                }
            }
            4 -> (target as CleanActivity).onBackPressed()
            5 -> {
                val fragment = target as FavouriteFilesFragment
                fragment.context?.let {
                    // The chosen mode is stored before loadFavourites runs, and then the whole
                    // adapter is redrawn.
                    DialogUtils.showDialogSort(it, fragment.mViewmodel.getSortMode(), true) { sortMode ->
                        fragment.mViewmodel.app?.managerModel?.modeScreen?.favouriteScreenSort = sortMode
                        fragment.mViewmodel.loadFavourites()
                        fragment.adapter?.notifyDataSetChanged()
                    }
                }
            }
            6 -> {
                val fragment = target as RecentFilesFragment
                fragment.setMode(BaseEditFragment.EditMode.SEARCH)
            }
            7 -> {
                val activity = target as PhotoPreviewActivity
                // Clicks are ignored while isClickAllowed is false, and no dialog appears when
                // there is no current photo.
                if (activity.isClickAllowed()) {
                    activity.currentPhoto?.also { item ->
                        DialogUtils.showDialogProperties(activity, item, safeOpen = activity.safeOpen)
                    }
                }
            }
            8 -> ActivityLauncher.launchActivity(target as MoreActivity, AppActivity())
            9 -> (target as PermissionRequireBottomSheet).dismiss()
            // Does nothing when the fragment is detached and activity is null.
            10 -> (target as ZipFilesFragment).activity?.onBackPressed()
            else -> DialogUtils.onSortNameAscClick(target as DialogHolder, v)
        }
    }
}

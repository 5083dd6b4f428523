/*
 * Dispatches a view click to one of several screen actions chosen by an integer kind, and casts
 * the stored target to the type that kind expects. Kinds 0 to 9 each have a fixed target type. Any
 * other value treats the target as a PowerSpinnerView and toggles it. A kind paired with the wrong
 * target type throws ClassCastException only when the click happens, so the two must be chosen
 * together when the listener is built.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.skydoves.powerspinner.PowerSpinnerView

// Click listener shared by several screens: kind picks the handler, target is the object it acts on.
class ClickHandler5(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The target is invoked as a plain function with no arguments.
            0 -> (target as () -> Unit)()
            // Both calls use safe casts, so a fragment hosted outside AnalysisActivity makes this
            // click do nothing.
            1 -> (target as AnalysisFragment).let {
                (it.activity as? AnalysisActivity)?.showIntro = true
                (it.activity as? AnalysisActivity)?.showFragment(
                    LargeFilesFragment::class.java,
                    R.id.containerAnalysis
                )
            }

            2 -> (target as AppListFragment).let {
                UtilsApps.openAppInformation(
                    it.appAdapter?.mListApp
                        ?.firstOrNull {
                            // Passes the package of the first selected app, or null when none is
                            // selected or the adapter is absent.
                            it.isSelected
                        }?.appPackage,
                    it.context,
                    it.appInfoResultLauncher
                )
            }

            3 -> (target as FavouriteFilesFragment).let {
                // Clears the selection when every item is selected, otherwise selects all
                val isSelectedAll =
                    (it.adapter?.items?.all { it.isSelected } == true)
                    .also { isSelectAll ->
                        if (isSelectAll) {
                            it.adapter?.let {
                                it.items.forEach { it.isSelected = false }
                                it.notifyDataSetChanged()
                            }
                        } else {
                            it.adapter?.let {
                                it.items.forEach { it.isSelected = true }
                                it.notifyDataSetChanged()
                            }
                        }
                    }

                // isSelectedAll holds the state before the toggle, so true means everything was
                // just deselected and the reported count is 0.
                if (!isSelectedAll) {
                    it.onCopyCountChanged(it.adapter?.getSelectedItems()?.size ?: 0)
                } else {
                    it.onCopyCountChanged(0)
                }

                (it.contentBinding as FavouriteBinding?)?.selectedCountText?.let { text ->
                    text.text = buildString {
                        // Counted after the toggle, so five items that were all selected now read
                        // as 0 followed by the selected label.
                        append(it.adapter?.getSelectedItems()?.size ?: 0)
                        append(" ")
                        append(it.getString(R.string.selected))
                    }
                }
            }

            // Shuts down the MainActivity executors before opening the storage screen at the
            // internal storage root.
            4 -> (target as HomeFragment).let {
                (it.activity as? MainActivity)?.shutdownExecutors()
                it.startActivityWithBundle(StorageActivity(),  Bundle().apply {
                    putString("key_storage_folder", Constant.SDPath)
                    putString("key_name_storage_screen", it.getString(R.string.internal_memory))
                })
            }

            5 -> (target as RecentFilesFragment).let {
                it.activity?.onBackPressed()
            }

            6 -> (target as VideoInFolderActivity).let {
                // Nothing happens unless isClickAllowed returns true.
                if (it.isClickAllowed()) {
                    val listSelect = it.adapter.selectedVideos
                    it.viewModel.addHiddenFiles(listSelect)
                    // The hidden-file notice shows only while the application's isActive flag is
                    // set, and clearing the flag keeps it from showing again until something sets
                    // it back.
                    MainApplication.instance?.let { mainApplication: MainApplication ->
                        if (mainApplication.isActive) {
                            DialogUtils.showDialogNoti(
                                it,
                                it.getString(R.string.hidden),
                                it.getString(R.string.message_hidden_file)
                            )
                            mainApplication.isActive = false
                        }
                    }
                    // After hiding, selection mode ends, the count refreshes and the view model
                    // reloads; an empty adapter then hides the content layout and shows the
                    // recycler view.
                    it.finishSelectionMode()
                    it.updateSelectionCount()
                    it.viewModel.refreshData()
                    if (it.adapter.isEmpty()) {
                        (it.contentBinding as VideoBinding2?)?.contentLayout?.hide()
                        (it.contentBinding as VideoBinding2?)?.recyclerView?.show()
                    }
                }
            }

            7 -> (target as MoreActivity).let {
                it.openActivity(DocumentActivity())
            }

            // The sort dialog opens preset to the current sort mode and hands the choice to
            // SortModeChangeHandler; it does nothing when the fragment has no context.
            8 -> (target as ZipFilesFragment).let {
                (it.context)?.let { context: Context ->
                    DialogUtils.showDialogSort(
                        context,
                        it.mViewModel.getSortMode(),
                        callback = SortModeChangeHandler(it)
                    )
                }
            }

            // Passes the clicked view along with the holder.
            9 -> DialogUtils.onSortSizeClick(target as DialogHolder, v)

            else -> (target as PowerSpinnerView).showOrDismiss()
        }
    }
}

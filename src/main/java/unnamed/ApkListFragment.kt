/*
 * Shows the APK documents from the activity-scoped AppListViewModel in a RecyclerView and runs a
 * selection mode over them for copy, move, delete, info and select-all actions. A click on an item
 * enters CHOOSE mode on the hosting AppActivity, and back handling leaves that mode in steps.
 * Search, header, menu and copy-sheet results arrive as EventBus events, which are received only
 * between onStart and onStop. Delete goes through pendingDelete: both the confirm dialog and a
 * returning activity result lead to continueDelete, which deletes through the activity and then
 * removes the items from the adapter and activity lists.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.media.MediaScannerConnection
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.app.evenBus.BusEventClickAllApk
import com.dorvetor.filemanager.screen.app.evenBus.BusEventSearch
import com.dorvetor.filemanager.screen.app.evenBus.BusEventShowBaseMenu
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApkListFragment : BaseEditFragment<AppListBinding>(), RecyclerView.OnItemTouchListener {
    internal lateinit var listAppViewModel: AppListViewModel
    internal var adapter: ApkDocAdapter4? = null

    private var gestureDetector: GestureDetector? = null
    internal var apkPath: String? = null

    /**
     * Called when an activity started through this launcher returns; a delete that was waiting on
     * it resumes whatever the result code was.
     */
    internal val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (pendingDelete) {
            continueDelete()
        }
    }
    /**
     * Set when a delete is started from this screen and cleared in onInitData; continueDelete does
     * nothing while it is false.
     */
    internal var pendingDelete: Boolean = false

    override fun createBinding(): AppListBinding {
        return AppListBinding.inflate(layoutInflater)
    }

    /**
     * Back is consumed in up to two steps. With the bottom menu open, only the selection group is
     * hidden and onBack is not called. Otherwise, in choose mode, the padding, activity mode and
     * adapter selection are reset and onBack gets false. Outside choose mode, onBack gets true so
     * the caller can leave.
     */
    fun handleBackPress(onBack: (Boolean) -> Unit) {
        if (isMenuShowing()) {
            if (isBottomMenuShown()) {
                hideSelectionGroup()
                return
            }
            setBottomPadding(false)
            (activity as? AppActivity)?.switchMode(EditMode.NORMAL)
            adapter?.setSelectionMode(false)
            onBack.invoke(false)
        } else {
            onBack.invoke(true)
        }
    }

    override fun setupViews() {
        setLoadingVisible(true)

        // Scoped to the activity, so the list is shared with the activity and outlives this
        // fragment's views; throws if there is no activity.
        listAppViewModel = activity?.run {
            ViewModelProvider(this)[AppListViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        // Bind ViewModel
        listAppViewModel.apkDocsLiveData.observe(viewLifecycleOwner, ListUpdateObserver(this, 0))
        // Each emission of the list ends the loading state set above and rechecks the empty label.
        listAppViewModel.apkDocsLiveData.observe(viewLifecycleOwner, Observer {
            setLoadingVisible(false)
            updateEmptyView()
        })
        // Whenever the flag emits and the activity was opened with an APK path in its key_bundle
        // extra, that APK is opened directly.
        listAppViewModel.flagLiveData.observe(viewLifecycleOwner, Observer {
            if (apkPath != null) {
                UtilsApps.openFile(
                    context,
                    File(apkPath!!),
                    DocumentType.APK,
                    isSafeFile = false
                )
            }
        })

        // Setup the RecyclerView
        binding?.rvApps?.layoutManager = LinearLayoutManager(context)
        adapter = ApkDocAdapter4(object : ApkDocAdapter4.ApkDocCallback {

            override fun onItemSelected(appInfo: ApkDocItem, position: Int) {
                // Counts every file opened from this list in shared preferences before opening it.
                SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
                UtilsApps.openFile(
                    context,
                    File(appInfo.path ?: ""),
                    appInfo.documentType
                )
            }

            // Entering selection: the activity shows the selected count and switches to CHOOSE,
            // and the list is padded so the edit bar does not cover the last rows.
            override fun onItemClicked(position: Int) {
                (activity as? AppActivity)?.apply {
                    updateSelectedCount(adapter?.getSelectedItems()?.size ?: 0)
                    switchMode(EditMode.CHOOSE)
                }
                setBottomPadding(true)
                applyVisibilities(
                    mode = adapter?.getSelectedItems()?.size ?: 0
                )
            }
        })
        binding?.rvApps?.adapter = adapter
        val bundle = activity?.intent?.getBundleExtra("key_bundle")
        apkPath = bundle?.getString("key_apk_path")
        binding?.iContainerSort?.ibSort?.setOnClickListener(ClickHandler4(requireActivity(), 1))
        // Every touch on the list is also fed to the gesture detector through this fragment's
        // OnItemTouchListener methods.
        binding?.rvApps?.let {
            gestureDetector =
                GestureDetector(activity, NestedScrollGestureListener(it))
            it.addOnItemTouchListener(this)
        }

        // set up menu
        setOnSelectAllClick {
            // Marks every displayed (filtered) item, not the hidden ones, and redraws those rows
            // before the menu and the count read the new selection.
            adapter?.run { displayItems.forEach { it.isSelected = true }; notifyItemRangeChanged(0, displayItems.size) }
            applyVisibilities(
                mode = adapter?.getSelectedItems()?.size ?: 0
            )

            (activity as? AppActivity)?.updateSelectedCount(
                adapter?.getSelectedItems()?.size ?: 0
            )
        }

        setOnMoveClick {
            showFileListDialog(mode = CopyMode.MOVE)
        }
        setOnCopyClick {
            showFileListDialog(mode = CopyMode.COPY)
        }

        setOnDeleteClick {
            // The flag is set before the dialog opens, so a later activity result can also resume
            // the delete.
            pendingDelete = true
            val dialog = DeleteItemDialog()
            dialog.apply {
                onContinueClick = {
                    continueDelete()
                }
            }
            dialog.show(childFragmentManager, "")
        }

        setOnSortClick {
            (activity as? AppActivity)?.let { ClickHandler4(it, 1).onClick(binding?.iContainerSort?.ibSort) }
        }

        setOnBackClick {
            // clearAndReload runs only when back left choose mode (onBack(false)); when only the
            // bottom menu was hidden, nothing is invoked.
            handleBackPress {
                if (!it) {
                    activity?.run {
                        (this as AppActivity).clearAndReload()
                    }
                }
            }
        }

        setOnInfoClick {
            val selectedItems = adapter?.getSelectedItems() ?: ArrayList()

            // Only the first selected item's path is shown; with no selection, nothing opens.
            if (selectedItems.isNotEmpty()) {
                AppDialogDetailFragment().apply {
                    arguments = bundleOf(
                        AppDialogDetailFragment.KEY_DATA to selectedItems[0].path
                    )
                }.show(childFragmentManager, AppDialogDetailFragment.TAG)
            }
        }

        setOnPasteClick {
        }
    }

    override fun onInitData() {
        pendingDelete = false
    }

    /**
     * First step of copy or move: the storage chooser gets the selected paths, and its done
     * callback opens the copy sheet at the chosen path and closes the chooser.
     */
    internal fun showFileListDialog(mode: CopyMode) {
        val selectedPaths = adapter?.getSelectedPaths() ?: ArrayList()

        val dialog = ChooseStorageSheet()
        dialog.onDoneCallback = { path, close ->
            showCopyDialog(path, mode)
            close(true)
        }
        dialog.files = selectedPaths
        activity?.supportFragmentManager?.let { dialog.show(it, dialog.tag) }
    }

    /**
     * The selection is read again here, so it reflects any change made since the chooser opened;
     * the chosen path serves as both the start and the home path of the copy sheet.
     */
    internal fun showCopyDialog(path: String, mode: CopyMode) {
        val selectedPaths = adapter?.getSelectedPaths() ?: ArrayList()

        val copySheetArg = CopyBottomSheet().apply {
            currentPath = path
            homePath = path
            this.selectedPaths = selectedPaths
            this.mode = mode
        }

        Log.e("tester_a", "newInstance: ${copySheetArg.currentPath}, ${copySheetArg.homePath}, ${copySheetArg.selectedPaths} ${copySheetArg.mode}")
        activity?.supportFragmentManager?.let { copySheetArg.show(it, copySheetArg.tag) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateShowMenu(busEvent: BusEventShowBaseMenu) {
        setBottomPadding(busEvent.show)
        updateEmptyView()
    }

    /**
     * The label shows only when the adapter exists and its displayed list is empty; a null adapter
     * gives a null count, which hides it.
     */
    fun updateEmptyView() {
        val itemCount = adapter?.displayItems?.size
        if (itemCount == 0) {
            binding?.tvEmpty?.show()
        } else {
            binding?.tvEmpty?.hide()
        }
    }

    fun setBottomPadding(visible: Boolean) {
        setEditBarVisible(visible)
        if (visible) {
            val bottomPadding = 0
            // Converts the 72 dp edit bar height to pixels with rounding: at density 2.0 this is
            // 144.5, truncated to 144 px.
            val edBarHeight = (72 * resources.displayMetrics.density + 0.5f).toInt()
            binding?.rlContent?.setPadding(0, 0, 0, bottomPadding + edBarHeight)
        } else {
            binding?.rlContent?.setPadding(0, 0, 0, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickAllHeader(busEvent: BusEventClickAllApk) {
        // Toggles the selection. If every displayed item is already selected, all are cleared and
        // the menu gets mode 0; otherwise all are selected. An empty list counts as all selected,
        // so it also ends with mode 0.
        var showAll = true

        adapter?.displayItems?.let {
            showAll = it.all { doc -> doc.isSelected }
            if (showAll) {
                it.forEach { doc -> doc.isSelected = false }
                adapter?.notifyItemRangeChanged(0, it.size)
            } else {
                it.forEach { doc -> doc.isSelected = true }
                adapter?.notifyItemRangeChanged(0, it.size)
            }
        }

        applyVisibilities(
            mode = if (showAll) 0 else adapter?.getSelectedItems()?.size ?: 0
        )

        (activity as? AppActivity)?.updateSelectedCount(
            adapter?.getSelectedItems()?.size ?: 0
        )
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while the fragment is started; onStop unregisters it, so a
        // stopped fragment gets none.
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("tester_a", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("tester_a", "testCopyBottom ${update.exitClick}")
        // When the copy sheet is left by its exit action, choose mode is left and the activity
        // list reloads.
        if (update.exitClick) {
            handleBackPress {
            }
            (activity as? AppActivity)?.clearAndReload()
        }
    }

    /**
     * Feeds the gesture detector but returns false, so the RecyclerView still scrolls and delivers
     * clicks itself.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchList(busEvent: BusEventSearch) {
        val keySearch = busEvent.keySearch
        adapter?.filter?.filter(keySearch)

        // Android's Filter publishes its results asynchronously, so the empty check is delayed 100
        // ms to read the filtered list.
        binding?.root?.postDelayed(this::updateEmptyView, 100)
    }

    override fun continueDelete() {
        Log.e("tester_b", "continueDelete")

        // Only runs when the delete was started from this screen
        if (pendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                // The selection is read inside the queued work; null paths become empty strings,
                // so the path list lines up with the items.
                val selectedItems = adapter?.getSelectedItems() ?: ArrayList()
                val paths = selectedItems.mapTo(ArrayList<String>()) { it.path ?: "" }

                (activity as? AppActivity)?.deleteFilesWithCallback(paths) { ok, _, _ ->
                    if (ok) {
                        // The UI updates after a successful delete are queued as separate work.
                        FileHelpers.enqueueWork {
                            setLoadingVisible(false)
                            updateItemsAfterDelete(selectedItems)
                        }
                    }
                }

                // The media scanner is asked to rescan the paths right after the delete request,
                // whatever its outcome, so its index drops the removed files.
                val context = MainApplication.instance?.applicationContext
                MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
            }
        }
    }

    /**
     * Removes the deleted items from the adapter's full and filtered lists, then from the
     * activity's APK list. Matching uses ApkDocItem equality.
     */
    private fun updateItemsAfterDelete(origins: List<ApkDocItem>) {
        adapter?.allItems?.removeAll(origins)
        adapter?.displayItems?.removeAll(origins)
        // Both lists changed at arbitrary positions, so the whole adapter is refreshed.
        adapter?.notifyDataSetChanged()

        //sync delete task to the list in main activity

        (activity as? AppActivity)?.removeItems(origins)
        // The delete also leaves choose mode, as leaving the copy sheet does.
        handleBackPress { }
    }
}

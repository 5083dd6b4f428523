/*
 * Screen that lists archive files for the path passed in the launching intent and lets the user
 * search, select, sort, delete, share and extract them. setupViews wires everything: it gets the
 * activity-scoped ZipViewModel, builds ApkDocAdapter3, observes the view model's list and loading
 * state, and registers one action object per edit-bar button. applyMode switches between the
 * header, choose and search groups, and handleBack unwinds those modes in priority order. Tapping
 * an archive opens a bottom sheet whose callback routes to the copy sheet in UNZIP mode or to the
 * extract dialog. Bus events are received only between onStart and onStop.
 */
package unnamed

import android.content.Intent
import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseEditFragment.EditMode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ZipFilesFragment : BaseEditFragment<ViewBinding>() {

    /**
     * Assigned in setupViews, so any use before that throws an uninitialized-property error.
     */
    lateinit var mViewModel: ZipViewModel

    /**
     * Stays null until setupViews builds it, so every caller uses safe calls.
     */
    var adapter: ApkDocAdapter3? = null
    /**
     * Single-thread executor; onDestroy shuts it down.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var zipPath: String? = null
    /**
     * Registered in a field initializer so registration happens before the fragment is started, as
     * the activity result API requires.
     */
    override val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityCallbacks2(this))
    /**
     * Gates the delete in onInitListeners; onInitData resets it to false.
     */
    var pendingDelete = false

    override fun onInitData() {
        pendingDelete = false
    }

    override fun onInitListeners() {
        Log.e("devlog0908", "continueDelete")
        // Deletes every selected item off the main thread while the loading indicator shows.
        if (pendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {

                val list = adapter?.getSelectedItems() ?: ArrayList()
                val pathList = ArrayList<String>()

                list.forEach {
                    // A null path becomes an empty string, so pathList keeps one entry per
                    // selected item.
                    pathList.add(it.path ?: "")
                }

                // Xóa các file với callback
                (activity as? ZipActivity)?.deleteFilesWithCallback(pathList) { isSuccess, _, _ ->
                    if (isSuccess) {
                        // Completion handling runs only when the activity reports success; on
                        // failure the selection is left as it is.
                        FileHelpers.enqueueWork(DeleteCompletedAction(this@ZipFilesFragment, list))
                    }
                }
                // The scan is requested for all paths whatever the delete callback later reports.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    pathList.toTypedArray(),
                    null,
                    null
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so the bus subscribers below only fire while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // shutdown lets already queued tasks finish but rejects new ones.
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * MAIN delivery means the message is shown on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom ${outPath.path}")

        showMessage(outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("devlog2909", "testCopyBottom ${update.exitClick}")

        // The no-op callback means this only unwinds the local modes; it never acts on the "leave
        // screen" result.
        if (update.exitClick) {
            handleBack(IgnoreResultCallback)
            (activity as? ZipActivity)?.resetAnalysis()
        }

    }

    override fun createBinding(): ViewBinding = FragmentZipFilesBinding.inflate(layoutInflater)

    override fun setupViews() {
        // Scoped to the activity, so the instance is shared with the activity and its other
        // fragments; a detached fragment throws here.
        mViewModel = activity?.run {
            ViewModelProvider(this)[ZipViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        val binding = contentBinding as FragmentZipFilesBinding?

        binding?.tvScreen?.text = getString(R.string.compressed)
        // Null when the intent has no "key_bundle" bundle or the bundle has no "key_zip_path".
        zipPath = activity?.intent?.getBundleExtra("key_bundle")?.getString("key_zip_path")

        binding?.imgBack?.setOnClickListener(OnClickDispatcher(this, 10))
        binding?.headerSearch?.setOnClickListener(ActionClickListener3(this, 10))
        binding?.headerMode?.setOnClickListener(ClickHandler5(this, 8))
        binding?.imgCancel?.setOnClickListener(ClickDispatcher2(this, 10))
        binding?.checkAll?.setOnClickListener(ClickDispatcher3(this, 8))
        // Unless an earlier view left an adapter behind, the adapter is not built yet here, so the
        // label starts at 0.
        binding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
        binding?.imgCancelSearch?.setOnClickListener(ActionClickListener4(this, 10))
        binding?.searchDelete?.setOnClickListener(ActionClickListener(this, 10))

        binding?.searchBox?.addTextChangedListener(SearchTextWatcher(this))

        // Called before the adapter exists; the NORMAL branch does not touch the adapter.
        applyMode(EditMode.NORMAL)
        binding?.zipFileList?.layoutManager = LinearLayoutManager(context)

        adapter = ApkDocAdapter3(object : ApkDocAdapter3.ItemCallback {
            // Any count change, including a drop to zero, keeps the screen in choose mode; the
            // label is re-read from the adapter rather than taken from count.
            override fun onSelectedCountChanged(count: Int) {
                setBottomPadding(true)
                applyMode(EditMode.CHOOSE)
                applyVisibilities(count, false)
                (contentBinding as FragmentZipFilesBinding?)?.tvChoose?.text =
                    "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
            }

            override fun onFilterResult(size: Int) {

                // An empty filter result shows the empty view; any other size hides it.
                if (size == 0) {
                    (contentBinding as FragmentZipFilesBinding?)?.emptyView?.visible()
                } else (contentBinding as FragmentZipFilesBinding?)?.emptyView?.gone()
            }

            override fun onItemClick(item: ApkDocItem, position: Int) {
                // A null item path is passed on as an empty string.
                val fileName: String = item.path ?: ""

                openPath(fileName)
            }
        })
        binding?.zipFileList?.adapter = adapter

        // Both observers are tied to the view lifecycle, so they detach when the view is
        // destroyed.
        mViewModel.resultList.observe(viewLifecycleOwner, ZipFilesObserver(this))
        mViewModel.loading.observe(viewLifecycleOwner, ZipStateObserver(this))

        setOnMoreClick(MoreClickAction(this))
        setOnMoveClick(MoveClickAction(this))
        setOnSortClick(SortClickAction(this))
        // requireView runs at click time and throws if the view is gone by then.
        setOnDeleteClick { DeleteClickAction3(this)(requireView()) }
        setOnOpenClick(OpenClickAction(this))
        setOnOpenLocationClick(OpenStorageFromZip(this))
        setOnInfoClick(ShowPropertiesAction(this))
        setOnHideClick(HiddenFilesCallback(this))
        setOnFavouriteClick(ToggleFavouriteAction(this))
        setOnRenameClick(RenameClickAction2(this))
        setOnShareClick(ShareSelectedFilesLambda(this))
        setOnSaveClick(PermissionCheckAction2(this))
        // Paste gets a shared empty action.
        setOnPasteClick(EmptyAction3)
        setOnAddShortcutClick(ArchiveSelectionAction(this))
    }

    fun openPath(u: String) {

        // mode selects the flow, outPath is the chosen destination, and dismiss tells the sheet
        // whether to close; any mode other than 0 to 3 does nothing and never calls dismiss.
        val onExtractFile: (Int, String, (dismiss: Boolean) -> Unit) -> Unit = { mode, outPath, dismiss ->
            Log.e("devlog1406", "onExtractFile: $outPath")
            when (mode) {
                0 -> {
                    // The copy sheet opens in UNZIP mode with the tapped archive as its only
                    // source.
                    showOperationDialog(
                        outPath,
                        CopyBottomSheet.CopyMode.UNZIP,
                        arrayListOf(u)
                    )

                    dismiss(true)
                }

                1 -> {
                    context?.let { ctx ->
                        if (Operations.checkShowPermissionDialog(ctx, arrayListOf(outPath))) {
                            showMessage(outPath)
                            dismiss(false)
                        } else {
                            showOperationDialog(
                                outPath,
                                CopyBottomSheet.CopyMode.UNZIP,
                                arrayListOf(u)
                            )
                            dismiss(true)
                        }
                    }
                }

                // Modes 2 and 3 both go to the extract dialog.
                2 -> {
                    showExtractDialog(u, outPath)
                    dismiss(true)
                }

                3 -> {
                    showExtractDialog(u, outPath)
                    dismiss(true)
                }
            }

        }

        BottomSheetHelper().apply {
            Log.e("devlog1406", "Dir: $u - Name: $u")
            // hideUnzipOptions false keeps the unzip choices visible for the tapped archive.
            path = u
            hideUnzipOptions = false
            callbackDone = onExtractFile
        }.also {
            // The sheet is shown only while attached to an activity.
            activity?.also { act -> it.show(act.supportFragmentManager, it.tag) }
        }
    }

    fun showExtractDialog(u: String, outputPath: String) {

        // Cancel is bound to cancelTask, and confirm receives the archive and the output path.
        DialogUtils.showDialogExtract(
            requireContext(),
            ExtractCancelAction(this::cancelTask),
            ExtractConfirmAction(this, u, outputPath)
        )

    }

    fun setBottomPadding(withPadding: Boolean) {
        // The edit bar and the list's bottom padding change together.
        setEditBarVisible(withPadding)

        val binding = contentBinding as FragmentZipFilesBinding?
        if (withPadding) {
            // Converts 72dp to pixels, rounding by adding 0.5 before truncating: at density 2.625,
            // 72 × 2.625 = 189, then 189.5 truncates to 189.
            val bottomPadding = (72 * resources.displayMetrics.density + 0.5f).toInt()
            binding?.fastScroller?.setPadding(0, 0, 0, bottomPadding)
        } else {
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    fun handleBack(onBack: (Boolean) -> Unit) {
        // Every back path that changes mode returns to NORMAL.
        val currentMode = EditMode.NORMAL

        when {
            isMenuShowing() -> {
                // When the bottom menu is open, back only hides the selection group and stays in
                // choose mode.
                if (isBottomMenuShown()) {
                    hideSelectionGroup()
                } else {
                    setBottomPadding(false)
                    applyMode(currentMode)
                    adapter?.setSelectionMode(false)
                    // false tells the caller the press was consumed by leaving choose mode.
                    onBack(false)
                }
            }

            (contentBinding as FragmentZipFilesBinding?)?.groupSearch?.visibility == View.VISIBLE -> {
                // Leaving search goes back to NORMAL without calling onBack.
                applyMode(currentMode)
            }

            else -> {
                // true means no local mode was open, so the caller may leave the screen.
                onBack(true)
            }
        }
    }

    fun applyMode(mode: EditMode) {
        val binding = contentBinding as FragmentZipFilesBinding?
        binding?.groupHeader?.visibility = View.GONE
        binding?.groupChoose?.visibility = View.GONE
        binding?.groupSearch?.visibility = View.GONE

        when (mode) {
            EditMode.NORMAL -> {
                // Clearing the search text resets the filter when leaving search.
                binding?.searchBox?.setText("")
                activity?.also { act -> binding?.searchBox?.let { UtilsApps.hideKeyboardFrom(act, it) } }
                binding?.groupHeader?.visibility = View.VISIBLE
                // This also hides the edit bar.
                setBottomPadding(false)
            }

            EditMode.CHOOSE -> {
                // The padding is left unchanged here; onSelectedCountChanged sets it before
                // switching to this mode.
                activity?.also { act -> binding?.searchBox?.let { UtilsApps.hideKeyboardFrom(act, it) } }
                binding?.groupChoose?.visibility = View.VISIBLE
            }

            EditMode.SEARCH -> {
                binding?.groupSearch?.visibility = View.VISIBLE
                binding?.searchBox?.requestFocus()
                binding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                binding?.searchBox?.hint = getString(R.string.searching)
                // The clear button starts hidden because the box is empty at this point.
                binding?.searchDelete?.gone()
            }

            else -> {}
        }
    }

    fun showFileListDialog(
        mode: CopyBottomSheet.CopyMode,
        selectedFiles: ArrayList<String>
    ) {

        // The sheet lists the adapter's selected paths; selectedFiles is passed only to the done
        // handler along with mode.
        val listFiles = adapter?.getSelectedPaths() ?: ArrayList()

        val onDoneCallback = PathSelectHandler(this, mode, selectedFiles)

        ChooseStorageSheet().apply {
            this.onDoneCallback = onDoneCallback
        }.also {
            it.files = listFiles
            activity?.also { act -> it.show(act.supportFragmentManager, it.tag) }
        }

    }

    fun showOperationDialog(
        targetFolder: String,
        mode: CopyBottomSheet.CopyMode,
        selectedFiles: ArrayList<String>
    ) {
        CopyBottomSheet().apply {
            // Both paths are set to targetFolder, so the sheet opens at the target and treats it
            // as its home.
            this.currentPath = targetFolder
            this.homePath = targetFolder
            this.selectedPaths = selectedFiles
            this.mode = mode
            Log.e(
                "devlog2909",

                "newInstance: $currentPath, $homePath, $selectedPaths $mode"
            )
        }.also {
            activity?.also { act -> it.show(act.supportFragmentManager, it.tag) }
        }
    }

}

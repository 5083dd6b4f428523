/*
 * Shows the safe folder's files as a list or grid and lets the user open, select, search and
 * delete them, with helpers for extract and copy dialogs. Files come from the activity-scoped
 * StorageViewModel, whose filesLiveData feeds a FileListAdapter. Selection-count callbacks switch
 * the header between the normal, choose and search groups through setViewMode and setSelectMode.
 * Tapping a media file stores a one-item list in MainApplication and opens a preview; other files
 * go to UtilsApps.openFile or the unzip sheet. EventBus is registered only between onStart and
 * onStop, and a pause longer than three minutes sends the user to the password screen.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.Executors

/**
 * Acts as its own swipe-refresh listener and as the FileListAdapter click listener, so item taps
 * arrive here directly.
 */
class SafeFolderFragment : BaseEditFragment<FolderFragmentBinding>(),
    SwipeRefreshLayout.OnRefreshListener, FileListAdapter.ItemClickListener {
    //region Field
    internal lateinit var mViewModel: StorageViewModel
    /**
     * Stays null until setupViews builds the FileListAdapter, and also stays null if no activity
     * is attached then; every use goes through ?.
     */
    internal var adapter: FileListAdapter? = null
    /**
     * Time of the last onPause in milliseconds; 0 means no pause is pending, and onResume sets it
     * back to 0 after a short pause.
     */
    private var lastPauseTime: Long = 0
    /**
     * Gate for onInitListeners: the selected files are deleted only while this is true, and
     * onInitData clears it.
     */
    internal var pendingDelete: Boolean = false
    /**
     * Shut down in onDestroy together with the view model's executor.
     */
    private val executor = Executors.newSingleThreadExecutor()
    @Volatile
    internal var stopped: Boolean = false

    @JvmField
    var safeFolderTitle: String = ""

    /**
     * Both layout managers are created in setupViews; reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    lateinit var mGridLayoutManager: GridLayoutManager
    /**
     * Registered in a property initializer because the Activity Result API requires launchers to
     * be registered before the fragment is created; the callback returns at once when the fragment
     * is detached.
     */
    internal val pickFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { it: ActivityResult? ->
            if (context == null) return@registerForActivityResult
        }
    /**
     * Launched from onItemClicked for image files; like pickFileLauncher, it is registered at
     * construction time.
     */
    private val photoPreviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it: ActivityResult? ->
            if (context == null) return@registerForActivityResult
        }
    //endregion

    //region override
    override fun createBinding(): FolderFragmentBinding {
        // Inflates with the fragment's own layoutInflater and no parent view.
        return FolderFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Switches to the choose header on every selection change. The first setSelectMode(true) shows
     * menuSafe, then the count is read again: for example, deselecting the last file gives 0,
     * prints 0 followed by R.string.selected, and hides menuSafe while the choose header stays
     * visible.
     */
    @SuppressLint("SetTextI18n")
    override fun onSelectedCountChanged(position: Int) {
        setSelectMode(true)
        setViewMode(EditMode.CHOOSE)




        binding?.tvChoose?.text = "${adapter?.getSelectedFiles()?.size ?: 0} ${getString(R.string.selected)}"
        setSelectMode((adapter?.getSelectedFiles()?.size ?: 0) > 0);
    }

    /**
     * Three outcomes. In choose mode the selection is dropped and onBack(false) consumes the
     * event. In search mode the screen returns to NORMAL and onBack is not called at all.
     * Otherwise onBack(true) lets the caller handle the back press.
     */
    fun handleBackPress(onBack: (Boolean) -> Unit) {
        if (binding?.groupChoose?.visibility == View.VISIBLE) {
            handleBackPressGroups(binding, onBack)
        } else if (binding?.groupSearch?.visibility == View.VISIBLE) {
            setViewMode(EditMode.NORMAL)
        } else {
            // Pass `true` meaning you are NOT consuming the event
            onBack(true)
        }
    }

    /**
     * Leaves selection mode in the same order as exitSelectMode, minus the reload: hide menuSafe,
     * restore the normal header, then turn off adapter selection.
     */
    private fun handleBackPressGroups(binding: FolderFragmentBinding?, onBack: (Boolean) -> Unit) {
        setSelectMode(false)
        setViewMode(EditMode.NORMAL)
        adapter?.setSelectionMode(false)
        // Pass `false` meaning you ARE consuming the event
        onBack(false)
    }

    /**
     * Folders only reset selection and reload the list. Files are routed by FileType compared by
     * reference (===), and any type not matched falls through to the last branch.
     */
    override fun onItemClicked(fileInfo: FileInfo, viewType: Int) {
        if (fileInfo.isFolder) {
            exitSelectMode()
        } else {
            if (fileInfo.fileType === FileType.fileAudio) {
                // The audio player's queue is read from MainApplication, so a one-song list is
                // stored there and the player starts at position 0.
                val songList = ArrayList<SongModel>()
                songList.add(
                    SongModel(
                        "",
                        fileInfo.fileName ?: "",
                        "",
                        "",
                        0,
                        fileInfo.fileLength,
                        fileInfo.date,
                        fileInfo.filePath ?: "",
                        ""
                    )
                )
                MainApplication.instance!!.setSongList((songList))
                val start = Intent(requireActivity(), PlayAudioActivity::class.java)
                start.putExtra("key_pos_audio", 0)
                start.putExtra("class", "ItemOther")
                start.putExtra("key_safe_open_audio", true)
                startActivity(start)
            } else if (fileInfo.fileType === FileType.fileVideo) {
                // Video follows the same pattern: a single VideoModel goes into MainApplication's
                // video list, and playback starts at position 0.
                val videoList = ArrayList<VideoModel>()
                videoList.add(
                    VideoModel(
                        fileInfo.filePath ?: "",
                        fileInfo.fileName ?: "",
                        fileInfo.date,
                        0,
                        fileInfo.fileLength
                    )
                )
                MainApplication.instance?.setVideoList(videoList)
                val startVideo = Intent(
                    requireActivity(),
                    VideoPreviewActivity::class.java
                )
                startVideo.putExtra("key_video_position", 0)
                startVideo.putExtra("key_safe_open_video", true)
                startActivity(startVideo)
            } else if (fileInfo.fileType === FileType.fileImage) {
                //Image
                val photoList = ArrayList<MediaPhoto>()
                // The photo is put in MainApplication's photo list and also passed as the
                // key_photo extra; it is opened through photoPreviewLauncher rather than
                // startActivity.
                val photoModel = MediaPhoto(
                    fileInfo.filePath ?: "",
                    fileInfo.fileName ?: "",
                    fileInfo.date,
                    fileInfo.fileLength
                )
                photoList.add(photoModel)
                MainApplication.instance?.setPhotoList(photoList)
                val startGallery = Intent(
                    requireActivity(),
                    PhotoPreviewActivity::class.java
                )
                startGallery.putExtra("key_photo", photoModel)
                startGallery.putExtra("key_photo_position", 0)
                startGallery.putExtra("key_safe_open_image", true)
                photoPreviewLauncher.launch(startGallery, null)
            } else if (fileInfo.fileType === FileType.fileDoc) {
                val file = File(fileInfo.filePath ?: "")
                // The stored file name goes through UtilsApps.decodeFromBase64 only to rebuild a
                // name whose extension picks the document type; the file actually opened is still
                // the stored path from fileInfo.
                val oldFileName = file.parent + "/" + UtilsApps.decodeFromBase64(PathUtils.getFileName(file.path))
                val file2 = File(
                    oldFileName
                )

                val type = DocumentType.getTypeAll(
                    file2.extension
                )
                UtilsApps.openFile(context, File(fileInfo.filePath ?: ""), type, true)
            } else if (fileInfo.fileType === FileType.fileApk) {
                //APK
                val file = File(fileInfo.filePath ?: "")
                val oldFileName = file.parent + "/" + UtilsApps.decodeFromBase64(PathUtils.getFileName(file.path))
                val file2 = File(
                    oldFileName
                )

                val type = DocumentType.getTypeAll(
                    file2.extension
                )
                // Identical to the document branch, including the trailing true passed to
                // openFile.
                UtilsApps.openFile(context, File(fileInfo.filePath ?: ""), type, true)
            } else if (fileInfo.fileType === FileType.filearchive) {
                //Archive
                val dir = fileInfo.filePath ?: ""


                // The unzip sheet gets the archive path, hides its unzip options, and reports back
                // through an UnzipResultHandler bound to this fragment; it is shown only while an
                // activity is attached.
                val fu = UnzipResultHandler(this, dir)
                val lp = BottomSheetHelper()

                Log.e("ductm1406", "Dir: $dir - Name: $dir")
                lp.path = dir
                lp.hideUnzipOptions = true

                lp.callbackDone = fu
                activity?.let { lp.show((it).supportFragmentManager, lp.tag) }
            } else {
                //khac
                val file = File(fileInfo.filePath ?: "")
                val oldFileName = file.parent + "/" + UtilsApps.decodeFromBase64(PathUtils.getFileName(file.path))
                val file2 = File(
                    oldFileName
                )

                val type = DocumentType.getTypeAll(
                    file2.extension
                )
                // Unlike the document and APK branches, openFile is called here without the
                // trailing true argument.
                UtilsApps.openFile(context, File(fileInfo.filePath ?: ""), type)
            }
        }
    }

    override fun setupViews() {
        // The view model is scoped to the activity, so other fragments of the same activity share
        // it; without an activity, setup fails with an Exception.
        mViewModel = activity?.let {
            ViewModelProvider(requireActivity())[StorageViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        activity?.intent?.getBundleExtra("key_bundle")

        safeFolderTitle = getString(R.string.safe_folder)

        // The loading indicator is shown before reloadFiles; the observer registered at the end of
        // setupViews receives the result.
        setLoadingVisible(true)
        mViewModel.reloadFiles()

        binding?.tvScreen?.text = safeFolderTitle
        binding?.imgBack?.setOnClickListener(ClickDispatcher2(this, 9))
        binding?.headerSearch?.setOnClickListener(ActionClickListener(this, 9))
        binding?.headerMode?.setOnClickListener(ClickDispatcher(this, 7))
        binding?.imgCancel?.setOnClickListener(ActionClickListener7(this, 8))
        binding?.checkAll?.setOnClickListener(ActionClickListener2(this, 10))
        // On first setup the adapter is still null at this point, so the text reads 0 followed by
        // R.string.selected.
        binding?.tvChoose?.text = "${adapter?.getSelectedFiles()?.size ?: 0} ${getString(R.string.selected)}"

        binding?.imgCancelSearch?.setOnClickListener(NavClickListener(this, 8))
        binding?.searchDelete?.setOnClickListener(ActionClickListener5(this, 7))

        // The icon shows the layout not in use: the grid icon in linear mode, the list icon
        // otherwise.
        if (mViewModel.getViewMode() === ScreenMode.ModeListView.LINEAR) {
            binding?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
        } else {
            binding?.storageModeView?.setImageResource(R.drawable.ic_list_layout)
        }
        binding?.storageModeView?.setOnClickListener(ViewClickListener2(this, 4))
        binding?.searchBox?.addTextChangedListener(SearchTextWatcher(this))
        // On first setup the adapter is still null here, so NORMAL mode keeps emptyView hidden
        // until data arrives.
        setViewMode(EditMode.NORMAL)

        binding?.root?.let { ViewCompat.setOnApplyWindowInsetsListener(it, ResultAndInsetsListener(this)) }
        // The grid uses 4 columns; the view model's current mode picks which manager the
        // RecyclerView starts with.
        mGridLayoutManager = GridLayoutManager(requireActivity(), 4)
        mLinearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        if (mViewModel.getViewMode() === ScreenMode.ModeListView.LINEAR) {
            binding?.fragmentStorageList?.layoutManager = mLinearLayoutManager
        } else {
            binding?.fragmentStorageList?.layoutManager = mGridLayoutManager
        }

        // The adapter is built with the current view mode, and getViewMode()!! throws if that mode
        // is null. It is stored in the adapter field via also. With no activity, the RecyclerView
        // gets a null adapter and the field is left unchanged.
        binding?.fragmentStorageList?.adapter = activity?.let {
            FileListAdapter(
                true,
                mViewModel.getViewMode()!!,
                this@SafeFolderFragment
            ).also { adapter = it }
        }

        // Pull-to-refresh calls onRefresh, which goes through exitSelectMode and reloads the
        // files.
        binding?.fragmentStorageRefresh?.setOnRefreshListener(this)

        // Observe changes in files
        mViewModel.filesLiveData.observe(
            viewLifecycleOwner,
            ListLoadObserver(this, 0)
        )
    }

    override fun setupListeners() {
        binding?.safeRemoveItem?.setOnClickListener(ActionClickListener4(this, 9))
        binding?.safeDelete?.setOnClickListener(ClickDispatcher3(this, 7))
    }

    /**
     * Clearing the adapter data before reloadFiles empties the list while it loads. Folder taps,
     * pull-to-refresh and the copy sheet's exit event all share this reset.
     */
    internal fun exitSelectMode() {
        setLoadingVisible(true)
        setSelectMode(false)
        setViewMode(EditMode.NORMAL)
        adapter?.setData(arrayListOf())
        adapter?.setSelectionMode(false)
        mViewModel.reloadFiles()
    }

    internal fun setViewMode(mode: EditMode) {
        // All three groups are hidden first, so at most one is visible afterwards; any mode other
        // than NORMAL, CHOOSE and SEARCH leaves all three hidden.
        binding?.groupHeader?.visibility = View.GONE
        binding?.groupChoose?.visibility = View.GONE
        binding?.groupSearch?.visibility = View.GONE

        when (mode) {
            EditMode.NORMAL -> {
                binding?.searchBox?.setText("")
                activity?.let {
                    binding?.searchBox?.let { it1 -> UtilsApps.hideKeyboardFrom(it, it1) }
                }
                binding?.groupHeader?.visibility = View.VISIBLE
                setSelectMode(false)

                // The empty view appears only when an adapter exists and its list has size zero; a
                // null adapter or null list keeps it hidden.
                val list = adapter?.mFileInfoList
                val showEmpty = adapter != null && list != null && list.size == 0

                binding?.emptyView?.let {
                    if (showEmpty) ViewUtils.show(it) else ViewUtils.hide(it)
                }
            }

            // CHOOSE does not touch menuSafe; onSelectedCountChanged handles it through
            // setSelectMode.
            EditMode.CHOOSE -> {
                activity?.let {
                    binding?.searchBox?.let { it1 -> UtilsApps.hideKeyboardFrom(it, it1) }
                }
                binding?.groupChoose?.visibility = View.VISIBLE
            }

            EditMode.SEARCH -> {
                binding?.groupSearch?.visibility = View.VISIBLE
                binding?.searchBox?.requestFocus()
                binding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                binding?.searchBox?.hint = getString(R.string.searching)
                // The searchDelete button starts hidden on entering search.
                binding?.searchDelete?.let { ViewUtils.hide(it) }
            }

            else -> {}
        }
    }

    /**
     * The bottom padding is 72 dp converted to pixels and rounded by adding 0.5 before truncating.
     * At density 1.33, 72 × 1.33 = 95.76, plus 0.5 is 96.26, giving 96 px. The padding is applied
     * only while menuSafe is shown and reset to 0 when it is hidden.
     */
    internal fun setSelectMode(selectionMode: Boolean) {
        if (selectionMode) {
            binding?.fastScroller?.setPadding(
                0,
                0, 0,
                (72 * resources.displayMetrics.density + 0.5f).toInt()
            )
            binding?.menuSafe?.let { ViewUtils.show(it) }
        } else {
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
            binding?.menuSafe?.let { ViewUtils.hide(it) }
        }
    }

    /**
     * Only search mode drives the empty view from the list size; in other modes
     * setViewMode(NORMAL) handles it by checking the adapter's list.
     */
    override fun onListSizeChanged(itemCount: Int) {
        val isSearchMode = binding?.groupSearch?.visibility == View.VISIBLE
        if (!isSearchMode) return
        binding?.emptyView?.let {
            if (itemCount == 0) ViewUtils.show(it) else ViewUtils.hide(it)
        }
    }


    override fun onRefresh() {
        exitSelectMode()
    }

    /**
     * Both executors are shut down before super.onDestroy; ExecutorService.shutdown lets already
     * queued tasks finish but rejects new ones.
     */
    override fun onDestroy() {
        executor.shutdown()
        mViewModel.executor.shutdown();
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("ExtractExample", "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        // Records the pause time that onResume compares against for the lock timeout.
        lastPauseTime = System.currentTimeMillis()
    }

    /**
     * Auto-lock: after a pause longer than 180000 ms (3 minutes), the password screen is opened
     * and the activity finished. Pausing at t and resuming at t + 200000 locks; resuming at t +
     * 60000 only clears lastPauseTime. When the activity is not a SafeActivity, null is passed and
     * finish is skipped.
     */
    override fun onResume() {
        super.onResume()
        if (lastPauseTime != 0L) {
            val duration = System.currentTimeMillis() - lastPauseTime
            if (duration > 180000L) {
                openPasswordScreen(
                    mViewModel.app?.managerModel?.safeFunction,
                    activity as? SafeActivity
                )
                (activity as? SafeActivity)?.finish()
            } else {
                lastPauseTime = 0
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the two @Subscribe methods receive events only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    //endregion

    //region Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("ductm2909", "permistionCopyBottom " + outPath.path)

        showMessage(outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("ductm2909", "testCopyBottom " + update.exitClick)
        if (update.exitClick) {
            handleBackPress(IgnoreBooleanLambda)
            exitSelectMode()
        }
    }
    //endregion

    //region Deleted
    override fun onInitData() {
        // Clears the delete gate, so onInitListeners does nothing until pendingDelete is set
        // again.
        pendingDelete = false
    }

    override fun onInitListeners() {
        Log.e("ductm0908", "continueDelete")
        if (pendingDelete) {
            setLoadingVisible(true)
            // The work runs through FileHelpers.enqueueSuspendWork. The selected files are read
            // inside it, falling back to an empty list without an adapter, and null paths become
            // empty strings.
            FileHelpers.enqueueSuspendWork {
                val deleted: List<FileInfo> =
                    adapter?.getSelectedFiles() ?: mutableListOf<FileInfo>()
                val paths = ArrayList(deleted.map { it.filePath ?: "" })
                // Deletion is requested only from a SafeActivity; on success, DeleteDoneAction is
                // queued with the same FileInfo list that was passed for deletion.
                if (activity is SafeActivity) {
                    (activity as BaseActivity<*>?)?.deleteFilesWithCallback(
                        (paths)
                    ) { isSuccess, _, _ ->
                        if (isSuccess) FileHelpers.enqueueWork(
                            DeleteDoneAction(
                                this@SafeFolderFragment,
                                deleted
                            )
                        )
                    }
                }

                // The media scan is requested right after deleteFilesWithCallback returns, not
                // from its callback. It therefore runs whatever isSuccess is, and even when the
                // activity is not a SafeActivity.
                val appContext = MainApplication.instance?.applicationContext
                MediaScannerConnection.scanFile(appContext, paths.toTypedArray(), null, null)
            }
        }
    }
    //endregion

    //region Static
    companion object {
        internal const val INITIAL_OFFSET = 0

        /**
         * Both dialog callbacks are bound method references on the given fragment; requireContext
         * throws if that fragment is detached.
         */
        @JvmStatic
        fun showExtractDialog(ot: SafeFolderFragment, path: String, name: String) {
            val context: Context = ot.requireContext()
            DialogUtils.showDialogExtract(
                context,
                ExtractCancelAction(ot::cancelTask),
                ExtractConfirmCallback(ot::startArchiveTask, path, name)
            )
        }

        /**
         * setLoadingTrue goes in the cancel slot through ExtractCancelAction, while
         * setLoadingFalse travels with CopyItemsAction2 together with the item list. The third
         * argument to showDialogCopyMove is fixed to true.
         */
        @JvmStatic
        fun showCopyMoveDialog(
            ot: SafeFolderFragment, listPath: ArrayList<ItemCopy>,
            setLoadingTrue: () -> Unit, setLoadingFalse: () -> Unit,
        ) {
            val context = ot.requireContext()

            DialogUtils.showDialogCopyMove(
                context, listPath, true,
                ExtractCancelAction(setLoadingTrue),
                CopyItemsAction2(ot, listPath, setLoadingFalse)
            )
        }

        /**
         * homePath and currentPath both start at path, so the sheet opens at its own home; it is
         * shown only while the fragment has an activity.
         */
        @JvmStatic
        fun showCopyBottomSheet(
            ot: SafeFolderFragment, path: String,
            modeCopy: CopyBottomSheet.CopyMode, listFile: ArrayList<String>
        ) {
            val copyBottomSheet = CopyBottomSheet()
            copyBottomSheet.homePath = path
            copyBottomSheet.currentPath = path
            copyBottomSheet.selectedPaths = listFile
            copyBottomSheet.mode = modeCopy
            Log.e(
                "ductm2909",
                "newInstance: " + copyBottomSheet.homePath + ", " + copyBottomSheet.currentPath + ", " +
                        copyBottomSheet.selectedPaths + " " + copyBottomSheet.mode
            )
            val fm = ot.activity
            if (fm != null) {
                copyBottomSheet.show((fm).supportFragmentManager, copyBottomSheet.tag)
            }
        }
    }
    //endregion
}

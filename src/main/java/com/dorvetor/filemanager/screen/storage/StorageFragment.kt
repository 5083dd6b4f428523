/*
 * Shows the contents of a storage folder as a list or grid. The user can open files by type,
 * select items for bulk actions, search, and step back up the folder path. setupViews reads the
 * launch bundle to fix rootPath (the first folder shown) and currentPath (the home folder that
 * breadcrumb segments are appended to). It then asks the activity-scoped FileListViewModel to open
 * a path and wires the header, breadcrumb and file adapters. navigateTo is the shared route to
 * another folder: it clears the list and selection, returns to normal mode and asks the view model
 * to load. The file adapter reports clicks and selection counts back through the AdapterCallback
 * overrides, which switch between normal, choose and search modes; work needing SD card access
 * waits in pendingAccess until onInitListeners runs.
 */
package com.dorvetor.filemanager.screen.storage

import androidx.activity.result.contract.ActivityResultContracts
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.ExternalSdCardOperation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionClickListener8
import unnamed.BaseEditFragment
import unnamed.BaseEditFragment.EditMode as ViewMode
import unnamed.BottomSheetHelper
import unnamed.ButtonClickListener
import unnamed.CallbackAdapter
import unnamed.ChooseStorageSheet
import unnamed.ClickActionHandler
import unnamed.ClickHandler
import unnamed.ClickHandler4
import unnamed.ClickListener
import unnamed.CompressNameAction
import unnamed.CopyAction
import unnamed.CopyBottomSheet
import unnamed.DeleteClickAction
import unnamed.DigitClickListener
import unnamed.ExtractResultLambda
import unnamed.FileHelpers
import unnamed.FileListAdapter2
import unnamed.FileListViewModel
import unnamed.HiddenFilesScanAction
import unnamed.ListLoadObserver
import unnamed.MultiCallbackHandler
import unnamed.OpenFileAction2
import unnamed.OpenPathAction
import unnamed.OptionClickListener
import unnamed.PathListAdapter
import unnamed.PinSelectedItemsAction
import unnamed.SearchTextWatcher
import unnamed.SelectionStateLambda
import unnamed.ShareAction
import unnamed.ShareFilesAction
import unnamed.ShowAccessDialogAction
import unnamed.ShowFileInfoAction
import unnamed.ShowRenameDialogAction
import unnamed.SortAction
import unnamed.StorageBinding
import unnamed.StorageFavouriteToggle
import unnamed.StorageRefreshCallback
import unnamed.StorageScanLambda
import unnamed.TaskRunnable
import unnamed.ViewClickHandler
import unnamed.ViewUtils
import unnamed.openActivity
import java.io.File
import java.util.concurrent.Executors

/**
 * Acts as its own swipe-to-refresh listener and as the file adapter's callback, so list events
 * arrive in onItemClicked, onItemSelected and onItemCountChanged.
 */
class StorageFragment : BaseEditFragment<ViewBinding>(), SwipeRefreshLayout.OnRefreshListener, FileListAdapter2.AdapterCallback {

    /**
     * Obtained from ViewModelProvider on the activity in setupViews, so it is the same instance
     * any other fragment of that activity gets; accessing it before setupViews throws.
     */
    internal lateinit var mViewModel: FileListViewModel
    /**
     * Created in setupViews; until then it is null and every use goes through a safe call, so
     * selection queries fall back to empty lists or zero.
     */
    internal var adapter: FileListAdapter2? = null

    /**
     * Filled from the hosting activity's intent extra "key_bundle", not from the fragment's own
     * arguments.
     */
    private var arguments: Bundle? = null
    private var title = ""
    /**
     * Home folder that breadcrumb segments are appended to; navigateTo and setupViews hide the
     * home icon when the shown folder equals it.
     */
    internal var currentPath = ""
    /**
     * Folder named by "key_storage_folder" and the first one opened; pressing back while it is
     * shown leaves the screen.
     */
    internal var rootPath = ""
    /**
     * Folder that receiver2 hands to the media scanner after a reload.
     */
    internal var lastFolder = ""
    /**
     * Reset to false in onInitData; while true, onInitListeners deletes the adapter's current
     * selection.
     */
    internal var pendingDelete = false

    /** The operation that asked for SD card access; onInitListeners runs it once access is granted. */
    internal var pendingAccess: (() -> Unit)? = null

    /**
     * Both layout managers are built once in setupViews, and the one matching the view model's
     * list mode is attached to the file list.
     */
    internal lateinit var mGridLayoutManager: GridLayoutManager
    internal lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * Single-thread executor that is only shut down in onDestroy in this class.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun onInitData() {
        pendingDelete = false
    }

    /**
     * Runs the stored SD card retry, then the pending delete if one is flagged. The slot is
     * cleared before the retry is invoked, so a retry that calls askAccess again keeps its new
     * request instead of having it wiped.
     */
    override fun onInitListeners() {
        Log.e("logtag0908", "continueDelete")
        pendingAccess?.let {
            pendingAccess = null
            it()
        }
        if (pendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                // With no adapter the list is empty, so the delete call and the media scan receive
                // no paths.
                val filesToDelete = adapter?.getSelectedFileInfos() ?: arrayListOf()
                val selectedPaths = ArrayList<String>()
                // A null path becomes an empty string, so selectedPaths keeps one entry per
                // selected FileInfo.
                filesToDelete.forEach { selectedPaths.add(it.filePath ?: "") }

                (activity as? StorageActivity)?.deleteFilesWithCallback(selectedPaths) { i, thrown, _ ->
                    if (i) {
                        FileHelpers.enqueueWork(DeleteDoneAction(this, filesToDelete))
                    }
                }

                // The media scanner is given the same paths with no MIME types and no callback, so
                // the media store can update its entries for them.
                MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, selectedPaths.toTypedArray(), null, null)
            }
        }
    }

    /**
     * Registered for the "loadlist" action in onResume and unregistered in onPause. On each
     * broadcast it reloads through navigateTo(null) and rescans lastFolder in the background.
     */
    private val receiver2 = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("receiver2", "load data update zip")
            // Null leaves the folder choice to the view model's openPath, and navigateTo then
            // compares mViewModel.currentPath with the home folder for the icon.
            navigateTo(null)

            FileHelpers.enqueueSuspendWork {
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(lastFolder),
                    null,
                    null
                )
            }
        }
    }
    /**
     * Compress, save to the safe folder, delete and info show for every selection; paste, edit and
     * create name no action of this screen and stay hidden.
     */
    private fun updateActions(selectCount: Int) {
        when {
            selectCount != 1 -> {
                applyVisibilities(
                    selectCount, true, compress = true, save = true,
                    paste = false, edit = false, create = false, delete = true, infoEdit = true
                )
            }

            adapter?.getSelectedFileInfos()?.size == 1 -> {
                val fileInfo = adapter?.getSelectedFileInfos()?.get(0)
                if (fileInfo?.isFolder == true) {
                    applyVisibilities(
                        selectCount, true, compress = true, save = true,
                        paste = false, edit = false, create = false, delete = true, infoEdit = true
                    )
                } else {
                    applyVisibilities(
                        selectCount, true, compress = true, save = true,
                        paste = false, edit = false, create = false, delete = true, infoEdit = true
                    )
                }
            }

            else -> {
                applyVisibilities(
                    selectCount, true, compress = true, save = true,
                    paste = false, edit = false, create = false, delete = true, infoEdit = true
                )
            }
        }
    }
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is created. Results of the photo preview it launches go to
     * MultiCallbackHandler.
     */
    private val activityLauncher11 = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallbackHandler(this))

    /**
     * Resets the screen before loading. It shows the loader, hides the action bar, returns to
     * normal mode, and empties the list and selection so the old folder's items and checks are
     * gone while the new path loads.
     */
    internal fun navigateTo(path: String?) {
        setLoadingVisible(true)
        setBottomBarVisible(false)
        setMode(ViewMode.NORMAL)
        adapter?.fileList = arrayListOf()
        adapter?.setSelectionMode(false)
        mViewModel.openPath(path)
        // The home icon is hidden while the home folder itself is shown
        path?.let {
            if (File(it).absolutePath == File(currentPath).absolutePath) {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.hide(it1) }
            } else {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.show(it1) }
            }
        }
        // For a reload the requested path is unknown, so the view model's own currentPath is
        // compared instead. File normalises a trailing separator, so "/storage/emulated/0/" and
        // "/storage/emulated/0" count as the same folder here.
        if (path == null) {
            if (File(mViewModel.currentPath).absolutePath == File(currentPath).absolutePath) {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.hide(it1) }
            } else {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.show(it1) }
            }
        }
    }

    /**
     * Called by the adapter whenever the selection changes. The counter text uses the adapter's
     * selected list size rather than selectCount, and shows 0 with no adapter.
     */
    @SuppressLint("SetTextI18n")
    override fun onItemSelected(selectCount: Int) {
        setBottomBarVisible(true)
        setMode(ViewMode.CHOOSE)
        updateActions(selectCount)
        (contentBinding as StorageBinding?)?.tvChoose?.text =
            "${adapter?.getSelectedFileInfos()?.size ?: 0} ${getString(R.string.selected)}"
    }

    /**
     * All three header groups are hidden first and exactly one is shown again, so modes never
     * overlap; any EditMode value other than these three leaves every group hidden.
     */
    fun setMode(viewMode: ViewMode) {
        (contentBinding as StorageBinding?)?.groupHeader?.visibility = View.GONE
        (contentBinding as StorageBinding?)?.groupChoose?.visibility = View.GONE
        (contentBinding as StorageBinding?)?.groupSearch?.visibility = View.GONE
        when (viewMode) {
            // Normal mode clears the search text and hides the keyboard before showing the header.
            // The empty view then follows whatever the adapter holds at this moment.
            ViewMode.NORMAL -> {
                (contentBinding as StorageBinding?)?.searchBox?.setText("")
                activity?.let {
                    (contentBinding as StorageBinding?)?.searchBox?.let { it1 ->
                        UtilsApps.hideKeyboardFrom(it,
                            it1
                        )
                    }
                }
                (contentBinding as StorageBinding?)?.groupHeader?.visibility =
                    View.VISIBLE
                setBottomBarVisible(false)

                if (adapter?.fileList?.isEmpty() == true) {
                    (contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.show(it) }
                } else {
                    (contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.hide(it) }
                }
            }

            // Choose mode only hides the keyboard and shows the selection header; the bottom bar
            // is shown by the caller, as in onItemSelected.
            ViewMode.CHOOSE -> {
                activity?.let {
                    (contentBinding as StorageBinding?)?.searchBox?.let { it1 ->
                        UtilsApps.hideKeyboardFrom(it,
                            it1
                        )
                    }
                }
                (contentBinding as StorageBinding?)?.groupChoose?.visibility =
                    View.VISIBLE
            }

            // Search mode focuses the box before asking for the keyboard, so the keyboard attaches
            // to it; the clear button starts hidden.
            ViewMode.SEARCH -> {
                (contentBinding as StorageBinding?)?.groupSearch?.visibility =
                    View.VISIBLE
                (contentBinding as StorageBinding?)?.searchBox?.requestFocus()
                (contentBinding as StorageBinding?)?.searchBox?.let {
                    UtilsApps.showSoftKeyboard(it,
                        context)
                }
                (contentBinding as StorageBinding?)?.searchBox?.hint =
                    getString(R.string.searching)
                (contentBinding as StorageBinding?)?.searchDelete?.let { ViewUtils.hide(it) }
            }

            else -> {}
        }
    }

    /**
     * The empty view is toggled here only while searching; in other modes setMode decides it from
     * the adapter's list.
     */
    override fun onItemCountChanged(count: Int) {
        if ((contentBinding as StorageBinding?)?.groupSearch?.visibility == View.VISIBLE) {
            if (count == 0) {
                (contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.show(it) }
            } else {
                (contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.hide(it) }
            }
        }
    }

    /**
     * Checks run in priority order: selection or menu, then search, then folder navigation. onBack
     * gets false after a selection is closed and true when the screen should be left; the
     * menu-hiding and search branches do not call it.
     */
    fun handleBackPress(onBack: (Boolean) -> Unit) {
        if (isMenuShowing() || (contentBinding as StorageBinding?)?.groupChoose?.visibility == View.VISIBLE) {
            if (isBottomMenuShown()) {
                hideSelectionGroup()

            } else {
                setBottomBarVisible(false)
                setMode(ViewMode.NORMAL)
                adapter?.setSelectionMode(false)
                onBack(false)
            }
        } else if ((contentBinding as StorageBinding?)?.groupSearch?.visibility == View.VISIBLE) {
            setMode(ViewMode.NORMAL)

        } else if (pathAdapter?.currentPath == currentPath || (pathAdapter?.pathList?.size ?: 0) == 0) {
            onBack(true)

        } else if (pathAdapter?.currentPath == rootPath) {
            onBack(true)
        } else {
            // Parent folder: every path segment except the last one
            var path = ""

            // Example: with pathList ["Download", "Music"] the range is 0..0, path becomes
            // "Download/", and a home of "/storage/emulated/0/" leads to
            // "/storage/emulated/0/Download/".
            for (i in 0..(pathAdapter?.pathList?.size ?: 2) - 2) {
                path += pathAdapter?.pathList?.get(i) + "/"
            }
            // The separator test avoids doubling the slash between the home folder and the joined
            // segments.
            if (currentPath[currentPath.length - 1].toString() == File.separator) {
                navigateTo(currentPath + path)
            } else {
                navigateTo(currentPath + File.separator + path)
            }
        }
    }

    companion object {
        /**
         * Each media preview below is given a one-item list, so index 0 is the opened file.
         */
        private const val DEFAULT_POSITION = 0

        /**
         * The dialog gets a refresh callback for the fragment and a scan callback carrying the
         * target folder and name.
         */
        fun showExtractDialog(fragment: StorageFragment, dir: String, name: String) {
            DialogUtils.showDialogExtract(fragment.requireContext(), StorageRefreshCallback(fragment), StorageScanLambda(fragment, dir, name))
        }
        fun showFileListDialog(fragment: StorageFragment, mode: CopyBottomSheet.CopyMode) {
            // Snapshot of the selected paths taken when the sheet opens; later selection changes
            // do not reach the sheet.
            val selectedFilePaths = fragment.adapter?.getSelectedFilePaths() ?: arrayListOf()

            // OpenPathAction carries the copy mode and runs when the user finishes choosing a
            // storage.
            val onDoneCallback = OpenPathAction(fragment, mode)

            val chooseStorageSheet = ChooseStorageSheet()
            chooseStorageSheet.onDoneCallback = onDoneCallback
            chooseStorageSheet.files = selectedFilePaths
            // The sheet is shown only while the fragment is attached to an activity.
            fragment.activity?.let { chooseStorageSheet.show(it.supportFragmentManager, chooseStorageSheet.tag) }

        }

        /**
         * The sheet starts in the given folder and uses that same folder as its home.
         */
        fun showCopyDialog(storageFragment: StorageFragment, currentPath: String, mode: CopyBottomSheet.CopyMode, selectedPathList: ArrayList<String>) {
            val fragment = CopyBottomSheet()
            fragment.currentPath = currentPath
            fragment.homePath = currentPath
            fragment.selectedPaths = selectedPathList
            fragment.mode = mode
            Log.e("logtag2909", "newInstance: ${fragment.currentPath}, ${fragment.homePath}, ${fragment.selectedPaths} ${fragment.mode}")
            storageFragment.activity?.let {
                fragment.show(it.supportFragmentManager, fragment.tag)
            }
        }
    }

    /** Asks for SD card access (Needs access, then the folder picker); [retry] runs once it is granted. */
    internal fun askAccess(retry: () -> Unit) {
        // Stored before the dialog is queued, so onInitListeners can find it after access is
        // granted; a newer request replaces an older one.
        pendingAccess = retry
        FileHelpers.enqueueWork(ShowAccessDialogAction(this, "SD card"))
    }

    /**
     * Built in setupViews. Its currentPath and pathList drive the parent-folder logic in
     * handleBackPress.
     */
    internal var pathAdapter: PathListAdapter? = null
    /**
     * Folders are opened in place through navigateTo. Files are dispatched on fileType: audio,
     * video and photo previews get a one-item list through MainApplication, archives open an
     * extract sheet, and the rest go to UtilsApps.openFile.
     */
    override fun onItemClicked(fileInfo: FileInfo, position: Int) {
        if (fileInfo.isFolder) {
            navigateTo(fileInfo.filePath ?: "")
        } else if (!fileInfo.isFolder) {
            val file = File(fileInfo.filePath ?: "")
            // Type derived from the file extension; openFile uses it for documents, APKs and any
            // unmatched type.
            val endsWith = DocumentType.getTypeAll(file.extension)
            when (fileInfo.fileType) {
                FileType.fileAudio -> {
                    val listSong = ArrayList<SongModel>()
                    var albumArtFromPath: Long? = null
                    // The album art id is looked up only while a context is attached. When an id
                    // is found, artUri is FilesUtils.sArtworkUri with that id appended; otherwise
                    // it stays empty.
                    context?.let { albumArtFromPath = FilesUtils.getAlbumArtFromPath(fileInfo.filePath ?: "", it) }
                    listSong.add(SongModel(
                        id = "", title = fileInfo.fileName ?: "", album = "", artist = "", duration = 0L, size = fileInfo.fileLength,
                        date = fileInfo.date, path = fileInfo.filePath ?: "", artUri = if (albumArtFromPath != null) ContentUris.withAppendedId(FilesUtils.sArtworkUri, albumArtFromPath!!).toString() else ""
                    ))
                    // The song list travels through the application object, and the intent carries
                    // only the position and the caller name "ItemOther".
                    MainApplication.instance!!.setSongList(listSong)
                    val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
                    intent.putExtra("key_pos_audio", DEFAULT_POSITION)
                    intent.putExtra("class", "ItemOther")
                    startActivity(intent)
                }

                FileType.fileVideo -> {
                    val listVideo = ArrayList<VideoModel>()
                    listVideo.add(VideoModel(
                        path = fileInfo.filePath ?: "", name = fileInfo.fileName ?: "", date = fileInfo.date, duration = 0L, size = fileInfo.fileLength
                    ))
                    MainApplication.instance?.setVideoList(listVideo)
                    val intent = Intent(requireActivity(), VideoPreviewActivity::class.java)
                    intent.putExtra("key_video_position", DEFAULT_POSITION)
                    startActivity(intent)
                }

                FileType.fileImage -> {
                    val listPhoto = ArrayList<MediaPhoto>()
                    val photo = MediaPhoto(fileInfo.filePath ?: "", fileInfo.fileName ?: "", fileInfo.date, fileInfo.fileLength)
                    listPhoto.add(photo)
                    MainApplication.instance?.setPhotoList(listPhoto)
                    val intent = Intent(requireActivity(), PhotoPreviewActivity::class.java)
                    // The photo is passed both as an extra and in the shared list. It is launched
                    // through activityLauncher11 so the preview's result comes back to this
                    // fragment.
                    intent.putExtra("key_photo", photo)
                    intent.putExtra("key_photo_position", DEFAULT_POSITION)
                    activityLauncher11.launch(intent)
                }

                FileType.fileDoc, FileType.fileApk -> {
                    UtilsApps.openFile(context, File(fileInfo.filePath ?: ""), endsWith)
                }

                // Archives are not opened; a sheet with unzip options is shown, and
                // ExtractResultLambda receives the archive path for the result.
                FileType.filearchive -> {
                    val currentPath = fileInfo.filePath ?: ""
                    val successCallback = ExtractResultLambda(this, currentPath)
                    val chooseStorageSheet = BottomSheetHelper()
                    Log.e("logtag1406", "Dir: ${currentPath} - Name: ${currentPath}")
                    chooseStorageSheet.path = currentPath
                    chooseStorageSheet.hideUnzipOptions = false
                    chooseStorageSheet.callbackDone = successCallback
                    activity?.let { chooseStorageSheet.show(it.supportFragmentManager, chooseStorageSheet.tag) }
                }

                else ->  {
                    UtilsApps.openFile(context, File(fileInfo.filePath ?: ""), endsWith)
                }
            }
        } else {
            (activity as? StorageActivity)?.openActivity(StorageActivity(), Bundle().apply {
                putString("key_storage_folder", fileInfo.filePath ?: "")
                putString("key_name_storage_screen", getString(R.string.storage))
            })
        }
    }

    /**
     * Inflated without a parent. The views are passed in the order of StorageBinding's
     * constructor, so adding or reordering views in the layout binding must keep both in step.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_storage, null, false)
        // Every view of the layout is required; a missing one is reported by its resource name
        fun <T : View> findRequiredView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return StorageBinding(
            view as ConstraintLayout,
        findRequiredView(R.id.checkAll),
        findRequiredView(R.id.emptyImg),
        findRequiredView(R.id.emptyView),
        findRequiredView(R.id.fastScroller),
        findRequiredView(R.id.fragment_storage_list),
        findRequiredView(R.id.fragment_storage_path),
        findRequiredView(R.id.fragment_storage_refresh),
        findRequiredView(R.id.groupChoose),
        findRequiredView(R.id.groupHeader),
        findRequiredView(R.id.groupSearch),
        findRequiredView(R.id.header),
        findRequiredView(R.id.headerMode),
        findRequiredView(R.id.headerSearch),
        findRequiredView(R.id.headerTileView),
        findRequiredView(R.id.imgBack),
        findRequiredView(R.id.imgCancel),
        findRequiredView(R.id.imgCancelSearch),
        findRequiredView(R.id.searchBox),
        findRequiredView(R.id.searchDelete),
        findRequiredView(R.id.storageHome),
        findRequiredView(R.id.storageHomeIc),
        findRequiredView(R.id.storageModeView),
        findRequiredView(R.id.tvChoose),
        findRequiredView(R.id.tvScreen))
    }

    /**
     * The view model must be set first because every later step reads it; with no activity
     * attached this throws.
     */
    override fun setupViews() {
        mViewModel = activity?.let {
            ViewModelProvider(requireActivity())[FileListViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        arguments = activity?.intent?.getBundleExtra("key_bundle")
        title = arguments?.getString("key_name_storage_screen") ?: getString(R.string.storage)
        // Without "key_storage_folder" the screen starts at Constant.SDPath.
        rootPath = arguments?.getString("key_storage_folder") ?: Constant.SDPath
        // Home folder precedence: "key_storage_home" from the bundle; otherwise, if rootPath lies
        // on an external SD card and more than one SD card path is reported, the second entry of
        // that list; otherwise Constant.SDPath.
        currentPath = arguments?.getString("key_storage_home") ?: kotlin.run {
            if (ExternalSdCardOperation.isOnExtSdCard(File(rootPath), requireContext())) {
                if ((UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1) {
                    UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath
                } else {
                    Constant.SDPath
                }
            } else {
                Constant.SDPath
            }

        }
        setLoadingVisible(true)
        // Read from the same key as rootPath, so the first folder loaded is rootPath.
        val path = arguments?.getString("key_storage_folder") ?: Constant.SDPath
        mViewModel.openPath(path)

        (contentBinding as StorageBinding?)?.tvScreen?.text = title
        (contentBinding as StorageBinding?)?.imgBack?.setOnClickListener(ClickListener(this, 11))
        (contentBinding as StorageBinding?)?.storageHome?.setOnClickListener(ClickHandler4(this, 8))
        (contentBinding as StorageBinding?)?.headerSearch?.setOnClickListener(ButtonClickListener(this, 7))
        (contentBinding as StorageBinding?)?.headerMode?.setOnClickListener(ActionClickListener8(this, 8))
        (contentBinding as StorageBinding?)?.imgCancel?.setOnClickListener(ViewClickHandler(this, 9))
        (contentBinding as StorageBinding?)?.checkAll?.setOnClickListener(DigitClickListener(this, 7))
        (contentBinding as StorageBinding?)?.tvChoose?.text = "${adapter?.getSelectedFileInfos()?.size ?: 0} ${getString(R.string.selected)}"
        (contentBinding as StorageBinding?)?.imgCancelSearch?.setOnClickListener(ClickHandler(this, 8))
        (contentBinding as StorageBinding?)?.searchDelete?.setOnClickListener(ClickActionHandler(this, 6))

        // The mode button shows the layout that is not currently active, grid while the list is
        // linear and list while it is a grid.
        if (mViewModel.getListViewMode() == ScreenMode.ModeListView.LINEAR) {
            (contentBinding as StorageBinding?)?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
        } else {
            (contentBinding as StorageBinding?)?.storageModeView?.setImageResource(R.drawable.ic_list_layout)
        }
        (contentBinding as StorageBinding?)?.storageModeView?.setOnClickListener(OptionClickListener(this, 6))
        (contentBinding as StorageBinding?)?.searchBox?.addTextChangedListener(SearchTextWatcher(this))

        setMode(ViewMode.NORMAL)
        // The home icon is hidden when the first folder is already the home folder.
        path?.let {
            if (File(it).absolutePath == File(currentPath).absolutePath) {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.hide(it1) }
            } else {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.show(it1) }
            }
        }
        if (path == null) {
            if (File(mViewModel.currentPath).absolutePath == File(currentPath).absolutePath) {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.hide(it1) }
            } else {
                (contentBinding as StorageBinding?)?.storageHomeIc?.let { it1 -> ViewUtils.show(it1) }
            }
        }
        (contentBinding as StorageBinding?)?.root?.let {
            // Window insets for the root view are handled by CallbackAdapter.
            ViewCompat.setOnApplyWindowInsetsListener(it, CallbackAdapter(this, 4))
        }
        (contentBinding as StorageBinding?)?.fragmentStoragePath?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (contentBinding as StorageBinding?)?.fragmentStoragePath?.adapter = activity?.let {
            // A breadcrumb tap passes its tag, which is joined to currentPath with a single
            // separator, and then leaves selection mode. Example: a home of "/storage/emulated/0"
            // and tag "DCIM" open "/storage/emulated/0/DCIM".
            pathAdapter = PathListAdapter { tag ->

                if (currentPath[currentPath.length - 1].toString() == File.separator) {
                    navigateTo(currentPath + tag)
                } else {
                    Log.e("logtag2507", "tag: ${tag} - path: $currentPath${File.separator}${tag}")
                    navigateTo(currentPath + File.separator + tag)
                }
                setBottomBarVisible(false)
                setMode(ViewMode.NORMAL)
                adapter?.setSelectionMode(false)
            }
            pathAdapter
        }

        // Grid layout uses four columns.
        mGridLayoutManager = GridLayoutManager(requireActivity(), 4)
        mLinearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        if (mViewModel.getListViewMode() == ScreenMode.ModeListView.LINEAR) {
            (contentBinding as StorageBinding?)?.fragmentStorageList?.layoutManager = mLinearLayoutManager
        } else {
            (contentBinding as StorageBinding?)?.fragmentStorageList?.layoutManager = mGridLayoutManager
        }
        (contentBinding as StorageBinding?)?.fragmentStorageList?.adapter = activity?.let {
            // The adapter gets the same list mode that picked the layout manager above, so item
            // layout and manager agree.
            adapter = FileListAdapter2(true,  mViewModel.getListViewMode(), this)
            adapter
        }
        (contentBinding as StorageBinding?)?.fragmentStorageRefresh?.setOnRefreshListener(this)

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        mViewModel.favourites.observe(viewLifecycleOwner, ListLoadObserver(this, 1))

        // Each bottom-bar button of the base fragment is bound to an action object holding this
        // fragment.
        setOnMoreClick(SelectionStateLambda(this))
        setOnCopyClick { CopyAction(this)() }
        setOnMoveClick(SortAction(this))
        setOnDeleteClick { DeleteClickAction(this)(requireView()) }
        setOnRenameClick(ShowRenameDialogAction(this))
        setOnInfoClick(ShareAction(this))
        setOnOpenClick(OpenFileAction2(this))
        setOnShareClick(ShareFilesAction(this))
        setOnCompressClick(CompressNameAction(this))
        setOnFavouriteClick(StorageFavouriteToggle(this))
        setOnHideClick(HiddenFilesScanAction(this))
        setOnPinClick(PinSelectedItemsAction(this))
        setOnAddShortcutClick(ShowFileInfoAction(this))
        // Back and select-all reuse the header click handlers, so the bar buttons behave exactly
        // like the header icons.
        setOnBackClick { ViewClickHandler(this, 9).onClick(requireView()) }
        setOnSelectAllClick { DigitClickListener(this, 7).onClick(null) }
        // One reload closure serves as both result callbacks of startCopyFiles. It calls
        // eventCopyBottom directly with exitClick true, which closes the selection and reloads the
        // folder; isClickAllowed gates the start.
        setOnSaveClick {
            val reload = { eventCopyBottom(BusEventExitCopyBottom(true)) }
            if (isClickAllowed()) startCopyFiles(adapter?.getSelectedFilePaths() ?: arrayListOf(), reload, reload)
        }
    }

    /**
     * Besides the edit bar, the fast scroller gets bottom padding so list items are not hidden
     * behind the bar.
     */
    internal fun setBottomBarVisible(isVisible: Boolean) {
        setEditBarVisible(isVisible)
        (contentBinding as StorageBinding?)?.fastScroller?.let {
            // 72 dp converted to pixels and rounded by adding 0.5 before truncation. For example,
            // at density 2.75 this gives 198.5, which becomes 198 px.
            if (isVisible) it.setPadding(0, 0, 0, (72 * resources.displayMetrics.density + 0.5f).toInt())
            else it.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Delivered on the main thread only while registered between onStart and onStop, and also
     * called directly by the save action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("logtag2909", "testCopyBottom ${update.exitClick}")
        if (update.exitClick == true) {
            // An empty callback means only the selection or search is closed and the screen is
            // never left; navigateTo(null) then reloads the folder.
            handleBackPress { }
            navigateTo(null)
        }
    }

    /**
     * A swipe-to-refresh reloads the folder through the same path as a broadcast reload.
     */
    override fun onRefresh() {
        navigateTo(null)
    }

    /**
     * shutdown lets queued tasks finish but refuses new ones, for this fragment's executor and the
     * view model's.
     */
    override fun onDestroy() {
        executor.shutdown()
        mViewModel.executor.shutdown()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("ExtractExample", "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the reload broadcast is handled only while
        // the fragment is resumed.
        activity?.unregisterReceiver(receiver2)
    }

    override fun onResume() {
        super.onResume()
        activity?.registerReceiver(receiver2, IntentFilter("loadlist"))
        // Checks a stored shortcut on every resume. If an image shortcut's file no longer exists,
        // the screen is reset, TaskRunnable is posted after 200 ms, and both keys are cleared so
        // this happens once.
        val getPath = UtilsApps.getString("key_shortcut")
        val type = UtilsApps.getString("key_shortcut_type")
        if (getPath != null && type == "key_shortcut_type_image") {
            if (!File(getPath).exists()) {
                setLoadingVisible(true)
                setBottomBarVisible(false)
                setMode(ViewMode.NORMAL)
                adapter?.setSelectionMode(false)
                (contentBinding as StorageBinding?)?.root?.postDelayed(TaskRunnable(this, 5), 200)
                UtilsApps.putString("key_shortcut", null)
                UtilsApps.putString("key_shortcut_type", null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here and unregistration in onStop bound when the @Subscribe methods can
        // receive events.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        // Shows the event's path as a message, using an empty string when the path is null.
        Log.e("logtag2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path ?: "")
    }
}

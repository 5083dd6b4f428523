/*
 * Shows video folders in a RecyclerView and lets the user select folders in an action mode to
 * move, copy, share, delete, inspect, favourite, hide, rename or shortcut them. Bulk actions take
 * two steps: an edit-bar click stores an action code in pos and asks the activity's view model to
 * load the videos of the selected folders, then loadVideoSelected acts on a later
 * VideoSelectedEvent according to pos. Folder lists, layout switches and search text also arrive
 * as EventBus events, and the fragment receives them only between onStart and onStop. When a
 * delete first needs a storage permission, isContinueDelete is set so that continueDelete can
 * finish the deletion later.
 */
package unnamed

import androidx.appcompat.view.ActionMode as SelectionActionMode
import android.os.Looper
import android.os.Handler
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.video.model.BusVideoEvent
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.media.video.model.FolderVideoEvent
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.model.VideoSearchModel
import com.dorvetor.filemanager.screen.media.video.model.VideoSelectedEvent
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class VideoAlbumFragment : BaseEditFragment<ViewBinding>(), SelectionActionMode.Callback, OnItemCheckListener<FolderVideo>,
    RecyclerView.OnItemTouchListener {
    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    lateinit var videoActivity: VideoActivity
    /**
     * Set only when a confirmed delete first needs the permission dialog. continueDelete acts only
     * while it is true and clears it after requesting the deletion.
     */
    private var isContinueDelete: Boolean = false
    /**
     * Action code chosen from the edit bar: 0 move, 1 copy, 2 share, 3 delete, 5 info. Stays -1
     * until one of these is clicked.
     */
    private var pos = -1
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var gridLayoutManager: GridLayoutManager
    internal var actionMode: SelectionActionMode? = null
    /**
     * Full folder list from the latest FolderVideoEvent. searchSong filters this list, so a search
     * never shows folders outside it.
     */
    private var listFolder = ArrayList<FolderVideo>()
    private var listFolderTemp = ArrayList<FolderVideo>()
    /**
     * Videos from the last non-empty VideoSelectedEvent. continueDelete deletes their paths.
     */
    private var listVideo = ArrayList<VideoModel>()
    /**
     * Built on first use. The view type comes from the stored "type_layout_video" value, which
     * defaults to 1 (the grid layout).
     */
    internal val videoAdapter by lazy {
        FolderVideoAdapter(
            VideoFolderClickAction(this), VideoItemClickHandler(this), SharedUtil.getInt("type_layout_video", 1)
        )
    }

    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Whatever the system confirmation returns, continueDelete runs again. It does nothing unless
     * isContinueDelete is still true.
     */
    internal val intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ActivityResultCallback {
        continueDelete()
    })

    private var gestureDetector: GestureDetector? = null

    /**
     * Collects the paths of listVideo inside background work and hands them, with
     * intentSenderLauncher, to deleteList. The deleted-files callback posts VideoRefreshRunnable
     * through a main-looper Handler, so the refresh runs on the main thread.
     */
    override fun continueDelete() {
        Log.e("tag0908", "continueDelete")
        if (isContinueDelete) {
            FileHelpers.enqueueSuspendWork {
                val listPath = arrayListOf<String>().apply {
                    listVideo.forEach {
                        add(it.path)
                    }
                }
                AndroidXI.getInstance().with(requireActivity()).deleteList(intentSenderLauncher, listPath,
                    true
                ) { deletedFiles ->
                    Handler(Looper.getMainLooper()).post(VideoRefreshRunnable(deletedFiles, listPath, this))
                }
                // Cleared right after the deletion is requested, not in its callback, so a second
                // call from onInitListeners or the launcher does not request it again.
                isContinueDelete = false
                Log.e("tag0908", "DONE DELETE")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a VideoActivity, or this cast throws when the fragment attaches.
        videoActivity = context as VideoActivity
    }

    override fun createBinding(): ViewBinding {
        return FragmentVideoAlbumBinding.inflate(layoutInflater)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLayoutManager(busVideoEvent: BusVideoEvent) {
        // Type 1 uses the 4-column grid and any other value uses the vertical list. The adapter is
        // set again so that its rows are rebuilt for the new view type.
        videoAdapter.viewType = busVideoEvent.typeLayoutManager
        if (busVideoEvent.typeLayoutManager == 1) {
            (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.layoutManager = gridLayoutManager
        } else {
            (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.layoutManager = linearLayoutManager
        }
        (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.adapter = videoAdapter
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomAlbum(update: BusEventExitCopyBottom) {
        Log.e("tag2909", "testCopyBottom album ${update.exitClick}")
        // Leaving the copy sheet ends selection and reloads every folder. The position is reset
        // and the old folders are cleared first, so the load does not start from stale data.
        if (update.exitClick) {
            setListPadding(false)
            finishActionMode()
            val viewModel = videoActivity.viewModel
            Log.d("TAG_3009", "onRefreshAllFolder")
            viewModel.position = 0
            viewModel.folders.clear()
            FileHelpers.enqueueSuspendWork(LoadVideoFolders(viewModel))
        }
    }

    /**
     * Because the event is sticky, a folder list posted while the fragment was unregistered is
     * still delivered when onStart registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadFolderVideo(folderVideoEvent: FolderVideoEvent) {
        (contentBinding as? FragmentVideoAlbumBinding)?.progressbar?.let { ViewUtils.hide(it) }
        videoAdapter.updateItems(folderVideoEvent.listAllVideo)
        listFolder.clear()
        // listFolder is copied from the adapter after the update, so the search source always
        // matches what was last loaded.
        listFolder.addAll(videoAdapter.items)
        if (videoAdapter.items.size > 0) {
            (contentBinding as? FragmentVideoAlbumBinding)?.emptyView?.let { ViewUtils.hide(it) }
        } else {
            (contentBinding as? FragmentVideoAlbumBinding)?.emptyView?.let { ViewUtils.show(it) }
        }
        FileHelpers.enqueueWork {
            setLoadingVisible(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadVideoSelected(videoSelectedEvent: VideoSelectedEvent) {
        // Empty events are ignored. This includes the empty event this method posts at its own
        // end.
        if (videoSelectedEvent.listPhoto.isEmpty()) {
            return
        }
        listVideo = videoSelectedEvent.listPhoto
        val listPath = arrayListOf<String>()
        var maxShareShown = false
        // Only sharing is capped. For example, with 150 videos and pos 2, the first 100 paths are
        // kept and the toast shows once, at the 101st. Every other action gets all the paths.
        videoSelectedEvent.listPhoto.forEach { item ->
            if (pos == 2) {
                if (listPath.size < 100) {
                    listPath.add(item.path)
                } else if (!maxShareShown) {
                    maxShareShown = true
                    Toast.makeText(requireActivity(), getString(R.string.max_share), Toast.LENGTH_SHORT).show()
                }
            } else {
                listPath.add(item.path)
            }
        }

        // Dispatches on the code stored by the edit-bar click. Any other pos value does nothing
        // but still posts the empty event below.
        when (pos) {
            0 -> {
                chooseDestination(CopyBottomSheet.CopyMode.MOVE, listPath)
            }

            1 -> {
                chooseDestination(CopyBottomSheet.CopyMode.COPY, listPath)
            }

            2 -> {
                UtilsApps.openMoreShare(requireActivity(), listPath)
                setListPadding(false)
                finishActionMode()
            }

            3 -> {
                // After confirmation, if the permission dialog is needed, the deletion is deferred
                // to continueDelete through isContinueDelete. Otherwise DeleteFilesTask runs in
                // the background. The action mode ends right after the dialog opens, without
                // waiting for the answer.
                DialogUtils.showDialogDelete(requireActivity()) { isDelete ->
                    if (isDelete) {
                        if (Operations.checkShowPermissionDialog(requireActivity(), listPath)) {
                            isContinueDelete = true
                            showMessage("SD card")
                            return@showDialogDelete
                        }
                        FileHelpers.enqueueSuspendWork(DeleteFilesTask(this, listPath))
                    }
                }
                setListPadding(false)
                finishActionMode()
            }

            5 -> {
                // Sums the size of every selected video. Since pos 5 applies no cap, listPath.size
                // equals the video count passed with this total.
                var totalSize = 0L
                videoSelectedEvent.listPhoto.forEach {
                    totalSize += it.size
                }
                DialogUtils.showDialogProperties(
                    requireActivity(),
                    MediaPhoto("", "", 0, 0),
                    false,
                    listPath.size,
                    totalSize
                )
                setListPadding(false)
                finishActionMode()
            }
        }
        // Posts an empty selection after dispatch. This class's own handler drops it at the empty
        // check above.
        EventBus.getDefault().post(VideoSelectedEvent(arrayListOf()))
    }

    /**
     * The storage sheet reports the chosen root path. For any path other than Constant.SDPath, a
     * needed permission dialog shows a message and reports false to onDismiss; otherwise the copy
     * sheet opens and true is reported. With no context, neither happens.
     */
    private fun chooseDestination(copyMode: CopyBottomSheet.CopyMode, listFile: ArrayList<String>) {
        val onPathSelected = { path: String, onDismiss: (Boolean) -> Unit ->
            if (path != Constant.SDPath) {
                val context = context
                if (context != null) {
                    if (Operations.checkShowPermissionDialog(context, arrayListOf(path))) {
                        showMessage(path)
                        onDismiss(false)
                    } else {
                        showMoveCopyDialog(path, copyMode, listFile)
                        onDismiss(true)
                    }
                }
            } else {
                showMoveCopyDialog(path, copyMode, listFile)
                onDismiss(true)
            }
        }
        val bottomSheet = ChooseStorageSheet()
        bottomSheet.onDoneCallback = onPathSelected
        bottomSheet.files = listFile
        activity?.supportFragmentManager?.let { bottomSheet.show(it, bottomSheet.tag) }
    }

    /**
     * currentPath and homePath are both set to the chosen root, so browsing in the copy sheet
     * starts and stays anchored there.
     */
    private fun showMoveCopyDialog(currentPath: String, mode: CopyBottomSheet.CopyMode, list: ArrayList<String>) {
        val copyBottomSheet = CopyBottomSheet()
        copyBottomSheet.currentPath = currentPath
        copyBottomSheet.homePath = currentPath
        copyBottomSheet.selectedPaths = list
        copyBottomSheet.mode = mode
        Log.e("tag2909", "newInstance: ${copyBottomSheet.currentPath}, ${copyBottomSheet.homePath}, ${copyBottomSheet.selectedPaths} ${copyBottomSheet.mode}")
        activity?.supportFragmentManager?.let { fm -> copyBottomSheet.show(fm, copyBottomSheet.tag) }
    }

    override fun setupViews() {
        // The grid has 4 spans. Both managers are created here so that changeLayoutManager can
        // switch between them later.
        gridLayoutManager = GridLayoutManager(requireActivity(), 4)
        linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        if (SharedUtil.getInt("type_layout_video", 1) == 1) {
            (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.layoutManager = gridLayoutManager
        } else {
            (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.layoutManager = linearLayoutManager
        }
        (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.adapter = videoAdapter
        // Registers the fragment as the adapter's item-check listener. Its onItemChecked refreshes
        // the selection count.
        videoAdapter.observableItems = this
        (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.apply {
            // The detector is fed from onInterceptTouchEvent, and its listener wraps this
            // RecyclerView.
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(this))
            addOnItemTouchListener(this@VideoAlbumFragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("tag2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    override fun onInitData() {
        isContinueDelete = false
    }

    override fun onInitListeners() {
        // Resumes a deletion deferred by the permission path whenever the base class runs this
        // hook.
        continueDelete()
    }

    override fun setupListeners() {
        // Each bulk action stores its code in pos and then reloads the videos of the selected
        // folders. The matching branch in loadVideoSelected does the rest.
        setOnMoveClick {
            pos = 0
            reloadFolders()
        }
        setOnCopyClick {
            pos = 1
            reloadFolders()
        }
        setOnShareClick {
            pos = 2
            reloadFolders()
        }
        setOnDeleteClick {
            pos = 3
            reloadFolders()
        }
        // The callback's first argument tells whether the first selected folder is already a
        // favourite.
        setOnMoreClick {
            val selectedItems = videoAdapter.selectedItems
            applyVisibilities(selectedItems.size, false)
            if (videoActivity.viewModel.isFolderFavourite(selectedItems[0])) {
                it(true, false)
            } else {
                it(false, false)
            }
        }
        setOnInfoClick {
            pos = 5
            reloadFolders()
        }
        setOnFavouriteClick {
            if (isClickAllowed()) {
                val viewModel = videoActivity.viewModel
                videoAdapter.selectedItems.forEach { folderVideo ->
                    val favouriteCount = viewModel.application?.managerModel?.listFavourite
                        ?.filter { it.path == File(folderVideo.folderPath).parent }?.size ?: 0
                    // A match removes only the last matching entry. For example, matches at
                    // indices 1 and 4 remove index 4, so the folder stays a favourite. With no
                    // match, a new folder entry is added.
                    if (favouriteCount > 0) {
                        // The last favourite pointing at this folder is the one removed
                        var favouriteIndex: Int? = null
                        viewModel.application?.managerModel?.listFavourite?.forEachIndexed { index, item ->
                            if (item.path == File(folderVideo.folderPath).parent) {
                                favouriteIndex = index
                            }
                        }
                        favouriteIndex?.let { viewModel.application?.managerModel?.listFavourite?.removeAt(it) }
                    } else {
                        val file = File(folderVideo.folderPath)
                        val item = ApkDocItem(
                            file.parent, DocumentType.getTypeAll(file.extension), file.extension,
                            folderVideo.folderName, file.parent, folderVideo.date,
                            length = 0L, icon = null, isFolder = true, isSelected = false
                        )
                        viewModel.application?.managerModel?.listFavourite?.add(item)
                    }
                }
                // Reloads media in the background after the favourite list has changed.
                viewModel.application?.loadMediaInBackground()
                // The snackbar shows only for a single selection. Its message is picked by
                // checking the favourite state again after the toggle.
                if (videoAdapter.selectedItems.size == 1) {
                    val root = (contentBinding as FragmentVideoAlbumBinding).root
                    MediaQueryHelper.createSnackbar(root, root).apply {
                        message = if (videoActivity.viewModel.isFolderFavourite(videoAdapter.selectedItems[0])) {
                            getString(R.string.message_add_favourite)
                        } else {
                            getString(R.string.message_remove_favourite)
                        }
                    }.show()
                }
                setListPadding(false)
                finishActionMode()
            }
        }
        setOnRenameClick {
            // Rename works only on exactly one selected folder. The parent path of its folderPath
            // goes to RenameFileHandler.
            if (isClickAllowed() && videoAdapter.selectedItems.size == 1) {
                val video = videoAdapter.selectedItems[0]
                context?.let {
                    val currentPath = PathUtils.getParentPath(video.folderPath)
                    DialogUtils.showDialogRename(
                        it, getString(R.string.rename_header), video.folderName, isFile = false,
                        callback = RenameFileHandler(it, currentPath, this)
                    )
                }
            }
        }
        setOnHideClick {
            if (isClickAllowed()) {
                val viewModel = videoActivity.viewModel
                // A folder counts as hidden when its folderPath is, or lies inside, any hidden
                // entry's path. Already-hidden folders are not added twice.
                videoAdapter.selectedItems.forEach { folderVideo ->
                    val listHidden = viewModel.application?.managerModel?.listHidden ?: ArrayList()
                    // For example, a hidden path "/a/b" matches the folderPaths "/a/b" and
                    // "/a/b/c" but not "/a/bc". A trailing slash on the hidden path is trimmed, so
                    // "/a/b/" behaves the same.
                    val isHidden = listHidden.any { item ->
                        item.path?.let { folderVideo.folderPath == it || folderVideo.folderPath.startsWith(it.trimEnd('/') + "/") } == true
                    }
                    if (!isHidden) {
                        val file = File(folderVideo.folderPath)
                        val item = ApkDocItem(
                            file.parent, DocumentType.getTypeAll(file.extension), file.extension,
                            folderVideo.folderName, file.parent, folderVideo.date,
                            length = 0L, icon = null, isFolder = true, isSelected = false
                        )
                        viewModel.application?.managerModel?.listHidden?.add(item)
                        Log.e("tag1811", "Total: ${viewModel.application?.managerModel?.listHidden?.size}")
                    } else {
                        Log.e("tag1811", "Duplicate hidden files")
                    }
                }
                viewModel.application?.loadMediaInBackground()
                // The hidden-file notice is shown only while MainApplication.instance.isActive is
                // true, and then that flag is cleared.
                if (MainApplication.instance?.isActive == true) {
                    context?.let {
                        DialogUtils.showDialogNoti(it, getString(R.string.hidden), getString(R.string.message_hidden_file))
                    }
                    MainApplication.instance?.isActive = false
                }
                // The selected rows are removed before finishActionMode, because that call
                // deselects everything and the removal would then have nothing to remove.
                videoAdapter.deleteSelectedItems()
                setListPadding(false)
                finishActionMode()
                videoActivity.viewModel.refreshData()
                // When no folders remain, the empty view replaces the list.
                if (videoAdapter.isEmpty()) {
                    (contentBinding as? FragmentVideoAlbumBinding)?.emptyView?.let { ViewUtils.show(it) }
                    (contentBinding as? FragmentVideoAlbumBinding)?.rvVideoAlbum?.let { ViewUtils.hide(it) }
                }
            }
        }
        setOnAddShortcutClick {
            if (isClickAllowed()) {
                // A shortcut is made only for one selected folder, but the action mode ends
                // whatever the count.
                if (videoAdapter.selectedItems.size == 1) {
                    val item = videoAdapter.selectedItems.getOrNull(0)
                    val home = PathUtils.getParentPath(item?.folderPath ?: "")
                    createHomeShortcut(true, FileType.fileVideo, home, item?.folderName ?: "", "")
                }
                setListPadding(false)
                finishActionMode()
            }
        }
    }

    /**
     * Collects the bucketIDs of the selected folders and skips any that are null. If none remain,
     * it returns without loading, so nothing follows the pos that was just stored.
     */
    private fun reloadFolders() {
        if (isClickAllowed()) {
            val usbFolders = arrayListOf<String>()
            videoAdapter.selectedItems.forEach { usbVideo ->
                usbVideo.bucketID?.let { usbFolders.add(it) }
            }
            if (usbFolders.isEmpty()) return
            val viewModel = videoActivity.viewModel
            // The position is reset and filteredVideos cleared before VideoLoader runs on the
            // background queue.
            viewModel.position = 0
            viewModel.filteredVideos.clear()
            FileHelpers.enqueueSuspendWork { VideoLoader(viewModel, usbFolders).load() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here, paired with unregistration in onStop, limits event delivery to the
        // started state.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Log.e("tag2909", "onStop")
        EventBus.getDefault().unregister(this)
    }

    fun setListPadding(isRemoveEditLayout: Boolean) {
        setEditBarVisible(isRemoveEditLayout)
        (contentBinding as? FragmentVideoAlbumBinding)?.fastScroller?.also {
            if (isRemoveEditLayout) {
                // Converts 72dp to pixels, rounded to the nearest pixel: at density 2.75 this
                // gives 198.5, which becomes 198 px.
                val contentPadding = 72 * resources.displayMetrics.density + 0.5f
                it.setPadding(0, 0, 0, contentPadding.toInt())
            } else {
                it.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Returning false never intercepts touches. The gesture detector only observes them.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    override fun onCreateActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        (activity as VideoActivity?)?.onActionModeStarted(mode)
        // Turns the adapter's selection mode on and inflates the photo action-mode menu.
        videoAdapter.selectionMode = true
        mode.getMenuInflater()?.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onPrepareActionMode(mode: SelectionActionMode?, menu: Menu?): Boolean {
        return true
    }

    override fun onActionItemClicked(mode: SelectionActionMode, item: MenuItem): Boolean {
        // Acts as a toggle: with fewer items selected than exist, it selects all; when all are
        // selected, it clears the selection. Returns false in every case.
        if (item.itemId == R.id.action_select_all) videoAdapter.selectedItems.size.let {
            videoAdapter.selectAll(it < videoAdapter.items.size)
            updateSelectionCount()
            applyVisibilities(videoAdapter.selectedItems.size, false)
        }
        return false
    }

    /**
     * Undoes what onCreateActionMode set up and clears the selection and bottom padding.
     */
    override fun onDestroyActionMode(mode: SelectionActionMode?) {
        this.actionMode = null
        (activity as VideoActivity?)?.onActionModeEnded()
        videoAdapter.selectionMode = false
        videoAdapter.selectAll(false)
        setListPadding(false)
    }

    override fun onItemChecked(button: CompoundButton?, isChecked: Boolean, item: FolderVideo) {
        updateSelectionCount()
    }

    private fun updateSelectionCount() {
        // Does nothing while actionMode is null. Otherwise the padding appears only when the count
        // is non-zero, and the title becomes the count followed by the selected label.
        if (actionMode != null) {
            val checkedCount: Int = videoAdapter.selectedItems.size
            val resources = resources
            setListPadding(checkedCount != 0)
            applyVisibilities(checkedCount, false)
            actionMode?.setTitle("$checkedCount ${resources.getString(R.string.txt_selected)}")
        }
    }

    fun toggleFolderSelection(item: FolderVideo) {
        // An item missing from the adapter counts as unselected, so it is then selected.
        val isSelected = if (videoAdapter.indexOf(item) == -1) {
            false
        } else {
            val position = videoAdapter.indexOf(item)
            videoAdapter.selectedItems.contains(videoAdapter.getItem(position))
        }
        if (isSelected) {
            videoAdapter.setItemSelected(item, false)
        } else {
            videoAdapter.setItemSelected(item, true)
        }
        updateSelectionCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchSong(videoSearchModel: VideoSearchModel) {
        // Filters listFolder by a case-insensitive substring, into a new list each time. A null
        // query leaves the adapter unchanged, and an empty query matches every folder.
        listFolderTemp = ArrayList()
        if (videoSearchModel.content != null) {
            val filterName = videoSearchModel.content.lowercase()
            listFolder.forEach { folder ->
                if (folder.folderName.lowercase().contains(filterName)) {
                    listFolderTemp.add(folder)
                }
            }

            videoAdapter.updateItems(listFolderTemp)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * finish() also triggers onDestroyActionMode. The resets that follow still end selection when
     * no action mode is active.
     */
    fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
        videoAdapter.selectionMode = false
        videoAdapter.selectAll(false)
    }
}

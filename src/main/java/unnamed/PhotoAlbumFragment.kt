/*
 * Shows photo folders in a RecyclerView, as a three-column grid or a list, and lets the user
 * select folders and act on them through an action mode and an edit bar. Folder lists and search
 * text arrive as sticky EventBus events while the fragment is started, and the full folder list is
 * kept so that searches can filter it. Copy, move, share, delete and properties work in two steps:
 * the click stores a code in pendingAction and enqueues a load of the selected buckets' photos,
 * then loadPhotoSelected applies that code to the PhotoSelectedEvent it receives. Favourite, hide,
 * shortcut and rename act on the selected folders at once.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import androidx.appcompat.view.ActionMode as SelectionActionMode
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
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
import com.dorvetor.filemanager.screen.media.photo.model.BusPhotoEvent
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.model.PhotoEvent
import com.dorvetor.filemanager.screen.media.photo.model.PhotoSearchModel
import com.dorvetor.filemanager.screen.media.photo.model.PhotoSelectedEvent
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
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
import java.util.Locale

/**
 * Acts as its own action-mode callback, as the adapter's selection helper and as a touch listener
 * on the album RecyclerView, so selection, edit-bar state and gestures all meet in this one class.
 */
class PhotoAlbumFragment : BaseEditFragment<ViewBinding>(), SelectionActionMode.Callback,
    OnItemCheckListener<FolderPhoto>, RecyclerView.OnItemTouchListener {

    /**
     * Both layout managers are built once in setupViews and swapped on the same RecyclerView by
     * changeLayoutManager, so the view never needs a new one per switch.
     */
    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Receives every touch the RecyclerView intercepts; it stays null until setupViews finds the
     * RecyclerView.
     */
    var gestureDetector: GestureDetector? = null

    companion object {
        const val DEFAULT_MODE = 0
    }

    internal lateinit var mPhotoAlbumAdapter: PhotoAlbumAdapter
    /**
     * While this is null, updateSelectionTitle does nothing, so the count title and edit-bar
     * padding only change during an active selection.
     */
    var selectionMode: SelectionActionMode? = null

    // 0 move, 1 copy, 2 share, 3 delete, 5 properties
    private var pendingAction: Int = -1
    /**
     * Holds the last non-empty photo list from a PhotoSelectedEvent; onInitListeners takes its
     * paths for a delete that had to wait for storage permission.
     */
    private var selectedPhotos: ArrayList<MediaPhoto> = arrayListOf()
    /**
     * The unfiltered folder list from the latest PhotoEvent; searchSong filters this list, not the
     * adapter's items, so a wider query after a narrower one can bring folders back.
     */
    private var folderPhotos: ArrayList<FolderPhoto> = arrayListOf()

    /**
     * Set when a delete needs SD-card permission first; onInitData clears it, and onInitListeners
     * runs the delete only while it is still true.
     */
    private var waitingForPermission = false

    /**
     * Used by AndroidXI.deleteList for deletes that need system confirmation; only RESULT_OK
     * clears the selection and reloads, so a cancelled request leaves the list as it was.
     */
    internal val deleteLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            ThreadUtils.runOnUiThread {
                clearSelectionMode()
                mImageActivity.viewModel.refreshData()
            }
        }
    }

    /**
     * Any activity started through this launcher triggers a data refresh on RESULT_OK and is
     * ignored otherwise.
     */
    override val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            mImageActivity.viewModel.refreshData()
        }
    }

    /**
     * Set by the cast in onAttach, so the fragment works only inside ImageActivity; any other host
     * throws ClassCastException there.
     */
    lateinit var mImageActivity: ImageActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mImageActivity = context as ImageActivity
    }

    /**
     * Ending the action mode also calls onDestroyActionMode, which resets the adapter too; the
     * adapter calls here still run if no action mode exists, as after a share or delete.
     */
    internal fun clearSelectionMode() {
        selectionMode?.finish()
        selectionMode = null
        mPhotoAlbumAdapter.setSelectionMode(false)
        mPhotoAlbumAdapter.selectAllPhotos(false)
    }

    /**
     * Every later use of contentBinding casts it back to AlbumItemBinding, which relies on this
     * method.
     */
    override fun createBinding(): ViewBinding {
        return AlbumItemBinding.inflate(layoutInflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Registering in onStart makes EventBus redeliver the sticky PhotoEvent and PhotoSearchModel,
     * so the list and any search are restored each time the fragment comes back.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * After this, no events are handled until the next onStart, including PhotoSelectedEvent for a
     * pending action.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A stored layout type of 1, also the default, gives the grid; any other value gives the list,
     * matching the codes changeLayoutManager uses.
     */
    override fun setupViews() {
        val layoutType = SharedUtil.getInt("type_layout_photo", 1)

        mPhotoAlbumAdapter = PhotoAlbumAdapter(
            FolderPhotoClickAction(this),
            PhotoPickAction(this),
            layoutType
        )

        mGridLayoutManager = GridLayoutManager(requireActivity(), 3)
        mLinearLayoutManager = LinearLayoutManager(requireActivity())

        if (SharedUtil.getInt("type_layout_photo", 1) == 1) {
            (contentBinding as AlbumItemBinding?)?.rvAlbums?.layoutManager = mGridLayoutManager
        } else {
            (contentBinding as AlbumItemBinding?)?.rvAlbums?.layoutManager = mLinearLayoutManager
        }

        (contentBinding as AlbumItemBinding?)?.rvAlbums?.adapter = mPhotoAlbumAdapter
        // Lets the adapter report checkbox changes back to onItemChecked.
        mPhotoAlbumAdapter.selectionHelper = this

        (contentBinding as AlbumItemBinding?)?.rvAlbums?.let {
            gestureDetector =
                GestureDetector(activity, NestedScrollGestureListener(it))
            // The fragment itself is the item-touch listener, so onInterceptTouchEvent sees every
            // touch on the list.
            it.addOnItemTouchListener(this)
        }
    }

    /**
     * Each action code set here must be in place before reloadPhotosByBucket, because
     * loadPhotoSelected reads pendingAction only when the photos arrive.
     */
    override fun setupListeners() {
        setOnCopyClick {
            pendingAction = 1
            reloadPhotosByBucket(this)
        }

        setOnMoveClick {
            pendingAction = 0
            reloadPhotosByBucket(this)
        }

        setOnShareClick {
            pendingAction = 2
            reloadPhotosByBucket(this)
        }

        setOnDeleteClick {
            pendingAction = 3
            reloadPhotosByBucket(this)
        }

        // With exactly one folder selected, reports whether it is a favourite so the more menu can
        // show the right label; with several, only the visibilities by count are applied.
        setOnMoreClick { setStatusFavorite ->
            if (mPhotoAlbumAdapter.selectedPhotos.size == 1) {
                val photo =
                    mImageActivity.viewModel.isFolderFavourite(mPhotoAlbumAdapter.selectedPhotos[0])
                if (photo) {
                    setStatusFavorite(true, false)
                } else setStatusFavorite(false, false)
            }
            applyVisibilities(mPhotoAlbumAdapter.selectedPhotos.size, false)
        }

        setOnInfoClick {
            pendingAction = 5
            reloadPhotosByBucket(this)
        }

        // Toggles the selected folders in the favourite list
        setOnFavouriteClick {
            // For each folder the favourite key is the parent directory of folderPath, so
            // folderPath /a/b/c is matched against an entry whose path is /a/b. A match removes
            // the last such entry; no match adds a new folder entry.
            if (isClickAllowed()) {
                val viewModel = mImageActivity.viewModel
                mPhotoAlbumAdapter.selectedPhotos.forEach { photo ->

                    val favouriteCount = viewModel.app?.managerModel?.listFavourite
                        ?.filter { it.path == File(photo.folderPath).parent }?.size ?: 0
                    if (favouriteCount > 0) {
                        val indexToRemove =
                            viewModel.app?.managerModel?.listFavourite?.indexOfLast {
                                it.path == File(photo.folderPath).parent
                            }

                        indexToRemove?.let {
                            viewModel.app?.managerModel?.listFavourite?.removeAt(it)
                        }
                    } else {
                        Log.e("debug2907", photo.folderPath)
                        val file = File(photo.folderPath)
                        val item = ApkDocItem(
                            id = file.parent,
                            documentType = DocumentType.getTypeAll(file.extension),
                            mineType = file.extension,
                            name = photo.folderName,
                            path = file.parent,
                            dateModifier = photo.date,
                            length = 0L,
                            icon = null,
                            isFolder = true,
                            isSelected = false
                        )
                        viewModel.app?.managerModel?.listFavourite?.add(item)
                    }

                }
                viewModel.app?.loadMediaInBackground()
                // The state is read again after the toggle, so a folder that is now a favourite
                // shows the added message and one that was removed shows the removed message.
                if (mPhotoAlbumAdapter.selectedPhotos.size == 1) {
                    val photo =
                        mImageActivity.viewModel.isFolderFavourite(mPhotoAlbumAdapter.selectedPhotos[0])
                    SnackbarBuilder((contentBinding as AlbumItemBinding?)?.root!!).apply {
                        if (photo) {
                            message = getString(R.string.message_add_favourite)
                        } else message = getString(R.string.message_remove_favourite)
                    }.show()
                }
                setBottomPadding(false)
                clearSelectionMode()
            }
        }

        // Adds the selected folders to the hidden list
        setOnHideClick {
            // New hidden entries store the parent directory of folderPath as their path, the same
            // key that favourites use.
            if (isClickAllowed()) {
                val viewModel = mImageActivity.viewModel
                mPhotoAlbumAdapter.selectedPhotos.forEach { photo ->
                    val hiddenList = viewModel.app?.managerModel?.listHidden ?: arrayListOf()
                    // A hidden entry whose path is /a/b counts as already covering the folder /a/b
                    // and /a/b/c, and that folder is skipped.
                    val found = hiddenList.indexOfFirst { it.path?.let { it1 -> photo.folderPath == it1 || photo.folderPath.startsWith(it1.trimEnd('/') + "/") } == true }
                    if (found == -1) {
                        val file = File(photo.folderPath)
                        val item = ApkDocItem(
                            id = file.parent,
                            documentType = DocumentType.getTypeAll(file.extension),
                            mineType = file.extension,
                            name = photo.folderName,
                            path = file.parent,
                            dateModifier = photo.date,
                            length = 0L,
                            icon = null,
                            isFolder = true,
                            isSelected = false
                        )

                        viewModel.app?.managerModel?.listHidden?.add(item)
                        val count = viewModel.app?.managerModel?.listHidden?.size
                        Log.e("debug1811", "Total: $count")
                    } else {
                        Log.e("debug1811", "Duplicate hidden files")
                    }
                }

                viewModel.app?.loadMediaInBackground()
                // The explanation dialog appears only while the application's isActive flag is
                // true, and clearing it afterwards stops it from appearing on later hides.
                if (MainApplication.instance?.isActive == true) {
                    context?.let {
                        DialogUtils.showDialogNoti(
                            it,
                            getString(R.string.hidden),
                            getString(R.string.message_hidden_file)
                        )
                    }
                    MainApplication.instance?.isActive = false
                }

                // The selected folders must be removed before clearSelectionMode, since that call
                // deselects every item and the selection would be lost.
                mPhotoAlbumAdapter.removeSelected()
                setBottomPadding(false)
                clearSelectionMode()
                mImageActivity.viewModel.refreshData()
                // Only the empty case is handled here; the refreshed data is what brings the list
                // back.
                if (mPhotoAlbumAdapter.isListEmpty()) {
                    (contentBinding as AlbumItemBinding?)?.emptyView?.visible()
                    (contentBinding as AlbumItemBinding?)?.rvAlbums?.gone()
                }
            }
        }

        setOnAddShortcutClick {
            if (isClickAllowed()) {
                // A shortcut is made only for a single selection, pointing at the folder's parent
                // path, with an empty string when a value is missing; the selection is cleared in
                // every case.
                if (mPhotoAlbumAdapter.selectedPhotos.size == 1) {
                    val item = mPhotoAlbumAdapter.selectedPhotos.getOrNull(0)
                    createHomeShortcut(
                        true,
                        FileType.fileImage,
                        File(item?.folderPath ?: "").parent ?: "",
                        item?.folderName ?: "",
                        ""
                    )
                }
                setBottomPadding(false)
                clearSelectionMode()
            }
        }

        setOnRenameClick {
            if (isClickAllowed()) {
                // Renaming takes exactly one folder; RenameFileLambda gets the parent directory
                // and this fragment so that it can act on the renamed entry there.
                if (mPhotoAlbumAdapter.selectedPhotos.size == 1) {
                    val photo = mPhotoAlbumAdapter.selectedPhotos[0]
                    context?.let {
                        val folderParent = File(photo.folderPath).parent ?: ""
                        DialogUtils.showDialogRename(
                            it,
                            title = getString(R.string.rename_header),
                            content = photo.folderName,
                            isFile = true,
                            callback = RenameFileLambda(
                                context = it,
                                dirPath = folderParent,
                                fragment = this@PhotoAlbumFragment
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onInitData() {
        waitingForPermission = false
    }

    /**
     * Runs a delete that was deferred for SD-card permission, using the paths stored in
     * selectedPhotos by loadPhotoSelected.
     */
    override fun onInitListeners() {
        if (waitingForPermission) {
            FileHelpers.enqueueSuspendWork {
                val imageUris = ArrayList<String>()
                for (mediaPhoto in selectedPhotos) {
                    imageUris.add(mediaPhoto.path)
                }

                val androidXI = AndroidXI.getInstance().with(requireActivity())
                androidXI.deleteList(deleteLauncher, imageUris, false) {
                    ThreadUtils.runOnUiThread {
                        clearSelectionMode()
                        mImageActivity.viewModel.refreshData()
                    }
                }

                // The flag is cleared inside the queued work, after deleteList is started, so the
                // delete is not started twice for one permission request.
                waitingForPermission = false
                Log.e("debug0908", "DONE DELETE")
            }
        }
    }

    /**
     * A null content leaves the list untouched, while an empty string matches every folder.
     * Matching is a case-insensitive substring test in Locale.ROOT: query "cam" matches "Camera"
     * and "MyCam".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun searchSong(photoSearchModel: PhotoSearchModel) {
        val listSearch = arrayListOf<FolderPhoto>()
        if (photoSearchModel.content != null) {
            val param = photoSearchModel.content!!.lowercase(Locale.ROOT)
            folderPhotos.forEach { folderPhoto ->
                val albumName = folderPhoto.folderName.lowercase(Locale.ROOT)
                if (albumName.contains(param))
                    listSearch.add(folderPhoto)
            }

            mPhotoAlbumAdapter.updateItems(listSearch)
            if (mPhotoAlbumAdapter.items.size > 0) {
                (contentBinding as AlbumItemBinding?)?.emptyView?.gone()
            } else {
                (contentBinding as AlbumItemBinding?)?.emptyView?.visible()
            }
        }
    }

    /**
     * A new folder list replaces whatever the adapter showed, including a filtered search result,
     * and is saved as the source for later searches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadFolderPhoto(photoEvent: PhotoEvent) {
        (contentBinding as AlbumItemBinding?)?.progressbar?.gone()
        mPhotoAlbumAdapter.updateItems(photoEvent.listFolder)
        folderPhotos.apply {
            clear()
            addAll(photoEvent.listFolder)
        }

        if (mPhotoAlbumAdapter.items.size > 0) {
            (contentBinding as AlbumItemBinding?)?.emptyView?.gone()
        } else {
            (contentBinding as AlbumItemBinding?)?.emptyView?.visible()
        }

        FileHelpers.enqueueWork {
            setLoadingVisible(false)
        }
    }

    /**
     * viewMode is set before the adapter is attached again, so items rebind with the layout that
     * matches the new manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLayoutManager(busPhotoEvent: BusPhotoEvent) {
        mPhotoAlbumAdapter.viewMode = busPhotoEvent.typeLayoutManager

        if (busPhotoEvent.typeLayoutManager == 1) {
            (contentBinding as AlbumItemBinding?)?.rvAlbums?.layoutManager = mGridLayoutManager
        } else
            (contentBinding as AlbumItemBinding?)?.rvAlbums?.layoutManager = mLinearLayoutManager

        (contentBinding as AlbumItemBinding?)?.rvAlbums?.adapter = mPhotoAlbumAdapter
    }

    /**
     * A folder not found among the adapter's items counts as unselected, so this call checks it;
     * otherwise the item at its index decides whether it is currently selected.
     */
    fun toggleFolderSelection(photo: FolderPhoto) {
        val isSelected = if (mPhotoAlbumAdapter.indexOfPhoto(photo) == -1) {
            false
        } else {
            mPhotoAlbumAdapter.selectedPhotos.contains(
                mPhotoAlbumAdapter.getPhotoAt(mPhotoAlbumAdapter.indexOfPhoto(photo))
            )
        }
        if (!isSelected) {
            mPhotoAlbumAdapter.setPhotoChecked(photo, true)
        } else {
            mPhotoAlbumAdapter.setPhotoChecked(photo, false)
        }
        updateSelectionTitle()
    }

    /**
     * The padding keeps the last rows clear of the edit bar; 72dp at density 2.75 gives 198 + 0.5
     * = 198.5, which truncates to 198 px.
     */
    fun setBottomPadding(show: Boolean) {
        setEditBarVisible(show)
        if (show) {
            // 72dp converted to px
            (contentBinding as AlbumItemBinding?)?.fastScroller?.setPadding(
                0, 0, 0, (72 * resources.displayMetrics.density + 0.5f).toInt()
            )
        } else {
            (contentBinding as AlbumItemBinding?)?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * A count of zero hides the edit-bar padding while the action mode stays open, and the title
     * shows the count before the selected label.
     */
    fun updateSelectionTitle() {
        if (selectionMode != null) {
            val count = mPhotoAlbumAdapter.selectedPhotos.size
            if (count == 0) {
                setBottomPadding(false)
            } else {
                setBottomPadding(true)
            }

            applyVisibilities(count, false)
            selectionMode?.setTitle("$count ${getString(R.string.txt_selected)}")
        }
    }

    /**
     * Only an exit click resets the screen: it closes the search, ends the selection, resets
     * paging and the folder list, then reloads folders in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomAlbum(update: BusEventExitCopyBottom) {
        Log.e(
            "debug2909",
            "testCopyBottom ${update.exitClick}"
        )
        if (update.exitClick) {
            mImageActivity.searchItem?.collapseActionView()
            setBottomPadding(false)
            clearSelectionMode()
            mImageActivity.viewModel.apply {
                page = 0
                bucketId = ""
                folderList.clear()
            }
            FileHelpers.enqueueSuspendWork {
                MediaFolderLoader(
                    viewModel = mImageActivity.viewModel,
                ).load()
            }
        }
    }

    /**
     * Select all works as a toggle: with 3 of 5 selected, 3 < 5 selects all five; with 5 of 5, it
     * clears them all. Any menu item returns true as handled.
     */
    override fun onActionItemClicked(mode: SelectionActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select_all -> {
                mPhotoAlbumAdapter.apply {
                    selectAllPhotos(selectedPhotos.size < items.size)
                }

                updateSelectionTitle()
                applyVisibilities(mPhotoAlbumAdapter.selectedPhotos.size, false)
            }
        }

        return true
    }

    /**
     * The pager and tabs are locked so the user can't swipe away from the selection;
     * onDestroyActionMode unlocks them.
     */
    override fun onCreateActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        (activity as ImageActivity?)?.lockPagerAndTabs(mode)
        mPhotoAlbumAdapter.setSelectionMode(true)
        mode.getMenuInflater()?.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onPrepareActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        return true
    }

    //LEAVE EDIT MODE
    override fun onDestroyActionMode(mode: SelectionActionMode) {
        selectionMode = null
        (activity as ImageActivity?)?.unlockPagerAndTabs()
        mPhotoAlbumAdapter.setSelectionMode(false)
        mPhotoAlbumAdapter.selectAllPhotos(false)

        setBottomPadding(false)
    }

    /**
     * Each checkbox change refreshes the count title and edit-bar visibilities.
     */
    override fun onItemChecked(buttonView: CompoundButton?, isChecked: Boolean, item: FolderPhoto) {
        updateSelectionTitle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadPhotoSelected(photoSelectedEvent: PhotoSelectedEvent) {
        // An empty event returns before storing, so it does not replace the list that a deferred
        // delete would use.
        if (photoSelectedEvent.listPhoto.isEmpty()) return

        selectedPhotos = photoSelectedEvent.listPhoto

        // Only share limits the number of paths; every other action takes all of them.
        val listSelected = arrayListOf<String>()
        var maxShareShown = false
        photoSelectedEvent.listPhoto.forEach { photo ->
            if (pendingAction == 2) {
                // Sharing is capped at 100 paths. With 105 photos, 100 are shared and a toast
                // appears once for the other 5.
                if (listSelected.size < 100) {
                    listSelected.add(photo.path)
                } else if (!maxShareShown) {
                    maxShareShown = true
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.max_share),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                listSelected.add(photo.path)
            }
        }

        when (pendingAction) {

            // Move and copy first ask for a storage root; the selection stays active until the
            // copy sheet reports an exit.
            0 -> {
                showCopyMoveDialog(CopyMode.MOVE, listSelected)
            }

            1 -> {
                showCopyMoveDialog(CopyMode.COPY, listSelected)
            }

            2 -> {
                UtilsApps.openMoreShare(
                    requireActivity(),
                    listSelected
                )
                setBottomPadding(false)
                clearSelectionMode()
            }

            // The selection is cleared right after the confirm dialog opens, while listSelected
            // still holds the paths. When permission is needed, the delete waits for
            // onInitListeners instead of running now.
            3 -> {
                DialogUtils.showDialogDelete(requireActivity()) {
                    if (it as Boolean) {
                        if (Operations.checkShowPermissionDialog(requireActivity(), listSelected)) {
                            waitingForPermission = true
                            showMessage("SD card")
                        } else {
                            FileHelpers.enqueueSuspendWork {
                                DeleteFilesCoroutine.deleteFiles(
                                    albumFragment = this@PhotoAlbumFragment,
                                    paths = listSelected
                                )
                            }
                        }
                    }
                }
                setBottomPadding(false)
                clearSelectionMode()
            }

            // The total size sums every photo in the event, and the count is the number of paths;
            // the edit bar stays visible because the selection is kept.
            5 -> {
                var totalSize = 0L
                photoSelectedEvent.listPhoto.forEach {
                    totalSize += it.size
                }
                DialogUtils.showDialogProperties(
                    requireActivity(),
                    item = MediaPhoto("", "", 0L, 0L),
                    isMedia = false,
                    count = listSelected.size,
                    totalSize = totalSize
                )
                setBottomPadding(true)
            }
        }

        // This event also reaches loadPhotoSelected, which stops at the empty check without
        // storing the empty list.
        EventBus.getDefault().post(PhotoSelectedEvent(listPhoto = arrayListOf()))
    }

    /**
     * Shows the permission message for the path that the copy sheet could not write to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("debug2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    /**
     * The SD root path skips the permission check and opens the transfer sheet at once. Any other
     * path that needs permission shows a message and reports false to the sheet; without a
     * context, neither branch runs and onResponse is not called.
     */
    private fun showCopyMoveDialog(mode: CopyMode, listSelected: ArrayList<String>) {
        val callbackDone: (String, (Boolean) -> Unit) -> Unit = { path, onResponse ->
            if (path != Constant.SDPath) {
                context?.let {
                    if (Operations.checkShowPermissionDialog(it, arrayListOf(path))) {
                        showMessage(path)
                        onResponse(false)
                    } else {
                        showFileTransferDialog(path, mode, listSelected)
                        onResponse(true)
                    }
                }
            } else {
                showFileTransferDialog(path, mode, listSelected)
                onResponse(true)
            }
        }

        ChooseStorageSheet().also { sheet ->
            sheet.onDoneCallback = callbackDone
            sheet.files = listSelected
            activity?.let {
                sheet.show(it.supportFragmentManager, sheet.tag)
            }
        }
    }

    /**
     * The transfer sheet starts at the chosen storage root and treats it as its home as well.
     */
    private fun showFileTransferDialog(
        path: String,
        mode: CopyMode,
        listSelected: ArrayList<String>
    ) {
        val newFragment = CopyBottomSheet().apply {
            currentPath = "$path"
            homePath = "$path"
            selectedPaths = listSelected
            this.mode = mode
            Log.e(
                "debug2909",
                "newInstance: $currentPath, $homePath, $selectedPaths $mode"
            )
        }

        activity?.let {
            newFragment.show(it.supportFragmentManager, newFragment.tag)
        }
    }

    /**
     * Photos with a null bucketID are skipped. Paging state is reset before the empty check, so a
     * selection with no bucket IDs still clears page and pendingMediaList but loads nothing.
     */
    private fun reloadPhotosByBucket(photoAlbumFragment: PhotoAlbumFragment) {
        if (isClickAllowed()) {
            val selected = arrayListOf<String>()
            mPhotoAlbumAdapter.selectedPhotos.forEach {
                selected.add(it.bucketID ?: return@forEach)
            }
            mImageActivity.viewModel.let {
                it.page = 0
                it.pendingMediaList.clear()

                if (selected.isEmpty()) return

                FileHelpers.enqueueSuspendWork(
                    LoadPhotosFromBuckets(
                        paging = it,
                        mSelectedBuckets = selected
                    )
                )
            }
        }
    }

    /**
     * Returning false never claims the gesture, so scrolling and item clicks still reach the
     * RecyclerView and its children while the detector watches the stream.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun clearViewCache() {}
}

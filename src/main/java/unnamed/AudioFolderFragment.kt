/*
 * Shows the device's audio folders in a list and lets the user select folders and act on them
 * through an action mode and an edit bar. Folder lists arrive as sticky EventBus events in
 * loadAllAudioFolders, which fills the adapter and keeps folderList as the unfiltered copy that
 * searchFolder filters. Some edit-bar handlers act on the selection directly: favourite, rename,
 * hide and shortcut. The others record selectionMode and ask the view model for the selected
 * folders' songs through loadParentIds, and continueDelete later reads selectionMode and songList.
 * Bus registration follows onStart and onStop, so events are handled only while the fragment is
 * started.
 */
package unnamed

import androidx.appcompat.view.ActionMode as SelectionActionMode
import android.os.Looper
import android.os.Handler
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.AudioSearchModel
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.model.FolderSongEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.sdUtils.Operations
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Locale

/**
 * Serves as its own action-mode callback, as the adapter's selection tracker (set in setupViews)
 * and as an item-touch listener on the list.
 */
class AudioFolderFragment : BaseEditFragment<AudioBinding2>(), SelectionActionMode.Callback,
    OnItemCheckListener<FolderAudio>, RecyclerView.OnItemTouchListener {

    companion object {
        /**
         * Initial value of selectionMode, kept until an edit-bar button picks an action.
         */
        private const val DEFAULT_MODE = -1

        /**
         * setupListeners stores these values in selectionMode before calling loadParentIds. The
         * share handler stores CHECK_RENAME, which is the only value for which continueDelete
         * limits the path list.
         */
        const val CHECK_RENAME = 2
        const val CHECK_SEARCH = 3
        const val CHECK_SHARE = 5

        private const val CHECK_SORT = 0
        private const val CHECK_MULTI_CHOICE = 1
    }

    /**
     * Assigned in onAttach. Because it is lateinit, reading it before attachment throws.
     */
    lateinit var audioActivity: AudioActivity
    /**
     * A tap opens the folder, or toggles it in selection mode; a long press starts selection
     * with it.
     */
    val adapter by lazy {
        FolderAudioAdapter(
            AudioFolderClickAction(this),
            FolderAudioClickLambda(this)
        )
    }

    /**
     * Non-null only while the selection action mode is active. While it is null,
     * updateSelectionCount does nothing.
     */
    internal var actionMode: SelectionActionMode? = null

    /**
     * Unfiltered copy of the last folder list received. searchFolder always filters from it, so a
     * narrower search never loses folders that an earlier search dropped.
     */
    var folderList = arrayListOf<FolderAudio>()

    /**
     * While false, continueDelete does nothing. cancelDelete, continueDelete and a successful
     * system request each reset it.
     */
    internal var isDeleting = false
    /**
     * Receives the result of the intent-sender request passed to deleteList. Only RESULT_OK clears
     * the edit bar and reloads audio; any other result leaves the state as it is.
     */
    internal val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setBottomPadding(false)
                isDeleting = false
                audioActivity.viewModel.reloadAudio()
            }
        }

    /**
     * The pending edit-bar action. continueDelete reads it to decide whether to cap the number of
     * paths.
     */
    internal var selectionMode = DEFAULT_MODE

    /**
     * continueDelete builds its path list from these songs.
     */
    var songList = arrayListOf<SongModel>()

    /**
     * Created in setupViews and fed every touch that the list intercepts.
     */
    var gestureDetector: GestureDetector? = null

    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host activity is not an AudioActivity.
        audioActivity = context as AudioActivity
    }

    /**
     * The subscription is sticky, so registering in onStart delivers the last posted
     * FolderSongEvent at once and the list is rebuilt whenever the fragment starts again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadAllAudioFolders(folderSongEvent: FolderSongEvent) {

        binding?.progressbar?.gone()

        val filteredList = folderSongEvent.listFolderSong

        filteredList.forEach { folder ->
            Log.e("devlog2712", "displayListSongsInAlbum: " + folder.name + " - " + folder.count)
        }


        // Passes a new ArrayList, so the adapter does not hold the event's own list.
        adapter.updateItems(ArrayList(filteredList))

        // Exactly one of the list and the empty view is visible after this branch.
        if (adapter.items.size > 0) {
            Log.d("TAG", "sizeFolder: " + adapter.items.size)
            binding?.rvFolderSongs?.visible()
            binding?.emptyView?.gone()
        } else {
            Log.d("TAG", "xxxxx")
            binding?.rvFolderSongs?.gone()
            binding?.emptyView?.visible()
        }


        // Replaces rather than appends, so repeated events don't duplicate folders in search
        // results.
        folderList.clear()
        folderList.addAll(filteredList)

        // Hides the loading indicator through the work queue, after the adapter has been filled.
        FileHelpers.enqueueWork {
            setLoadingVisible(false)
        }
    }

    /**
     * Binds the five required child views by id. missingId always holds the id currently being
     * looked up, so a null lookup ends the chain and the exception names that view. For example,
     * if fastScroller is absent, missingId is R.id.fastScroller when the chain stops.
     */
    override fun createBinding(): AudioBinding2 {
        val view = layoutInflater.inflate(R.layout.fragment_folder_song, null, false)
        var missingId = R.id.emptyImg
        val emptyImg = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.emptyImg)
        if (emptyImg != null) {
            missingId = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.emptyView)
            if (emptyView != null) {
                missingId = R.id.fastScroller
                val fastScroller = ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, R.id.fastScroller)
                if (fastScroller != null) {
                    missingId = R.id.progressbar
                    val progressbar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressbar)
                    if (progressbar != null) {
                        missingId = R.id.rv_folder_songs
                        val rvFolderSongs = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_folder_songs)
                        if (rvFolderSongs != null) {
                            return AudioBinding2(
                                view as ConstraintLayout, emptyImg, emptyView, fastScroller, progressbar, rvFolderSongs
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Move, copy, share, delete and info only record a selectionMode value and call loadParentIds.
     * The remaining buttons work on adapter.selectedItems at once.
     */
    override fun setupListeners() {

        this.setOnMoveClick {
            this.selectionMode = CHECK_SORT
            loadParentIds()
        }

        this.setOnCopyClick {
            this.selectionMode = CHECK_MULTI_CHOICE
            loadParentIds()
        }

        this.setOnShareClick {
            this.selectionMode = CHECK_RENAME
            loadParentIds()
        }

        this.setOnDeleteClick {
            this.selectionMode = CHECK_SEARCH
            loadParentIds()
        }

        // Only refreshes which edit-bar buttons show for the current selection count.
        this.setOnMoreClick {
            val selectedFolders = adapter.selectedItems
            applyVisibilities(selectedFolders.size, false)
        }

        this.setOnInfoClick {
            this.selectionMode = CHECK_SHARE
            loadParentIds()
        }

        // Toggles each selected folder in the favourites list by path, then reports the result
        // when exactly one folder is selected.
        this.setOnFavouriteClick {
            if (isClickAllowed()) {
                val selectedItems = adapter.selectedItems
                val viewModel = audioActivity.viewModel
                selectedItems.forEach { folderAudio ->

                    val f = viewModel.app?.managerModel?.listFavourite

                    // Counts favourites with the same path. Any match means the folder is already
                    // a favourite, so it is removed instead of added.
                    val mFavourite = f?.filter { it.path == folderAudio.path }?.size ?: 0

                    if (mFavourite > 0){

                        // Removes only the last matching entry, so a path listed twice stays
                        // listed once.
                        val indexRemove = viewModel.app?.managerModel?.listFavourite?.indexOfLast { it.path == folderAudio.path }

                        indexRemove?.let { viewModel.app?.managerModel?.listFavourite?.removeAt(it) }


                    }else{

                        Log.e("devlog2907", folderAudio.path.toString())

                        // Throws when the folder's path is null.
                        val jFile = File(folderAudio.path!!)

                        // Stores a folder as an ApkDocItem with isFolder true and length 0, using
                        // the absolute path as both path and id.
                        val model = ApkDocItem(
                            path = jFile.absolutePath,
                            documentType = DocumentType.getTypeAll(jFile.extension),
                            mineType = jFile.extension,
                            name = folderAudio.name,
                            id = jFile.absolutePath,
                            dateModifier = folderAudio.date,
                            length = 0L,
                            icon = null,
                            isFolder = true,
                            isSelected = false
                        )

                        viewModel.app?.managerModel?.listFavourite?.add(model)

                    }
                }

                // Called once after the loop, not once per folder.
                viewModel.app?.loadMediaInBackground()

                // show snackbar ...

                val find = adapter.selectedItems.size

                // The message is chosen by rechecking the list after the toggle. A folder that was
                // just added now has a match and gets the added message; one that was just removed
                // gets the removed message.
                if (find == 1) {

                    val inViewModel = audioActivity.viewModel

                    val folderAudio = adapter.selectedItems[0]

                    val f = inViewModel.app?.managerModel?.listFavourite

                    val mFavourite = f?.filter { it.path == folderAudio.path }?.size ?: 0

                    // if is favourite, show snack bar added to favourite ...

                    if (mFavourite > 0 ){

                        val layout = binding?.rootLayout
                        SnackbarBuilder(layout!!).apply {
                            message = getString(R.string.message_add_favourite)
                            show()
                        }


                    }else{
                        // else show snack bar removed favourite ...
                        val layout = binding?.rootLayout
                        SnackbarBuilder(layout!!).apply {
                            message = getString(R.string.message_remove_favourite)
                            show()
                        }
                    }

                }

                setBottomPadding(false)
                clearActionMode()

            }
        }

        // Acts only when exactly one folder is selected.
        this.setOnRenameClick {
            if (isClickAllowed() && adapter.selectedItems.size == 1) {
                val folderAudio = adapter.selectedItems[0]
                context?.let {
                    val path = folderAudio.path ?: ""
                    DialogUtils.showDialogRename(
                        it,
                        getString(R.string.rename_header),
                        folderAudio.name ?: "",
                        isFile = false
                    ) { s, done ->

                        val mFile = File(path)

                        // mFileNew is refused when it already exists; otherwise the folder is
                        // renamed to it.
                        val mFileNew = File(mFile.parentFile, s.orEmpty())

                        // A target name that already exists is refused with a toast, and no rename
                        // is tried.
                        if (!mFileNew.exists()) {
                            val statusRename = Operations.rename(
                                path, mFileNew.path, it
                            )
                            if (statusRename){
                                val viewModel = audioActivity.viewModel
                                viewModel.reloadAudio()
                            }else{
                                // On failure, the folder's original path is passed to showMessage.
                                showMessage(path)
                            }
                        } else {
                            showToast(
                                it,
                                getString(R.string.msg_file_exist),
                                Toast.LENGTH_SHORT
                            )
                        }

                        // Called whatever the outcome, including the refused case.
                        done(true, "")
                    }
                }
            }
        }

        // Adds each selected folder to the hidden list unless it is already covered, then removes
        // the selection from the adapter and reloads audio.
        this.setOnHideClick {
            if (isClickAllowed()) {
                val selectedItems = adapter.selectedItems

                val viewModel = audioActivity.viewModel

                selectedItems.forEach { folderAudio ->

                    val isDuplicateHidden = viewModel.app?.managerModel?.listHidden?.any { hidden ->
                        hidden.path?.let { folderAudio.path == it || folderAudio.path?.startsWith(it + File.separator) == true } == true
                    } ?: false

                    // A folder counts as already hidden when its path equals a hidden path or lies
                    // under one. The appended separator keeps siblings apart: with /a/b hidden,
                    // /a/b/c is skipped but /a/bc is added.
                    if (!isDuplicateHidden) {

                        val jFile = File(folderAudio.path!!)

                        val model = ApkDocItem(
                            path = jFile.absolutePath,
                            documentType = DocumentType.getTypeAll(jFile.extension),
                            mineType = jFile.extension,
                            name = folderAudio.name,
                            id = jFile.absolutePath,
                            dateModifier = folderAudio.date,
                            length = 0L,
                            icon = null,
                            isFolder = true,
                            isSelected = false
                        )

                        viewModel.app?.managerModel?.listHidden?.add(model)

                        val sizeHidden = viewModel.app?.managerModel?.listHidden?.size

                        Log.e("devlog1811", "Total: $sizeHidden")

                    } else {
                        Log.e("devlog1811", "Duplicate hidden files")
                    }
                }

                viewModel.app?.loadMediaInBackground()

                // The notice dialog appears only while MainApplication.instance.isActive is true,
                // and then the flag is cleared. It is therefore shown once until something sets
                // the flag again.
                if (MainApplication.instance != null && MainApplication.instance!!.isActive) {
                    context?.let {
                        DialogUtils.showDialogNoti(it, getString(R.string.hidden), getString(R.string.message_hidden_file)
                        )
                    }
                    MainApplication.instance?.isActive = false
                }

                // Removes the hidden folders from the adapter right away, so they leave the list
                // before any reload.
                adapter.deleteSelected()
                setBottomPadding(false)
                clearActionMode()


                // Collapses the search view so the list is not left filtered.
                val item = audioActivity.searchMenuItem
                item?.collapseActionView()

                val inViewModel = audioActivity.viewModel
                inViewModel.reloadAudio()

                // The empty check runs on the adapter after deleteSelected.
                if (adapter.isEmpty()) {
                    Log.d("TAG", "delete")
                    binding?.emptyView?.visible()
                    binding?.rvFolderSongs?.gone()
                } else {
                    binding?.emptyView?.gone()
                    binding?.rvFolderSongs?.visible()
                }
            }
        }

        this.setOnAddShortcutClick {
            if (isClickAllowed()) {
                // A shortcut is made only for a single selection, but the action mode is cleared
                // in either case.
                if (adapter.selectedItems.size == 1) {
                    val folderAudio = adapter.selectedItems.getOrNull(0)
                    createHomeShortcut(true, FileType.fileAudio, folderAudio?.path.orEmpty(), folderAudio?.name.orEmpty(), "")
                }
                setBottomPadding(false)
                clearActionMode()
            }
        }

    }

    /**
     * Uses a vertical LinearLayoutManager and connects the adapter with this fragment as its
     * selection tracker. It also observes the view model's folder-song results with
     * ResultObserver.
     */
    override fun setupViews() {
        val gridLayoutManager = GridLayoutManager(requireActivity(), 3)
        val linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding?.rvFolderSongs?.layoutManager = linearLayoutManager
        binding?.rvFolderSongs?.adapter = adapter
        adapter.selectionTracker = this
        audioActivity.viewModel.folderSongsLiveData.observe(viewLifecycleOwner, ResultObserver(this, 1))
        audioActivity.viewModel.foldersLiveData.observe(viewLifecycleOwner) { }
        // The gesture detector sees touches only through onInterceptTouchEvent.
        binding?.rvFolderSongs?.let {
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(it))
            it.addOnItemTouchListener(this)
        }
    }

    /**
     * Runs only while isDeleting is set. On the work queue it gathers the paths of songList and
     * hands them, together with intentSenderLauncher, to AndroidXI's deleteList.
     */
    override fun continueDelete() {
        Log.e("devlog0908", "continueDelete")
        if (isDeleting) {
            FileHelpers.enqueueWork {
                val pathList = ArrayList<String>()
                var capped = false
                for (model in songList) {
                    if (selectionMode == CHECK_RENAME) {
                        // In CHECK_RENAME mode, at most 100 paths are collected. Later songs are
                        // skipped and the max_share toast is shown once.
                        if (pathList.size < 100) {
                            pathList.add(model.path)
                        } else {
                            capped = true
                        }
                    } else {
                        pathList.add(model.path)
                    }
                }
                if (capped) Toast.makeText(requireActivity(), getString(R.string.max_share), Toast.LENGTH_SHORT).show()
                AndroidXI.getInstance().with(requireActivity())
                    .deleteList(intentSenderLauncher, pathList, false, true) {
                        // The completion callback is posted to the main looper because it changes
                        // views and the action mode.
                        Handler(Looper.getMainLooper()).post {
                            setBottomPadding(false)
                            clearActionMode()
                            audioActivity.viewModel.reloadAudio()
                        }
                    }
                // Cleared right after deleteList is started, without waiting for its callback, so
                // a repeated call does nothing.
                isDeleting = false
                Log.e("devlog0908", "DONE DELETE")
            }
        }
    }

    fun cancelDelete() {
        isDeleting = false
    }

    /**
     * Shows or hides the edit bar and reserves 72 dp under the fast scroller while the bar shows.
     * For example, a density of 2.0 gives 72 × 2 + 0.5 = 144.5, truncated to 144 px.
     */
    fun setBottomPadding(addPadding: Boolean) {
        setEditBarVisible(addPadding)

        val density = resources.displayMetrics.density
        val paddingInPx = (72 * density + 0.5f).toInt()
        if (addPadding) {
            binding?.fastScroller?.setPadding(0, 0, 0, paddingInPx)
        } else {
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Finishes the action mode, leaves the adapter's selection mode and deselects every item. It
     * is used after each completed action.
     */
    fun clearActionMode() {
        actionMode?.finish()
        actionMode = null
        adapter.setSelectionMode(false)
        adapter.selectAll(false)
    }

    /**
     * Keeps the padding, the edit-bar buttons and the title in step with the selection count. For
     * example, 3 selected items give a title of 3 followed by the txt_selected string. A count of
     * zero removes the padding but leaves the action mode open.
     */
    private fun updateSelectionCount() {
        if (actionMode != null) {
            val selectedCount = adapter.selectedItems.size

            if (selectedCount == 0) {
                setBottomPadding(false)
            } else {
                setBottomPadding(true)
            }

            applyVisibilities(selectedCount, false)

            actionMode?.setTitle("$selectedCount ${getString(R.string.txt_selected)}")
        }
    }

    /**
     * Collects the parentId of each selected folder, duplicates included, and asks the view model
     * for their songs. It does nothing when isClickAllowed is false or no folder is selected.
     */
    private fun loadParentIds() {
        if (isClickAllowed()) {
            val selectedItemParentIds: ArrayList<Int> = ArrayList<Int>()
            for (folder in adapter.selectedItems) {
                selectedItemParentIds.add(folder.parentId)
            }

            val viewModel: AudioViewModel = audioActivity.viewModel

            if (selectedItemParentIds.isNotEmpty()) {
                viewModel.findFolderSongsByFolderIds(parentIdList = selectedItemParentIds)
            }

        }
    }


    /**
     * Flips the folder's selection, then refreshes the count. A folder not found in the adapter
     * counts as unselected and is set selected.
     */
    internal fun toggleFolderSelection(folderAudio: FolderAudio) {
        val isSelected: Boolean = if (adapter.indexOfFolder(folderAudio) == -1) {
            false
        } else {
            val index: Int = adapter.indexOfFolder(folderAudio)
            adapter.selectedItems.contains(adapter.getItem(index))
        }

        if (!isSelected) {
            adapter.setFolderSelected(folderAudio, true)
        } else {
            adapter.setFolderSelected(folderAudio, false)
        }

        updateSelectionCount()
    }


    /**
     * The chosen path serves as both the current path and the home path of the copy sheet.
     */
    private fun showCopyDialog(
        path: String,
        mode: CopyBottomSheet.CopyMode,
        checkedFiles: ArrayList<String>,
    ) {
        val dialog = CopyBottomSheet()
        dialog.currentPath = path
        dialog.homePath = path
        dialog.selectedPaths = checkedFiles
        dialog.mode = mode
        Log.e("devlog2909", "newInstance: " + dialog.currentPath + ", " + dialog.homePath + ", " + dialog.selectedPaths + " " + dialog.mode)

        activity?.supportFragmentManager?.let {
            dialog.show(it, dialog.tag)
        }
    }


    /**
     * Opens a storage chooser. Its done callback either opens the copy sheet and dismisses the
     * chooser, or keeps the chooser open.
     */
    internal fun showCopyDestinationPicker(
        mode: CopyBottomSheet.CopyMode,
        files: ArrayList<String>,
    ) {
        // on done call back ...

        val onDoneCallback: (String, (Boolean) -> Unit) -> Unit = { path, dismiss ->

            if (path == Constant.SDPath) {
                // Choosing SDPath skips the permission check entirely.
                showCopyDialog(path, mode, files)
                dismiss(true)
            } else {
                context?.let {
                    // When checkShowPermissionDialog returns true, the path goes to showMessage
                    // and the chooser stays open through dismiss(false). With no context, dismiss
                    // is never called.
                    if (Operations.checkShowPermissionDialog(it, arrayListOf(path))) {
                        showMessage(path)
                        dismiss(false)
                    } else {
                        showCopyDialog(path, mode, files)
                        dismiss(true)
                    }
                }
            }
        }

        var storageSheet: ChooseStorageSheet = ChooseStorageSheet()

        storageSheet.onDoneCallback = onDoneCallback

        storageSheet.files = files

        activity?.supportFragmentManager?.let { storageSheet.show(it, storageSheet.tag) }
    }


    /**
     * Passes the path carried by a permission event to showMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom " + outPath.path)

        showMessage(outPath.path)

    }

    /**
     * Only an exit click acts. It ends selection, empties the view model's folder list and queues
     * MediaFolderScanner to rebuild it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomFolder(update: BusEventExitCopyBottom) {
        Log.e("devlog2909", "testCopyBottom " + update.exitClick)
        if (update.exitClick) {
            setBottomPadding(false)
            clearActionMode()

            val viewModel = audioActivity.viewModel
            viewModel.folders.clear()
            FileHelpers.enqueueSuspendWork(AudioViewModel.MediaFolderScanner(viewModel))

        }
    }

    override fun onItemChecked(b: CompoundButton?, isForced: Boolean, item: FolderAudio) {
        updateSelectionCount()
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    /**
     * Returns false so the RecyclerView still handles every touch; the detector only observes.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    /**
     * Pairs with the unregister in onStop, so bus events reach the fragment only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Tells the activity it entered search mode with this action mode, switches the adapter to
     * selection mode and inflates the photo menu.
     */
    override fun onCreateActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        val audioActivity = getActivity() as AudioActivity?
        audioActivity?.enterSearchMode(mode)

        adapter.setSelectionMode(true)
        mode.getMenuInflater()?.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onPrepareActionMode(mode: SelectionActionMode?, menu: Menu?): Boolean {
        return true
    }

    override fun onActionItemClicked(mode: SelectionActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select_all) {
            val selectedItems = adapter.selectedItems
            // Select-all toggles. With 3 of 5 selected it selects all 5; with 5 of 5 selected it
            // deselects all.
            val selectionStatus = selectedItems.size < adapter.items.size
            adapter.selectAll(selectionStatus)
            updateSelectionCount()

            applyVisibilities(adapter.selectedItems.size, false)
        }
        return true
    }

    /**
     * Undoes onCreateActionMode. It clears actionMode first so updateSelectionCount stops acting,
     * then leaves search mode and clears the selection and padding.
     */
    override fun onDestroyActionMode(mode: SelectionActionMode?) {
        actionMode = null

        val audioActivity = getActivity() as AudioActivity?
        audioActivity?.exitSearchMode()

        adapter.setSelectionMode(false)
        adapter.selectAll(false)
        setBottomPadding(false)
    }

    /**
     * A null content leaves the list unchanged. Otherwise it runs a case-insensitive substring
     * test in Locale.ROOT against the full folderList. An empty keyword therefore matches every
     * folder, and rock matches Classic Rock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchFolder(audioSearchModel: AudioSearchModel) {
        // This local list shadows the field. The loop reads the field through the qualified this.
        val folderList = arrayListOf<FolderAudio>()
        if (audioSearchModel.content != null) {
            val keyword = audioSearchModel.content.lowercase(Locale.ROOT)
            for (folderModel in this@AudioFolderFragment.folderList) {
                val str = folderModel.name?.lowercase(Locale.ROOT)!!
                if (str.contains(keyword)) {
                    folderList.add(folderModel)
                }
            }
            adapter.updateItems(ArrayList(folderList))
            if (adapter.items.size > 0) {
                binding?.emptyView?.gone()
                binding?.rvFolderSongs?.visible()
            } else {
                binding?.emptyView?.visible()
                binding?.rvFolderSongs?.gone()

            }
        }
    }

}

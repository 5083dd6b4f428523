/*
 * Shows the audio library's songs in a RecyclerView and runs a multi-select action mode over them
 * for copy, move, hide, share, rename, delete and similar edits. Song data arrives over EventBus:
 * a sticky SongEvent fills both the adapter and the allSongs master list, and AudioSearchModel
 * events filter allSongs by title into the adapter. The fragment is registered on the bus only
 * between onStart and onStop, so non-sticky events sent while it is stopped are not received.
 * Selection state lives in the adapter held by viewModel, and actionMode is non-null while
 * selection mode is showing. Most edit actions end with setListPadding(false) followed by
 * finishActionMode to restore the plain list, and deletion is deferred through pendingDelete,
 * onInitListeners and intentSenderLauncher.
 */
package unnamed

import androidx.appcompat.view.ActionMode as SelectionActionMode
import android.provider.MediaStore
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.AudioSearchModel
import com.dorvetor.filemanager.screen.media.audio.model.SongEvent
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Locale

/**
 * Acts as its own action-mode callback, item-check listener and item-touch listener, so the
 * adapter and the RecyclerView call straight back into this instance.
 */
class AllSongsFragment : BaseEditFragment<AllSongsBinding>(), SelectionActionMode.Callback, OnItemCheckListener<SongModel>,
    RecyclerView.OnItemTouchListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set in onAttach by casting the context, so attaching this fragment to any activity other
     * than AudioActivity throws a ClassCastException.
     */
    internal lateinit var mAudioActivity: AudioActivity
    /**
     * Non-null only while the selection bar is showing; updateSelectionTitle does nothing while it
     * is null.
     */
    internal var actionMode: SelectionActionMode? = null

    /**
     * The RecyclerView adapter that holds the shown songs and the selection state, built on first
     * use with listeners that point back at this fragment.
     */
    internal val viewModel: SongSelectionAdapter by lazy {
        SongSelectionAdapter(
            AudioItemClickListener(this),
            AudioItemLongClickListener(this)
        )
    }
    /**
     * When true, the next onInitListeners call queues a delete of the selected songs and clears
     * this flag inside that queued work.
     */
    internal var pendingDelete = false

    private var gestureDetector: GestureDetector? = null

    /**
     * Unfiltered copy of the last SongEvent list; searchSong always filters this copy rather than
     * the adapter's items, so one search does not narrow the next.
     */
    private val allSongs = arrayListOf<SongModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAudioActivity = context as AudioActivity
    }

    override fun onInitData() {
        // Starts each data load with no delete waiting, so onInitListeners deletes only after a
        // new request.
        pendingDelete = false
    }

    override fun setupViews() {
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        contentBinding?.recyclerView?.layoutManager = layoutManager
        contentBinding?.recyclerView?.adapter = viewModel
        viewModel.listener = this

        // Initialize the gesture detector for touch handling
        contentBinding?.recyclerView?.let { recyclerView ->
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(recyclerView))
            recyclerView.addOnItemTouchListener(this)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers the sticky SongEvent at once, so the list is rebuilt every
        // time the fragment starts; onStop undoes this registration.
        EventBusProvider.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("jdoe0101", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    /**
     * Paths are taken from the selection when the chooser opens; once a storage root is picked,
     * onDone opens the copy or move sheet at that root and dismisses the chooser.
     */
    private fun showFileListDialog(copyMode: CopyBottomSheet.CopyMode) {
        // Collect file paths
        val filePaths = viewModel.selectedItems.mapTo(ArrayList<String>()) { it.path }
        val onDone: (path: String, dismiss: (Boolean) -> Unit) -> Unit = { path, dismiss ->
            showCopyMoveSheet(path, filePaths, copyMode)
            dismiss(true)
        }
        val bottomSheet = ChooseStorageSheet().apply {
            onDoneCallback = onDone
            files = filePaths
        }
        activity?.supportFragmentManager?.let {
            bottomSheet.show(it, bottomSheet.tag)
        }
    }

    /**
     * Both currentPath and homePath are set to the chosen root, so the copy sheet starts browsing
     * there with the given paths and mode.
     */
    internal fun showCopyMoveSheet(path: String, listFile: ArrayList<String>, modeCopy: CopyBottomSheet.CopyMode) {
        val instance = CopyBottomSheet()
        instance.currentPath = path
        instance.homePath = path
        instance.selectedPaths = listFile
        instance.mode = modeCopy
        Log.e("jdoe0101", "newInstance: ${instance.currentPath}, ${instance.homePath}, ${instance.selectedPaths} ${instance.mode}")
        activity?.supportFragmentManager?.let {
            instance.show(it, instance.tag)
        }
    }


    /**
     * Flips the song's selected state in the adapter, then refreshes the count and the edit bar.
     */
    internal fun toggleSongSelection(audio: SongModel) {
        if (!viewModel.isSongSelected(audio)) {
            viewModel.setSongSelected(audio, true)
        } else {
            viewModel.setSongSelected(audio, false)
        }

        updateSelectionTitle()
    }


    // Kết thúc môi trường chọn và khôi phục giao diện gốc
    internal fun finishActionMode() {
        // finish() leads to onDestroyActionMode, which already clears the adapter's selection; the
        // steps below repeat that so the adapter is reset even when no action mode was showing.
        actionMode?.finish()

        actionMode = null

        // Tắt chế độ chọn trong adapter
        viewModel.changeSelectionMode(false)
        viewModel.selectAll(false)
    }

    /**
     * Shows or hides the edit bar and reserves room for it under the list.
     */
    internal fun setListPadding(isPadding: Boolean) {
        setEditBarVisible(isPadding)
        if (isPadding) {
            // The bottom padding is 72dp rounded to pixels: at density 2.75, 72 × 2.75 + 0.5 =
            // 198.5, which truncates to 198.
            contentBinding?.container?.setPadding(
                0, 0, 0,
                (72 * resources.displayMetrics.density + 0.5f).toInt())
        } else {
            contentBinding?.container?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * With actionMode set, a count of 0 removes the padding and the edit bar, and any other count
     * keeps them; 3 selected gives a title of "3 " followed by the selected label.
     */
    internal fun updateSelectionTitle() {
        actionMode?.let {
            val selectedCount = viewModel.selectedItems.size
            if (selectedCount == 0) setListPadding(false) else setListPadding(true)
            applyVisibilities(selectedCount, false)
            it.setTitle("${selectedCount} ${getString(R.string.txt_selected)}")
        }
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomAll(update: BusEventExitCopyBottom) {
        Log.e("jdoe0101", "testCopyBottom ${update.exitClick}")
        // When the copy sheet closed through its exit click, this collapses search, ends
        // selection, empties the activity's song list and queues a new scan of it.
        if (update.exitClick) {
            mAudioActivity.searchMenuItem?.collapseActionView()
            setListPadding(false)
            finishActionMode()
            val viewModel = mAudioActivity.viewModel
            viewModel.songs.clear()
            FileHelpers.enqueueSuspendWork(SongScanAction(viewModel))
        }
    }


    // Xử lý các sự kiện trong ActionMode
    override fun onActionItemClicked(mode: SelectionActionMode, item: MenuItem): Boolean {
        // Only select-all is handled here; any other item is still reported as consumed by
        // returning true.
        when (item.itemId) {
            R.id.action_select_all -> {
                viewModel.toggleSelectAll()
                updateSelectionTitle()
                applyVisibilities(viewModel.selectedItems.size, false)
            }
        }
        return true
    }

    /**
     * Runs however the mode ends, through finish() or the close button, and returns the activity
     * from search mode while clearing selection and padding.
     */
    override fun onDestroyActionMode(mode: SelectionActionMode) {
        actionMode = null
        (activity as AudioActivity?)?.exitSearchMode()
        // Tắt chế độ chọn trong adapter
        viewModel.changeSelectionMode(false)
        viewModel.selectAll(false)
        setListPadding(false)
    }

    // Tạo ActionMode Menu
    override fun onCreateActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        (activity as AudioActivity?)?.enterSearchMode(mode)
        // Turns on selection mode in the adapter before the menu is inflated; returning true lets
        // the action mode start.
        viewModel.changeSelectionMode(true)
        mode.menuInflater.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onItemChecked(button: CompoundButton?, isChecked: Boolean, item: SongModel) {
        // The cast changes nothing, since item is already typed; a checkbox change only refreshes
        // the title.
        item as SongModel
        updateSelectionTitle()
    }

    override fun onPrepareActionMode(mode: SelectionActionMode, menu: Menu) = true


    override fun clearViewCache() {
    }

    /**
     * Receives the result of the system delete confirmation; any result other than RESULT_OK
     * leaves the list untouched.
     */
    internal val intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        showMessage("Delete files successfully.")
        // The selected rows are removed only when a change on the external MediaStore files URI is
        // reported, so the list is updated after the store reflects the delete.
        FileHelpers.observeMediaStoreOnce(activity = requireActivity(), uri = MediaStore.Files.getContentUri("external"), onChange = { uri, selfChange ->
            viewModel.removeSelectedItems()
            actionMode?.let {
                actionMode?.finish()
                viewModel.changeSelectionMode(false)
            }
            updateSelectionTitle()
        })


    }


    override fun createBinding() =
        AllSongsBinding.inflate(layoutInflater)




    /**
     * Hides the progress bar, shows the songs or the empty view, and keeps a full copy for
     * searching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadAllSongs(songEvent: SongEvent) {
        contentBinding?.progressBar?.hide()

        viewModel.updateItems(songEvent.listSong)

        if (viewModel.items.size > 0) {
            contentBinding?.recyclerView?.show()
            contentBinding?.emptyView?.hide()
        } else {
            contentBinding?.recyclerView?.hide()
            contentBinding?.emptyView?.show()
        }
        allSongs.clear()
        allSongs.addAll(songEvent.listSong)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchSong(audioSearchModel: AudioSearchModel) {
        val listSearchAudios = arrayListOf<SongModel>()
        val content = audioSearchModel.content
        if (content != null) {
            // Matching is a case-insensitive substring test on the title under Locale.ROOT, so
            // "LOVE" matches "Glove Song"; a null content leaves the list as it is.
            val searchedTerm: String = content.lowercase(Locale.ROOT)
            for (item in allSongs) {
                val title = item.title.lowercase(Locale.ROOT)
                if (title.contains(searchedTerm)) {
                    listSearchAudios.add(item)
                }
            }

            viewModel.updateItems(listSearchAudios)

            Log.d("TAG", "mListAudio:${allSongs.size}")
            if (viewModel.items.size > 0) {
                contentBinding?.recyclerView?.show()
                contentBinding?.emptyView?.hide()
            } else {
                contentBinding?.recyclerView?.hide()
                contentBinding?.emptyView?.show()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * Every handler reads the adapter's selection at click time, and most are gated by
     * isClickAllowed.
     */
    override fun setupListeners() {
        setOnMoveClick {
            if (isClickAllowed()) {
                showFileListDialog(CopyBottomSheet.CopyMode.MOVE)
            }
        }

        setOnCopyClick {
            if (isClickAllowed()) {
                showFileListDialog(CopyBottomSheet.CopyMode.COPY)
            }
        }

        setOnAddShortcutClick {
            if (isClickAllowed()) {
                // A shortcut is made only for exactly one song, but the selection ends whatever
                // the count.
                if (viewModel.selectedItems.size == 1) {
                    val path = viewModel.selectedItems.getOrNull(0)
                    createHomeShortcut(
                        false,
                        FileType.fileAudio,
                        path?.path ?: "",
                        path?.title ?: "",
                        ""
                    )
                }
                setListPadding(false)
                finishActionMode()
            }
        }

        setOnOpenClick {
            val selectedItems = viewModel.selectedItems
            // Opens the single selected song with an external app as audio.
            if (isClickAllowed() && selectedItems.size == 1) {
                context?.let {
                    val file = File(selectedItems[0].path)
                    UtilsApps.openFileWith(it, file, DocumentType.AUDIO)
                }
            }
        }

        setOnOpenLocationClick {
            val selectedItems = viewModel.selectedItems
            if (isClickAllowed() && selectedItems.size == 1) {
                (activity as? AudioActivity)?.let {
                    // Opens StorageActivity on the song's parent folder; its result arrives in
                    // activityLauncher7, which clears selection and reloads the songs.
                    ActivityLauncher.launchActivity(it, StorageActivity(), Bundle().apply {
                        putString(
                            "key_storage_folder",
                            PathUtils.getParentPath(selectedItems[0].path),
                        )
                    }, activityLauncher7)
                }

                setListPadding(false)
                finishActionMode()
            }
        }

        setOnHideClick {
            if (isClickAllowed()) {
                val selectedItems = viewModel.selectedItems
                // This local viewModel is the activity's song model, which shadows the adapter
                // field; the adapter is reached as this.viewModel below.
                val viewModel = mAudioActivity.viewModel
                viewModel.hideSongs(selectedItems)
                // The hidden-file notice is shown only while MainApplication's isActive flag is
                // true, and the flag is then cleared so the notice appears once.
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

                // Rows must be removed before finishActionMode, which deselects everything and
                // would leave nothing selected to remove.
                this.viewModel.removeSelectedItems()

                setListPadding(false)
                finishActionMode()

                mAudioActivity.searchMenuItem?.collapseActionView()

                mAudioActivity.viewModel.reloadAudio()

                // After the removal an empty list switches to the empty view.
                if (this.viewModel.isListEmpty()) {
                    contentBinding?.emptyView?.show()
                    contentBinding?.recyclerView?.hide()
                }
            }
        }

        // With exactly one song selected, reports its current favourite state to the menu callback
        // as the first argument.
        setOnMoreClick { onChangeFavorite ->
            val selectedItems = viewModel.selectedItems
            if (selectedItems.size == 1) {
                applyVisibilities(selectedItems.size, false)
                val viewModel = mAudioActivity.viewModel
                if (viewModel.isFavourite(selectedItems[0])) {
                    onChangeFavorite(true, false)
                } else {
                    onChangeFavorite(false, false)
                }
            }
        }

        setOnInfoClick {
            if (isClickAllowed()) {
                val dialogSelectedItems = viewModel.selectedItems

                val file = MediaPhoto(
                    dialogSelectedItems[0].path,
                    dialogSelectedItems[0].title,
                    dialogSelectedItems[0].date,
                    dialogSelectedItems[0].size
                )
                // One song shows its own properties with its duration; several songs show the
                // count and summed size, so three songs of 2,000,000 bytes give 6,000,000, with
                // the first song's details passed as the file.
                if (dialogSelectedItems.size == 1) {
                    DialogUtils.showDialogProperties(
                        requireActivity(),
                        file,
                        true,
                        1,
                        0,
                        false,
                        dialogSelectedItems[0].duration
                    )
                } else {
                    var size = 0L
                    val selectedItems = dialogSelectedItems
                    for (item in selectedItems) {
                        size += item.size
                    }
                    DialogUtils.showDialogProperties(
                        requireActivity(),
                        file,
                        true,
                        dialogSelectedItems.size,
                        size
                    )
                }


            }
        }

        setOnShareClick {
            if (isClickAllowed()) {
                val out = arrayListOf<String>()
                var maxShareShown = false
                viewModel.selectedItems.forEach {
                    // At most 100 paths are shared. The toast fires once if songs are left out:
                    // 103 selected shares 100 and shows it once.
                    if (out.size < 100) {
                        out.add(it.path)
                    } else if (!maxShareShown) {
                        maxShareShown = true
                        Toast.makeText(requireActivity(), getString(R.string.max_share), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                UtilsApps.openMoreShare(requireActivity(), out, true)
            }
        }

        setOnRenameClick {
            val selectedItems = viewModel.selectedItems
            if (isClickAllowed() && selectedItems.isNotEmpty()) {
                val itemSong = selectedItems[0]
                // The extension is handed to RenameSongListener on its own while only the name
                // part is shown for editing.
                val fileExtension = PathUtils.getExtension(itemSong.title)
                // Without a dot the whole title is the name. The part before the last dot becomes the
                // editable name, so "a.b.mp3" gives "a.b".
                val fileName = itemSong.title.substringBeforeLast(".")
                DialogUtils.showDialogRename(
                    context = requireActivity(),
                    title = getString(R.string.rename_header),
                    content = fileName,
                    isFile = true,
                    callback = RenameSongListener(this, itemSong, fileExtension)
                )
            }
        }

        setOnSaveClick {
            if (isClickAllowed() && viewModel.selectedItems.size > 0) {
                val listPath = viewModel.selectedItems.mapTo(ArrayList<String>()) { it.path }
                val context = context
                // When Operations.checkShowPermissionDialog returns true, only a message is shown
                // and nothing is copied; otherwise the copy starts with close-search and
                // launch-main steps.
                if (context != null && Operations.checkShowPermissionDialog(context, listPath)) {
                    showMessage("SD card")
                } else {
                    startCopyFiles(listPath, CloseSearchAction(this), LaunchMainAction(this))
                }

            }
        }

        // This handler deletes. Confirming hands the songs to SongPermissionAction: songs on the SD
        // card wait as pendingDelete for onInitListeners, the others are deleted at once.
        setOnDeleteClick {
            val selectedItems = viewModel.selectedItems
            if (selectedItems.isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_select_video),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val onOk: (Boolean) -> Unit = SongPermissionAction(selectedItems, this)
                DialogUtils.showDialogDelete(requireActivity(), onOk)
            }
        }

        setOnPasteClick { }

        // Toggles favourites for all selected songs; a snackbar appears only for a single song,
        // with its text chosen by that song's state after the toggle.
        setOnFavouriteClick {
            val selectedItems = viewModel.selectedItems
            if (isClickAllowed()) {
                mAudioActivity.viewModel.toggleFavourites(selectedItems)
                if (selectedItems.size == 1) {
                    val songViewModel = mAudioActivity.viewModel
                    if (songViewModel.isFavourite(selectedItems[0])) {
                        contentBinding?.root?.let { MediaQueryHelper.createSnackbar(it, it) }
                            ?.apply{ message = getString(R.string.message_add_favourite) }?.show()
                    } else {
                        contentBinding?.root?.let { MediaQueryHelper.createSnackbar(it, it) }
                            ?.apply{ message = getString(R.string.message_remove_favourite) }?.show()
                    }
                }

                setListPadding(false)
                finishActionMode()
            }
        }
    }

    /**
     * Runs the delete that pendingDelete deferred; the paths are read inside the queued work, so
     * the selection at run time is what gets deleted.
     */
    override fun onInitListeners() {
        if (pendingDelete) {
            FileHelpers.enqueueSuspendWork {
                // Collect paths from viewModel.selectedItems
                val paths = viewModel.selectedItems.mapTo(ArrayList<String>()) { it.path }
                // AndroidXI may ask for confirmation through intentSenderLauncher, and
                // DeleteCompleteCallback refreshes the activity on the UI thread once the delete
                // is done.
                AndroidXI.getInstance().with(requireActivity()).deleteList(intentSenderLauncher, paths, false, true, DeleteCompleteCallback(this@AllSongsFragment))
                pendingDelete = false
            }
        }
    }

    /**
     * Runs for any result code when StorageActivity returns: clears the selection, redraws every
     * row and reloads the songs from the activity.
     */
    private val activityLauncher7 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.selectAll(false)
        viewModel.changeSelectionMode(false)
        viewModel.notifyDataSetChanged()
        updateSelectionTitle()
        mAudioActivity.viewModel.reloadAudio()
    }

    /**
     * Only feeds the gesture detector; returning false means the RecyclerView never loses its
     * touch stream to this listener.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }
}

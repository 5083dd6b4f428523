/*
 * A full-height bottom sheet for browsing folders and choosing a destination, then copying, moving
 * or extracting the paths it was given into the folder on screen. newInstance sets the start
 * folder, selection and mode. onCreate derives homePath, onCreateView builds the binding, and
 * onViewCreated labels the paste button and calls setupViews, which schedules the first load and
 * wires both lists. Paste goes through an existing-file dialog and then a copy/move dialog that
 * launches the work on an IO coroutine, while UNZIP sends each path to showExtractDialog. Folder
 * loads run in order on a single-thread executor.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermisionCopy
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.ExternalSdCardOperation
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

import java.io.File
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CopyBottomSheet : BottomSheetDialogFragment(),
    SwipeRefreshLayout.OnRefreshListener, FileListAdapter2.AdapterCallback {

    /**
     * Chooses both the label of the paste button in onViewCreated and what onPasteClick does: COPY
     * and MOVE go through showCopyMoveDialog, and UNZIP goes through showExtractDialog.
     */
    enum class CopyMode { COPY, MOVE, UNZIP }

    /**
     * Folder whose contents the sheet shows and the destination for paste and extract. It starts
     * at Constant.SDPath and is replaced by newInstance and by a restored bundle.
     */
    var currentPath: String = Constant.SDPath
    /**
     * Source paths chosen before the sheet opened. Their count is shown in copyItemTv, and the
     * list is cleared once a copy or move finishes.
     */
    var selectedPaths = ArrayList<String>()
    var mode = CopyMode.COPY
    /**
     * Root that path-bar tags and goBack paths are appended to. newInstance sets it to the start
     * path, but onCreate and onViewStateRestored recompute it from the SD-card check.
     */
    var homePath: String = ""

    var binding: BannerBinding? = null
    var fileAdapter: FileListAdapter2? = null
    var pathAdapter: PathListAdapter? = null

    /**
     * Both managers are built in setupViews and swapped by the mode toggle, so the toggle must not
     * run before setupViews has set them.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set to true when a copy or move starts, and cleared by the done callback or by the dialog's
     * close callback. It is volatile so a write from a worker thread is seen on the main thread.
     */
    @Volatile
    var isBusy = false

    var extractDialogState: ArchiveExtractor? = null
    /**
     * Cleared at the start of every loadFiles call, before the new load task is queued.
     */
    val fileList = ArrayList<FileInfo>()
    /**
     * A single worker thread, so load tasks run one at a time in the order loadFiles submitted
     * them. After onDestroy shuts it down, further submits are rejected and the exception is
     * logged.
     */
    val executor = Executors.newSingleThreadExecutor()

    val app = MainApplication.instance

    /**
     * Handles results only from activities launched through it (the photo preview here). Result
     * code 2 always reloads the current folder; code 3 reloads only when the returned intent has
     * boolean extra "5" set to true.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result?.resultCode) {
            2 -> onRefresh()
            3 -> result.data?.let { data ->
                if (data.getBooleanExtra("5", false)) onRefresh()
            }
        }
    }

    /**
     * Builds a fresh sheet with the given arguments and shows it through the host activity's
     * fragment manager. Nothing is shown when this fragment is not attached to an activity.
     */
    fun showCopySheet(path: String, mode: CopyMode, list: ArrayList<String>) {
        val sheet = newInstance(path, list, mode)
        activity?.supportFragmentManager?.let {
            sheet.show(it, sheet.tag)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupViews() {
        // Does nothing unless both the binding and a context exist, so it must run after
        // onCreateView.
        binding?.let { binding ->
            context?.let { context ->
                Handler(Looper.getMainLooper()).postDelayed({ loadFiles(currentPath) }, 200)

                binding.fragmentStoragePath.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                binding.fragmentStoragePath.let {
                    it.adapter = activity?.let {
                        PathListAdapter { tag ->
                            if (homePath.toCharArray()[homePath.length - 1].toString() == File.separator) {
                                Log.e("dev0306", "tag: $tag - path: $homePath$tag")
                                loadFiles("$homePath$tag")
                            } else {
                                loadFiles("$homePath${File.separator}$tag")
                            }
                        }.also {
                            pathAdapter = it
                        }
                    }
                }

                gridLayoutManager = GridLayoutManager(context, 4)
                linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                // The list starts in whichever layout the shared app model currently records, and
                // LINEAR is used when the model is missing.
                if (listViewMode == ScreenMode.ModeListView.LINEAR) {
                    binding.fragmentCopyList.layoutManager = linearLayoutManager
                } else binding.fragmentCopyList.layoutManager = gridLayoutManager

                binding.fragmentCopyList.adapter = activity?.let {
                    // Long clicks are turned off, and this sheet is the callback, so taps reach
                    // onItemClicked.
                    FileListAdapter2(longClickEnabled = false, typeLayoutManager = listViewMode, mCallback = this)
                        .also { fileAdapter = it }
                }

                binding.fragmentCopyRefresh.setOnRefreshListener(this)
                // The label is the count followed by the item string; for example, 3 selected
                // paths show as "3 " plus that string.
                binding.copyItemTv.text = selectedPaths.size.toString() + " " + getString(R.string.item)

                binding.copyParse.setOnClickListener { onPasteClick() }
                binding.copyCreateFolder.setOnClickListener { onAddFolderClick() }
                binding.copyCancel.setOnClickListener { onCancelClick() }
            }
        }
    }

    fun onCancelClick() { dismiss() }

    fun onBackClick() = goBack()

    fun onAddFolderClick() {
        DialogUtils.showDialogCreateFolder(requireContext(), currentPath) { loadFiles(currentPath) }
    }

    fun onPasteClick() {
        // An UNZIP sheet extracts the archive into the folder shown instead of copying it there.
        if (mode == CopyMode.UNZIP) return selectedPaths.forEach { showExtractDialog(it, currentPath) }
        val list = ArrayList<ItemCopy>()
        selectedPaths.forEach {
            val fileFrom = File(it)
            // Each destination is the current folder plus the source file's own name. A name
            // already present there is marked REPLACE, and any other name is marked NONE.
            val fileTo = File("${currentPath}/${fileFrom.name}")
            list.add(ItemCopy(fileTo.absolutePath, fileFrom.name, it, if (fileTo.exists()) ItemCopy.CopyMode.REPLACE else ItemCopy.CopyMode.NONE))
        }
        // The dialog is titled with the current folder's name and hands back the item list,
        // possibly edited, which then goes to showCopyMoveDialog.
        DialogUtils.showDialogExistFile(requireContext(), PathUtils.getFileName(currentPath), list) { showCopyMoveDialog(it) }
    }

    fun showCopyMoveDialog(items: ArrayList<ItemCopy>) {
        // The boolean flag is true only in COPY mode, so a MOVE sheet runs the move variant.
        DialogUtils.showDialogCopyMove(requireContext(), items, mode == CopyMode.COPY, {
            // On close, the sheet reloads the folder, drops the selection and hides the copy menu.
            // With the menu hidden, goBack dismisses directly and onDismiss posts the exit event.
            isBusy = !it
            loadFiles(currentPath)
            selectedPaths.clear()
            binding?.copyMenu?.isVisible = false
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
        }) { callback ->
            isBusy = true
            val list = items
            val progressCallback = PathResultCallback(callback)
            val doneCallback = PathSelectionCallback(callback) { isBusy = false }
            // The dialog's callback is wrapped twice, once for progress and once for completion,
            // and both go with the item list to CopyItemsCoroutine on the IO launcher.
            UtilsApps.launchIO(CopyItemsCoroutine(list, progressCallback, this, doneCallback))
        }
    }

    override fun onItemClicked(fileInfo: FileInfo, i: Int) {
        // A tapped folder opens inside the sheet. A tapped file is opened by type: media files are
        // placed as a one-item list in MainApplication and opened at position 0.
        if (fileInfo.isFolder) {
            loadFiles(fileInfo.filePath.orEmpty())
        } else if (!fileInfo.isFolder) {
            val currentFile = File(fileInfo.filePath.orEmpty())
            val type = DocumentType.getTypeAll(currentFile.extension)
            // The returned value is used as an id appended to FilesUtils.sArtworkUri. When no
            // context or value is available, the song gets an empty artwork string.
            val uri = context?.let {
                FilesUtils.getAlbumArtFromPath(fileInfo.filePath.orEmpty(), it)
            }
            when (fileInfo.fileType) {
                FileType.fileAudio -> {
                    val songModels = arrayListOf(
                        SongModel(
                            "",
                            fileInfo.fileName.orEmpty(),
                            "",
                            "",
                            0L,
                            fileInfo.fileLength,
                            fileInfo.date,
                            fileInfo.filePath.orEmpty(),
                            if (uri != null) ContentUris.withAppendedId(FilesUtils.sArtworkUri, uri).toString() else ""
                        )
                    )
                    MainApplication.instance!!.setSongList(songModels)
                    Intent(requireActivity(), PlayAudioActivity::class.java).apply {
                        putExtra("class", "ItemOther")
                        putExtra("key_pos_audio", 0)
                        startActivity(this)
                    }
                }
                FileType.fileVideo -> {
                    val videoModels = arrayListOf(
                        VideoModel(
                            fileInfo.filePath.orEmpty(),
                            fileInfo.fileName.orEmpty(),
                            fileInfo.date,
                            0L,
                            fileInfo.fileLength
                        )
                    )
                    MainApplication.instance?.setVideoList(videoModels)
                    Intent(requireActivity(), VideoPreviewActivity::class.java).apply {
                        putExtra("key_video_position", 0)
                        startActivity(this)
                    }
                }
                FileType.fileImage -> {
                    val photo = MediaPhoto(
                        fileInfo.filePath.orEmpty(),
                        fileInfo.fileName.orEmpty(),
                        fileInfo.date,
                        fileInfo.fileLength
                    )
                    val photos = arrayListOf(photo)
                    MainApplication.instance?.setPhotoList(photos)
                    Intent(requireActivity(), PhotoPreviewActivity::class.java).apply {
                        putExtra("key_photo", photo)
                        putExtra("key_photo_position", 0)
                        // Only the photo preview is started through activityLauncher, so only its
                        // result can trigger a reload.
                        activityLauncher.launch(this, null)
                    }
                }
                FileType.fileDoc -> UtilsApps.openFile(context, File(fileInfo.filePath.orEmpty()), type)
                FileType.fileApk -> UtilsApps.openFile(context, File(fileInfo.filePath.orEmpty()), type)
                FileType.filearchive -> {
                    val path = fileInfo.filePath.orEmpty()
                    // An archive opens a second sheet with its unzip options shown.
                    // ExtractChoiceHandler receives this sheet and the archive path, and the
                    // method returns without showing anything when there is no activity.
                    val bsyncfragment = BottomSheetHelper()
                    Log.e("dev1406", "Dir: $path - Name: $path")
                    bsyncfragment.path = path
                    bsyncfragment.hideUnzipOptions = false
                    bsyncfragment.callbackDone = ExtractChoiceHandler(this, path)
                    val ft = activity?.supportFragmentManager ?: return
                    bsyncfragment.show(ft, bsyncfragment.tag)
                }
                else -> UtilsApps.openFile(context, File(fileInfo.filePath.orEmpty()), type)
            }
        } else {
            StorageActivity()
            val bundle = Bundle()
            bundle.putString("key_storage_folder", fileInfo.filePath.orEmpty())
            bundle.putString("key_name_storage_screen", getString(R.string.storage))
            Intent(context, StorageActivity::class.java).apply {
                putExtra("key_bundle", bundle)
                startActivity(this)
            }
        }
    }

    override fun onItemSelected(i: Int) {}

    /**
     * Used by pull-to-refresh, the home button and activity results; it reloads currentPath only
     * and keeps the path unchanged.
     */
    override fun onRefresh() {
        loadFiles(currentPath)
    }

    override fun onItemCountChanged(i: Int) {}

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        // When the dialog is shown, its sheet is forced to the expanded state and skips the
        // collapsed state. With fit-to-contents turned off, it can use the full height that
        // onStart gives it.
        dialog.setOnShowListener { dialogI: DialogInterface ->
            val bottomSheet = (dialogI as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!

            BottomSheetBehavior.from(bottomSheet).apply {
                isFitToContents = false
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        dialog.setOnKeyListener(BackKeyListener(this))
        return dialog
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // When currentPath is on an external SD card and getSdCardPaths returns more than one
        // entry, home becomes the entry at index 1. For example, with two entries home becomes the
        // second one. Otherwise home is Constant.SDPath.
        context?.let { ctx ->
            homePath = if (ExternalSdCardOperation.isOnExtSdCard(File(currentPath), ctx)) {
                if ((UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1)
                    UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath
                else Constant.SDPath
            } else Constant.SDPath
        }

        Log.e("dev2909", "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Inflated without a parent. Each required child is then looked up, and a missing one
        // throws with its resource name.
        val view = layoutInflater.inflate(R.layout.fragment_copy, null, false)

        val baseLoadingView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.baseLoadingView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.baseLoadingView))
        val baseLoadingViewText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.baseLoadingViewText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.baseLoadingViewText))
        val copyCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.copyCancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyCancel))
        val copyCreateFolder = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.copyCreateFolder)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyCreateFolder))
        val copyItem = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.copyItem)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyItem))
        val copyItemTv = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.copyItemTv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyItemTv))
        val copyMenu = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.copyMenu)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyMenu))
        val copyParse = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.copyParse)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.copyParse))
        val fastScroller = ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, R.id.fastScroller)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fastScroller))
        val fragmentCopyList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.fragment_copy_list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_copy_list))
        val fragmentCopyRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.fragment_copy_refresh)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_copy_refresh))
        val fragmentStoragePath = ViewBindings.findChildViewById<RecyclerView>(view, R.id.fragment_storage_path)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_storage_path))
        val header = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header))
        val headerTileView = ViewBindings.findChildViewById<HorizontalScrollView>(view, R.id.headerTileView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.headerTileView))
        val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgBack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgBack))
        val storageHome = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.storageHome)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.storageHome))
        val storageHomeIc = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.storageHomeIc)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.storageHomeIc))
        val storageModeView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.storageModeView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.storageModeView))
        val tvScreen = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvScreen)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvScreen))

        // The layout's root must be a ConstraintLayout; any other root would make this cast throw.
        val root = view as ConstraintLayout
        binding = BannerBinding(
            root,
            baseLoadingView,
            baseLoadingViewText,
            copyCancel,
            copyCreateFolder,
            copyItem,
            copyItemTv,
            copyMenu,
            copyParse,
            fastScroller,
            fragmentCopyList,
            fragmentCopyRefresh,
            fragmentStoragePath,
            header,
            headerTileView,
            imgBack,
            storageHome,
            storageHomeIc,
            storageModeView,
            tvScreen
        )

        return root
    }

    override fun onDestroy() {
        // shutdown stops new load tasks from being accepted, while a task already submitted may
        // still finish.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The exit event is posted whenever the copy menu is not visible, which includes the case
        // where the binding is null. A dismiss while the menu is still showing posts nothing.
        if (binding?.copyMenu?.isVisible != true) {
            EventBus.getDefault().post(BusEventExitCopyBottom(true))
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // These four keys must match the ones read back in onViewStateRestored.
        bundle.putString("key_copy_bottom_path", currentPath)
        bundle.putString("key_copy_bottom_home", homePath)
        bundle.putStringArrayList("key_copy_bottom_list_edit", selectedPaths)
        bundle.putSerializable("key_copy_bottom_mode", mode)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is registered with EventBus only while started, so permistionCopyBottom
        // receives events only between onStart and onStop.
        EventBus.getDefault().register(this)
        dialog?.let {
            // Stretches the sheet container to the full parent height each time the sheet starts.
            it.findViewById<View>(R.id.design_bottom_sheet)
                .layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // This runs before onViewStateRestored, so on recreation the label and first setup use the
        // field defaults until the restore repeats them.
        setupClickListeners()
        when (mode) {
            CopyMode.COPY -> binding?.copyParse?.text = getString(R.string.parse_here)
            CopyMode.MOVE -> binding?.copyParse?.text = getString(R.string.move_here)
            CopyMode.UNZIP -> binding?.copyParse?.text = getString(R.string.unzip_here)
        }
        val padding = if (binding?.copyMenu?.isVisible == true)
            (72 * resources.displayMetrics.density + 0.5f).toInt() else 0
        binding?.fastScroller?.setPadding(0, 0, 0, padding)

        setupViews()
        Log.e("dev2909", "onViewCreated")
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)

        bundle?.let {
            // Each field falls back to its own default when its key is missing: SDPath, an empty
            // home, an empty list and COPY.
            currentPath = it.getString("key_copy_bottom_path") ?: Constant.SDPath
            homePath = it.getString("key_copy_bottom_home") ?: ""
            selectedPaths = it.getStringArrayList("key_copy_bottom_list_edit") ?: arrayListOf()
            mode = it.getSerializable("key_copy_bottom_mode") as? CopyMode ?: CopyMode.COPY

            context?.let { ctx ->
                homePath = if (ExternalSdCardOperation.isOnExtSdCard(File(currentPath), ctx)) {
                    if ((UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1)
                        UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath
                    else Constant.SDPath
                } else Constant.SDPath
            }

            // With a saved bundle, listeners, the paste label and setupViews are applied a second
            // time, now with the restored values, and this schedules another delayed load.
            setupClickListeners()
            when (mode) {
                CopyMode.COPY -> binding?.copyParse?.text = getString(R.string.parse_here)
                CopyMode.MOVE -> binding?.copyParse?.text = getString(R.string.move_here)
                CopyMode.UNZIP -> binding?.copyParse?.text = getString(R.string.unzip_here)
            }

            setupViews()
            Log.e("dev2909", "Restore: $currentPath, $homePath, $selectedPaths $mode")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(event: BusEventPermisionCopy) {
        Log.e("dev2909", "permistionCopyBottom ${event.path}")
        EventBus.getDefault().post(BusEventPermision(event.path))
    }

    /**
     * Read fresh on every access from the shared app model, so a change made by the toggle is seen
     * by later reads.
     */
    val listViewMode: ScreenMode.ModeListView
        get() = app?.managerModel?.modeScreen?.storageScreenMode ?: ScreenMode.ModeListView.LINEAR

    fun setupClickListeners() {
        binding?.imgBack?.setOnClickListener { onBackClick() }
        // A View keeps only one click listener, so the toggle listener set below replaces this
        // one.
        binding?.storageModeView?.setOnClickListener(EmptyClickListener.INSTANCE)
        binding?.storageHome?.setOnClickListener { onRefresh() }

        if (listViewMode == ScreenMode.ModeListView.LINEAR) {
            // The icon shows the other layout: the list layout shows the grid icon, and the grid
            // layout shows the list icon.
            binding?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
        } else binding?.storageModeView?.setImageResource(R.drawable.ic_list_layout)

        binding?.storageModeView?.setOnClickListener {
            // Flips between GRID and LINEAR and writes the new mode back to the app model. Any
            // value other than GRID, including a missing model, becomes GRID.
            val current = app?.managerModel?.modeScreen?.storageScreenMode ?: ScreenMode.ModeListView.LINEAR
            val newMode = if (current == ScreenMode.ModeListView.GRID)
                ScreenMode.ModeListView.LINEAR else ScreenMode.ModeListView.GRID
            app?.managerModel?.modeScreen?.storageScreenMode = newMode
            if (newMode == ScreenMode.ModeListView.LINEAR) {
                binding?.storageModeView?.setImageResource(R.drawable.ic_grid_layout)
                binding?.fragmentCopyList?.layoutManager = linearLayoutManager
            } else {
                binding?.storageModeView?.setImageResource(R.drawable.ic_list_layout)
                binding?.fragmentCopyList?.layoutManager = gridLayoutManager
            }
            // The adapter is told the new mode after the layout manager swap, so the item layouts
            // follow the new manager.
            fileAdapter?.setModeView(newMode)
        }
    }

    fun goBack() {
        // Once the copy menu is gone after a finished copy or move, back closes the sheet instead
        // of walking up the path.
        if (binding?.copyMenu?.visibility == View.GONE) {
            dismiss()
        } else {
            // go back one level in the path bar, or close when already at home
            if (pathAdapter?.currentPath != homePath && (pathAdapter?.pathList?.size ?: 0) != 0) {
                val list = pathAdapter?.pathList
                val n = list?.size ?: 2
                var path = ""
                // Joins every path-bar entry except the last, each followed by "/". For example,
                // [Download, Music, Rock] gives "Download/Music/", and a single entry gives "",
                // which reloads homePath itself.
                for (i in 0..n - 2) path += "${list?.get(i)}/"
                if (homePath.last().toString() == File.separator) loadFiles("$homePath$path")
                else loadFiles("$homePath${File.separator}$path")
            } else dismiss()
        }
    }

    fun loadFiles(path: String) {
        fileList.clear()
        // The task receives the path, this sheet and the number 3, and runs on the single executor
        // thread. A rejected submit, for example after onDestroy, is only logged.
        try { executor.submit(TaskRunnable7(path, this, 3)) } catch (e: Exception) {
            Log.e("dev0809", e.toString())
        }
    }

    /**
     * Pinned entries come first, marked isPin and in their original order, and the rest follow.
     * Entries whose path is in the hidden list are then dropped. For example, [A, B, C] with B
     * pinned and C hidden gives [B, A].
     */
    fun filterFiles(list: ArrayList<FileInfo>): ArrayList<FileInfo> {
        val pinedFiles = ArrayList<FileInfo>()
        val nomalFiles = ArrayList<FileInfo>()
        list.forEach {
            val pined = app?.managerModel?.listPin?.find { allFile ->
                allFile.filePath == it.filePath
            }
            if (pined != null) pinedFiles.add(it) else nomalFiles.add(it)
        }
        pinedFiles.forEach { it.isPin = true }
        pinedFiles.addAll(nomalFiles)
        val result = ArrayList<FileInfo>()
        pinedFiles.forEach {
            val hidden = app?.managerModel?.listHidden?.find { e -> e.path == it.filePath }
            if (hidden == null) result.add(it)
        }
        return result
    }

    fun showExtractDialog(sourcePath: String, targetPath: String) {
        // Cancelling stops any running extraction by clearing isRunning and releases the
        // extraction state. Any close, cancelled or not, hides the copy menu and dismisses the
        // sheet.
        DialogUtils.showDialogExtract(requireContext(), { isCancel ->
            if (isCancel) {
                extractDialogState?.let { it.isRunning = false }
                extractDialogState = null
            }
            binding?.copyMenu?.isVisible = false
            dismiss()
        }) { callback ->
            FileHelpers.enqueueSuspendWork(ArchiveExtractJob(this, sourcePath, targetPath, callback))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(path: String, listFile: ArrayList<String>, modeCopy: CopyMode): CopyBottomSheet {
            // Home starts equal to the start path, but onCreate recomputes it before the views are
            // built. The selection list is held as given, without a copy.
            val sheet = CopyBottomSheet()
            sheet.currentPath = path
            sheet.homePath = path
            sheet.selectedPaths = listFile
            sheet.mode = modeCopy
            Log.e(
                "dev2909",
                "newInstance: ${sheet.currentPath}, ${sheet.homePath}, ${sheet.selectedPaths} ${sheet.mode}"
            )
            return sheet
        }
    }

}

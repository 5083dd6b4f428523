/*
 * Shows the device's videos in a grid or list and lets the user select some of them and copy,
 * move, share, delete, rename, hide, compress, favourite or open them. The video list arrives as a
 * sticky EventBus VideoEvent, which fills the adapter and the unfiltered copy in allVideos; search
 * events then filter that copy by name. Selection runs inside an ActionMode: toggleSelection and
 * onItemChecked call updateSelectionTitle, which updates the title, the edit bar and the bottom
 * padding. finishActionMode and onDestroyActionMode clear the selection again. Bus handlers run
 * only between onStart and onStop, and onAttach requires the host to be a VideoActivity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.video.model.BusVideoEvent
import com.dorvetor.filemanager.screen.media.video.model.VideoEvent
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.model.VideoSearchModel
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.base.BaseActivity
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.utils.sdUtils.Operations
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoListFragment : BaseEditFragment<VideoListBinding>(),
    ActionMode.Callback, OnItemCheckListener<VideoModel>,
    RecyclerView.OnItemTouchListener {
    /**
     * Built on first access. The starting view type comes from the "type_layout_video" preference,
     * default 1, which setupViews and changeLayoutManager treat as the grid layout.
     */
    val adapter by lazy {
        VideoListAdapter(
            VideoClickAction(this),
            VideoLongClickAction(this),
            SharedUtil.getInt("type_layout_video", 1),
        )
    }

    private var gestureDetector: GestureDetector? = null
    /**
     * Holds the full list from the last VideoEvent, so searchVideo can filter from it even after
     * adapter.items has been narrowed to a subset.
     */
    var allVideos = ArrayList<VideoModel>()
    /**
     * updateSelectionTitle does nothing while this is null; finishActionMode and
     * onDestroyActionMode both set it back to null.
     */
    var actionMode: ActionMode? = null
    internal lateinit var videoActivity: VideoActivity
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var linearLayoutManager: LinearLayoutManager
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a VideoActivity. Every later use of
        // videoActivity depends on this having run first.
        videoActivity = context as VideoActivity
    }

    override fun onStart() {
        super.onStart()
        // Because VideoEvent is subscribed as sticky, registering here delivers the last posted
        // list straight away, even if it was posted before the fragment started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomAll(update: BusEventExitCopyBottom) {
        Log.e("devtag2909", "testCopyBottom video all " + update.exitClick)
        // Only a true exitClick resets the screen: it collapses search, hides the edit bar, ends
        // selection and reloads videos from the view model.
        if (update.exitClick) {
            videoActivity.searchItem?.collapseActionView()
            setBottomPadding(false)
            finishActionMode()
            videoActivity.viewModel.refreshAllVideos()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devtag2909", "permistionCopyBottom " + outPath.path)
        // Passes the path carried by the event to the shared access dialog on the host activity.
        BaseActivity.showAccessDialog(videoActivity, outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadAllVideo(mediaEvent: VideoEvent) {
        Log.d("TAG", "AAAAAA")
        // Only type 0 events are handled; others are ignored. When the list is empty only
        // emptyView is shown, and the RecyclerView is not hidden here.
        if (mediaEvent.type == 0) {
            binding?.progressBar?.hide()
            adapter.updateItems(mediaEvent.listAllVideo)
            allVideos.clear()
            allVideos.addAll(mediaEvent.listAllVideo)
            if (adapter.items.size > 0) {
                binding?.emptyView?.hide()
                binding?.recyclerView?.show()
            } else {
                binding?.emptyView?.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLayoutManager(busVideoEvent: BusVideoEvent) {
        // viewType is set before the swap, and the adapter is reassigned afterwards so items
        // rebind with the new view type. A value of 1 selects the three-column grid; any other
        // value selects the linear list.
        adapter.viewType = busVideoEvent.typeLayoutManager
        if (busVideoEvent.typeLayoutManager == 1) {
            binding?.recyclerView?.layoutManager = gridLayoutManager
        } else {
            binding?.recyclerView?.layoutManager = linearLayoutManager
        }
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * Touch events are never consumed here; the gesture detector only observes them through
     * onInterceptTouchEvent.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    fun updateSelectionTitle() {
        if (actionMode != null) {
            // For example, selecting two videos turns the bottom padding on and sets the title to
            // "2 " followed by the selected-label string; a count of 0 removes the padding but
            // keeps the action mode open.
            val selectedCount = adapter.selectedVideos.size

            if (selectedCount == 0) {
                setBottomPadding(false)
            } else {
                setBottomPadding(true)
            }
            applyVisibilities(selectedCount)
            actionMode?.title = "$selectedCount " + getString(R.string.txt_selected)
        }
    }

    fun toggleSelection(model: VideoModel) {
        // Flips the video's current selection state and then refreshes the count and the edit-bar
        // buttons.
        if (!adapter.isVideoSelected(model)) {
            adapter.setVideoSelected(model, true)
        } else {
            adapter.setVideoSelected(model, false)
        }
        updateSelectionTitle()
    }

    /**
     * ActionMode.finish triggers onDestroyActionMode, which clears the selection as well. When
     * there is no action mode, finish is skipped, but the adapter is still taken out of selection
     * mode and every item is deselected.
     */
    fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
        adapter.setSelectionMode(false)
        adapter.setAllSelected(false)
    }

    /**
     * Collects the paths of the selected videos and opens a storage chooser whose callback
     * receives the mode and those paths. If the fragment is detached, activity is null and nothing
     * is shown.
     */
    fun showDestinationDialog(lg: VideoListFragment, mode: CopyBottomSheet.CopyMode) {
        val selectedFiles = ArrayList<String>()
        for (video in lg.adapter.selectedVideos) {
            selectedFiles.add(video.path)
        }
        val sk = ChooseStorageSheet().apply {
            onDoneCallback = PermissionCheckAction3(lg, mode, selectedFiles)
            files = selectedFiles
        }
        lg.activity?.supportFragmentManager?.let { fm ->
            sk.show(fm, sk.tag)
        }
    }

    companion object {
        /**
         * The destination is used as both the current path and the home path of the copy sheet, so
         * browsing in the sheet starts at that folder.
         */
        fun showCopyMoveDialog(
            lg: VideoListFragment,
            destinationPath: String,
            mode: CopyBottomSheet.CopyMode,
            selectedFiles: ArrayList<String>,
        ) {
            val ar = CopyBottomSheet()
            ar.currentPath = destinationPath
            ar.homePath = destinationPath
            ar.selectedPaths = selectedFiles
            ar.mode = mode
            Log.e("devtag2909", "newInstance: ${ar.currentPath}, ${ar.homePath}, ${ar.selectedPaths} ${ar.mode}")
            lg.activity?.supportFragmentManager?.let { fm ->
                ar.show(fm, ar.tag)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchVideo(videoSearchModel: VideoSearchModel) {
        // Case-insensitive substring match against allVideos: the query "Cat" becomes "cat" and
        // matches "MyCat.mp4". An empty query matches every video, and a null query leaves the
        // adapter unchanged.
        val list: ArrayList<VideoModel> = ArrayList()
        videoSearchModel.content?.lowercase()?.let {
            allVideos.forEach { video ->
                if (video.name.lowercase().contains(it))
                    list.add(video)
            }
            adapter.updateItems(list)
            if (adapter.items.size > 0) {
                binding?.emptyView?.hide()
                binding?.recyclerView?.show()
            } else {
                binding?.emptyView?.show()
            }
        }
    }

    override fun continueDelete() {
        Log.e("devtag0908", "continueDelete")
        // The work runs only while pendingDelete is set and clears the flag itself. Paths are read
        // from the selection when the work runs. A successful system delete prompt reloads through
        // deleteRequestLauncher, and the completion callback ends the action mode on the main
        // thread.
        if (pendingDelete) {
            FileHelpers.enqueueSuspendWork {
                val filesToDelete = adapter.selectedVideos.map { it.path }
                AndroidXI.getInstance().with(requireActivity())
                    .deleteList(deleteRequestLauncher, filesToDelete, true) {
                        UtilsApps.launchMain { finishActionMode() }
                    }
                pendingDelete = false
                Log.e("devtag0908", "DONE DELETE")
            }
        }
    }


    /**
     * continueDelete deletes only while this is true and clears it afterwards; resetPendingDelete
     * clears it without deleting anything.
     */
    var pendingDelete = false

    fun resetPendingDelete() {
        pendingDelete = false
    }

    /**
     * Registered as a property initializer, so it runs during construction. The Activity Result
     * API requires launchers to be registered before the fragment reaches the created state.
     */
    val deleteRequestLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            videoActivity.viewModel.refreshAllVideos()
        }
    }
    /**
     * Reloads the videos after StorageActivity returns RESULT_OK, because files may have changed
     * while browsing there.
     */
    private val storageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            videoActivity.viewModel.refreshAllVideos()
        }
    }

    override fun createBinding(): VideoListBinding {
        // Inflated with no parent. id always names the lookup that ran last, so the exception
        // names the first missing view: if emptyImg and emptyView are found but fastScroller is
        // not, id is still R.id.fastScroller.
        val view = layoutInflater.inflate(R.layout.fragment_video_all, null, false)
        // Tracks the view that was not found, for the error message
        var id = R.id.emptyImg
        val emptyImg = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.emptyImg)
        if (emptyImg != null) {
            id = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.emptyView)
            if (emptyView != null) {
                id = R.id.fastScroller
                val fastScroller = ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, R.id.fastScroller)
                if (fastScroller != null) {
                    id = R.id.progressbar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressbar)
                    if (progressBar != null) {
                        id = R.id.rv_videos
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_videos)
                        if (recyclerView != null) {
                            return VideoListBinding(
                                view as ConstraintLayout,
                                emptyImg,
                                emptyView,
                                fastScroller,
                                progressBar,
                                recyclerView
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Wires the edit-bar buttons to the current adapter selection; most actions first pass the
     * isClickAllowed check.
     */
    override fun setupListeners() {
        setOnMoveClick {
            if (isClickAllowed()) {
                showDestinationDialog(this, CopyBottomSheet.CopyMode.MOVE)
            }
        }
        setOnCopyClick {
            if (isClickAllowed()) {
                showDestinationDialog(this, CopyBottomSheet.CopyMode.COPY)
            }
        }
        setOnShareClick {
            if (isClickAllowed()) {
                val list = ArrayList<String>()
                for (video in adapter.selectedVideos) {
                    // At most 100 paths are shared. Going past the limit shows one toast, so 103
                    // selected shares 100 and shows 1 toast.
                    if (list.size < 100) {
                        list.add(video.path)
                        continue
                    }
                    Toast.makeText(requireActivity(), getString(R.string.max_share), Toast.LENGTH_SHORT).show()
                    break
                }
                UtilsApps.openMoreShare(requireActivity(), list, true)
            }
        }
        setOnDeleteClick {
            // With an empty selection a toast is shown; otherwise the delete dialog receives the
            // selection and this fragment through VideoPermissionCallback.
            val list = adapter.selectedVideos
            if (list.isEmpty()) {
                Toast.makeText(requireActivity(), getString(R.string.please_select_video), Toast.LENGTH_SHORT).show()
            } else {
                DialogUtils.showDialogDelete(requireActivity(), VideoPermissionCallback(list, this))
            }
        }
        setOnMoreClick { callback ->
            val list = adapter.selectedVideos
            // The favourite state is reported only when exactly one video is selected; the
            // callback's first argument is true when that video is a favourite.
            if (list.size == 1) {
                applyVisibilities(list.size)
                if (videoActivity.viewModel.isFavourite(list[0])) {
                    callback(true, false)
                } else {
                    callback(false, false)
                }
            }
        }
        setOnRenameClick {
            val list = adapter.selectedVideos
            // Only the first selected video is renamed, even when several are selected.
            if (isClickAllowed() && list.isNotEmpty()) {
                renameVideo(list[0])
            }
        }
        setOnInfoClick {
            if (isClickAllowed()) {
                val list = adapter.selectedVideos
                val model = list[0]
                val photo = MediaPhoto(model.path, model.name, model.date, model.size)
                // A single video shows its duration. For several videos the sizes are summed, so
                // 10, 20 and 30 bytes give 60, while the name and path shown still come from the
                // first video.
                if (list.size == 1) {
                    DialogUtils.showDialogProperties(
                        requireActivity(), photo, true, 1,
                        duration = model.duration
                    )
                } else {
                    var totalSize = 0L
                    for (video in list) {
                        totalSize += video.size
                    }
                    DialogUtils.showDialogProperties(requireActivity(), photo, true, list.size, totalSize)
                }
            }
        }
        setOnFavouriteClick {
            val list = adapter.selectedVideos
            if (isClickAllowed()) {
                // Favourites are toggled for the whole selection, but the snackbar appears only
                // for one video, and its message reflects the state after the toggle.
                videoActivity.viewModel.toggleFavourites(list)
                if (list.size == 1) {
                    val layout = binding?.root
                    val snackbar = SnackbarBuilder(layout!!)
                    if (videoActivity.viewModel.isFavourite(list[0])) {
                        snackbar.message = getString(R.string.message_add_favourite)
                    } else {
                        snackbar.message = getString(R.string.message_remove_favourite)
                    }
                    snackbar.show()
                }
                setBottomPadding(false)
                finishActionMode()
            }
        }
        setOnOpenLocationClick {
            val list = adapter.selectedVideos
            if (isClickAllowed() && list.size == 1) {
                // Opens StorageActivity at the parent folder of the single selected video;
                // storageLauncher reloads on return. The action mode ends even if the host cast
                // fails.
                val currentActivity = activity as? VideoActivity
                if (currentActivity != null) {
                    val bundle = Bundle().apply {
                        putString("key_storage_folder", PathUtils.getParentPath(list[0].path))
                    }
                    ActivityLauncher.launchActivity(currentActivity, StorageActivity(), bundle, storageLauncher)
                }
                setBottomPadding(false)
                finishActionMode()
            }
        }
        setOnOpenClick {
            val list = adapter.selectedVideos
            if (isClickAllowed() && list.size == 1) {
                context?.let {
                    // Hands the file to an external app chosen by the system, treating it as a
                    // video.
                    UtilsApps.openFileWith(it, File(list[0].path), DocumentType.VIDEO)
                }
            }
        }
        setOnHideClick {
            if (isClickAllowed()) {
                val list = adapter.selectedVideos
                // The explanatory dialog appears only while MainApplication.instance.isActive is
                // true, and then clears that flag so later hides skip it. Selected items are
                // removed from the adapter before the reload so the list updates at once.
                videoActivity.viewModel.addHiddenFiles(list)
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
                adapter.deleteSelected()
                setBottomPadding(false)
                finishActionMode()
                videoActivity.searchItem?.collapseActionView()
                videoActivity.viewModel.refreshAllVideos()
                if (adapter.isEmpty()) {
                    binding?.emptyView?.show()
                    binding?.recyclerView?.hide()
                }
            }
        }
        setOnCompressClick {
            if (isClickAllowed() && adapter.selectedVideos.size > 0) {
                val list = ArrayList<String>()
                for (video in adapter.selectedVideos) {
                    list.add(video.path)
                }
                // needsPermission is true only when a context exists and the check returns true.
                // In that case the SD card access dialog is shown instead of compressing.
                val needsPermission = context?.let { Operations.checkShowPermissionDialog(it, list) } == true
                if (needsPermission) {
                    BaseActivity.showAccessDialog(videoActivity, "SD card")
                } else {
                    compressFiles(list, CompressDoneAction(this), LaunchMainLambda2(this))
                }
            }
        }
        setOnAddShortcutClick {
            if (isClickAllowed()) {
                // A shortcut is created only for a single selection, but the action mode ends in
                // either case.
                if (adapter.selectedVideos.size == 1) {
                    val video = adapter.selectedVideos.getOrNull(0)
                    createHomeShortcut(false, FileType.fileVideo, video?.path ?: "", video?.name ?: "", "")
                }
                setBottomPadding(false)
                finishActionMode()
            }
        }
    }

    // Opens the rename dialog with the name without its extension
    private fun renameVideo(model: VideoModel) {
        // The dialog shows the name up to its last dot, so "clip.mp4" becomes "clip"; a name
        // without a dot is kept whole. The extension is taken from the path and passed to the
        // rename callback.
        val extension = PathUtils.getExtension(model.path)
        val nameWithoutExtension = model.name.substringBeforeLast(".")
        DialogUtils.showDialogRename(
            requireActivity(),
            getString(R.string.rename_header),
            nameWithoutExtension,
            isFile = true,
            callback = RenameVideoAction2(this, model, extension)
        )
    }

    override fun setupViews() {
        // Both managers are kept so changeLayoutManager can swap between them without creating new
        // ones.
        gridLayoutManager = GridLayoutManager(requireActivity(), 3)
        linearLayoutManager = LinearLayoutManager(requireActivity())
        if (SharedUtil.getInt("type_layout_video", 1) == 1) {
            binding?.recyclerView?.layoutManager = gridLayoutManager
        } else {
            binding?.recyclerView?.layoutManager = linearLayoutManager

        }
        binding?.recyclerView?.adapter = adapter
        // Lets the adapter report checkbox changes back to this fragment through onItemChecked.
        adapter.selectionHelper = this
        binding?.recyclerView?.let { e1 ->
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(e1))
            e1.addOnItemTouchListener(this)
        }
    }

    override fun onPrepareActionMode(f: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    /**
     * Notifies the host activity, puts the adapter into selection mode and inflates the selection
     * menu.
     */
    override fun onCreateActionMode(selectionActionMode: ActionMode, menu: Menu): Boolean {
        (activity as VideoActivity?)?.onActionModeStarted(selectionActionMode)
        adapter.setSelectionMode(true)
        val inflater1 = selectionActionMode.menuInflater
        inflater1.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returns false so the RecyclerView and its children still receive every event the
        // detector has seen.
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onActionItemClicked(selectionActionMode: ActionMode, menuItem: MenuItem): Boolean {
        // Only select-all is handled here; other menu items reach the edit-bar listeners instead.
        // The method returns true for every item.
        if (menuItem.itemId == R.id.action_select_all) {
            adapter.updateSelectAll()
            updateSelectionTitle()
            applyVisibilities(adapter.selectedVideos.size)
        }
        return true
    }

    override fun onDestroyActionMode(selectionActionMode: ActionMode?) {
        // Runs when the mode ends by back press or by finish. It undoes everything
        // onCreateActionMode set up and removes the bottom padding.
        actionMode = null
        (activity as VideoActivity?)?.onActionModeEnded()
        adapter.setSelectionMode(false)
        adapter.setAllSelected(false)
        setBottomPadding(false)
    }

    /**
     * Any check change only refreshes the title, count and buttons; the checked item and its state
     * are not read.
     */
    override fun onItemChecked(compoundButton: CompoundButton?, b: Boolean, item: VideoModel) {
        updateSelectionTitle()
    }

    fun setBottomPadding(show: Boolean) {
        setEditBarVisible(show)
        if (show) {
            binding?.container?.let {
                // Converts 72dp to pixels with rounding: at density 1.5, 72 × 1.5 + 0.5 = 108.5,
                // which truncates to 108.
                val bottomPadding = (72 * resources.displayMetrics.density + 0.5f).toInt()
                it.setPadding(0, 0, 0, bottomPadding)
            }
        } else {
            binding?.container?.setPadding(0, 0, 0, 0)
        }
    }
}

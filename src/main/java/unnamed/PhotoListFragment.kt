/*
 * Shows the photos of ImageActivity in a RecyclerView and runs a multi-select action mode, whose
 * edit bar offers copy, move, share, delete, rename, favourite, hide, save, shortcut and other
 * actions on the selected photos. Photo lists arrive over the event bus in loadFolderPhoto, which
 * fills both the adapter and allPhotos. Search events filter allPhotos by name, and layout events
 * switch between the grid and linear managers. Selection state lives in the adapter, while a
 * non-null actionMode marks that selection mode is on and lets updateSelectionTitle resize the
 * edit bar. The host activity is captured in onAttach and must be an ImageActivity before any
 * handler reaches its view model. The bus is registered only between onStart and onStop.
 */
package unnamed

import androidx.appcompat.view.ActionMode as SelectionActionMode
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.photo.model.BusPhotoEvent
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.model.PhotoSearchModel
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Locale

/**
 * The fragment serves as its own action mode callback, item-check listener and RecyclerView touch
 * listener, so the adapter, the action mode and the list all call back into this one instance.
 */
class PhotoListFragment : BaseEditFragment<ImageFragmentBinding>(), SelectionActionMode.Callback, OnItemCheckListener<MediaPhoto>, RecyclerView.OnItemTouchListener {
    /**
     * Built in setupViews over the RecyclerView, and fed every touch that onInterceptTouchEvent
     * sees.
     */
    @JvmField
    var gestureDetector: GestureDetector? = null
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in onAttach by casting the context, so it throws if read before attach, and
     * attaching to any other activity type fails there with a ClassCastException.
     */
    lateinit var imageActivity: ImageActivity
    /**
     * Non-null while selection mode is shown. clearSelectionMode and onDestroyActionMode set it
     * back to null, and updateSelectionTitle does nothing while it is null.
     */
    var actionMode: SelectionActionMode? = null
    /**
     * onInitData resets this to false, and onInitListeners starts the batched delete only while it
     * is true, clearing it again inside the queued work.
     */
    var pendingDelete = false

    @JvmField
    val allPhotos: ArrayList<MediaPhoto> = ArrayList()
    /**
     * Built on first access because it takes this fragment for its listeners. It reads the saved
     * layout type, where the default 1 means grid, as in setupViews.
     */
    private val adapterLazy = lazy {
        PhotoSelectAdapter(
            PhotoClickListener(this),
            ImageSelectedAction(this),
            SharedUtil.getInt("type_layout_photo", 1)
        )
    }
    val adapter: PhotoSelectAdapter
        get() = adapterLazy.value

    /**
     * currentPath serves as both the start folder and the home folder of the sheet. When the
     * fragment has no activity, nothing is shown.
     */
    fun showCopyMoveDialog(currentPath: String, mode: CopyBottomSheet.CopyMode, paths: ArrayList<String>) {
        val bottomSheet = CopyBottomSheet().apply {
            Log.e("devlog2909", "newInstance: $currentPath, $currentPath, $paths $mode")
            this.currentPath = currentPath
            homePath = currentPath
            selectedPaths = paths
            this.mode = mode
        }
        activity?.supportFragmentManager?.let { bottomSheet.show(it, bottomSheet.tag) }
    }

    /**
     * Collects the paths in the adapter's selection order and hands the same list to the storage
     * chooser and to its done handler, along with this fragment and the copy or move mode.
     */
    fun startCopyMoveDialog(mode: CopyBottomSheet.CopyMode) {
        val paths = ArrayList<String>()
        adapter.selectedPhotos.forEach {
            paths.add(it.path)
        }
        val sheet = ChooseStorageSheet().apply {
            this.onDoneCallback = PathSelectionWithListHandler(this@PhotoListFragment, mode, paths)
            this.files = paths
        }
        activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
    }

    fun toggleSelection(photo: MediaPhoto) {
        if (adapter.isPhotoSelected(photo)) {
            adapter.setPhotoSelected(photo, false)
        } else {
            adapter.setPhotoSelected(photo, true)
        }
        updateSelectionTitle()
    }

    /**
     * Finishing a live mode normally leads to onDestroyActionMode, which resets the same adapter
     * state. The explicit resets here also cover the case where no mode is active.
     */
    fun clearSelectionMode() {
        if (actionMode != null) {
            actionMode!!.finish()
        }
        actionMode = null
        adapter.setSelectionMode(false)
        adapter.selectAll(false)
    }

    /**
     * Shows or hides the edit bar and pads the fast scroller so the bar does not cover it. For
     * example, at density 2.75 the padding is 72 × 2.75 + 0.5 = 198.5, truncated to 198 px.
     */
    fun setBottomPadding(isShow: Boolean) {
        setEditBarVisible(isShow)
        if (isShow) {
            val fastScroller = contentBinding?.fastScroller
            if (fastScroller != null) {
                // 72dp converted to pixels
                fastScroller.setPadding(0, 0, 0, (72 * resources.displayMetrics.density + 0.5f).toInt())
            }
        } else {
            val fastScroller = contentBinding?.fastScroller
            if (fastScroller != null) {
                fastScroller.setPadding(0, 0, 0, 0)
            }
        }
    }

    /** Opens the preview; RESULT_OK (a photo was deleted there) reloads the list. */
    override val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            imageActivity.viewModel.refreshData()
        }
    }

    /**
     * Receives the result of StorageActivity, which is opened from "open location". On RESULT_OK
     * it waits 500 ms on the main looper before running LaunchMainLambda.
     */
    val storageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            if (result == null) {
                return@registerForActivityResult
            }
            if (result.resultCode == Activity.RESULT_OK) {
                Handler(Looper.getMainLooper()).postDelayed({ LaunchMainLambda(this)() }, 500)
            }
        }

    override fun createBinding(): ImageFragmentBinding = ImageFragmentBinding.inflate(layoutInflater)
    /**
     * Every checkbox change recomputes the title and the bar from the adapter's current selection.
     */
    override fun onItemChecked(buttonView: CompoundButton?, isChecked: Boolean, item: MediaPhoto) {
        updateSelectionTitle()
    }

    /**
     * Acts only in selection mode. For example, with 3 photos selected the bar is shown and the
     * title reads "3 " plus the selected text, while with 0 selected the bar hides but the mode
     * stays open.
     */
    fun updateSelectionTitle() {
        if (actionMode != null) {
            val selectedCount = adapter.selectedPhotos.size
            if (selectedCount == 0) {
                setBottomPadding(false)
            } else {
                setBottomPadding(true)
            }
            applyVisibilities(selectedCount, false)
            if (actionMode != null) {
                actionMode!!.setTitle(selectedCount.toString() + " " + getString(R.string.txt_selected))
            }
        }
    }

    override fun setupViews() {
        // The grid has 4 columns. Both managers are kept so that changeLayoutManager can switch
        // between them without rebuilding them.
        gridLayoutManager = GridLayoutManager(requireActivity(), 4)
        linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        if (SharedUtil.getInt("type_layout_photo", 1) == 1) {
            contentBinding?.rvImages?.layoutManager = gridLayoutManager
        } else {
            contentBinding?.rvImages?.layoutManager = linearLayoutManager
        }
        contentBinding?.rvImages?.adapter = adapter
        adapter.selectionHolder = this
        // The gesture detector and touch listener are set up only when the binding and its
        // RecyclerView exist.
        contentBinding?.rvImages?.let {
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(it))
            it.addOnItemTouchListener(this)
        }

    }

    override fun setupListeners() {
        // Copy, move and most of the actions below do nothing unless isClickAllowed passes.
        this.setOnCopyClick {
            if (isClickAllowed()) {
                startCopyMoveDialog(CopyBottomSheet.CopyMode.COPY)
            }
        }

        this.setOnMoveClick{
            if (isClickAllowed()) {
                startCopyMoveDialog(CopyBottomSheet.CopyMode.MOVE)
            }
        }
        this.setOnShareClick{
            if (isClickAllowed()) {
                val selectedFilePaths = ArrayList<String>()
                var maxShareShown = false
                adapter.selectedPhotos.forEach {
                    // Only the first 100 selected paths are shared. A toast is raised once if
                    // photos are left out.
                    if (selectedFilePaths.size < 100) {
                        selectedFilePaths.add(it.path)
                    } else if (!maxShareShown) {
                        maxShareShown = true
                        Toast.makeText(requireActivity(), getString(R.string.max_share), Toast.LENGTH_SHORT).show()
                    }
                }
                // At most 100 paths are passed on. For example, with 130 photos selected, 100 are
                // shared and the toast is shown once.
                UtilsApps.openMoreShare(requireActivity(), selectedFilePaths)
            }
        }
        this.setOnDeleteClick {
            // An empty selection only raises a toast. Otherwise the confirmation dialog gets a
            // callback that holds this selected list and the fragment.
            val selected = adapter.selectedPhotos
            if (selected.isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_select_image),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnDeleteClick
            } else {
                DialogUtils.showDialogDelete(
                    requireActivity(),
                    PhotoPermissionCallback(selected, this)
                )
            }
        }
        // The callback is invoked only with exactly one photo selected, passing that photo's
        // favourite state and false. With zero or several photos it is never called.
        this.setOnMoreClick{ callback ->
            val photos = adapter.selectedPhotos
            if (photos.size == 1) {
                applyVisibilities(photos.size, false)
                callback.invoke(imageActivity.viewModel.isFavourite(photos[0]), false)
            }
        }
        this.setOnRenameClick {
            val selected = adapter.selectedPhotos
            // The click check comes after the selection is read, and when it fails, the selection
            // mode is left as it is.
            if (!isClickAllowed()) return@setOnRenameClick
            if (selected.isNotEmpty()) {
                val photo = selected[0]
                val parentPath = PathUtils.getParentPath(photo.path)
                val name = photo.name
                // Only the last extension is stripped. For example, "beach.jpg" gives "beach",
                // "a.tar.gz" gives "a.tar", and a name without a dot is kept whole.
                val dotIndex = name.lastIndexOf(".")
                val fileName = if (dotIndex >= 0) name.substring(0, dotIndex) else name
                DialogUtils.showDialogRename(requireActivity(),
                    getString(R.string.rename_header),
                    fileName,
                    null,
                    true,
                    RenameMediaHandler(this, photo, parentPath)
                )
            }
            // The selection is cleared while the dialog may still be open, so the rename handler
            // works from the photo and parent path captured above.
            setBottomPadding(false)
            clearSelectionMode()
        }
        this.setOnOpenLocationClick{
            val selected = adapter.selectedPhotos
            if (isClickAllowed() && selected.size == 1) {
                // The safe cast skips the launch for any other activity type, but the selection is
                // still cleared.
                val activity = activity as? ImageActivity
                if (activity != null) {
                    ActivityLauncher.launchActivity(activity, StorageActivity(), Bundle().apply {
                        putString("key_storage_folder", PathUtils.getParentPath(selected[0].path))
                        putString("key_name_storage_screen", getString(R.string.storage))
                    }, storageLauncher)
                }
                setBottomPadding(false)
                clearSelectionMode()
            }
        }
        this.setOnOpenClick {
            val selected = adapter.selectedPhotos
            if (isClickAllowed() && selected.size == 1) {
                val context = context
                context?.let { UtilsApps.openFileWith(it, File(selected[0].path ?: ""), DocumentType.IMAGE) }
                setBottomPadding(false)
                clearSelectionMode()
            }
        }
        // The favourite state of every selected photo is toggled. The snackbar appears only for a
        // single photo, and its text follows that photo's state after the toggle.
        this.setOnFavouriteClick{
            val selected = adapter.selectedPhotos
            if (!isClickAllowed()) return@setOnFavouriteClick
            imageActivity.viewModel.toggleFavourites(selected)
            if (selected.size == 1) {
                if (imageActivity.viewModel.isFavourite(selected[0])) {
                    val snackbar = SnackbarBuilder(contentBinding!!.root)
                    snackbar.message = getString(R.string.message_add_favourite)
                    snackbar.show()
                } else {
                    val snackbar = SnackbarBuilder(contentBinding!!.root)
                    snackbar.message = getString(R.string.message_remove_favourite)
                    snackbar.show()
                }
            }
            setBottomPadding(false)
            clearSelectionMode()
        }
        this.setOnInfoClick {
            if (!isClickAllowed()) return@setOnInfoClick
            val selected = adapter.selectedPhotos
            if (selected.size == 1) {
                DialogUtils.showDialogProperties(
                    requireActivity(),
                    selected[0],
                    true,
                    1
                )
            } else {
                // Sizes are summed as a Long over the whole selection. For example, photos of 1, 2
                // and 4 MB report 7 MB together with a count of 3.
                var totalSize = 0L
                for (photo in selected) {
                    totalSize += photo.size
                }
                DialogUtils.showDialogProperties(
                    requireActivity(),
                    selected[0],
                    true,
                    selected.size,
                    totalSize
                )
            }
        }
        this.setOnHideClick{
            if (!isClickAllowed()) return@setOnHideClick
            val photos = adapter.selectedPhotos
            imageActivity.viewModel.addHiddenFiles(photos)
            // The hidden-file notice appears only while the application's isActive flag is true,
            // and showing it turns the flag off.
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
            imageActivity.searchItem?.collapseActionView()
            // deleteSelected runs while the selection is still set, because clearSelectionMode
            // afterwards unselects everything.
            adapter.deleteSelected()
            setBottomPadding(false)
            clearSelectionMode()
            imageActivity.viewModel.refreshData()
            // When no photos remain, the empty view replaces the list.
            if (adapter.isEmpty()) {
                contentBinding?.emptyView?.show()
                contentBinding?.rvImages?.hide()
            }
        }
        this.setOnSaveClick {
            if (!isClickAllowed()) return@setOnSaveClick
            if (adapter.selectedPhotos.size > 0) {
                val photos: ArrayList<String> = ArrayList()
                for (photo in adapter.selectedPhotos) {
                    photos.add(photo.path)
                }
                val context = context
                // When there is no context, the permission check is skipped and the copy starts
                // directly. After the copy finishes, LaunchMainLambda runs.
                if (context != null && Operations.checkShowPermissionDialog(context, photos)) {
                    showMessage("SD card")
                } else {
                    startCopyFiles(photos, CollapseSearchAction(this)) { LaunchMainLambda(this)() }
                }
            }
        }
        this.setOnPasteClick{}
        this.setOnAddShortcutClick{
            if (!isClickAllowed()) return@setOnAddShortcutClick
            // A shortcut is made only for a single photo, but selection mode ends in every case
            // that passes the click check.
            if (adapter.selectedPhotos.size == 1) {
                val photo = adapter.selectedPhotos.getOrNull(0)
                val path = photo?.path ?: ""
                val name = photo?.name ?: ""
                createHomeShortcut(false, FileType.fileImage, path, name, "")
            }
            setBottomPadding(false)
            clearSelectionMode()
        }
    }

    override fun onInitData() {
        pendingDelete = false
    }

    override fun onInitListeners() {
        if (pendingDelete) {
            // The queued work collects the selected paths and asks for them to be deleted through
            // deleteLauncher. Its completion callback posts LaunchMainLambda to the UI thread.
            FileHelpers.enqueueSuspendWork {
                val photos: ArrayList<String> = ArrayList()
                for (photo in adapter.selectedPhotos) {
                    photos.add(photo.path)
                }
                AndroidXI.getInstance().with(requireActivity()).deleteList(
                    deleteLauncher, photos, false
                ) { ThreadUtils.runOnUiThread { LaunchMainLambda(this)() } }
                pendingDelete = false
                Log.e("devlog0908", "DONE DELETE")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering also delivers the sticky photo list that is still held on the bus.
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * The direct cast throws if the host is a non-null activity of another type. The pager and
     * tabs stay locked until onDestroyActionMode unlocks them.
     */
    override fun onCreateActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        val activity = activity as ImageActivity?
        if (activity != null) {
            activity.lockPagerAndTabs(mode)
        }
        adapter.setSelectionMode(true)
        mode.menuInflater.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onActionItemClicked(mode: SelectionActionMode?, item: MenuItem): Boolean {
        // "Select all" goes through updateSelectAll and then refreshes the title and the bar.
        // Every item click returns true, so all of them count as handled.
        if (item.itemId == R.id.action_select_all) {
            adapter.updateSelectAll()
            updateSelectionTitle()
            applyVisibilities(adapter.selectedPhotos.size, false)
        }
        return true
    }

    /**
     * Undoes onCreateActionMode: it unlocks the pager and tabs, leaves selection mode, unselects
     * everything and hides the bar.
     */
    override fun onDestroyActionMode(mode: SelectionActionMode?) {
        actionMode = null
        val activity = activity as ImageActivity?
        if (activity != null) {
            activity.unlockPagerAndTabs()
        }
        adapter.setSelectionMode(false)
        adapter.selectAll(false)
        setBottomPadding(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        imageActivity = context as ImageActivity
    }

    /**
     * Returning true with no changes keeps the menu as it was inflated.
     */
    override fun onPrepareActionMode(mode: SelectionActionMode, menu: Menu): Boolean {
        return true
    }

    /**
     * Returning false lets the RecyclerView and its children keep handling every touch, while the
     * detector only observes it.
     */
    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        if (gestureDetector != null) {
            gestureDetector!!.onTouchEvent(e)
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    /**
     * Property initializers run during construction, so this is registered before the fragment is
     * created, ahead of its use in onInitListeners. On RESULT_OK from the system's delete request,
     * it reruns LaunchMainLambda on the UI thread.
     */
    val deleteLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult? ->
        if (result == null) {
            return@registerForActivityResult
        }
        if (result.resultCode == Activity.RESULT_OK) {
            ThreadUtils.runOnUiThread { LaunchMainLambda(this)() }
        }
    }

    override fun onResume() {
        super.onResume()
        val pathShortcut = UtilsApps.getString("key_shortcut")
        val type = UtilsApps.getString("key_shortcut_type")
        // Acts only when the saved image-shortcut path no longer exists on disk. It then drops the
        // selected items and shows the progress bar for 250 ms.
        if ((pathShortcut != null) && (type == "key_shortcut_type_image") && !File(pathShortcut).exists()) {
            Log.e("devlog2111", "Item deleted $pathShortcut")
            contentBinding?.progressbar?.show()
            imageActivity.searchItem?.collapseActionView()
            adapter.deleteSelected()
            setBottomPadding(false)
            clearSelectionMode()
            contentBinding?.root?.postDelayed({
                contentBinding?.progressbar?.hide()
            }, 250)
            if (adapter.isEmpty()) {
                contentBinding?.emptyView?.show()
                contentBinding?.rvImages?.hide()
            }

            // The saved keys are cleared only in this branch, so a shortcut whose file still
            // exists stays stored.
            UtilsApps.putString("key_shortcut", null)
            UtilsApps.putString("key_shortcut_type", null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottomAll(update: BusEventExitCopyBottom) {
        Log.e("devlog2909", "testCopyBottom " + update.exitClick)
        // On exit, the selection ends and the view model reloads from page 0, with an empty
        // bucketId and a cleared list. These are set before loadMedia runs.
        if (update.exitClick) {
            imageActivity.searchItem?.collapseActionView()
            setBottomPadding(false)
            clearSelectionMode()
            val viewModel = imageActivity.viewModel
            viewModel.page = 0
            viewModel.bucketId = ""
            viewModel.mediaList.clear()
            viewModel.loadMedia()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom " + outPath.path)
        showMessage(outPath.path)
    }

    /**
     * Sticky delivery hands over the last list posted, even if it came before registration. Since
     * the bus matches events by runtime class, any ArrayList posted there arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loadFolderPhoto(listPhoto: ArrayList<MediaPhoto>) {
        contentBinding?.progressbar?.hide()
        adapter.updateItems(listPhoto)
        allPhotos.clear()
        allPhotos.addAll(listPhoto)
        if (adapter.items.size > 0) {
            contentBinding?.emptyView?.hide()
        } else {
            contentBinding?.emptyView?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchVideo(photoSearchModel: PhotoSearchModel) {
        val searchPhotos = ArrayList<MediaPhoto>()
        val searchPattern = photoSearchModel.content?.lowercase(Locale.ROOT) ?: return
        for (photo in allPhotos) {
            if (photo.name.lowercase(Locale.ROOT).contains(searchPattern)) {
                searchPhotos.add(photo)
            }
        }
        adapter.updateItems(searchPhotos)
        if (adapter.items.size > 0) {
            contentBinding?.emptyView?.hide()
        } else {
            contentBinding?.emptyView?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLayoutManager(busPhotoEvent: BusPhotoEvent) {
        adapter.viewType = busPhotoEvent.typeLayoutManager
        if (busPhotoEvent.typeLayoutManager == 1) {
            contentBinding?.rvImages?.layoutManager = gridLayoutManager
        } else {
            contentBinding?.rvImages?.layoutManager = linearLayoutManager
        }
        contentBinding?.rvImages?.adapter = adapter
    }
}

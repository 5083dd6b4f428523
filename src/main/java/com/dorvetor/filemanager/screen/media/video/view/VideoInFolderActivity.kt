/*
 * Shows the videos of one folder in a grid or a list, with a search filter and multi-select
 * actions in a bottom menu. initListeners reads the folder from the intent, resets the view model
 * and starts loading, and initData observes the results. Selection changes come back through
 * onItemChecked or toggleSelection into updateSelectionCount, which sets the action mode title and
 * calls applyLayoutState to pick the visible buttons. A delete either runs at once in
 * checkPermission or, when SD card access is needed, is flagged in isDeleting and run later by
 * onPauseHook. Copy-sheet events arrive over EventBus only between onStart and onStop.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import unnamed.ActionClickListener3
import unnamed.ActionClickListener4
import unnamed.ActionClickListener5
import unnamed.ActionClickListener7
import unnamed.ActivityResultHandler2
import unnamed.BlobConcatenator
import unnamed.ChooseStorageSheet
import unnamed.ClickDispatcher
import unnamed.ClickDispatcher2
import unnamed.ClickHandler5
import unnamed.ClickHandler6
import unnamed.ClickListener
import unnamed.CopyBottomSheet
import unnamed.FileHelpers
import unnamed.ListResultConsumer
import unnamed.NeedsAccessDialog
import unnamed.NavClickListener
import unnamed.OnItemCheckListener
import unnamed.VideoBinding2
import unnamed.EmptyClickListener
import unnamed.VideoBinding
import unnamed.VideoListAdapter
import unnamed.VideoListViewModel
import unnamed.VideoResultListener
import unnamed.ViewClickListener2
import unnamed.ViewUtils
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ActionMode

class VideoInFolderActivity : BaseActivity<VideoBinding2>(), ActionMode.Callback,
    OnItemCheckListener<VideoModel> {

    // Runs the pending delete of the selected videos.
    override fun onPauseHook() {
        // The flag is set only by checkPermission when the access dialog was shown. The paths are
        // read from the adapter at pause time, so the selection must still be held then.
        if (isDeleting) {
            FileHelpers.enqueueSuspendWork {
                AndroidXI.getInstance().with(this).deleteList(
                    launcher = deleteLauncher,
                    isVideo = true,
                    deletePathList = adapter.selectedVideos.map(VideoModel::path),
                    callback = DeleteCallback(this)
                )
                // Cleared inside the queued work so that a later pause does not run the delete a
                // second time.
                isDeleting = false
                Log.e("devuser0908", "DONE DELETE")
            }
        }
    }

    override fun onReloadData() {
        // Drops any delete still pending, so the next onPauseHook does nothing.
        isDeleting = false
    }

    internal val viewModel by lazy {
        // Scoped to this activity through ViewModelProvider, so the same instance is returned on
        // each access for this activity's scope.
        ViewModelProvider(this).get(VideoListViewModel::class.java)
    }

    internal val adapter by lazy {
        // Built on first access, so layoutType, declared further down, is already set when it is
        // read here, as long as nothing touches the adapter during construction.
        VideoListAdapter(
            VideoItemClickListener(this),
            VideoItemLongClickListener(this),
            layoutType
        )
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started. deleteList gets it so it can start an IntentSender, and its result
     * goes to VideoResultListener.
     */
    internal val deleteLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), VideoResultListener(this)
    )

    internal val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler2(this))

    /**
     * The value 1 selects the three-column grid in initListeners and any other value selects the
     * vertical list; 1 is also the default when nothing is stored.
     */
    private var layoutType = SharedUtil.getInt("type_layout_video", 1)

    companion object {
        const val initialIndex = 0
    }

    /**
     * The unfiltered list that onQueryTextChange searches, so a query can only match items held
     * here.
     */
    internal var allVideos = arrayListOf<VideoModel>()
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; updateSelectionCount does
     * nothing while it is null.
     */
    internal var actionMode: ActionMode? = null
    internal var searchMenuItem: MenuItem? = null
    /**
     * Set when a delete has to wait for the access dialog; read and cleared in onPauseHook,
     * cleared in onReloadData.
     */
    internal var isDeleting = false

    override fun createBinding() = VideoBinding2.inflate(layoutInflater)

    override fun initViews() {
        // Each bottom-menu button gets its own listener built from this activity and an integer
        // argument; baseRestore shares the single EmptyClickListener instance.
        contentBinding?.bottomMenu?.run {
            baseMove.setOnClickListener(ActionClickListener3(this@VideoInFolderActivity, 7))
            baseCopy.setOnClickListener(ActionClickListener(this@VideoInFolderActivity, 7))
            baseTakeSafeBox.setOnClickListener(ClickHandler5(this@VideoInFolderActivity, 6))
            baseDel.setOnClickListener(ActionClickListener7(this@VideoInFolderActivity, 6))
            baseRingtoneAds.setOnClickListener(ActionClickListener2(this@VideoInFolderActivity, 8))
            baseZip.setOnClickListener(ClickHandler6(this@VideoInFolderActivity, 8))
            baseShowProperty.setOnClickListener(NavClickListener(this@VideoInFolderActivity, 6))
            baseRestoreAds.setOnClickListener(ViewClickListener2(this@VideoInFolderActivity, 3))
            baseShare.setOnClickListener(ClickDispatcher(this@VideoInFolderActivity, 5))
            baseSafeBox.setOnClickListener(ActionClickListener4(this@VideoInFolderActivity, 7))
            baseAddFav.setOnClickListener(ClickListener(this@VideoInFolderActivity, 9))
            baseDelAds.setOnClickListener(ClickDispatcher2(this@VideoInFolderActivity, 7))
            baseRestore.setOnClickListener(EmptyClickListener.INSTANCE)
            baseRename.setOnClickListener(ActionClickListener5(this@VideoInFolderActivity, 5))
        }
    }

    /**
     * Assigned in initListeners; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mGridLayoutManager: GridLayoutManager

    override fun initData() {
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.videosLiveData.observe(this, ListResultConsumer(this, 1))
    }

    override fun initListeners() {
        setSupportActionBar(contentBinding?.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // When the extra is missing or not a FolderVideo the method returns here, so no title, no
        // load, no layout manager and no adapter are set.
        val folderVideo = intent.getSerializableExtra("key_video_folder") as? FolderVideo ?: return
        contentBinding?.toolbar?.title = folderVideo.folderName
        viewModel.run {
            // Position and the old list are reset before keyPath is set, so loadVideos starts from
            // scratch for this folder's bucket ID.
            position = 0
            videos.clear()
            keyPath = folderVideo.bucketID
            VideoListViewModel.loadVideos(this)
        }

        mGridLayoutManager = GridLayoutManager(this, 3)
        if (layoutType == 1) {
            contentBinding?.rvVideoInFolder?.layoutManager = mGridLayoutManager
        } else {
            contentBinding?.rvVideoInFolder?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        contentBinding?.rvVideoInFolder?.adapter = adapter
        // Lets the adapter report check changes back through onItemChecked.
        adapter.selectionHelper = this
    }

    internal fun finishSelectionMode() {
        // finish() also triggers onDestroyActionMode, which clears the same state; the explicit
        // steps below still reset the adapter when no action mode is active.
        actionMode?.finish()
        actionMode = null
        adapter.setSelectionMode(false)
        adapter.setAllSelected(false)
    }

    /**
     * Deletes the selected videos. When SD card access is needed the access dialog shows instead,
     * and the delete waits for the next pause (onPauseHook).
     */
    internal fun checkPermission(isDelete: Boolean) {
        val paths = adapter.selectedVideos.map(VideoModel::path)
        // A true result means the access dialog is needed. Then the delete is deferred and
        // isDeleting takes isDelete, so a call with false also cancels an earlier pending delete.
        // With no dialog and isDelete false nothing happens.
        if (Operations.checkShowPermissionDialog(this, ArrayList(paths))) {
            isDeleting = isDelete
            FileHelpers.enqueueWork(NeedsAccessDialog(this, "SD card"))
        } else if (isDelete) {
            FileHelpers.enqueueSuspendWork {
                AndroidXI.getInstance().with(this).deleteList(
                    launcher = deleteLauncher,
                    isVideo = true,
                    deletePathList = paths,
                    callback = DeleteCallback(this)
                )
            }
        }
    }

    fun toggleSelection(videoModel: VideoModel) {
        // Flips the current selected state of this one item, then refreshes the count and menu.
        if (!adapter.isVideoSelected(videoModel)) {
            adapter.setVideoSelected(videoModel, true)
        } else {
            adapter.setVideoSelected(videoModel, false)
        }

        updateSelectionCount()
    }

    internal fun showCopyDialog(type: CopyBottomSheet.CopyMode) {
        val arrList = arrayListOf<String>()
        // Collects the selected paths; the list returned by map is not used.
        adapter.selectedVideos.map { arrList.add(it.path) }
        // The chooser passes the picked path and a dismiss function. The SD path, or a path that
        // needs no access dialog, opens the copy sheet and dismisses with true; otherwise the
        // access dialog is shown and dismiss gets false.
        ChooseStorageSheet.newInstance(arrList) { path, dismiss ->
            if (path == Constant.SDPath || !Operations.checkShowPermissionDialog(
                    this, arrayListOf(path)
                )
            ) {
                val copyBottomSheet = CopyBottomSheet.newInstance(path, arrList, type)
                copyBottomSheet.show(supportFragmentManager, copyBottomSheet.tag)
                dismiss(true)
            } else {
                showAccessDialog(this, path)
                dismiss(false)
            }
        }.apply { show(supportFragmentManager, tag) }
    }

    fun setBottomMenuVisible(isVisible: Boolean) {
        if (isVisible) {
            contentBinding?.bottomMenu?.baseBottomMenu?.isVisible = true
            // The group view is hidden in both branches.
            contentBinding?.bottomMenu?.group?.isVisible = false
            contentBinding?.fastScroller?.let {
                val scale = resources.displayMetrics.density
                // Converts 72 dp to pixels, rounded to nearest: at density 2.625 that is 189 +
                // 0.5, which truncates to 189. This bottom padding keeps the fast scroller clear
                // of the menu.
                val dpAsPixels = (72 * scale + 0.5f).toInt()
                it.setPadding(0, 0, 0, dpAsPixels)
            }
        } else {
            contentBinding?.bottomMenu?.baseBottomMenu?.isVisible = false
            contentBinding?.bottomMenu?.group?.isVisible = false
            contentBinding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    fun updateSelectionCount() {
        actionMode?.let { act ->
            val count = adapter.selectedVideos.size
            // A count of zero hides the bottom menu while the action mode stays open.
            if (count == 0) {
                setBottomMenuVisible(false)
            } else {
                setBottomMenuVisible(true)
            }

            // isFile is passed as false, so baseRingtone always ends up hidden on this path.
            applyLayoutState(
                count,
                false
            )
            // For example, three selected items give a title of "3 " followed by the txt_selected
            // string.
            act.title = "$count ${getString(R.string.txt_selected)}"
        }
    }

    fun applyLayoutState(size: Int, isFile: Boolean = true, isAdsFav: Boolean = true, isAdsDelete: Boolean = true, isAdsRename: Boolean = true, hasRepeat: Boolean = false ) {
        contentBinding?.bottomMenu?.run {
            when {
                // With no selection only the container is hidden; the flag overrides below still
                // run on its children.
                size <= 0 -> ViewUtils.hide(baseBottomMenu)

                size == 1 -> {
                    ViewUtils.show(baseBottomMenu)

                    baseCopy.isVisible = true
                    baseMove.isVisible = true
                    baseDel.isVisible = true
                    baseShowProperty.isVisible = true
                    baseRingtoneAds.isVisible = true
                    group.isVisible = false
                    baseShare.isVisible = true
                    baseZip.isVisible = true
                    baseRestoreAds.isVisible = true
                    baseSafeBox.isVisible = true
                    baseTakeSafeBox.isVisible = true
                    baseRingtone.isVisible = true
                    baseRename.isVisible = true
                    baseDelAds.isVisible = true
                    baseAddFav.isVisible = true
                    baseRestore.isVisible = true
                }

                // Several selected items hide the single-item actions: properties, share,
                // baseRestoreAds, baseSafeBox, rename and restore.
                size > 1 -> {
                    ViewUtils.show(baseBottomMenu)

                    baseCopy.isVisible = true
                    baseMove.isVisible = true
                    baseDel.isVisible = true
                    baseShowProperty.isVisible = false
                    baseRingtoneAds.isVisible = true
                    group.isVisible = false
                    baseShare.isVisible = false
                    baseZip.isVisible = true
                    baseRestoreAds.isVisible = false
                    baseSafeBox.isVisible = false
                    baseTakeSafeBox.isVisible = true
                    baseRingtone.isVisible = true
                    baseRename.isVisible = false
                    baseDelAds.isVisible = true
                    baseAddFav.isVisible = true
                    baseRestore.isVisible = false
                }
            }

            // These overrides run after the size cases and only ever hide buttons. With the
            // default hasRepeat of false, baseRestore is hidden on every call that does not pass
            // true.
            if (!isFile) {
                baseRingtone.isVisible = false
            }

            if (!isAdsFav) {
                baseAddFav.isVisible = false
            }

            if (!isAdsDelete) {
                baseDelAds.isVisible = false
            }

            if (!isAdsRename) {
                baseRename.isVisible = false
            }

            if (!hasRepeat) {
                baseRestore.isVisible = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        BlobConcatenator.log(update.exitClick, "testCopyBottom ", "devuser2909")

        // Only an exit click acts. It collapses the search, hides the menu, ends selection and
        // reloads the folder.
        if (update.exitClick) {
            searchMenuItem?.collapseActionView()
            setBottomMenuVisible(false)
            finishSelectionMode()
            viewModel.refreshData()
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Other action items fall through, and true is still returned, so every click counts as
        // handled.
        if (item?.itemId == R.id.action_select_all) {
            adapter.updateSelectAll()
            updateSelectionCount()
            applyLayoutState(adapter.selectedVideos.size, false)
        }

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Runs both for finish() and when the user closes the mode, so selection and the bottom
        // menu are reset either way.
        this.actionMode = null
        adapter.setSelectionMode(false)
        adapter.setAllSelected(false)
        setBottomMenuVisible(false)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Stored so updateSelectionCount can set the mode's title; returning true lets the mode
        // start.
        actionMode = mode
        adapter.setSelectionMode(true)
        mode?.menuInflater?.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells the framework the menu was not changed.
        return false
    }

    override fun onItemChecked(view: CompoundButton?, isChecked: Boolean, item: VideoModel) {
        // The view and item arguments are ignored; the count is taken from the adapter each time.
        updateSelectionCount()
    }

    override fun onBackPressed() {
        // Set before super so the caller receives RESULT_OK when the activity finishes this way.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_in_folder, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        val searchView = searchMenuItem?.actionView as SearchView
        searchView.setBackgroundResource(R.drawable.bg_search)
        // Without a width limit the expanded search view can take the full toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                val filterList = arrayListOf<VideoModel>()

                query?.let {
                    // Matching is a case-insensitive substring test on the name with Locale.ROOT,
                    // so the query "Trip" matches "My trip.mp4". A null query leaves the list
                    // unchanged.
                    val formattedQuery = it.lowercase(Locale.ROOT)
                    allVideos.forEach { model ->
                        val name = model.name.lowercase(Locale.ROOT)
                        if (name.contains(formattedQuery)) {
                            filterList.add(model)
                        }
                    }
                    adapter.updateItems(filterList)
                    // The empty view shows only when the filter matched nothing.
                    if (adapter.items.size > 0) {
                        contentBinding?.emptyView?.let { view -> ViewUtils.hide(view) }
                    } else {
                        contentBinding?.emptyView?.let { view -> ViewUtils.show(view) }
                    }
                }
                return true
            }
        })
        searchMenuItem?.setOnActionExpandListener(
            SearchExpandListener2(menuItem = searchMenuItem!!)
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up button goes through onBackPressed, so it also sets RESULT_OK.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop. EventBus throws if the same subscriber registers
        // twice, and events reach this activity only while it is started.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devuser2909", "permistionCopyBottom ${outPath.path}")

        // Runs on the main thread because of ThreadMode.MAIN and asks for access to the path
        // carried by the event.
        showAccessDialog(this, outPath.path)
    }

    override fun onStop() {
        super.onStop()
        // Stops delivery of copy-sheet events while the activity is stopped.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows the photos of one album folder, lets the user select several and act on them through a
 * bottom menu, and filters them with a search box. The folder comes in as an intent extra and goes
 * to MediaListViewModel, whose mediaLiveData is observed here, while photoAdapter draws the photos
 * and keeps the selection. Starting the action mode switches the adapter into selection mode, and
 * every check change runs updateSelectionCount, which sets the bottom bar and the visible actions.
 * A delete is two-step: pendingDelete is raised and is only acted on in onPauseHook. Copy-sheet
 * events arrive over the event bus only between onStart and onStop.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import androidx.activity.result.contract.ActivityResultContracts
import org.greenrobot.eventbus.Subscribe
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityDataCallback
import unnamed.ActionRunnable
import unnamed.ChooseStorageSheet
import unnamed.ActionClickListener8
import unnamed.CopyBottomSheet
import unnamed.ClickListener
import unnamed.ButtonClickListener
import unnamed.ClickHandler6
import unnamed.EventBusProvider
import unnamed.NavClickListener
import unnamed.FileHelpers
import unnamed.ViewClickHandler
import unnamed.ImageInAlbumBinding
import unnamed.ClickActionHandler
import unnamed.ActivityResultDispatcher
import unnamed.LayoutBinding
import unnamed.logBoolean
import unnamed.MediaListViewModel
import unnamed.ActionClickListener2
import unnamed.OnItemCheckListener
import unnamed.OptionClickListener
import unnamed.PhotoSelectAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.view.ActionMode as SelectionActionMode
import unnamed.ShareClickListener
import unnamed.DigitClickListener
import unnamed.ClickHandler4
import unnamed.ThreadUtils
import unnamed.ActionClickListener5
import unnamed.EmptyClickListener
import unnamed.ViewClickListener
import unnamed.gone
import unnamed.visible

class ImageInAlbumActivity : BaseActivity<LayoutBinding>(), SelectionActionMode.Callback, OnItemCheckListener<MediaPhoto> {
    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    internal var actionMode: SelectionActionMode? = null
    internal var searchMenuItem: MenuItem? = null

    private var folderPhoto: FolderPhoto? = null

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so it outlives
     * configuration changes and keeps the opened folder's media.
     */
    val viewModel: MediaListViewModel by lazy {
        ViewModelProvider(this).get(MediaListViewModel::class.java)
    }

    /**
     * registerForActivityResult must run before the activity is started, which is why both
     * launchers are built in field initializers rather than later.
     */
    internal val intentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 1))
    /**
     * Drops any delete that was requested but not yet started.
     */
    override fun onReloadData() {
        pendingDelete = false
    }

    /**
     * Set when a delete is requested; onPauseHook consumes it and onReloadData cancels it.
     */
    internal var pendingDelete = false

    /**
     * Used by AndroidXI.deleteList, so the system's delete confirmation returns to a dispatcher
     * for this activity.
     */
    internal val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ActivityResultDispatcher(this, 1)::onActivityResult)

    /**
     * The layout preference is read with a default of 1, the same value initListeners uses to
     * choose a grid over a list, so item views and layout manager agree.
     */
    val photoAdapter: PhotoSelectAdapter by lazy {
        PhotoSelectAdapter(
            AlbumPhotoClickAction(this),
            AlbumPhotoSelectAction(this),
            SharedUtil.getInt("type_layout_photo", 1),
        )
    }

    /**
     * The search filter reads this list and only pushes its matches to photoAdapter. Nothing in
     * this class shrinks it, so clearing a query can bring every photo back.
     */
    internal var allPhotos: ArrayList<MediaPhoto> = arrayListOf()

    /**
     * The deletion work reads selectedPhotos when it runs, not when it is queued. The flag is
     * cleared right after queuing, before the delete finishes, so a second pause does not queue it
     * again.
     */
    override fun onPauseHook() {
        Log.e("devtag0908", "continueDelete")
        if (pendingDelete) {
            FileHelpers.enqueueSuspendWork {
                val listPath = ArrayList<String>()
                for (photo in photoAdapter.selectedPhotos) {
                    listPath.add(photo.path)
                }
                AndroidXI.getInstance()
                    .with(this)
                    .deleteList(intentSenderLauncher, listPath, isVideo = false, callback = DeleteResultCallback(this))
            }

            pendingDelete = false
            Log.e("devtag0908", "DONE DELETE")
        }

    }

    /**
     * Returns the inflated view as the base LayoutBinding; every later access casts contentBinding
     * back to ImageInAlbumBinding.
     */
    override fun createBinding(): LayoutBinding {
        return ImageInAlbumBinding.inflate(layoutInflater)
    }

    /**
     * Wires each bottom-menu button to a listener that holds this activity and a fixed number. The
     * unhide-folder button gets the shared EmptyClickListener instance.
     */
    override fun initViews() {
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnMove?.setOnClickListener(ActionClickListener2(this, 7))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCopy?.setOnClickListener(ClickListener(this, 8))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCompress?.setOnClickListener(ActionClickListener8(this, 6))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDeleteBottom?.setOnClickListener(ButtonClickListener(this, 5))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnShareBottom?.setOnClickListener(ClickHandler4(this, 6))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnHide?.setOnClickListener(ViewClickHandler(this, 7))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnRename?.setOnClickListener(DigitClickListener(this, 4))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnViewBottom?.setOnClickListener(ViewClickListener(this, 4))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnInfo?.setOnClickListener(ClickActionHandler(this, 2))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnOpenWith?.setOnClickListener(OptionClickListener(this, 3))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnExtract?.setOnClickListener(NavClickListener(this, 5))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhide?.setOnClickListener(ActionClickListener5(this, 4))
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhideFolder?.setOnClickListener(EmptyClickListener.INSTANCE)
        (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDownload?.setOnClickListener(ClickHandler6(this, 7))
    }

    /**
     * Observing with this activity as lifecycle owner means updates are delivered only while it is
     * active and stop when it is destroyed.
     */
    override fun initData() {
        viewModel.mediaLiveData.observe(this, ActivityDataCallback(this, 1))
    }

    /**
     * The toolbar becomes the support action bar with its default title hidden, and the folder
     * name is written to the toolbar title instead.
     */
    override fun initListeners() {
        setSupportActionBar((contentBinding as ImageInAlbumBinding?)?.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // If the extra is missing or is not a FolderPhoto, the method returns here, so no folder
        // is opened and the recycler view gets no layout manager or adapter.
        folderPhoto = intent.getSerializableExtra("key_folder_photo") as? FolderPhoto ?: return

        (contentBinding as ImageInAlbumBinding?)?.toolbar?.title = folderPhoto!!.folderName

        viewModel.openFolder(folderPhoto!!)

        // Grid of four columns when the preference is 1; any other stored value gives a vertical
        // list.
        mGridLayoutManager = GridLayoutManager(this, 4)
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (SharedUtil.getInt("type_layout_photo", 1) == 1) (contentBinding as ImageInAlbumBinding?)?.rvPhotoInAlbum?.layoutManager =
            mGridLayoutManager
        else (contentBinding as ImageInAlbumBinding?)?.rvPhotoInAlbum?.layoutManager =
            mLinearLayoutManager

        (contentBinding as ImageInAlbumBinding?)?.rvPhotoInAlbum?.adapter = photoAdapter

        // Gives the adapter this activity as its selection holder; onItemChecked below is the hook
        // that recounts after each check.
        photoAdapter.selectionHolder = this
    }

    /**
     * Flips one photo's selection and recounts. The recount does nothing unless the action mode is
     * active.
     */
    fun togglePhotoSelection(photo: MediaPhoto) {
        if (!photoAdapter.isPhotoSelected(photo)) {
            photoAdapter.setPhotoSelected(photo, true)
        } else {
            photoAdapter.setPhotoSelected(photo, false)
        }
        updateSelectionCount()
    }

    // Shows the bottom menu actions that fit the number of selected photos
    private fun updateViewsForCount(
        count: Int,
        isAllItemsMedia: Boolean = true,
        isAllItemsZip: Boolean = true,
        isHiddenFile: Boolean = true,
        isAllItemsDownLoad: Boolean = true,
        isAllItemHiddenFolder: Boolean = false
    ) {
        // Zero or fewer hides the whole menu. Exactly one shows every action. More than one hides
        // rename, info, view, open-with, download and unhide-folder. The flags after the branches
        // can only hide further buttons. For example, count 3 with isAllItemsMedia false leaves
        // Set As hidden as well. Because isAllItemHiddenFolder defaults to false, unhide-folder
        // stays hidden unless a caller passes true.
        if (count <= 0) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.root?.gone()
        } else if (count == 1) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.root?.visible()
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCopy?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnMove?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDeleteBottom?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnRename?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnShareBottom?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.baseBottomItem?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnInfo?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnHide?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnViewBottom?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnOpenWith?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCompress?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnSetAs?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDownload?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhide?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnExtract?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhideFolder?.visibility = View.VISIBLE
        } else if (count > 1) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.root?.visible()
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCopy?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnMove?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDeleteBottom?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnRename?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnShareBottom?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.baseBottomItem?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnInfo?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnHide?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnViewBottom?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnOpenWith?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnCompress?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnSetAs?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDownload?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhide?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnExtract?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhideFolder?.visibility = View.GONE
        }
        if (!isAllItemsMedia) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnSetAs?.visibility = View.GONE
        }
        if (!isAllItemsDownLoad) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnDownload?.visibility = View.GONE
        }
        if (!isHiddenFile) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhide?.visibility = View.GONE
        }
        if (!isAllItemsZip) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnExtract?.visibility = View.GONE
        }
        if (!isAllItemHiddenFolder) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.btnUnhideFolder?.visibility = View.GONE
        }
    }

    /**
     * Finishing the mode normally runs onDestroyActionMode too. The explicit reset below still
     * clears the adapter's selection when actionMode was already null.
     */
    internal fun clearActionMode() {
        actionMode?.finish()
        actionMode = null
        photoAdapter.setSelectionMode(false)
        photoAdapter.selectAll(false)
    }

    /**
     * The selected paths are copied once here, so the copy sheet gets the selection as it was when
     * the dialog opened.
     */
    fun showCopyDialog(copyMode: CopyBottomSheet.CopyMode) {
        val listPathSelect = ArrayList<String>()
        for (photoPic in photoAdapter.selectedPhotos) {
            listPathSelect.add(photoPic.path)
        }

        val chooseStorageSheet =
            ChooseStorageSheet.newInstance(listPathSelect, callbackDone = { path: String, dismiss: (Boolean) -> Unit ->
                if (path != Constant.SDPath) {
                    if (Operations.checkShowPermissionDialog(this, arrayListOf(path))) {
                        showAccessDialog(this, path)
                        dismiss(false)

                    } else {
                        CopyBottomSheet.newInstance(
                            path,
                            listPathSelect,
                            copyMode
                        ).also {
                            it.show(
                                supportFragmentManager,
                                it.tag
                            )
                            dismiss(true)
                        }
                    }
                } else {
                    // The Constant.SDPath destination skips the permission check and goes straight
                    // to the copy sheet.
                    CopyBottomSheet.newInstance(
                        path,
                        listPathSelect,
                        copyMode
                    ).also {
                        it.show(
                            supportFragmentManager,
                            it.tag
                        )
                        dismiss(true)
                    }

                }
            })

        chooseStorageSheet.show(supportFragmentManager, chooseStorageSheet.tag)
    }

    /**
     * Showing the bar also pads the fast scroller's bottom so the bar does not cover it, and
     * hiding it removes the padding.
     */
    internal fun setBottomBarVisible(isVisible: Boolean) {
        if (isVisible) {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.root?.visibility = View.VISIBLE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.baseBottomItem?.visibility = View.GONE

            // Turns 72 dp into pixels with rounding, for example density 2.75 gives 72 × 2.75 +
            // 0.5 = 198.5, truncated to 198 px.
            val scale = this.resources.displayMetrics.density
            (contentBinding as ImageInAlbumBinding?)?.fastScroller?.setPadding(0, 0, 0, (72 * scale + 0.5f).toInt())
        } else {
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.root?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.baseBottomMenu?.baseBottomItem?.visibility = View.GONE
            (contentBinding as ImageInAlbumBinding?)?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Runs only while the action mode exists, so check changes outside selection mode leave the
     * bar alone.
     */
    internal fun updateSelectionCount() {
        if (actionMode != null) {
            val size = photoAdapter.selectedPhotos.size

            if (size == 0) {
                setBottomBarVisible(false)
            } else {
                setBottomBarVisible(true)
            }

            // Passing false for isAllItemsMedia always hides Set As from this path, whatever the
            // count.
            updateViewsForCount(size, false)

            // The subtitle reads as the count followed by the localized "selected" text, e.g. "3 "
            // plus that string.
            actionMode?.subtitle = "$size ${getString(R.string.txt_selected)}"
        }
    }


    /**
     * Ignores the result list and posts ActionRunnable to the UI thread, so its work runs on the
     * main thread whichever thread delivers the result.
     */
    class DeleteResultCallback(private val activity: ImageInAlbumActivity) : (List<*>) -> Unit {
        override fun invoke(result: List<*>) {
            ThreadUtils.runOnUiThread(ActionRunnable(activity, 1))
        }
    }

    /**
     * Only select-all does anything here, toggling through updateSelectAll and then recounting.
     * Returning true for every item reports each click as handled.
     */
    override fun onActionItemClicked(actionMode: SelectionActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_select_all) {
            photoAdapter.updateSelectAll()
            updateSelectionCount()
            updateViewsForCount(photoAdapter.selectedPhotos.size, false)
        }
        return true
    }

    /**
     * Called when the mode ends by any route. It clears the stored mode, leaves selection mode,
     * deselects everything and hides the bottom bar.
     */
    override fun onDestroyActionMode(actionMode: SelectionActionMode?) {
        this.actionMode = null
        photoAdapter.setSelectionMode(false)
        photoAdapter.selectAll(false)
        setBottomBarVisible(false)
    }

    /**
     * Keeps the mode so updateSelectionCount and clearActionMode can reach it, and returning true
     * lets the mode start.
     */
    override fun onCreateActionMode(actionMode: SelectionActionMode?, menu: Menu): Boolean {
        this.actionMode = actionMode
        photoAdapter.setSelectionMode(true)
        val inflater: MenuInflater? = actionMode?.menuInflater
        inflater?.inflate(R.menu.menu_mode_photo, menu)

        return true
    }

    override fun onPrepareActionMode(actionMode: SelectionActionMode?, menu: Menu?): Boolean {
        return true
    }

    /**
     * Every check or uncheck in the adapter just recounts; the flag and item are not needed
     * because the count comes from selectedPhotos.
     */
    override fun onItemChecked(buttonView: CompoundButton?, isChecked: Boolean, item: MediaPhoto) {
        updateSelectionCount()
    }

    /**
     * Reports RESULT_OK to the caller on every back press, including the toolbar's home button
     * below.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_in_folder, menu)

        val searchItem = menu?.findItem(R.id.action_search)
        searchMenuItem = searchItem
        (searchItem?.actionView as SearchView).apply {
            maxWidth = Int.MAX_VALUE
            setBackgroundResource(R.drawable.bg_search)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                // Case-insensitive substring match of each photo name against the query, using the
                // ROOT locale so results do not depend on the device language. For example, "IMG"
                // matches "img_01.jpg". An empty query matches every photo, because every string
                // contains "". A null query changes nothing.
                override fun onQueryTextChange(query: String?): Boolean {
                    val mediaPhotoList = ArrayList<MediaPhoto>()
                    query?.let {
                        val filterPattern = query.lowercase(Locale.ROOT)
                        allPhotos.forEach { item ->
                            val str = item.name.lowercase(Locale.ROOT)
                            if (str.contains(filterPattern)) {
                                mediaPhotoList.add(item)
                            }
                        }

                        photoAdapter.updateItems(mediaPhotoList)

                        // Shows the empty view when the filter leaves no photos, and hides it
                        // otherwise.
                        if (photoAdapter.items.size > 0) {
                            (contentBinding as ImageInAlbumBinding?)?.emptyView?.gone()
                        } else {
                            (contentBinding as ImageInAlbumBinding?)?.emptyView?.visible()
                        }
                    }
                    return true
                }
            })
        }


        // The listener holds the search item itself, so the item hides while expanded and comes
        // back on collapse.
        searchItem!!.setOnActionExpandListener(MenuExpandListener(searchItem))


        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Home goes through onBackPressed so it also sets RESULT_OK; the superclass still gets the
     * item afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; shows the storage access dialog for the path named in the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devtag2909", "permistionCopyBottom " + outPath.path)
        showAccessDialog(this, outPath.path)
    }

    /**
     * When the copy sheet reports an exit click, the selection is torn down, the search collapses
     * and the view model's media is reset; otherwise it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        update.exitClick.logBoolean("testCopyBottom ", "devtag2909")
        if (update.exitClick) {
            setBottomBarVisible(false)
            clearActionMode()
            searchMenuItem?.collapseActionView()
            viewModel.resetMedia()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Returning true from both callbacks lets the action view expand and collapse, while the
     * stored item's visibility is toggled opposite to it.
     */
    class MenuExpandListener(private val menuItem: MenuItem) : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionCollapse(item: MenuItem) = true.also {
            menuItem.isVisible = true
        }

        override fun onMenuItemActionExpand(item: MenuItem) = true.also {
            menuItem.isVisible = false
        }
    }
}

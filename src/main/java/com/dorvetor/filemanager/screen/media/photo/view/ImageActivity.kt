/*
 * Runs a tabbed photo screen: a ViewPager2 fed by PhotoPagerAdapter2, a TabLayout tied to it, and
 * a toolbar menu for search, layout switching and sorting. BaseActivity hooks drive setup.
 * createBinding builds the views, initData subscribes to the view model's folder, media and
 * filtered LiveData, and initListeners wires the toolbar, pager and tabs before asking for a
 * refresh. Search text and layout changes go out over the event bus, while sort changes go through
 * the view model. Pager swiping and tab clicks are turned off together while search text is
 * present or lockPagerAndTabs is in effect, and turned back on afterwards.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.photo.model.BusPhotoEvent
import com.dorvetor.filemanager.screen.media.photo.model.PhotoSearchModel
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.SharedUtil
import unnamed.ActivityPhotoBinding
import androidx.core.content.ContextCompat
import unnamed.EventBusProvider
import unnamed.FilteredObserver
import unnamed.FolderObserver
import unnamed.ImageActivityListener
import unnamed.MediaListViewModel
import unnamed.MediaObserver
import unnamed.PhotoPagerAdapter2
import androidx.appcompat.view.ActionMode as SelectionActionMode
import androidx.viewbinding.ViewBinding

class ImageActivity : BaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private lateinit var pagerAdapter: PhotoPagerAdapter2
    private var optionsMenu: Menu? = null
    internal var searchItem: MenuItem? = null
    /**
     * Reads the same stored key that onCreateOptionsMenu and the layout toggle use, defaulting to
     * 1; the toggle only ever writes back 1 or 0.
     */
    internal var layoutType: Int = SharedUtil.getInt("type_layout_photo", 1)
    /**
     * Built on first access, so the provider is queried only once the activity exists, and every
     * later read shares that instance.
     */
    internal val viewModel: MediaListViewModel by lazy { ViewModelProvider(this).get(MediaListViewModel::class.java) }
    private val handler = Handler(Looper.getMainLooper())
    private val contentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            // The one-argument form forwards with a null uri, so both callback forms end in the
            // same refreshData call on the main-looper handler.
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Log.d("TAG", "onChange")
            viewModel.refreshData()
        }
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_photo, null, false)
        // Tracks the view that was looked up last, for the error message
        var id = R.id.tabs
        val tabs = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabs)
        if (tabs != null) {
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            if (toolbar != null) {
                id = R.id.view_pager
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
                if (viewPager != null) {
                    // The layout's root must be a LinearLayout, or this cast throws before any
                    // binding is returned.
                    return ActivityPhotoBinding(view as LinearLayout, tabs, toolbar, viewPager)
                }
            }
        }
        // Reached only when a lookup returned null, and id then names that view; for example, tabs
        // and toolbar found but no pager leaves id = R.id.view_pager.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {}

    override fun initData() {
        viewModel.folderLiveData.observe(this, FolderObserver)
        viewModel.mediaLiveData.observe(this, MediaObserver)
        viewModel.filteredLiveData.observe(this, FilteredObserver)

    }

    override fun initListeners() {
        // Every use casts contentBinding; if it is not an ActivityPhotoBinding, each safe call
        // does nothing and the action bar gets a null toolbar.
        setSupportActionBar((contentBinding as? ActivityPhotoBinding)?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter uses the activity's fragment manager and lifecycle, and the offscreen limit
        // of 2 set next keeps up to two pages on each side of the current one alive.
        pagerAdapter = PhotoPagerAdapter2(supportFragmentManager, lifecycle)
        (contentBinding as? ActivityPhotoBinding)?.viewPager?.offscreenPageLimit = 2
        (contentBinding as? ActivityPhotoBinding)?.viewPager?.adapter = pagerAdapter
        (contentBinding as? ActivityPhotoBinding)?.apply {
            // The mediator is attached only when both the tabs and the pager exist, and
            // ImageActivityListener sets up each tab.
            tabs?.let {
                viewPager?.let { it1 ->
                    TabLayoutMediator(it, it1, ImageActivityListener(this@ImageActivity)).attach()
                }
            }
        }
        viewModel.refreshData()
    }

    fun setTabsEnabled(enabled: Boolean) {
        val tabs = (contentBinding as? ActivityPhotoBinding)?.tabs
        // Assumes the TabLayout's first child is the strip that holds the tab views; only children
        // that are ViewGroups are switched.
        val tabStrip = tabs?.getChildAt(0) as? ViewGroup
        if (tabStrip != null) { // 遍历每个Tab并设置其可点击状态
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).apply { if (this is ViewGroup) isEnabled = enabled }
            }
        }
    }

    /**
     * Disables swipes and tab clicks together so the visible page cannot change;
     * unlockPagerAndTabs reverses both steps.
     */
    fun lockPagerAndTabs(mode: SelectionActionMode) {
        (contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled = false
        setTabsEnabled(false)
    }

    fun unlockPagerAndTabs() {
        (contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled = true
        setTabsEnabled(true)
    }

    override fun onBackPressed() {
        // Set before super so the caller receives RESULT_OK; the home button also comes through
        // here.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_photo, menu)
        //Set icon to represent current layout
        if (SharedUtil.getInt("type_layout_photo", 1) == 1) menu?.getItem(1)?.icon =
            ContextCompat.getDrawable(this, R.drawable.ic_list_layout)
        else menu?.getItem(1)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_grid_layout)
        //Store a reference to the options menu
        optionsMenu = menu
        searchItem = menu?.findItem(R.id.action_search) //SEARCH

        // The menu must have an action_search item whose action view is a SearchView, or this cast
        // throws.
        val searchView = searchItem?.actionView as SearchView
        // Lets the expanded search field take the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setBackgroundResource(R.drawable.bg_search)

        val sortItem = menu?.findItem(R.id.action_sort)
        val layoutItem = menu?.findItem(R.id.action_layout)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null or empty text unlocks paging and tabs, and any other text locks them, so
                // the page stays fixed while a query is active.
                if (TextUtils.isEmpty(newText)) {
                    (contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled =
                        true
                    setTabsEnabled(true)
                } else {
                    (contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled =
                        false
                    setTabsEnabled(false)
                }
                // Posts every change, empty or null ones included, so subscribers also see when
                // the query is cleared.
                EventBusProvider.getDefault().post(PhotoSearchModel(newText))
                return false
            }
        })
        // While search is open, this listener hides the other menu items and the tabs.
        searchItem?.setOnActionExpandListener(SearchExpandListener(sortItem, layoutItem, searchItem, this))

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_layout -> {
                // Example: with layoutType 1, the icon becomes the grid icon, 0 is stored, and
                // BusPhotoEvent(0) is posted; getItem(1) assumes the layout item sits at index 1.
                if (layoutType == 1) {
                    optionsMenu?.getItem(1)?.icon =
                        ContextCompat.getDrawable(this, R.drawable.ic_grid_layout)
                    layoutType = 0
                } else {
                    optionsMenu?.getItem(1)?.icon =
                        ContextCompat.getDrawable(this, R.drawable.ic_list_layout)
                    layoutType = 1
                }
                SharedUtil.putInt("type_layout_photo", layoutType)
                EventBusProvider.getDefault().post(BusPhotoEvent(layoutType))
            }

            // The dialog opens on the current sort mode, and its callback stores the new mode,
            // starts a background reload, and re-sorts whatever media and folder values are
            // already loaded; null values are skipped.
            R.id.action_sort -> DialogUtils.showDialogSort(
                this,
                viewModel.getSortMode()
            ) { newMode: ScreenMode.ModeSort ->
                viewModel.app?.managerModel?.modeScreen?.imageScreenSort = newMode
                viewModel.app?.loadMediaInBackground()
                viewModel.mediaLiveData.value?.let { viewModel.sortMedia(it) }
                viewModel.folderLiveData.value?.let { viewModel.sortFolders(it) }
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }
}

/*
 * A screen that lists videos in a tabbed pager, with toolbar actions for search, sort and layout.
 * The binding is built by hand, and the view model's folder, video and filtered-video data go to
 * observers. Search text is posted on the event bus as a VideoSearchModel. While a query is typed
 * or an action mode is open, swiping and the tabs are turned off so the user stays on the current
 * page. Sorting writes the chosen mode and re-sorts the loaded lists, and the layout toggle saves
 * its value and posts a BusVideoEvent.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.video.model.BusVideoEvent
import com.dorvetor.filemanager.screen.media.video.model.VideoSearchModel
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.SharedUtil
import androidx.core.content.ContextCompat
import unnamed.EventBusProvider
import unnamed.FilteredVideosObserver
import unnamed.FolderVideosObserver
import unnamed.ModePagerAdapter
import androidx.appcompat.view.ActionMode as SelectionActionMode
import unnamed.VideoBinding
import unnamed.VideoListObserver
import unnamed.VideoListViewModel
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import unnamed.CallbackDispatcher2

class VideoActivity : BaseActivity<ViewBinding>() {
    /**
     * Created on first use through ViewModelProvider(this), so every access in this activity gets
     * the same instance.
     */
    val viewModel: VideoListViewModel by lazy {
        ViewModelProvider(this).get(VideoListViewModel::class.java)
    }

    private var optionsMenu: Menu? = null
    internal var searchItem: MenuItem? = null
    /**
     * Read from "type_layout_video", default 1. Value 1 pairs with the list icon and 0 with the
     * grid icon, and the layout action keeps this field and the stored value in step.
     */
    private var layoutType: Int = SharedUtil.getInt("type_layout_video", 1)

    override fun initViews() {
    }

    /**
     * Looks up tabs, toolbar and view_pager in that order and stops at the first one missing. The
     * root must be a ConstraintLayout, or the cast fails.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_video, null, false)
        // Tracks the view that is looked up, for the error message when it is missing
        var missingId = R.id.tabs
        val tabs = ViewBindings.findChildViewById(view, R.id.tabs) as TabLayout?
        if (tabs != null) {
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
            if (toolbar != null) {
                missingId = R.id.view_pager
                val viewPager =
                    ViewBindings.findChildViewById(view, R.id.view_pager) as ViewPager2?
                if (viewPager != null) {
                    return VideoBinding(view as ConstraintLayout, tabs, toolbar, viewPager)
                }
            }
        }
        // Example: if tabs and toolbar are found but view_pager is not, missingId is still
        // R.id.view_pager, so that name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The activity is the lifecycle owner, so updates arrive only while it is started and the
     * observers are dropped when it is destroyed.
     */
    override fun initData() {
        viewModel.apply {
            foldersLiveData.observe(this@VideoActivity, FolderVideosObserver)
            videosLiveData.observe(this@VideoActivity, VideoListObserver)
            filteredVideosLiveData.observe(
                this@VideoActivity,
                FilteredVideosObserver
            )
        }
    }

    override fun initListeners() {
        // Starts loading; results come back through the observers registered in initData.
        viewModel.refreshData()

        // The toolbar becomes the action bar, so the options menu inflates into it and the up
        // arrow reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar((contentBinding as VideoBinding?)?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val pagerAdapter = ModePagerAdapter(supportFragmentManager, lifecycle, 1)
        (contentBinding as VideoBinding?)?.viewPager?.adapter = pagerAdapter
        (contentBinding as VideoBinding?)?.viewPager?.offscreenPageLimit = 2
        (contentBinding as VideoBinding?)?.apply {
            // attach() needs the adapter set above; TabLayoutMediator refuses to attach to a pager
            // with no adapter.
            TabLayoutMediator(
                tabs,
                viewPager,
                CallbackDispatcher2(this@VideoActivity)
            ).apply { attach() }
        }
    }

    /**
     * The TabLayout's first child holds the tab views, and turning each one off blocks tab taps.
     * Without a binding or such a child, nothing happens.
     */
    fun setTabsEnabled(enabled: Boolean) {
        (contentBinding as VideoBinding?)?.tabs?.getChildAt(0).let {
            (it as? ViewGroup)?.let { viewTabs ->
                for (i in 0 until viewTabs.childCount) {
                    viewTabs.getChildAt(i)
                    (viewTabs.getChildAt(i) as? ViewGroup)?.apply {
                        isEnabled = enabled
                    }
                }
            }
        }
    }

    /**
     * Locks the pager and tabs while a selection is active; onActionModeEnded turns both back on.
     */
    fun onActionModeStarted(mode: SelectionActionMode) {
        (contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = false
        setTabsEnabled(false)
    }

    fun onActionModeEnded() {
        (contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = true
        setTabsEnabled(true)
    }

    override fun onBackPressed() {
        // Set before super so the caller receives RESULT_OK when this screen closes by back or by
        // the up arrow.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_video, menu)
        if (SharedUtil.getInt("type_layout_video", 1) == 1) {
            // Index 1 is taken to be the layout item; the layout action updates the same index.
            menu?.getItem(1)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_list_layout)
        } else {
            menu?.getItem(1)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_grid_layout)
        }
        optionsMenu = menu
        searchItem = menu?.findItem(R.id.action_search)
        // The search item must carry a SearchView action view, or this cast throws. Without the
        // width cap the view can spread across the toolbar.
        val searchView = searchItem?.actionView as SearchView
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setBackgroundResource(R.drawable.bg_search)

        val sortItem = menu?.findItem(R.id.action_sort)
        val layoutItem = menu?.findItem(R.id.action_layout)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Example: typing "a" locks the pager and tabs, and clearing back to "" unlocks
                // them. TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(newText)) {
                    (contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = false
                    setTabsEnabled(false)
                } else {
                    (contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = true
                    setTabsEnabled(true)
                }
                // Posted on every change, including an empty query.
                EventBusProvider.getDefault().post(VideoSearchModel(newText))
                return false
            }
        })
        // The search item is passed in as well, so it hides itself on expand.
        searchItem?.setOnActionExpandListener(
            SearchExpandListener(
                sortItem,
                layoutItem,
                searchItem,
                this
            )
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_sort -> {
                // The dialog starts from the current sort. If application, managerModel or
                // modeScreen is null, the new mode is not stored, and a list with no value yet is
                // not re-sorted.
                DialogUtils.showDialogSort(
                    this,
                    viewModel.getVideoSort()
                ) { newMode: ScreenMode.ModeSort ->
                    // Store the new sort in the screen mode and re-sort the loaded lists
                    viewModel.apply {
                        application?.managerModel?.modeScreen?.videoScreenSort = newMode
                        application?.loadMediaInBackground()
                        videosLiveData.value?.let { sortVideos(it) }
                        foldersLiveData.value?.let { sortFolders(it) }
                    }
                }
            }
            R.id.action_layout -> {
                // Any value other than 1 switches to 1. Example: 1 becomes 0 with the grid icon,
                // and 0 becomes 1 with the list icon.
                if (layoutType == 1) {
                    layoutType = 0
                    optionsMenu?.getItem(1)?.icon =
                        ContextCompat.getDrawable(this, R.drawable.ic_grid_layout)
                    SharedUtil.putInt("type_layout_video", 0)
                } else {
                    layoutType = 1
                    optionsMenu?.getItem(1)?.icon =
                        ContextCompat.getDrawable(this, R.drawable.ic_list_layout)
                    SharedUtil.putInt("type_layout_video", 1)
                }
                // Posts the new layoutType after it has been stored.
                EventBusProvider.getDefault().post(BusVideoEvent(layoutType))
            }
        }
        // Returns true for every item, handled or not, so none is passed on to the superclass.
        return true
    }
}

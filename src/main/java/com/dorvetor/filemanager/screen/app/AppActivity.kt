/*
 * Hosts a two-page pager of installed apps and APK files, with a header that switches between a
 * normal, a selection and a search state. initListeners reads the start page from the intent,
 * wires the header controls to switchMode and attaches the pager and tab labels. It also pushes
 * each APK list emission, sorted, into the activity-scoped AppListViewModel. switchMode alone
 * decides which header group shows, whether swiping and tabs work and whether the keyboard is up,
 * while back press leaves search first and otherwise defers to the current page's fragment. The
 * lists in AppViewModel are changed in place by the removal helpers, refilled by loaders submitted
 * to its executors, and those executors are shut down in onDestroy.
 */
package com.dorvetor.filemanager.screen.app

import android.app.Application
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import com.dorvetor.filemanager.screen.app.evenBus.BusEventShowBaseMenu
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import unnamed.ActionClickListener8
import unnamed.AppBinding
import unnamed.AppListFragment
import unnamed.AppListViewModel
import unnamed.AppViewModel
import unnamed.ApkLoader
import unnamed.AppLoader
import unnamed.ApkListFragment
import unnamed.ApkListViewModel2
import unnamed.ListUpdateCallback2
import unnamed.BaseEditFragment
import unnamed.SearchTextWatcher
import unnamed.ScreenPagerAdapter
import unnamed.invisible
import unnamed.visible
import androidx.viewbinding.ViewBindings
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class AppActivity : BaseActivity<AppBinding>() {

    companion object {
        /**
         * Page index used as the starting screen; initListeners falls back to its own literal 0
         * rather than this constant.
         */
        const val DEFAULT_START_SCREEN = 0
    }

    lateinit var viewPagerAdapter: ScreenPagerAdapter

    /**
     * Page to open on launch, read from the intent bundle; only 0 and 1 move the pager.
     */
    var startScreen = 0
    lateinit var appViewModel: AppViewModel
    /**
     * Activity-scoped view model that receives the sorted APK list and the destroy signal.
     */
    var sharedViewModel: AppListViewModel? = null

    override fun initListeners() {
        val bundle = intent?.getBundleExtra("key_bundle")
        // A missing bundle or a missing key both give 0, the apps page.
        startScreen = bundle?.getInt("key_start_app_screen") ?: 0

        // get view model
        appViewModel = ViewModelProvider.AndroidViewModelFactory(Application())
            .create(AppViewModel::class.java)

        // init view
        contentBinding?.apply {
            tvScreen.text = getString(R.string.app)
            imgBack.setOnClickListener { onBackPressed() }
            imgCancel.setOnClickListener { switchMode(BaseEditFragment.EditMode.NORMAL) }
            headerMode.setOnClickListener { switchMode(BaseEditFragment.EditMode.CHOOSE_APK) }
            headerSearch.setOnClickListener { switchMode(BaseEditFragment.EditMode.SEARCH_APK) }
            checkAll.setOnClickListener(ActionClickListener8(this@AppActivity, 2))
            tvChoose.text = getString(R.string.selected)
            imgCancelSearch.setOnClickListener { switchMode(BaseEditFragment.EditMode.NORMAL) }
            searchDelete.setOnClickListener { searchBox.setText("") }
            searchBox.addTextChangedListener(SearchTextWatcher(this@AppActivity))
        }

        // Runs before the pager is attached, so the header starts in the normal state with swiping
        // enabled.
        switchMode(BaseEditFragment.EditMode.NORMAL)
        sharedViewModel = ViewModelProvider(this)[AppListViewModel::class.java]

        viewPagerAdapter = ScreenPagerAdapter(
            supportFragmentManager, lifecycle
        )
        contentBinding?.apply {
            viewPager.adapter = viewPagerAdapter
            // A limit of 2 keeps both pages alive, since the adapter labels only positions 0 and
            // 1.
            viewPager.offscreenPageLimit = 2
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
            TabLayoutMediator(
                tabLayout, viewPager
            ) { tab, position -> tab.setText(if (position == 0) R.string.app else R.string.apk) }.attach()
        }
        when (startScreen) {
            0 -> {
                // Page 0 is selected on the next message-queue pass, while page 1 waits 250 ms
                // before the animated jump; any other value leaves the pager on its default page.
                contentBinding?.viewPager?.postDelayed({
                    contentBinding?.viewPager?.setCurrentItem(0, true)
                }, 0)
            }

            1 -> {
                contentBinding?.viewPager?.postDelayed({
                    contentBinding?.viewPager?.setCurrentItem(1, true)
                }, 250)
            }
        }

        appViewModel.appList.observe(this, ListUpdateCallback2(this, 1))

        // The APK list is sorted by the same mode as the apps.
        appViewModel.apkList.observe(this) { sharedViewModel?.apkDocsLiveData?.postValue(ArrayList(it.sortedWith(
            when (sharedViewModel?.getSortMode()) {
                ModeSort.NAME_DEC -> ApkListViewModel2.NameDescComparator()
                ModeSort.DATE_ASC -> ApkListViewModel2.DateAscComparator()
                ModeSort.DATE_DEC -> ApkListViewModel2.DateDescComparator()
                ModeSort.SIZE_ASC -> ApkListViewModel2.SizeAscComparator()
                ModeSort.SIZE_DEC -> ApkListViewModel2.SizeDescComparator()
                else -> ApkListViewModel2.NameAscComparator()
            }))) }
    }

    fun setTabsEnabled(enabled: Boolean) {
        // A TabLayout's first child is the strip that holds the individual tab views, so each of
        // its children is one tab.
        val tabsContainer = contentBinding?.tabLayout?.getChildAt(0) as? ViewGroup
        tabsContainer?.let {
            for (i in 0 until it.childCount) {
                (it.getChildAt(i) as? ViewGroup)?.isEnabled = enabled
            }
        }
        // Besides enabling or disabling every tab, the whole tab bar is shown or hidden so tabs
        // cannot change pages mid-selection or mid-search.
        if (enabled) {
            contentBinding?.tabLayout?.visible()
        } else {
            contentBinding?.tabLayout?.invisible()
        }
    }

    fun switchMode(mode: BaseEditFragment.EditMode) {
        contentBinding?.apply {
            // All three header groups are hidden first, so each handled mode makes exactly one of
            // them visible; a mode in the else branch leaves the header empty.
            groupHeader.visibility = View.GONE
            groupChoose.visibility = View.GONE
            groupSearch.visibility = View.GONE

            when (mode) {
                BaseEditFragment.EditMode.NORMAL -> {
                    // Clearing the search text on return to normal lets the search watcher see an
                    // empty query.
                    searchBox.setText("")
                    UtilsApps.hideKeyboardFrom(this@AppActivity, searchBox)
                    groupHeader.visibility = View.VISIBLE
                    // Posts to the default EventBus so subscribers can hide their base menu.
                    EventBus.getDefault().post(BusEventShowBaseMenu(false))
                    viewPager.isUserInputEnabled = true
                    setTabsEnabled(true)
                }

                // Both selection modes lock swiping so the selected page stays fixed while items
                // are chosen.
                BaseEditFragment.EditMode.CHOOSE, BaseEditFragment.EditMode.CHOOSE_APK -> {
                    UtilsApps.hideKeyboardFrom(this@AppActivity, searchBox)
                    groupChoose.visibility = View.VISIBLE
                    viewPager.isUserInputEnabled = false
                    setTabsEnabled(false)
                }

                BaseEditFragment.EditMode.SEARCH_APK -> {
                    groupSearch.visibility = View.VISIBLE
                    searchBox.requestFocus()
                    UtilsApps.showSoftKeyboard(searchBox, this@AppActivity)
                    viewPager.isUserInputEnabled = false
                    searchBox.hint = getString(R.string.searching)
                    // The clear button starts hidden because the search box may hold no text yet.
                    searchDelete.invisible()
                    setTabsEnabled(false)
                }

                else -> Unit
            }
        }
    }

    fun updateSelectedCount(count: Int) {
        // For a count of 3 the label reads "3 " followed by the selected string.
        contentBinding?.tvChoose?.text = "$count ${getString(R.string.selected)}"
    }

    fun removeAppByPackage(appPackage: String?) {
        // A null or empty package returns without scanning the list.
        if (!appPackage.isNullOrEmpty()) {
            // the last entry with a matching package is removed
            var index: Int? = null
            appViewModel.appList.value?.forEachIndexed { i, info ->
                if (info.appPackage == appPackage) {
                    index = i
                }
            }
            // The list is changed in place, so nothing is posted to appList's observers here.
            index?.let { appViewModel.appList.value?.removeAt(it) }
        }
    }

    /**
     * Each item is removed by equality, once per occurrence in idOld; items not in the list, or a
     * null list value, are skipped.
     */
    fun removeItems(idOld: List<ApkDocItem>) {
        for (item in idOld) {
            if (appViewModel.apkList.value?.remove(item) == true) {
                Log.e("devtag", "updateItemRemove")
            }
        }
    }

    fun clearAndReload() {
        // Empties the current APK list before submitting ApkLoader, so the loader refills it from
        // scratch.
        appViewModel.apkList.value?.clear()
        appViewModel.appExecutor.submit(ApkLoader(appViewModel))
    }

    override fun createBinding(): AppBinding {
        val view = layoutInflater.inflate(R.layout.activity_app, null, false)
        // id always holds the last looked-up view ID, so when a lookup fails the exception below
        // names the missing view.
        var id = R.id.checkAll
        run {
            // Each failed lookup exits the run block to the throw; the return inside it leaves
            // createBinding directly because run is inline.
            val checkAll = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.groupChoose
            val groupChoose = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.groupHeader
            val groupHeader = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.groupSearch
            val groupSearch = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.header
            val header = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.headerMode
            val headerMode = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.headerSearch
            val headerSearch = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.imgBack
            val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.imgCancel
            val imgCancel = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.imgCancelSearch
            val imgCancelSearch = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.searchBox
            val searchBox = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.searchDelete
            val searchDelete = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.tabLayout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id) ?: return@run
            id = R.id.tvChoose
            val tvChoose = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvScreen
            val tvScreen = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.viewPager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@run
            // The root is cast to ConstraintLayout, so activity_app must use that as its top-level
            // view.
            return AppBinding(
                view as ConstraintLayout,
                checkAll,
                groupChoose,
                groupHeader,
                groupSearch,
                header,
                headerMode,
                headerSearch,
                imgBack,
                imgCancel,
                imgCancelSearch,
                searchBox,
                searchDelete,
                tabLayout,
                tvChoose,
                tvScreen,
                viewPager,
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The result is set before any branch, so it is already OK whenever the activity finishes
        // from this path.
        setResult(RESULT_OK)
        // A visible search group means search mode is active; back then only leaves search and
        // refreshes both pages' empty views instead of finishing.
        val isSearching = contentBinding?.groupSearch?.visibility == View.VISIBLE

        if (isSearching) {
            switchMode(BaseEditFragment.EditMode.NORMAL)
            (supportFragmentManager.findFragmentByTag("f${viewPagerAdapter.getItemId(0)}") as? AppListFragment)?.updateEmptyView()
            (supportFragmentManager.findFragmentByTag("f${viewPagerAdapter.getItemId(1)}") as? ApkListFragment)?.updateEmptyView()
        } else {
            // With no search open, the fragment on the current page decides, through its callback,
            // whether the activity may close.
            val currentItem = contentBinding?.viewPager?.currentItem
            when (currentItem) {
                0 -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag("f${contentBinding?.viewPager?.currentItem}")
                    (fragment as? AppListFragment)?.handleBackPress { canGoBack ->
                        if (canGoBack) {
                            super.onBackPressed()
                        }
                    }
                }

                1 -> {
                    val fragment =
                        supportFragmentManager.findFragmentByTag("f${contentBinding?.viewPager?.currentItem}")
                    (fragment as? ApkListFragment)?.handleBackPress { canGoBack ->
                        if (canGoBack) {
                            super.onBackPressed()
                        }
                    }
                }

                else -> super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy so the shared model learns the activity is gone.
        sharedViewModel?.activityDestroyed?.postValue(true)
        // After shutdown, a later submit to either executor, such as from clearAndReload, is
        // rejected.
        appViewModel.appExecutor.shutdown()
        appViewModel.apkExecutor.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset once its loader has been submitted, so a reload happens only once per
        // time the flag is set.
        if (SharedUtil.getBoolean("is_reload_list_app")) {
            appViewModel.apkExecutor.submit(AppLoader(appViewModel, 0))
            SharedUtil.putBoolean("is_reload_list_app", false)
        }
    }
}

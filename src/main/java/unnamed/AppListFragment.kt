/*
 * Shows installed apps from the activity-scoped AppListViewModel in a RecyclerView and runs a
 * multi-select choose mode around it. Adapter callbacks push the selection count to the activity,
 * the edit bar and the selection bar. EventBus events for search, menu visibility and select-all
 * arrive on the main thread only between onStart and onStop. handleBackPress leaves choose mode
 * first and reports through its callback whether it did.
 */
package unnamed

import androidx.activity.result.contract.ActivityResultContracts
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.app.evenBus.BusEventClickAllApp
import com.dorvetor.filemanager.screen.app.evenBus.BusEventSearch
import com.dorvetor.filemanager.screen.app.evenBus.BusEventShowBaseMenu
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AppListFragment : BaseEditFragment<BaseBinding2>(), RecyclerView.OnItemTouchListener {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var listAppViewModel: AppListViewModel
    var gestureDetector: GestureDetector? = null

    var appAdapter: AppListAdapter? = null
    /**
     * Holds the package of the sole selected app, null when zero or several are selected, or the
     * app last opened in app info.
     */
    var selectedPackage: String? = null
    val appList = ArrayList<AppInfo>()

    /**
     * Both launchers are registered as fields during construction, because the Activity Result API
     * requires registration before the fragment is created; results go to the given handler
     * objects.
     */
    val appInfoResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LauncherResultCallback(this))
    var settingsResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LaunchDeleteResultHandler(this))

    override fun createBinding(): BaseBinding2 {
        return AppListBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        contentBinding?.e?.let {
            gestureDetector = GestureDetector(activity, NestedScrollGestureListener(it))
            it.addOnItemTouchListener(this)
        }
    }

    /**
     * Feeds every touch to the detector but returns false, so the RecyclerView still scrolls and
     * dispatches item clicks itself.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoadingVisible(true)

        // Scoped to the hosting activity so the model is shared with it; a detached fragment
        // throws here instead.
        listAppViewModel = ViewModelProvider(activity?.run { requireActivity() }
            ?: throw Exception("Invalid Activity")).get(AppListViewModel::class.java)

        contentBinding?.e?.layoutManager = LinearLayoutManager(context)

        appAdapter = AppListAdapter(object : AppListAdapter.AppListCallback {
            // Any click enters choose mode and syncs the activity counter and selection bar with
            // the adapter's selection, using 0 when the adapter is null.
            override fun onItemClick(position: Int) {
                val selectedApps = appAdapter?.getSelectedApps()
                (activity as? AppActivity)?.updateSelectedCount(selectedApps?.size ?: 0)
                setChooseMode(true)
                updateSelectionBar(selectedApps?.size ?: 0)
                // The selection is read again: with one app selected this holds its package; with
                // none or two or more it is null.
                selectedPackage = appAdapter?.getSelectedApps()?.let {
                    if (it.size == 1) {
                        it?.get(0)?.appPackage
                    } else {
                        null
                    }
                }
            }


            override fun onItemChecked(item: AppInfo, isSelected: Int) {
                // Each call adds one to the stored KEY_COUNT_RATE count, then opens the app's
                // information screen through appInfoResultLauncher.
                SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
                selectedPackage = item.appPackage
                UtilsApps.openAppInformation(item.appPackage, context, appInfoResultLauncher)
            }
        })
        contentBinding?.e?.adapter = appAdapter
        (contentBinding as? AppListBinding)?.iContainerSort?.ibSort?.setOnClickListener(ClickHandler4(requireActivity(), 1))

        // Bound to the view lifecycle, so the observer stops when the view is destroyed even if
        // the fragment lives on.
        listAppViewModel.appsLiveData.observe(viewLifecycleOwner, ListUpdateCallback(this, 1))

        contentBinding?.b?.c?.setOnClickListener(OnClickDispatcher(this, 3))
        contentBinding?.b?.b?.setOnClickListener(ActionClickListener3(this, 4))
        contentBinding?.b?.d?.setOnClickListener(ClickHandler5(this, 2))
        contentBinding?.b?.e?.setOnClickListener(ActionClickListener4(this, 2))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchList(busEvent: BusEventSearch) {
        // Filter.filter publishes its results asynchronously, so the follow-up is posted to view a
        // with a 100 ms delay rather than run at once.
        appAdapter?.filter?.filter(busEvent.keySearch)
        contentBinding?.a?.postDelayed(DispatchRunnable4(this, 3), 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateShowMenu(busEvent: BusEventShowBaseMenu) {
        setEditBarVisible(busEvent.show)
        updateEmptyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickAllHeader(busEvent: BusEventClickAllApp) {
        // Deselect everything when all apps are already selected, otherwise select all
        appAdapter?.apply {
            // An empty list counts as all selected and takes the deselect branch, notifying zero
            // items; with 2 of 3 selected, all 3 become selected.
            if (mListApp.all { it.isSelected }) {
                mListApp.forEach { it.isSelected = false }
                notifyItemRangeChanged(0, mListApp.size)
            } else {
                mListApp.forEach { it.isSelected = true }
                notifyItemRangeChanged(0, mListApp.size)
            }
        }
        (activity as? AppActivity)?.updateSelectedCount(appAdapter?.getSelectedApps()?.size ?: 0)
        updateSelectionBar(appAdapter?.getSelectedApps()?.size ?: 0)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events sent while stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun handleBackPress(onBack: (Boolean) -> Unit) {
        // The edit bar's visibility serves as the choose-mode flag: when shown, mode and adapter
        // selection are turned off and onBack gets false; otherwise it gets true.
        val isEditBarVisible = contentBinding?.b?.a?.visibility == View.VISIBLE
        if (isEditBarVisible) {
            setChooseMode(false)
            appAdapter?.changeSelectionMode(false)
            onBack.invoke(false)
        } else {
            onBack.invoke(true)
        }
    }

    fun updateEmptyView() {
        // A null adapter makes this check false, so the empty view c is hidden.
        if (appAdapter?.mListApp?.isEmpty() == true) {
            contentBinding?.c?.show()
        } else {
            contentBinding?.c?.hide()
        }
    }

    fun updateSelectionBar(selectedCount: Int) {
        // One selection shows all four buttons, several hide d, and zero or less hides bar f while
        // leaving the buttons as they were.
        when {
            selectedCount == 1 -> {
                contentBinding?.b?.f?.show()
                contentBinding?.b?.c?.visibility = View.VISIBLE
                contentBinding?.b?.b?.visibility = View.VISIBLE
                contentBinding?.b?.d?.visibility = View.VISIBLE
                contentBinding?.b?.e?.visibility = View.VISIBLE
            }
            selectedCount < 1 -> {
                contentBinding?.b?.f?.hide()
            }
            selectedCount > 1 -> {
                contentBinding?.b?.f?.show()
                contentBinding?.b?.c?.visibility = View.VISIBLE
                contentBinding?.b?.b?.visibility = View.VISIBLE
                contentBinding?.b?.d?.visibility = View.GONE
                contentBinding?.b?.e?.visibility = View.VISIBLE
            }
        }
    }

    fun setChooseMode(show: Boolean) {
        if (show) {
            contentBinding?.b?.a?.visibility = View.VISIBLE
            (activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.CHOOSE)
            // Converts 72 dp to pixels, rounding by adding 0.5 before truncating: density 2.0
            // gives 144, density 1.5 gives 108 from 108.5.
            contentBinding?.d?.setPadding(
                0,
                0,
                0,
                (72 * resources.displayMetrics.density + 0.5f).toInt()
            )
        } else {
            contentBinding?.b?.a?.visibility = View.GONE
            (activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
            contentBinding?.d?.setPadding(0, 0, 0, 0)
        }
    }

}

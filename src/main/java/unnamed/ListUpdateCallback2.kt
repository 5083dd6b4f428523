/*
 * Observes results and turns them into sorted lists for two screens. For LargeFilesFragment it
 * keeps the entries under key 0 that are larger than the view model's limit, applies a base order
 * and then the chosen sort, and pushes the result to the adapter. It then shows or hides the empty
 * view; while AnalysisActivity is still analyzing and nothing has matched, it keeps the loader
 * visible. For AppActivity it sorts the app list by the shared view model's sort mode, posts it to
 * appsLiveData, and posts the ascending flag.
 */
package unnamed

import com.dorvetor.filemanager.model.AppInfo
import unnamed.FilterRecentFilesCoroutine.DateComparator
import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity

/**
 * Type 0 expects a map for LargeFilesFragment, type 1 an app list for AppActivity; any other
 * does nothing.
 */
class ListUpdateCallback2(val target: Any, val type: Int) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    if (type == 0) {
      (target as LargeFilesFragment).apply {
        setLoadingVisible(false)
        // A missing key 0 gives an empty list, which leads to the empty or still-loading branch
        // below.
        val map = (value as HashMap<Int, ArrayList<ApkDocItem>>)[0] ?: arrayListOf()
        val list = ArrayList<ApkDocItem>()
        map.forEach {
          // A null length counts as 0, and the comparison is strict, so an item exactly at the
          // limit is left out.
          if ((it.length ?: 0L) > mViewModel.getLargeFileLimit()) {
            list.add(it)
          }
        }
        // sortedWith is stable, so items that tie under the chosen comparator keep this base
        // order.
        val sortedList = list.sortedWith(BaseOrderComparator())
        when (mViewModel.getSortMode()) {
          ScreenMode.ModeSort.NAME_ASC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(NameComparator()))
            )
          }

          ScreenMode.ModeSort.NAME_DEC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(NameComparator2<ApkDocItem>()))
            )
          }

          ScreenMode.ModeSort.DATE_ASC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(DateComparator()))
            )
          }

          ScreenMode.ModeSort.DATE_DEC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(DateComparator2()))
            )
          }

          ScreenMode.ModeSort.SIZE_ASC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(SizeComparator()))
            )
          }

          ScreenMode.ModeSort.SIZE_DEC -> {
            adapter?.updateList(
              ArrayList(sortedList.sortedWith(SizeComparator2()))
            )
          }

          else -> {}
        }
        val activity = (activity as? AnalysisActivity)
        // Elvis binds tighter than >, so this is (size ?: 0) > 0, and a null adapter counts as
        // having no data.
        val isData = adapter?.items?.size ?: 0 > 0
        if (activity?.isAnalyzing == true) {
          if (isData) {
            contentBinding?.emptyView?.gone()
          } else {
            // Still analyzing: keep loading and check again later
            setLoadingVisible(true)
            // The recheck runs on the root view after 3000 ms.
            contentBinding?.root?.postDelayed(TaskRunnable5(this, 1), 3000)
          }
        } else {
          if (isData) {
            contentBinding?.emptyView?.gone()
          } else {
            contentBinding?.emptyView?.visible()
          }
        }
      }
    } else if (type == 1) {
      (target as AppActivity).apply {
        // The unchecked cast throws if the value is not a list.
        val it = (value as ArrayList<AppInfo>)
        sharedViewModel?.apply {
          Log.e("devlog7", "notifyListApp: " + it.size + getSortMode())
          when (getSortMode()) {
            ScreenMode.ModeSort.NAME_ASC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppNameComparator())))
            }
            ScreenMode.ModeSort.NAME_DEC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppNameComparator2())))
            }
            ScreenMode.ModeSort.DATE_ASC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppDateComparator())))
            }
            ScreenMode.ModeSort.DATE_DEC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppDateComparator2())))
            }
            ScreenMode.ModeSort.SIZE_ASC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppSizeComparator())))
            }
            ScreenMode.ModeSort.SIZE_DEC -> {
              appsLiveData.postValue(ArrayList(it.sortedWith(AppSizeComparator2())))
            }
            else -> {}
          }
          // Only the first update after ascending is set posts true, because the flag is reset
          // here; every later update posts false.
          if (ascending) {
            flagLiveData.postValue(true)
            ascending = false
          } else {
            flagLiveData.postValue(false)
          }
        }
      }
    }
  }
}

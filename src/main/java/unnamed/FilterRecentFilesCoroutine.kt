/*
 * Keeps only the non-folder items and posts them to favouriteItems. It then sorts them newest
 * first, drops any path that contains one of four junk path markers, and hands the result to
 * settingsViewModel.sortList. With 50 or more files, only the first 50 after sorting are filtered,
 * so at most 50 reach sortList. Smaller sets are filtered whole.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.Constant
import java.util.Locale
import kotlin.comparisons.compareValues

class FilterRecentFilesCoroutine(
    private val files: ArrayList<ApkDocItem>,
    private val activity: MainActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
        val tmp = ArrayList<ApkDocItem>()
        files.forEach {
            if (!it.isFolder) {
                tmp.add(it)
            }
        }
        // A copy is posted before the empty check, so observers also receive an empty list.
        activity.fileStateViewModel?.favouriteItems?.postValue(ArrayList(tmp))
        // With no files, sortList is never called.
        if (tmp.isEmpty()) return
        // Only the 50 newest files are considered for large sets; junk folders are skipped
        if (tmp.size >= 50) {
            // For example, 80 files are sorted newest first and the first 50 are kept. If 3 of
            // those lie under a junk path, 47 reach sortList. An item with a null path fails the
            // first filter, because null is not equal to false, so the !! calls in the second
            // filter never see null.
            tmp.sortedWith(LargeSetDateComparator())
                .subList(0, 50)
                .filter { file ->
                    file.path?.lowercase(Locale.getDefault())?.contains(
                        Constant.pathJunkOther.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) == false
                }
                .filter { file ->
                    !file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkSystem.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) && !file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkAds1.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) && !(file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkAds2.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ))
                }
                .also { files ->
                    activity.settingsViewModel?.sortList(ArrayList(files))
                }
        } else {
            // Below 50 files, every item is sorted and filtered, with the same null-path rule as
            // the large-set branch.
            tmp.sortedWith(DateComparator())
                .filter { file ->
                    file.path?.lowercase(Locale.getDefault())?.contains(
                        Constant.pathJunkOther.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) == false
                }
                .filter { file ->
                    !file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkSystem.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) && !file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkAds1.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ) && !(file.path!!.lowercase(Locale.getDefault()).contains(
                        Constant.pathJunkAds2.lowercase(Locale.getDefault()),
                        ignoreCase = true
                    ))
                }
                .also { files ->
                    activity.settingsViewModel?.sortList(ArrayList(files))
                }
        }
    }

    /**
     * The arguments are swapped in compareValues, so later dateModifier values sort first.
     * compareValues treats null as the smallest value, so undated items go last.
     */
    class LargeSetDateComparator : Comparator<ApkDocItem> {
        override fun compare(current: ApkDocItem?, ex: ApkDocItem?): Int {
            return compareValues(ex?.dateModifier, current?.dateModifier)
        }
    }

    /**
     * Gives the same descending dateModifier order as LargeSetDateComparator and is used for sets
     * of fewer than 50 files.
     */
    class DateComparator : Comparator<ApkDocItem> {
        override fun compare(current: ApkDocItem?, ex: ApkDocItem?): Int {
            return compareValues(ex?.dateModifier, current?.dateModifier)
        }
    }
}

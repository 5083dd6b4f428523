/*
 * Fills the duplicate-file and large-file analysis panels from the item list stored under key 0 of
 * the received map. Items are grouped by byte length; lengths shared by two or more items and
 * above 102400 bytes count as duplicates, and their summed size and one item per group go to the
 * duplicate panel. The same list is then filtered by the view model's large-file limit, sorted,
 * summed and sent to the large-file panel.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class ApkDuplicateHandler(private val fragment: AnalysisFragment) : Observer<HashMap<Int, ArrayList<ApkDocItem>>?> {
    override fun onChanged(result: HashMap<Int, ArrayList<ApkDocItem>>?) {
        val host = fragment
        val map = result as HashMap<Int, ArrayList<ApkDocItem>>?
        val positionKey = 0
        // The loading indicator is hidden before any check, so an empty map still clears it.
        host.setLoadingVisible(false)
        // A null result throws here.
        val resultMap = map!!
        if (resultMap.size <= 0) return
        val apkList: List<ApkDocItem> = resultMap[positionKey] ?: ArrayList()
        // Group by length
        val sizeMap = LinkedHashMap<Long?, ArrayList<ApkDocItem>>()
        // Items with a null length share one null-keyed group.
        for (item in apkList) {
            val len = item.length
            val list = sizeMap.getOrPut(len) { ArrayList() }
            list.add(item)
        }
        // Only keep sizes with duplicates
        val dupMap = LinkedHashMap<Long?, ArrayList<ApkDocItem>>()
        for ((k, v) in sizeMap) {
            if (v.size > 1) {
                dupMap[k] = v
            }
        }
        // Only keep sizes > 100KB
        val filteredDup = LinkedHashMap<Long?, ArrayList<ApkDocItem>>()
        for ((k, v) in dupMap) {
            val sizeCond = k ?: 0L
            // 100 * 1024 = 102400; a null-length group is read as 0 and is therefore dropped.
            if (sizeCond > 100 * 1024L) {
                filteredDup[k] = v
            }
        }
        // Sort the groups by key with KeyComparator
        val sorted = filteredDup.toSortedMap(KeyComparator())
        val duplicates = ArrayList<ApkDocItem>()
        var totalDupSize = 0L
        for (key in sorted.keys) {
            if (key == null) continue
            val group = sorted[key]
            val sz = group?.size ?: 0
            // Every copy is counted, including the one kept for display: three 204800-byte files
            // add 614400.
            totalDupSize += key * sz
            // Adds while the list holds ten or fewer items, so up to eleven groups get an item
            // shown.
            if (duplicates.size <= 10) {
                val first = group?.first() ?: continue
                duplicates.add(first)
            }
        }
        if (sorted.size > 0) {
            host.binding?.analysisDubFileClick?.let { ViewUtils.show(it) }
            host.binding?.analysisDubFileTotal?.text = UtilsApps.getSizeFile(totalDupSize)
            host.dubAdapter?.updateList(duplicates)
        } else {
            host.binding?.analysisDubFileClick?.let { ViewUtils.hide(it) }
        }
        // Files larger than the view model's limit
        val largeList: List<ApkDocItem> = resultMap[positionKey] ?: ArrayList()
        val bigFiles = ArrayList<ApkDocItem>()
        for (item in largeList) {
            val len = item.length ?: 0L
            // The limit is read from the view model once for each item.
            val limit = host.analysisViewModel.getLargeFileLimit()
            if (len > limit) bigFiles.add(item)
        }
        val sortedBig = bigFiles.sortedWith(SizeComparator())
        var totalBigSize = 0L
        for (item in sortedBig) {
            val len = item.length ?: 0L
            totalBigSize += len
        }
        if (sortedBig.isEmpty()) {
            host.binding?.analysisLargeFileClick?.let { ViewUtils.hide(it) }
            return
        }
        host.binding?.analysisLargeFileClick?.let { ViewUtils.show(it) }
        host.binding?.analysisLargeFileTotal?.text = UtilsApps.getSizeFile(totalBigSize)
        // The adapter receives at most the first ten items in SizeComparator order.
        if (sortedBig.size >= 10) {
            host.largeAdapter?.updateList(ArrayList(sortedBig.subList(0, 10)))
        } else {
            host.largeAdapter?.updateList(ArrayList(sortedBig))
        }
    }
}

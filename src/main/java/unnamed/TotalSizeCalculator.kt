/*
 * Sums the items' sizes and queues a properties dialog with the total.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem

class TotalSizeCalculator(
	private val items: List<ApkDocItem>?,
	private val owner: HiddenFilesFragment,
	private val context: Context
) {

	fun calculate() {
		var total: Long = 0
		if (items != null) {
			for (item in items) {
				// Files add their length, null as 0; folders add their measured size, so files of
				// 100 and 250 bytes plus a 1000-byte folder give 1350.
				total += if (!item.isFolder) {
					item.length ?: 0L
				} else {
					val folderPath = item.path ?: ""
					PathUtils.getFolderSize(folderPath)
				}
			}
		}

		FileHelpers.enqueueWork(
			ShowPropertiesDialog(
				owner,
				context,
				items,
				total
			)
		)
	}
}

/*
 * Returns the recent-files fragment to normal editing mode, appends its selected items to the
 * caller's list, then turns selection mode off.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class ApkDocCollector(
	private val fragment: RecentFilesFragment,
	private val apks: ArrayList<ApkDocItem>
) : Function0<Unit> {
	override fun invoke() {
		fragment.run {
			setBottomPadding(false)
			setMode(BaseEditFragment.EditMode.NORMAL)
			(adapter?.getSelectedItems() as ArrayList<ApkDocItem>?)?.forEach { apks.add(it) }
			adapter?.selectionMode = false
		}
	}
}

/*
 * A callback that removes one fixed batch of APK items from the fragment's adapter and, under
 * AppActivity, from the activity, then restores NORMAL mode, refreshes the empty view and hides
 * loading.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity

class ApkListUpdate(
    private val owner: ApkListFragment,
    private val apkItems: List<ApkDocItem>,
) : () -> Unit {
    override operator fun invoke() {
        owner.adapter?.removeItems(this.apkItems)
        val host = owner.activity
        if (host is AppActivity) { host.removeItems(this.apkItems) }
        owner.setBottomPadding(visible = false)
        val host2 = owner.activity
        if (host2 is AppActivity) { host2.switchMode(BaseEditFragment.EditMode.NORMAL) }
        owner.updateEmptyView()
        owner.setLoadingVisible(false)
    }
}

/*
 * When invoked, passes a ZipLaunchMainLambda built from the same fragment and list to
 * UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class ApkLaunchMainLambda(
	private val fragment: ZipFilesFragment,
	private val apks: ArrayList<ApkDocItem>
) : Function0<Unit> {
	override fun invoke() {
		UtilsApps.launchMain(
			ZipLaunchMainLambda(fragment, apks)
		)
	}
}

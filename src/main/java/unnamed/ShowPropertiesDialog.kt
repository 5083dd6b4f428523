/*
 * Hides the loading indicator and shows a properties dialog for the first item, carrying the
 * combined size and the item count.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class ShowPropertiesDialog(
	private val owner: HiddenFilesFragment,
	private val context: Context,
	private val items: List<ApkDocItem>?,
	private val totalSize: Long
) : () -> Unit {

	override fun invoke() {
		owner.setLoadingVisible(false)
		val mediaPhoto = MediaPhoto(
			items?.get(0)?.path ?: "",
			items?.get(0)?.name ?: "",
			items?.get(0)?.dateModifier ?: 0L,
			totalSize
		)
		DialogUtils.showDialogProperties(
			context,
			mediaPhoto,
			false,
			items?.size ?: 1,
			totalSize
		)
	}
}

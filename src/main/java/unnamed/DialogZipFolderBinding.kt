/*
 * Typed fields for the extract-to dialog's views. There are four destination rows: unzipHere,
 * unzipFolder, unzipExternal and unzipSdCard. Each row has a label, a size text, an icon and a
 * next arrow. They sit below a header, a title and a back icon.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `dialog_zip_folder.xml`. */
class DialogZipFolderBinding(
    private val rootView: ConstraintLayout,
    val rootLayout: ConstraintLayout,
    val imgBack: AppCompatImageView,
    val unzipExternal: ConstraintLayout,
    val unzipExternalImg: AppCompatImageView,
    val unzipExternalNext: AppCompatImageView,
    val unzipExternalSize: AppCompatTextView,
    val unzipExternalTv: AppCompatTextView,
    val unzipFolder: ConstraintLayout,
    val unzipFolderImg: AppCompatImageView,
    val unzipFolderNext: AppCompatImageView,
    val unzipFolderSize: AppCompatTextView,
    val unzipFolderTv: AppCompatTextView,
    val unzipHeader: AppCompatTextView,
    val unzipHere: ConstraintLayout,
    val unzipHereNext: AppCompatImageView,
    val unzipHereSize: AppCompatTextView,
    val unzipHereTv: AppCompatTextView,
    val unzipHereTvImg: AppCompatImageView,
    val unzipSdCard: ConstraintLayout,
    val unzipSdCardImg: AppCompatImageView,
    val unzipSdCardNext: AppCompatImageView,
    val unzipSdCardSize: AppCompatTextView,
    val unzipSdCardTv: AppCompatTextView,
    val unzipTitle: AppCompatTextView
) : ViewBinding {
    /**
     * Gives back rootView, the root handed in, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

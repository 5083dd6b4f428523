/*
 * Typed fields for the storage chooser dialog's views. The external storage row and the SD card
 * row each bring a label, a size text, an icon, a next arrow and a progress bar. Beside them sit a
 * header, a title, a cancel text, a menu, an item row and a back icon.
 */
package unnamed

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `dialog_choose_storage.xml`. */
class DialogChooseStorageBinding(
    private val rootView: ConstraintLayout,
    val chooseCancel: AppCompatTextView,
    val chooseItem: LinearLayoutCompat,
    val chooseItemTv: AppCompatTextView,
    val chooseMenu: ConstraintLayout,
    val chooseStorageExternal: ConstraintLayout,
    val chooseStorageExternalSize: AppCompatTextView,
    val chooseStorageExternalTv: AppCompatTextView,
    val chooseStorageHeader: AppCompatTextView,
    val chooseStorageSdCard: ConstraintLayout,
    val chooseStorageSdCardSize: AppCompatTextView,
    val chooseStorageSdCardTv: AppCompatTextView,
    val chooseStorageTitle: AppCompatTextView,
    val rootLayout: ConstraintLayout,
    val imgBack: AppCompatImageView,
    val storageFunctionImg: AppCompatImageView,
    val storageFunctionNext: AppCompatImageView,
    val storageFunctionProgress: ProgressBar,
    val storageSdFunctionImg: AppCompatImageView,
    val storageSdFunctionNext: AppCompatImageView,
    val storageSdFunctionProgress: ProgressBar
) : ViewBinding {
    /**
     * Returns rootView as given to the constructor, typed as ConstraintLayout. The separate
     * rootLayout field is a different parameter.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

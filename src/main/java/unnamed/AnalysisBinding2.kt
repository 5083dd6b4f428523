/*
 * Holds the storage analysis screen: the header, used, total and percent texts, and a
 * ProgressDataView. It also holds nine category rows (apk, app, audio, document, image, other,
 * system, video, zip), each with its own CategoryRowBinding.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvetor.filemanager.view.ProgressDataView

/** View binding of `fragment_sdcard_analysis.xml`. */
class AnalysisBinding2(
    private val rootView: ConstraintLayout,
    val analysisTop: ConstraintLayout,
    val apkRow: CategoryRowBinding,
    val appRow: CategoryRowBinding,
    val audioRow: CategoryRowBinding,
    val documentRow: CategoryRowBinding,
    val headerText: AppCompatTextView,
    val imageRow: CategoryRowBinding,
    val otherRow: CategoryRowBinding,
    val percentText: AppCompatTextView,
    val systemRow: CategoryRowBinding,
    val totalText: AppCompatTextView,
    val usedText: AppCompatTextView,
    val videoRow: CategoryRowBinding,
    val zipRow: CategoryRowBinding,
    val progressView: ProgressDataView
) : ScreenBinding {
    /**
     * Returns the root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

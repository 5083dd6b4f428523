/*
 * Binds the storage analysis screen. Besides the percent, total and used texts and the
 * ProgressDataView, it holds nine rows. Each row is an AnalysisRowBinding, built by
 * AnalysisRowBinding.bind on the included view with that id. inflate builds the tree with no
 * parent, then bind resolves everything once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.view.ProgressDataView

/** View binding of `fragment_storage_analysis.xml`. */
class FragmentStorageAnalysisBinding(
    private val rootView: ConstraintLayout,
    val apk: AnalysisRowBinding,
    val app: AnalysisRowBinding,
    val audio: AnalysisRowBinding,
    val doc: AnalysisRowBinding,
    val image: AnalysisRowBinding,
    val other: AnalysisRowBinding,
    val system: AnalysisRowBinding,
    val video: AnalysisRowBinding,
    val zip: AnalysisRowBinding,
    val percent: AppCompatTextView,
    val progressView: ProgressDataView,
    val total: AppCompatTextView,
    val used: AppCompatTextView
) : ViewBinding {
    /**
     * The root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Nothing is attached, so the caller places the root.
         */
        fun inflate(inflater: LayoutInflater): FragmentStorageAnalysisBinding =
            bind(inflater.inflate(R.layout.fragment_storage_analysis, null, false))

        /**
         * Each row binding is built from the view found by its id, so a missing id reaches
         * AnalysisRowBinding.bind rather than this constructor, and what happens then depends on
         * that bind. The rows follow constructor order: apk, app, audio, doc, image, other,
         * system, video, zip.
         */
        fun bind(view: View): FragmentStorageAnalysisBinding = FragmentStorageAnalysisBinding(
            view as ConstraintLayout,
            AnalysisRowBinding.bind(view.findViewById(R.id.apk)),
            AnalysisRowBinding.bind(view.findViewById(R.id.app)),
            AnalysisRowBinding.bind(view.findViewById(R.id.audio)),
            AnalysisRowBinding.bind(view.findViewById(R.id.doc)),
            AnalysisRowBinding.bind(view.findViewById(R.id.image)),
            AnalysisRowBinding.bind(view.findViewById(R.id.other)),
            AnalysisRowBinding.bind(view.findViewById(R.id.system)),
            AnalysisRowBinding.bind(view.findViewById(R.id.video)),
            AnalysisRowBinding.bind(view.findViewById(R.id.zip)),
            view.findViewById(R.id.percent),
            view.findViewById(R.id.progressView),
            view.findViewById(R.id.total),
            view.findViewById(R.id.used)
        )
    }
}

/*
 * Shows storage analysis for a removable card. onViewCreated fetches the activity-scoped
 * DocumentListViewModel, picks sdCardPath and starts observing grouped results, while
 * createBinding inflates the layout and assembles its binding by looking up each required child
 * view.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.view.ProgressDataView

class SdCardAnalysisFragment : BaseEditFragment<ScreenBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var analysisViewModel: DocumentListViewModel

    /**
     * Stays empty unless at least two card paths are reported.
     */
    var sdCardPath = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping the view model to the activity lets other fragments of the same activity share
        // its data; a fragment with no activity throws here.
        analysisViewModel = activity?.let { ViewModelProvider(it).get(DocumentListViewModel::class.java) } ?: throw Exception("Invalid Activity")

        // Index 1 is read only when the list holds at least two entries; a null or one-element
        // result leaves sdCardPath empty. The lookup runs twice, once for the size check and once
        // for the value.
        if ((UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1) {
            sdCardPath = UtilsApps.getSdCardPaths(context, true)?.get(1) ?: ""
        }
        // Observing with viewLifecycleOwner detaches the callback when the view is destroyed, so
        // results never reach a view that is gone.
        analysisViewModel.groupedItems.observe(viewLifecycleOwner, AnalysisResultCallback(this, 1))
    }

    override fun createBinding(): ScreenBinding {
        // Inflated with no parent and not attached; the root must be a ConstraintLayout, since the
        // cast when building the binding fails otherwise.
        val view = layoutInflater.inflate(R.layout.fragment_sdcard_analysis, null, false)
        // Every required child is found by ID; plain views are cast to their widget type, included
        // rows are wrapped with CategoryRowBinding.bind, and any absent ID throws a
        // NullPointerException naming the resource.
        val analysisTop = ViewBindings.findChildViewById<View>(view, R.id.analysisTop) as ConstraintLayout?
            ?: throw missingView(view, R.id.analysisTop)
        val analysisTopApk = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopApk) ?: throw missingView(view, R.id.analysisTopApk))
        val analysisTopApp = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopApp) ?: throw missingView(view, R.id.analysisTopApp))
        val analysisTopAudio = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopAudio) ?: throw missingView(view, R.id.analysisTopAudio))
        val analysisTopDoc = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopDoc) ?: throw missingView(view, R.id.analysisTopDoc))
        val analysisTopHeader = ViewBindings.findChildViewById<View>(view, R.id.analysisTopHeader) as AppCompatTextView?
            ?: throw missingView(view, R.id.analysisTopHeader)
        val analysisTopImage = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopImage) ?: throw missingView(view, R.id.analysisTopImage))
        val analysisTopOther = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopOther) ?: throw missingView(view, R.id.analysisTopOther))
        val analysisTopPercent = ViewBindings.findChildViewById<View>(view, R.id.analysisTopPercent) as AppCompatTextView?
            ?: throw missingView(view, R.id.analysisTopPercent)
        val analysisTopSystem = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopSystem) ?: throw missingView(view, R.id.analysisTopSystem))
        val analysisTopTotal = ViewBindings.findChildViewById<View>(view, R.id.analysisTopTotal) as AppCompatTextView?
            ?: throw missingView(view, R.id.analysisTopTotal)
        val analysisTopUsed = ViewBindings.findChildViewById<View>(view, R.id.analysisTopUsed) as AppCompatTextView?
            ?: throw missingView(view, R.id.analysisTopUsed)
        val analysisTopVideo = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopVideo) ?: throw missingView(view, R.id.analysisTopVideo))
        val analysisTopZip = CategoryRowBinding.bind(
            ViewBindings.findChildViewById<View>(view, R.id.analysisTopZip) ?: throw missingView(view, R.id.analysisTopZip))
        val progressWorkoutView = ViewBindings.findChildViewById<View>(view, R.id.progressWorkoutView) as ProgressDataView?
            ?: throw missingView(view, R.id.progressWorkoutView)
        // Arguments are positional, so their order must match the constructor of AnalysisBinding2,
        // which is returned as ScreenBinding.
        return AnalysisBinding2(
            view as ConstraintLayout,
            analysisTop,
            analysisTopApk,
            analysisTopApp,
            analysisTopAudio,
            analysisTopDoc,
            analysisTopHeader,
            analysisTopImage,
            analysisTopOther,
            analysisTopPercent,
            analysisTopSystem,
            analysisTopTotal,
            analysisTopUsed,
            analysisTopVideo,
            analysisTopZip,
            progressWorkoutView,
        )
    }

    // Error raised when a required child view is absent from the inflated layout
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}

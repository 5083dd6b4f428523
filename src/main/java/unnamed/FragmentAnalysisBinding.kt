/*
 * Typed views of the analysis screen. A ViewPager2 is paired with tab dots. There are two summary
 * sections, analysisDubFile and analysisLargeFile, and each has a Click row, a list, a next arrow
 * and a total text. A title and a back icon complete the screen.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dorvetor.filemanager.R
import com.google.android.material.tabs.TabLayout

/** View binding of `fragment_analysis.xml`. */
class FragmentAnalysisBinding(
    private val rootView: ConstraintLayout,
    val analysisDubFileClick: ConstraintLayout,
    val analysisDubFileList: RecyclerView,
    val analysisDubFileNext: AppCompatImageView,
    val analysisDubFileTotal: AppCompatTextView,
    val analysisLargeFileClick: ConstraintLayout,
    val analysisLargeFileList: RecyclerView,
    val analysisLargeFileNext: AppCompatImageView,
    val analysisLargeFileTotal: AppCompatTextView,
    val imgBack: AppCompatImageView,
    val tabDots: TabLayout,
    val tvScreen: AppCompatTextView,
    val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns rootView, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * A null parent means the root is not attached and its layout_ attributes are dropped.
         */
        fun inflate(inflater: LayoutInflater): FragmentAnalysisBinding =
            bind(inflater.inflate(R.layout.fragment_analysis, null, false))

        /**
         * Arguments are positional, so the lookups must follow the constructor's order. Swapping
         * two views of the same type, such as the two RecyclerViews or the two total texts, still
         * compiles but binds them wrong. A missing id fails the non-null checks.
         */
        fun bind(view: View): FragmentAnalysisBinding = FragmentAnalysisBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.analysisDubFileClick),
            view.findViewById(R.id.analysisDubFileList),
            view.findViewById(R.id.analysisDubFileNext),
            view.findViewById(R.id.analysisDubFileTotal),
            view.findViewById(R.id.analysisLargeFileClick),
            view.findViewById(R.id.analysisLargeFileList),
            view.findViewById(R.id.analysisLargeFileNext),
            view.findViewById(R.id.analysisLargeFileTotal),
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.tabDots),
            view.findViewById(R.id.tvScreen),
            view.findViewById(R.id.viewPager)
        )
    }
}

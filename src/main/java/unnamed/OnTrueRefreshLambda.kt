/*
 * Reloads analysis data in the hosting AnalysisActivity when passed true; false, or a host of
 * another type, does nothing.
 */
package unnamed

import com.dorvetor.filemanager.screen.analysis.AnalysisActivity

class OnTrueRefreshLambda (private val owner: AnalysisFragment) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        if (p1 as Boolean) {
            (owner.activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }
}

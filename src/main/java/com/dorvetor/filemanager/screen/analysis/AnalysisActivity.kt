/*
 * Hosts the storage analysis screens in one container and keeps a background analysis reload in
 * step with them. The start screen comes from the launching intent's bundle: the default value
 * shows the analysis overview, and any other value starts a reload at once and opens the
 * large-files list with the intro turned off. A reload empties the cached lists, sets isAnalyzing
 * and submits work to the analysis view model's executor, and an observer of its docs clears the
 * flag when results post. Back presses go through the current fragment, which decides whether the
 * activity may finish.
 */
package com.dorvetor.filemanager.screen.analysis

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import java.util.Objects
import unnamed.ActivityAnalysisBinding
import unnamed.AnalysisFragment
import unnamed.AnalysisResultCallback
import unnamed.ApkDocViewModel
import unnamed.BaseBinding
import unnamed.BlobConcatenator
import unnamed.DispatchRunnable4
import unnamed.DocumentListViewModel
import unnamed.DubFilesFragment
import unnamed.LargeFilesFragment

class AnalysisActivity : BaseActivity<BaseBinding>() {

    private lateinit var analysisViewModel: ApkDocViewModel
    internal var activityViewModel: DocumentListViewModel? = null
    private var startScreen = 0
    internal var showIntro = true

    /** True from the start of a reload of the analysis until its results arrive. */
    internal var isAnalyzing = false

    override fun createBinding(): BaseBinding {
        val view = layoutInflater.inflate(R.layout.activity_analysis, null, false)
        Objects.requireNonNull(view, "rootView")
        val layout = view as FrameLayout
        return ActivityAnalysisBinding(layout, layout)
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun initListeners() {
        val bundle = intent?.getBundleExtra("key_bundle")
        // A missing bundle gives null and so DEFAULT_START_SCREEN, and a missing key makes getInt
        // return 0, which is the same value.
        startScreen =
            bundle?.getInt("key_start_screen") ?: DEFAULT_START_SCREEN

        // The factory builds a new instance on each call, and it is not kept in this activity's
        // ViewModelStore, so onDestroy shuts its executor down here.
        analysisViewModel = ViewModelProvider.AndroidViewModelFactory(Application())
            .create(ApkDocViewModel::class.java)

        activityViewModel = ViewModelProvider(this)[DocumentListViewModel::class.java]

        if (startScreen == DEFAULT_START_SCREEN) {
            showFragment(AnalysisFragment::class.java, R.id.containerAnalysis)
        } else {
            // Loading starts before the large-files list is shown.
            reloadAnalysisData()
            showIntro = false
            showFragment(LargeFilesFragment::class.java, R.id.containerAnalysis)
        }

        analysisViewModel.docs.observe(this, AnalysisResultCallback(this, 0))
        // This observer is registered second, so it runs after the result callback for each
        // update.
        analysisViewModel.docs.observe(this) { isAnalyzing = false }
    }

    internal fun reloadAnalysisData() {
        // The lists are emptied in place so old entries do not mix with the new results.
        activityViewModel?.groupedItems?.value?.clear()
        analysisViewModel.docs.value?.clear()
        isAnalyzing = true
        analysisViewModel.executor.submit(DispatchRunnable4(analysisViewModel, 2))
    }

    override fun onBackPressed() {
        // The result is set before the fragment decides whether the activity finishes.
        setResult(RESULT_OK)
        val fragment = findFragmentById(R.id.containerAnalysis)
        if (fragment != null) {
            if (fragment is AnalysisFragment) {
                fragment.handleBackPress {
                    if (it) {
                        finishAfterChildBack()
                    }
                }
            }
            if (fragment is LargeFilesFragment) {
                fragment.handleBack {
                    BlobConcatenator.log(it, "onBackPressed - updateListDoc - ", "1908")
                    if (it) {
                        reloadAnalysisData()
                        finishAfterChildBack()
                    }
                }
            }

            if (fragment is DubFilesFragment) {
                val onBack: (Boolean) -> Unit = {
                    BlobConcatenator.log(it, "onBackPressed - updateListDoc - ", "1908")
                    if (it) {
                        reloadAnalysisData()
                        finishAfterChildBack()
                    }
                }
                // The duplicate files screen always allows going back.
                onBack(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Calls the superclass directly, skipping the fragment routing in the override, so the
     * callbacks do not start it again.
     */
    private fun finishAfterChildBack() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityViewModel?.loading?.postValue(true)
        // After shutdown the executor takes no new tasks, while tasks already submitted still run.
        analysisViewModel.executor.shutdown()
    }


    override fun onResume() {
        super.onResume()
        // This also runs on the first resume after initListeners, so the overview gets fresh data
        // each time it comes back into view.
        if (findFragmentById(R.id.containerAnalysis) is AnalysisFragment) {
            reloadAnalysisData()
        }
    }

    companion object {
        const val DEFAULT_START_SCREEN = 0
    }
}

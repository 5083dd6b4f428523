/*
 * Hosts ZipFilesFragment in R.id.containerZip and holds two view models: an ApkListViewModel,
 * whose apkList is observed for the activity's lifetime, and a ZipProgressViewModel. resetAnalysis
 * empties both lists before submitting ActionRunnable2 to that view model's executor. onDestroy
 * shuts the executor down and posts activityClosed. Back press is handed to ZipFilesFragment,
 * which decides through a callback whether the activity closes.
 */
package com.dorvetor.filemanager.screen.zip

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.ActionRunnable2
import unnamed.ListUpdateObserver
import unnamed.ZipBinding
import unnamed.ZipFilesFragment
import unnamed.ZipProgressViewModel
import unnamed.ApkListViewModel
import java.util.Objects

class ZipActivity : BaseActivity<ZipBinding>() {
    companion object {
        const val INITIAL_STATE = 0
    }

    internal lateinit var analysisViewModel: ApkListViewModel
    private var progressViewModel: ZipProgressViewModel? = null

    override fun initViews() {
    }

    override fun initData() {}

    override fun initListeners() {
        // Calling create on the factory directly builds a new instance outside the activity's
        // ViewModelStore, so unlike progressViewModel below it is not kept across recreation.
        analysisViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(ApkListViewModel::class.java)
        progressViewModel = ViewModelProvider(this)[ZipProgressViewModel::class.java]
        showFragment(ZipFilesFragment::class.java, R.id.containerZip)

        analysisViewModel.apkList.observe(this, ListUpdateObserver(this, 1))
    }

    fun resetAnalysis() {
        // Both lists are cleared in place before the task is queued, so observers see no stale
        // entries while it runs.
        analysisViewModel.mutableApkList.value?.clear()
        analysisViewModel.apkList.value?.clear()

        analysisViewModel.executor.submit(ActionRunnable2(analysisViewModel, 1))
    }

    /** SD card access was granted: a delete waiting for it goes on. */
    override fun onPauseHook() {
        (supportFragmentManager.findFragmentById(R.id.containerZip) as? ZipFilesFragment)?.onInitListeners()
    }

    override fun createBinding(): ZipBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_zip, null, false)
        Objects.requireNonNull(rootView, "rootView")
        val layout = rootView as FrameLayout
        return ZipBinding(layout, layout)
    }

    override fun onBackPressed() {
        val current = findFragmentById(R.id.containerZip)
        val resultCallback: (Boolean) -> Unit = { confirmed ->
            if (confirmed) super.onBackPressed()
        }

        if (current != null) {
            // Any other fragment in the container makes back do nothing, while an empty container
            // falls through to the default back.
            when (current) {
                is ZipFilesFragment -> current.handleBack(resultCallback)
                else -> return
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // shutdown lets queued tasks finish but rejects new submits; postValue delivers
        // activityClosed on the main thread after this call returns.
        analysisViewModel.executor.shutdown()
        super.onDestroy()
        progressViewModel?.activityClosed?.postValue(true)
    }
}

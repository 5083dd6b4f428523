/*
 * Hosts StorageFragment in R.id.containerStorage and passes lifecycle and back events on to it.
 * The SD card grant and refusal hooks either let the fragment carry on or clear its pendingDelete
 * and pendingAccess state. Back press goes to the fragment first, and RESULT_OK is set only when
 * the fragment confirms or when no StorageFragment is shown.
 */
package com.dorvetor.filemanager.screen.storage

import android.app.Activity
import android.widget.FrameLayout
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.StorageActivityBinding
import java.util.Objects

class StorageActivity : BaseActivity<StorageActivityBinding>() {

    override fun initViews() {
    }

    override fun initData() {}

    override fun initListeners() {
        showFragment(StorageFragment::class.java, R.id.containerStorage)
    }

    /** SD card access was granted: the storage screen carries on what asked for it. */
    override fun onPauseHook() {
        (supportFragmentManager.findFragmentById(R.id.containerStorage) as? StorageFragment)?.onInitListeners()
    }

    /** Access was refused: nothing waits for it any more. */
    override fun onReloadData() {
        (supportFragmentManager.findFragmentById(R.id.containerStorage) as? StorageFragment)?.apply {
            pendingDelete = false
            pendingAccess = null
        }
    }

    override fun createBinding(): StorageActivityBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_storage, null, false)
        // Inflates without a parent; the root must be a FrameLayout, which fills both arguments of
        // the binding.
        Objects.requireNonNull(rootView, "rootView")
        val layout = rootView as FrameLayout
        return StorageActivityBinding(layout, layout)
    }

    override fun onBackPressed() {
        val currentFrag = findFragmentById(R.id.containerStorage)
        if (currentFrag != null && currentFrag is StorageFragment) {
            // The activity finishes only once the fragment confirms; on false the press is
            // consumed and the screen stays.
            currentFrag.handleBackPress { confirmed ->
                if (confirmed) {
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                }
            }
            return
        }
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}

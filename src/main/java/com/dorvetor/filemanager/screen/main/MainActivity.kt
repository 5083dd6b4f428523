/*
 * Main screen: it creates the media view model plus two activity-scoped shared view models, shows
 * HomeFragment, and requests storage access when UtilsApps reports it missing. Six observers
 * connect the main view model's LiveData to the activity. Back presses behave differently per
 * fragment: leaving search shuts down every executor and calls reloadApps, while leaving recent
 * files only calls reloadApps. onDestroy posts true to both shared flags and shuts the executors
 * down gracefully. onResume may show a rate dialog based on counters kept in SharedUtil.
 */
package com.dorvetor.filemanager.screen.main

import androidx.core.app.ActivityCompat
import androidx.activity.result.contract.ActivityResultContracts
import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.UtilsApps
import unnamed.ActivityDataCallback
import unnamed.ActivityMainBinding
import unnamed.AnalysisResultCallback
import unnamed.DataListObserver
import unnamed.FileCountObserver
import unnamed.FileViewModel
import unnamed.HomeFragment
import unnamed.MainActivityResultHandler
import unnamed.MainLoadingObserver
import unnamed.MediaListViewModel2
import unnamed.RecentFilesFragment
import unnamed.RecentFilesViewModel
import unnamed.ResultObserver
import unnamed.ScreenBinding
import unnamed.SearchFragment
import unnamed.currentMinuteOfDay
import unnamed.getInstance

class MainActivity : BaseActivity<ScreenBinding>() {
    /**
     * Lateinit, set in initListeners; shutdownExecutors, cancelTasks and onDestroy all read it, so
     * they need initListeners to have run.
     */
    lateinit var mainViewModel: MediaListViewModel2
    /**
     * Scoped to this activity; its boolState is posted true in onDestroy.
     */
    var fileStateViewModel: FileViewModel? = null
    var settingsViewModel: RecentFilesViewModel? = null

    companion object {
        /**
         * Passed to ActivityDataCallback and ResultObserver.
         */
        const val REQUEST_CODE_STORAGE = 0
    }
    override fun createBinding(): ScreenBinding {
        val content = layoutInflater.inflate(R.layout.main_activity, null, false) as FrameLayout
        return ActivityMainBinding(content, content)
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun initListeners() {
        mainViewModel =
            ViewModelProvider.AndroidViewModelFactory(Application()).create(MediaListViewModel2::class.java)

        // Share view Model
        fileStateViewModel = ViewModelProvider(this).get(FileViewModel::class.java)
        settingsViewModel = ViewModelProvider(this).get(
            RecentFilesViewModel::class.java
        )

        (contentBinding as ActivityMainBinding?)?.mainContainer?.let {
            showFragment(HomeFragment::class.java, it.id)
        }
        // Access is requested only when the check fails, and the request path depends on the SDK
        // level.
        val isPermissionWork = UtilsApps.checkPermission(this)
        if (isPermissionWork.not()) {
            // From Android 11 (API 30) on, all-files access is granted on a Settings screen
            // instead of through a runtime dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.e("fm_debug", "launchPermissionActivity - ${Build.VERSION.SDK_INT}")
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // Opens the screen for this package only, for example "package:" followed by
                    // the app's package name.
                    intent.data = Uri.parse(String.format("package:%s", applicationContext.packageName))
                    // The result goes to MainActivityResultHandler through permissionLauncher,
                    // which is registered when the activity is constructed.
                    permissionLauncher.launch(intent, null)
                } catch (e: Exception) {
                    // If the package-specific screen cannot be launched, the general all-files
                    // access screen is opened instead, with no package data.
                    val intent =
                        Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    permissionLauncher.launch(intent, null)
                }
            } else {
                Log.e("fm_debug", "launchPermissionActivity - ${Build.VERSION.SDK_INT}")
                // 123 is the request code that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    123
                )
            }
        }

        // ===== File Item ===== //
        mainViewModel.apkItems.observe(this, ActivityDataCallback(this, REQUEST_CODE_STORAGE))
        mainViewModel.docItems.observe(this, MainLoadingObserver(this))
        mainViewModel.appInfos.observe(this, DataListObserver(this, 1))
        mainViewModel.count.observe(this, FileCountObserver(this))
        mainViewModel.position.observe(this, ResultObserver(this, REQUEST_CODE_STORAGE))
        mainViewModel.selection.observe(this, AnalysisResultCallback(this, 2))

        // First-run step: when no time is stored or it is 0, the current time is saved and one
        // alarm is inserted for the current minute of the day, so later launches skip it.
        val lastTimeWorker = UtilsApps.getLong("LAST_TIME_WORKOUT")
        if (lastTimeWorker == null || lastTimeWorker == 0L) {
            UtilsApps.putLong("LAST_TIME_WORKOUT", System.currentTimeMillis())
            getInstance().insertAlarm2(currentMinuteOfDay())
        }
    }

    override fun setupTheme() {
        // Makes the status bar transparent and passes false to setLightStatusBar.
        setTransparentStatusBar()
        setLightStatusBar(false)
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones, unlike the shutdown calls in
     * onDestroy, which let queued work finish.
     */
    fun shutdownExecutors() {
        mainViewModel.appExecutor?.shutdownNow()
        mainViewModel.docExecutor?.shutdownNow()
        mainViewModel.folderExecutor?.shutdownNow()
        mainViewModel.mediaExecutor?.shutdownNow()
        mainViewModel.hiddenExecutor?.shutdownNow()
        mainViewModel.sortExecutor?.shutdownNow()
    }

    fun cancelTasks() {
        mainViewModel.reloadApps()
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only an empty container, SearchFragment, RecentFilesFragment and HomeFragment are
        // handled; any other fragment type leaves back ignored.
        when (val current = findFragmentById(R.id.containerMain)) {
            null -> super.onBackPressed()
            is SearchFragment -> {
                // If the fragment reports true, all six executors are stopped and reloadApps runs
                // before the default back; if false, nothing happens.
                current.handleBack {
                    if (it) {
                        shutdownExecutors()
                        cancelTasks()
                        return@handleBack super.onBackPressed()
                    }
                    return@handleBack
                }
            }

            is RecentFilesFragment -> {
                // Same as search, except the executors are left running.
                current.handleBack {
                    if (it) {
                        cancelTasks()
                        return@handleBack super.onBackPressed()
                    }
                    return@handleBack
                }
            }

            is HomeFragment -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both shared flags are posted true before the executors are shut down.
        fileStateViewModel?.boolState?.postValue(true)
        settingsViewModel?.checkState?.postValue(true)
        mainViewModel.appExecutor?.shutdown()
        mainViewModel.docExecutor?.shutdown()
        mainViewModel.folderExecutor?.shutdown()
        mainViewModel.mediaExecutor?.shutdown()
        mainViewModel.hiddenExecutor?.shutdown()
        mainViewModel.sortExecutor?.shutdown()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("fm_debug", "onRequestPermissionsResult - $requestCode")
        when (requestCode) {
            123 -> {
                // An empty result array, which happens when the request is interrupted, shows no
                // toast at all.
                if (grantResults.isNotEmpty()) {
                    val checkRead = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    // A single requested permission yields only one result
                    val checkWrite =
                        grantResults.getOrElse(1) { PackageManager.PERMISSION_GRANTED } == PackageManager.PERMISSION_GRANTED
                    if (checkRead && checkWrite) {
                        Toast.makeText(this, getString(R.string.txt_allowed_permission), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.txt_allow_permission_storage),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // No prompt once IS_RATE_APP is true, or when less than 86,400,000 ms (24 hours) have
        // passed since LAST_TIME_RATE. The first prompt needs KEY_COUNT_RATE of at least 5 and
        // sets show_first_rate; later prompts need at least 1. Each prompt resets the count to 0.
        // For example, a count of 5 on the first run shows the dialog, and the next prompt waits
        // until the count is at least 1 again.
        if (!SharedUtil.getBoolean("IS_RATE_APP")) {
            if (System.currentTimeMillis() - SharedUtil.getLong("LAST_TIME_RATE") >= 86400000L) {
                if (!SharedUtil.getBoolean("show_first_rate")) {
                    if (SharedUtil.getInt("KEY_COUNT_RATE") >= 5) {
                        SharedUtil.putBoolean("show_first_rate", true)
                        SharedUtil.putInt("KEY_COUNT_RATE", 0)
                        DialogUtils.showDialogRate(this) {
                            UtilsApps.openAppInStore(this)
                        }
                    }
                } else {
                    if (SharedUtil.getInt("KEY_COUNT_RATE") >= 1) {
                        SharedUtil.putInt("KEY_COUNT_RATE", 0)
                        DialogUtils.showDialogRate(this) {
                            UtilsApps.openAppInStore(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the STARTED state, as
     * registerForActivityResult requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), MainActivityResultHandler(this)
    )
}

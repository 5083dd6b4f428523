/*
 * Gates entry to the main screen on storage access, using a different route by platform level. On
 * Android 11 (API 30) and up, launchPermissionActivity opens the all-files-access settings page
 * through permissionLauncher, whose callback re-checks UtilsApps.checkPermission on return. Below
 * that, it requests the write and read runtime permissions with request code 123, and
 * onRequestPermissionsResult reads the grants. Both routes open MainActivity and finish once
 * access is held. On a runtime denial the in-layout permission dialog is shown, and once the
 * system stops showing its rationale, the shared MainApplication.isReady flag decides whether to
 * send the user to this app's details page.
 */
package com.dorvetor.filemanager.screen.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.UtilsApps
import unnamed.ActivityLauncher
import unnamed.ActivityPermissionBinding

class PermissionActivity :
    BaseActivity<ActivityPermissionBinding>() {

    /**
     * The result code is never read. Returning from any settings screen opens MainActivity and
     * finishes only when checkPermission passes.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        Log.e("apptrace0507", "onActivityResult: ")
        // When access is still missing the user stays here and can tap either button to try again.
        if (UtilsApps.checkPermission(this)) {
            ActivityLauncher.launchActivity(
                this,
                MainActivity()
            )
            finish()
        }
    }

    override fun createBinding(): ActivityPermissionBinding =
        ActivityPermissionBinding.inflate(layoutInflater)

    override fun initData() {}

    override fun initViews() {
        // Both buttons run the same request; permissionDialogBtn sits in the dialog that is
        // revealed after a denial.
        contentBinding?.btnContinue?.setOnClickListener {
            launchPermissionActivity()
        }

        contentBinding?.permissionDialogBtn?.setOnClickListener {
            launchPermissionActivity()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        setTransparentStatusBar()
        setLightStatusBar(isLight = false)
    }

    fun launchPermissionActivity() {
        // Does nothing when access is already held, so a tap at that point neither requests again
        // nor leaves the screen.
        if (!UtilsApps.checkPermission(this)) {
            // From API 30, broad storage access is a special permission granted on a settings page
            // rather than through a runtime dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.e("apptrace0507", "launchPermissionActivity - " + Build.VERSION.SDK_INT)
                try {
                    // Targets this package's own page through a "package:<name>" URI; if launching
                    // throws, the catch opens the general all-files-access list, which has no data
                    // URI.
                    val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data =
                        Uri.parse(String.format("package:%s", applicationContext.packageName))
                    permissionLauncher.launch(intent)
                    // Returning here keeps API 30+ devices from also reaching the runtime request
                    // below.
                    return
                } catch (_: Exception) {
                    val intent = Intent()
                    intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                    permissionLauncher.launch(intent)

                    return
                }
            }
            Log.e("apptrace0507", "launchPermissionActivity - " + Build.VERSION.SDK_INT)

            // The array order fixes the result order: index 0 is write and index 1 is read. The
            // code 123 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 123
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Log.e(
            "apptrace0507",
            "onRequestPermissionsResult callback - " + requestCode + " - " + grantResults.size
        )
        // Results with another code are ignored, and so are empty results, which Android delivers
        // when the request is interrupted.
        if (requestCode == 123 && grantResults.isNotEmpty()) {
            if (grantResults.size > 1) {
                val writeAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val readAllowed = grantResults[1] == PackageManager.PERMISSION_GRANTED
                // Both grants are needed; for example, write granted with read denied takes the
                // else branch.
                if (writeAllowed && readAllowed) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.txt_allowed_permission),
                        Toast.LENGTH_SHORT
                    ).show()

                    ActivityLauncher.launchActivity(
                        this,
                        MainActivity()
                    )
                    finish()
                } else {
                    Toast.makeText(
                        this,
                        this.getString(R.string.txt_allow_permission_storage),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Makes visible the dialog whose button runs launchPermissionActivity again.
                    contentBinding?.permissionDialog?.visibility = View.VISIBLE

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the write permission is checked. False after a denial means the
                        // system will not show the dialog again, so only the settings page can
                        // grant access.
                        val showRationale =
                            shouldShowRequestPermissionRationale(permissions[0])

                        if (!showRationale) {
                            // The first denial only sets the flag; later ones open the app settings
                            val app = MainApplication.instance
                            // If MainApplication.instance is null, neither the settings launch nor
                            // the flag update runs.
                            if (app?.isReady == true) {
                                try {
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.setData(
                                        Uri.fromParts(
                                            "package",
                                            getPackageName(),
                                            null
                                        )
                                    )
                                    // Goes through permissionLauncher, so coming back from app
                                    // settings opens MainActivity only if access was granted.
                                    permissionLauncher.launch(intent)
                                } catch (ignored: Exception) {
                                    Toast.makeText(
                                        this,
                                        this.getString(R.string.txt_allow_permission_storage),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else app?.isReady = true
                        }
                    }
                }
            } else {
                // Branch for a single result, where only the first entry is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.txt_allowed_permission),
                        Toast.LENGTH_SHORT
                    ).show()

                    ActivityLauncher.launchActivity(
                        this,
                        MainActivity()
                    )
                    finish()
                } else {
                    Toast.makeText(
                        this,
                        this.getString(R.string.txt_allow_permission_storage),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Denial here is handled the same way as in the two-result branch above.
                    contentBinding?.permissionDialog?.visibility = View.VISIBLE

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val showRationale =
                            shouldShowRequestPermissionRationale(permissions[0])

                        if (!showRationale) {
                            // The first denial only sets the flag; later ones open the app settings
                            val app = MainApplication.instance
                            if (app?.isReady == true) {
                                try {
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.setData(
                                        Uri.fromParts(
                                            "package",
                                            getPackageName(),
                                            null
                                        )
                                    )
                                    permissionLauncher.launch(intent)
                                } catch (ignored: Exception) {
                                    Toast.makeText(
                                        this,
                                        this.getString(R.string.txt_allow_permission_storage),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else app?.isReady = true
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

/*
 * Routes an activity result by kind to a target passed in as Any. For kind 2, a BaseActivity
 * stores the returned URI, takes persistable read and write permission and calls onPauseHook, or
 * calls onReloadData on cancel or a missing URI. For any other kind, on RESULT_OK a
 * SafeFolderFragment shows a cached interstitial ad or loads one through AdManager. onProgressed
 * does not handle results; it forwards a progress value and expects the target to be a ZipService.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.ZipService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

class ResultDispatcher(val target: Any, val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(value: ActivityResult) {
        when (kind) {
            2 -> {
                // The target must match the kind; a mismatch throws ClassCastException.
                val helper = target as BaseActivity<*>
                val result = value as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    val uri = result.data?.data
                    if (uri != null) {
                        // The URI is saved under the key URI before the permission is taken, so it
                        // stays stored even if takePersistableUriPermission throws.
                        UtilsApps.putString("URI", uri.toString())
                        MainApplication.appContext.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        Log.e("devtag0908", "permissionActivity")
                        helper.onPauseHook()
                    } else {
                        helper.onReloadData()
                    }
                } else {
                    helper.onReloadData()
                }
            }
            else -> {
                val fragment = target as SafeFolderFragment
                val result = value as ActivityResult

                Log.e("devtag0601", "result.resultCode = ${result.resultCode} - Activity.RESULT_OK: ${Activity.RESULT_OK}")
                if (result.resultCode == Activity.RESULT_OK) {
                    // Nothing happens when the fragment is no longer attached to an activity.
                    fragment.activity?.let { activity ->
                        // Show the cached interstitial, or load one when none is cached yet
                        AdManager.adCloseListener = AdCloseListener()
                        val interstitialAd = AdManager.interstitialAd
                        if (interstitialAd != null) {
                            // isAdClosed is reset to false while the ad is on screen.
                            AdManager.isAdClosed = false
                            interstitialAd.show(activity)
                        } else {
                            val adRequest = AdRequest.Builder().build()
                            AdManager.interstitialAd = null
                            // The loaded ad, or a load failure, is delivered to FullAdLoadCallback
                            // for this activity.
                            InterstitialAd.load(
                                activity,
                                activity.getString(R.string.admob_full_ads),
                                adRequest,
                                FullAdLoadCallback(activity)
                            )
                        }
                    }
                }
            }
        }
    }

    fun onProgressed(value: Long) {
        // Throws ClassCastException unless this instance was created with a ZipService target.
        ZipService.CompressAsyncTask.updateProgress(target as ZipService, value)
    }
}

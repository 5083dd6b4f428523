/*
 * Drives the cleaning screen's side effects from its cleaning animation. On start it marks a scan
 * as running, records scan and cache-clean times, remembers selected app-cache paths and launches
 * a background task that deletes every selected item. On end it shows the freed size and then
 * shows or loads an interstitial ad. isEmptyClean switches both labels to the nothing-to-clean
 * message. State is shared through the activity's view model, its adapter's groups and the global
 * AdManager fields.
 */
package unnamed

import android.animation.Animator
import android.annotation.SuppressLint
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.utils.UtilsApps
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Calendar

class CleanAnimationListener(
    val isEmptyClean: Boolean,
    val activity: CleanActivity,
) : Animator.AnimatorListener {
    @SuppressLint("SetTextI18n")
    override fun onAnimationStart(p0: Animator) {
        (activity.cleanViewModel).isScanning = true
        activity.cleanViewModel.app?.managerModel?.lastTimeScan = Calendar.getInstance().timeInMillis
        activity.cleanViewModel.app?.loadMediaInBackground()

        // The cache bookkeeping runs only with at least four groups: four groups pass this check,
        // three do not.
        if((activity.adapter?.cleanItems?.size ?: 0) > 3) {
            if (activity.adapter?.cleanItems?.getOrNull(2)?.listClean?.any { it.isSelected } == true) {
                // The third group holds the app caches: remember the selected paths once each
                val cacheViewModel = activity.cleanViewModel
                val timeInMillis = Calendar.getInstance().timeInMillis
                val listCacheApp = ArrayList(activity.adapter?.cleanItems?.getOrNull(2)?.listClean?.filter { it.isSelected } ?: emptyList())
                cacheViewModel.app?.managerModel?.lastTimeCacheApp = timeInMillis
                for (info in listCacheApp) {
                    val cleanedCacheApps = cacheViewModel.app?.managerModel?.listCleanCacheApp
                    // Paths already in listCleanCacheApp are skipped, so repeated cleans add no
                    // duplicates; a null path is stored as an empty string.
                    if (cleanedCacheApps != null && cleanedCacheApps.none { it == info.filePath }) {
                        cleanedCacheApps.add(info.filePath ?: "")
                    }
                }
                cacheViewModel.app?.loadMediaInBackground()
            }
        }

        // Flattens all groups and keeps the selected items, so the delete task receives items from
        // every group, including the caches recorded above.
        val listClean = ArrayList(activity.adapter?.cleanItems?.flatMap{it.listClean}?.filter{it.isSelected} ?: emptyList())
        val context = activity.contentBinding?.root?.context
        // Deletion runs through launchIO, and LogCleanedFilesCallback is passed as the callback
        // that receives the cleaned items.
        UtilsApps.launchIO(CleanSelectedFilesTask(listClean, context, activity.cleanViewModel, LogCleanedFilesCallback))

        // The start label appends the selected size, formatted by getSizeFile, to the cleaning_up
        // string.
        if (!isEmptyClean)
            (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningTv?.text = activity.getString(R.string.cleaning_up) + " ${UtilsApps.getSizeFile(activity.getSelectedSize())}"
        else
            (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningTv?.text = activity.getString(R.string.clean_none)
    }

    @SuppressLint("SetTextI18n")
    override fun onAnimationEnd(p0: Animator) {
        // The end label calls getSelectedSize again rather than reusing the start value.
        if (!isEmptyClean)
            (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningTv?.text = "${UtilsApps.getSizeFile(activity.getSelectedSize())} ${activity.getString(R.string.memory_freed)} "
        else
            (activity.contentBinding as CleanBinding?)?.cleaningView?.cleaningTv?.text = activity.getString(R.string.clean_none)
        // A fresh AdCloseListener is installed before either branch, so it is in place for a shown
        // ad or a newly loaded one.
        AdManager.adCloseListener = AdCloseListener()
        // With an ad already loaded, adShown is reset before show is called; otherwise a new request
        // is made with FullAdLoadCallback.
        if (AdManager.interstitialAd != null) {
            AdManager.isAdClosed = false
            AdManager.interstitialAd?.show(activity)
        } else {
            val adRequest = AdRequest.Builder().build()
            AdManager.interstitialAd = null
            // With no cached ad, FullAdLoadCallback receives the load result for this activity.
            InterstitialAd.load(
                activity,
                activity.getString(R.string.admob_full_ads),
                adRequest,
                FullAdLoadCallback(activity)
            )
        }
    }

    /**
     * Only start and end act; cancel and repeat are ignored.
     */
    override fun onAnimationCancel(p0: Animator) {}
    override fun onAnimationRepeat(p0: Animator) {}
}

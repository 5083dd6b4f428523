/*
 * Routes an activity result to one of several owner screens, chosen by the integer kind fixed at
 * construction. Kind 3 saves and persists a picked document URI on a base activity, and kinds 4
 * and 5 schedule a reload 200 ms later on the main looper. Kind 6 and every other value clear
 * selection state and refresh the audio or video list after a successful result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Kind picks which owner type onActivityResult handles; each method casts owner to its own type, so a
 * mismatched owner throws ClassCastException.
 */
@Suppress(names = ["UNCHECKED_CAST", "NAME_SHADOWING", "PropertyName", "MemberVisibilityCanBePrivate"])
class CallbackDispatcher(
    private val owner: Any,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(r: ActivityResult) {
        when (kind) {
            3 -> {
                val owner = owner as BaseActivity<*>
                val r = r as ActivityResult
                with(owner) {
                    if (r.resultCode == Activity.RESULT_OK) {
                        // A missing Intent or data URI falls through to onReloadData, the same as
                        // a cancelled result.
                        val uri = r.data?.data
                        if (uri != null) {
                            UtilsApps.putString("URI", uri.toString())
                            // Persisting the read and write grants keeps the URI usable across
                            // restarts; the string is saved first, so it stays stored even if this
                            // call throws.
                            contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                            onPauseHook()
                        } else {
                            onReloadData()
                        }
                    } else {
                        onReloadData()
                    }
                }
            }
            4 -> {
                val owner = owner as HomeFragment
                val r = r as ActivityResult
                Log.d("dev3108", "result.resultCode = ${r.resultCode} - Activity.RESULT_OK: ${Activity.RESULT_OK}")
                if (r.resultCode == Activity.RESULT_OK) {
                    // Only an OK result posts ActivityCallbackRunnable with code 1; any other
                    // result does nothing.
                    Handler(Looper.getMainLooper()).postDelayed(ActivityCallbackRunnable(owner, 1), 200L)
                }
            }
            5 -> {
                val owner = owner as RecentFilesFragment
                val r = r as ActivityResult
                Log.e("dev3108", "result.resultCode = ${r.resultCode} - Activity.RESULT_OK: ${Activity.RESULT_OK}")
                // Unlike kind 4, this reload is posted for every result code, with isNeedBinding
                // set before reloadDataFromDevice runs.
                Handler(Looper.getMainLooper()).postDelayed({
                    owner.isNeedBinding = true
                    owner.reloadDataFromDevice()
                }, 200L)
            }
            6 -> {
                val owner = owner as AllSongsFragment
                val r = r as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    // On success the order is: drop list padding, end action mode, remove the
                    // selected items, collapse search, then reload audio.
                    owner.setListPadding(false)
                    owner.finishActionMode()
                    owner.viewModel.removeSelectedItems()
                    owner.mAudioActivity.searchMenuItem?.collapseActionView()
                    owner.mAudioActivity.viewModel.reloadAudio()
                    // When the list is empty the empty-state container is shown and the list
                    // hidden; a null binding skips both.
                    if (owner.viewModel.isListEmpty()) {
                        (owner.contentBinding as AllSongsBinding?)?.container?.let(ViewUtils::show)
                        (owner.contentBinding as AllSongsBinding?)?.recyclerView?.let(ViewUtils::hide)
                    }
                }
            }
            else -> {
                // Every kind other than 3 to 6 lands here, so the owner must be a
                // VideoListFragment.
                val owner = owner as VideoListFragment
                val r = r as ActivityResult
                if (r.resultCode == Activity.RESULT_OK) {
                    owner.setBottomPadding(false)
                    owner.finishActionMode()
                    owner.adapter.deleteSelected()
                    owner.videoActivity.searchItem?.collapseActionView()
                    owner.videoActivity.viewModel.refreshData()
                    // Same empty-state swap as kind 6, but tested on the adapter instead of the
                    // view model.
                    if (owner.adapter.isEmpty()) {
                        (owner.contentBinding as VideoListBinding?)?.container?.let(ViewUtils::show)
                        (owner.contentBinding as VideoListBinding?)?.recyclerView?.let(ViewUtils::hide)
                    }
                }
            }
        }
    }
}

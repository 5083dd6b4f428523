/*
 * Shows a swipeable pager over the photo list held in MainApplication, starting at the index
 * passed in the intent. initListeners reads the extras and the list, sets the toolbar title and
 * builds the pager. initViews wires the bottom actions and schedules the controls to hide. The
 * delete button opens a dialog, and once isDeleting is set, onPauseHook deletes the current photo
 * through AndroidXI and deleteLauncher, then updates the list on success. onResume refreshes the
 * pager or closes the screen, and onBackPressed reports whether the list shrank.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import android.app.Activity
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import unnamed.ClickHandler2
import unnamed.PhotoPermissionLambda
import unnamed.DelayedActionRunnable
import unnamed.DeleteResultCallback2
import unnamed.MultiEventListener
import unnamed.OnClickDispatcher
import unnamed.PhotoPageChangeListener
import unnamed.PhotoPagerAdapter
import unnamed.PhotoPreviewBinding
import unnamed.ToggleControlsAction
import unnamed.ActionClickListener9
import unnamed.ViewTaskRunnable
import unnamed.gone
import unnamed.visible

class PhotoPreviewActivity : BaseActivity<PhotoPreviewBinding>() {

	var photos = arrayListOf<MediaPhoto>()

	var currentPhoto: MediaPhoto? = null

	var currentPosition: Int = 0

	/**
	 * Size of photos when the pager was built; onBackPressed compares against it.
	 */
	var initialCount: Int = 0

	var adapter: PhotoPagerAdapter? = null

	/**
	 * Taken from the key_safe_open_image extra; hides share and wallpaper and decodes the title.
	 */
	var safeOpen = false

	/**
	 * Cleared by onCancelDelete and after onPauseHook starts the delete, so a later pause does not
	 * repeat it.
	 */
	var isDeleting = false

	val hideControlsRunnable: Runnable = ViewTaskRunnable(this, 1)

	val deleteLauncher =
		registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
			DeleteResultCallback2(this)
		)


	fun onCancelDelete() {
		isDeleting = false
	}

	// Deletes the current photo once a delete has been requested
	override fun onPauseHook() {
		Log.e("dev_trace", "continueDelete")
		if (isDeleting) {
			// If no uri matches the path, nothing is deleted, but isDeleting is still cleared
			// below.
			val uri = AndroidXI.getUriFromDisplayName(this, currentPhoto!!.path)
			if (uri != null) {
				AndroidXI.getInstance().with(this).delete(
					deleteLauncher, uri) {
					// Only a successful result removes the entry at currentPosition and touches
					// the pager.
					if (it) {
						if (photos.isNotEmpty()) {
							photos.removeAt(currentPosition)
						}
						// Closes the screen once the adapter has no items, otherwise redraws the
						// pager.
						if ((adapter?.count ?: 0) <= 0) {
							onBackPressed()
						} else {
							(adapter as? PhotoPagerAdapter)?.notifyDataSetChanged()
						}
					}
				}
			}
			isDeleting = false
			Log.e("dev_trace", "DONE DELETE")
		}
	}

	override fun initData() {}

	override fun initListeners() {

		currentPosition = intent.getIntExtra("key_photo_position", 0)
		safeOpen = intent.getBooleanExtra("key_safe_open_image", false)

		photos = MainApplication.instance!!.photoList
		// An empty list returns before any setup, so adapter stays null.
		if (photos.isEmpty()) return

		currentPhoto = photos[currentPosition]
		currentPhoto ?: return

		setSupportActionBar(contentBinding?.toolbar)
		supportActionBar?.setDisplayShowTitleEnabled(false)
		// The title is the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg.
		contentBinding?.toolbar?.title =
			currentPhoto!!.path.substring(currentPhoto!!.path.lastIndexOf("/") + 1)

		// Photos opened from the safe box carry Base64-encoded file names
		if (safeOpen) {
			contentBinding?.tvShare?.gone()
			contentBinding?.tvWallpaper?.gone()
			contentBinding?.toolbar?.title = UtilsApps.decodeFromBase64(
				currentPhoto!!.path.substring(
					currentPhoto!!.path.lastIndexOf("/") + 1
				)
			)
		} else {
			contentBinding?.tvShare?.visible()
			contentBinding?.tvWallpaper?.visible()
			contentBinding?.toolbar?.title =
				currentPhoto!!.path.substring(currentPhoto!!.path.lastIndexOf("/") + 1)
		}

		initialCount = photos.size
		adapter = PhotoPagerAdapter(this, photos, ToggleControlsAction(this))
		contentBinding?.pagerSlider?.adapter = adapter
		contentBinding?.pagerSlider?.currentItem = currentPosition

		contentBinding?.pagerSlider?.addOnPageChangeListener(PhotoPageChangeListener(this))
	}

	override fun setupToolbar() {
		contentBinding?.root?.let {
			ViewCompat.setOnApplyWindowInsetsListener(it, MultiEventListener(this, 5))
		}
	}

	override fun setupTheme() {
		setTransparentStatusBar()
		setLightStatusBar(true)
	}

	override fun initViews() {

		// The controls hide 2500 ms after the views are set up; onDestroy removes this pending
		// runnable.
		contentBinding?.groupView?.postDelayed(hideControlsRunnable, 2500L)

		contentBinding?.tvShare?.setOnClickListener(ActionClickListener9(this, 2))
		contentBinding?.tvWallpaper?.setOnClickListener(ClickHandler2(this, 4))
		contentBinding?.tvDelete?.setOnClickListener { DialogUtils.showDialogDelete(this, PhotoPermissionLambda(this)) }
		contentBinding?.tvInfo?.setOnClickListener(OnClickDispatcher(this, 7))
	}

	override fun createBinding(): PhotoPreviewBinding = PhotoPreviewBinding.inflate(layoutInflater)


	override fun onBackPressed() {
		// E.g. opening with 5 photos and deleting one leaves 4, which differs from 5, so the
		// result is RESULT_OK.
		if (initialCount == photos.size) {
			setResult(Activity.RESULT_CANCELED)
		} else {
			setResult(Activity.RESULT_OK)
		}
		super.onBackPressed()
	}

	override fun onDestroy() {
		contentBinding?.groupView?.removeCallbacks(hideControlsRunnable)
		super.onDestroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		// Returns true for every item, so none reaches the superclass.
		return true
	}

	override fun onResume() {
		super.onResume()

		// Closes the screen when the list is empty or currentPosition is no longer below its size.
		if (photos.size > 0) {
			if (photos.size > currentPosition) {
				adapter?.apply {
					data = photos
					this.notifyDataSetChanged()
				}
				// If the shown file no longer exists on disk, a delayed task is posted to run
				// after 200 ms.
				if (!File(photos[currentPosition].path).exists()) {
					contentBinding?.root?.postDelayed(DelayedActionRunnable(this, 2), 200)
				}
			} else {
				onBackPressed()
			}
		} else {
			onBackPressed()
		}
	}

	companion object {
		const val REQUEST_NONE = 0
	}
}

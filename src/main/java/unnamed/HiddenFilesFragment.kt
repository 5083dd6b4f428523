/*
 * Lists hidden files, lets the user search, select and unhide them, and opens a long-pressed entry
 * in a viewer chosen by its type. Items reach the adapter from three places: the shared
 * CleanViewModel's items LiveData, AllMediaLoader on resume, and a background reload after a
 * launched folder or photo screen returns. setScreenMode switches among the normal, choose and
 * search header groups. The bottom unhide bar and the list's bottom padding follow the selection
 * count through setBottomBarVisible, and EventBus delivers copy-sheet events only between onStart
 * and onStop.
 */
package unnamed

import unnamed.ApkDocAdapter5.ApkDocListener
import unnamed.CopyBottomSheet.CopyMode
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.screen.media.audio.view.PlayAudioActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HiddenFilesFragment : BaseEditFragment<FragmentHideFilesBinding>() {

	/**
	 * Scoped to the hosting activity rather than this fragment. It is assigned in setupViews and
	 * read by click handlers, the bus handler and showExtractDialog, so any of those running
	 * before setupViews would throw on the lateinit access.
	 */
	lateinit var mViewmodel: CleanViewModel
	/**
	 * A single worker thread runs the reloads started by activityLauncher one at a time, in launch
	 * order. It is shut down in onDestroy.
	 */
	private val executor: ExecutorService = Executors.newSingleThreadExecutor()
	/**
	 * Stays null until setupViews builds it, so every use goes through a safe call and does
	 * nothing before then.
	 */
	internal var adapter: ApkDocAdapter5? = null
	/**
	 * Registered while the fragment is being constructed, since the Activity Result API needs
	 * registration before the fragment is created. Only the folder and photo branches launch
	 * through it.
	 */
	private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
		if (activityResult.resultCode == REQUEST_CODE_NONE) {
			// The context is captured on the main thread before the task is queued, because
			// requireContext throws if the fragment has detached by the time the worker runs.
			val ctx = requireContext()
			executor.execute {
				// The load runs on the worker thread and the result is posted back through
				// runOnUiThread. If the activity is already gone, the safe call drops the result.
				val list = AllMediaLoader.loadAllHiddenMedia(ctx)
				activity?.runOnUiThread {
					adapter?.setItems(list)
				}
			}
		}
	}

	override fun createBinding(): FragmentHideFilesBinding = FragmentHideFilesBinding.inflate(layoutInflater)

	override fun setupViews() {
		mViewmodel = activity?.run {
			ViewModelProvider(requireActivity()).get(CleanViewModel::class.java)
		} ?: throw Exception("Invalid Activity")

		contentBinding?.tvScreen?.text = getString(R.string.hidden_title)

		contentBinding?.imgBack?.setOnClickListener {
			// In normal mode back finishes the activity. In choose or search mode it only resets
			// to normal and refreshes the view model.
			handleBackPress { isBack ->
				if (isBack) activity?.finish() else mViewmodel.refresh()
			}
		}

		contentBinding?.headerSearch?.setOnClickListener {
			// Acts as a toggle: if search is open, it closes it and clears both the box and the
			// filter so the full list returns; otherwise it opens search.
			if (contentBinding?.groupSearch?.isVisible == true) {
				setScreenMode(EditMode.NORMAL)
				contentBinding?.searchDelete?.show()
				contentBinding?.searchBox?.setText("")
				adapter?.setSearchMode(false)
				adapter?.filter?.filter("")
			} else {
				setScreenMode(EditMode.SEARCH)
				contentBinding?.searchDelete?.hide()
			}
		}

		contentBinding?.headerMode?.setOnClickListener {
			// Toggles selection mode. On entry the label is set before switching groups, so it
			// never shows a stale count.
			if (contentBinding?.groupChoose?.isVisible == true) {
				adapter?.setSelectionMode(false)
				setScreenMode(EditMode.NORMAL)
			} else {
				adapter?.setSelectionMode(true)
				// Builds a label such as "3 selected", falling back to 0 when the adapter is null.
				contentBinding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
				setScreenMode(EditMode.CHOOSE)
			}
		}

		contentBinding?.checkAll?.setOnClickListener {
			adapter?.selectAll()
			contentBinding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
		}

		contentBinding?.imgCancel?.setOnClickListener {
			adapter?.setSelectionMode(false)
			setScreenMode(EditMode.NORMAL)
		}

		// On the first setup the adapter is not built yet, so this label starts at 0.
		contentBinding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"

		contentBinding?.imgCancelSearch?.setOnClickListener {
			adapter?.setSearchMode(false)
			adapter?.filter?.filter("")
			setScreenMode(EditMode.NORMAL)
			contentBinding?.searchBox?.setText("")
			contentBinding?.searchDelete?.hide()
		}

		// Clears the text and the filter but stays in search mode.
		contentBinding?.searchDelete?.setOnClickListener {
			contentBinding?.searchBox?.setText("")
			adapter?.setSearchMode(false)
			adapter?.filter?.filter("")
		}

		contentBinding?.searchBox?.addTextChangedListener(SearchTextWatcher(this))

		// Starting in normal mode also clears the search text, hides the keyboard and hides the
		// bottom bar.
		setScreenMode(EditMode.NORMAL)

		contentBinding?.hiddenFileList?.layoutManager = LinearLayoutManager(context)

		// A long press updates the selection. The first call shows the bar, but the last call leaves it
		// visible only when at least one item is selected.
		adapter = ApkDocAdapter5(object : ApkDocListener {
			// Always switches to choose mode, so a tap made while searching replaces the search
			// group with the choose group.
			override fun onItemClick(docPosition: Int) {
				setBottomBarVisible(true)
				setScreenMode(EditMode.CHOOSE)
				contentBinding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
				setBottomBarVisible((adapter?.getSelectedItems()?.size ?: 0) > 0)
			}

			// Cases are tested in order, so a folder opens as a folder whatever its document type
			// is.
			override fun onItemLongClick(
				docInfo: ApkDocItem,
				position: Int
			) {
				when {
					docInfo.isFolder -> {
						// The path and title go in a nested bundle under "key_bundle". Launching
						// through activityLauncher means the list reloads when the folder screen
						// returns.
						val intent = Intent(requireActivity(), StorageActivity::class.java)
						val bundle = Bundle()
						bundle.putString("key_storage_folder", docInfo.path ?: "")
						bundle.putString("key_name_storage_screen", getString(R.string.storage))
						intent.putExtra("key_bundle", bundle)
						activityLauncher.launch(intent)
					}

					docInfo.documentType == DocumentType.AUDIO -> {
						// The result is used as the id appended to FilesUtils.sArtworkUri. When it
						// is null, or there is no context, the art string is empty.
						val artUri = context?.let { FilesUtils.getAlbumArtFromPath(docInfo.path ?: "", it) }
						val listSong = ArrayList<SongModel>()
						listSong.add(
							SongModel(
								"",
								docInfo.name ?: "",
								"",
								"",
								docInfo.duration ?: 0L,
								docInfo.length ?: 0L,
								docInfo.dateModifier ?: 0L,
								docInfo.path ?: "",
								if (artUri != null) ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri).toString() else ""
							)
						)
						// The player reads a one-song list from the application object and starts
						// at position 0.
						MainApplication.instance!!.setSongList(listSong)
						val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
						intent.putExtra("class", "ItemOther")
						intent.putExtra("key_pos_audio", 0)
						startActivity(intent)
					}

					// Started with startActivity, so returning from the video screen does not
					// trigger the reload.
					docInfo.documentType == DocumentType.VIDEO -> {
						val listVideo = ArrayList<VideoModel>()
						listVideo.add(
							VideoModel(
								docInfo.path ?: "",
								docInfo.name ?: "",
								docInfo.dateModifier ?: 0L,
								docInfo.duration ?: 0L,
								docInfo.length ?: 0L
							)
						)
						MainApplication.instance?.setVideoList(listVideo)
						val intent = Intent(requireActivity(), VideoPreviewActivity::class.java)
						intent.putExtra("key_video_position", 0)
						startActivity(intent)
					}

					// The photo goes both into the application's list and into the intent.
					// Launching through activityLauncher reloads the list on return.
					docInfo.documentType == DocumentType.IMAGE -> {
						val listPhoto = ArrayList<MediaPhoto>()
						val photo = MediaPhoto(
							docInfo.path ?: "",
							docInfo.name ?: "",
							docInfo.dateModifier ?: 0L,
							docInfo.length ?: 0L
						)
						listPhoto.add(photo)
						MainApplication.instance?.setPhotoList(listPhoto)
						val intent = Intent(requireActivity(), PhotoPreviewActivity::class.java)
						intent.putExtra("key_photo", photo)
						intent.putExtra("key_photo_position", 0)
						activityLauncher.launch(intent)
					}

					// The sheet opens with its unzip options hidden. Its done callback receives
					// the chosen output path, opens the extract dialog and then dismisses the
					// sheet.
					docInfo.documentType == DocumentType.ZIP -> {
						val zipPath = docInfo.path ?: ""
						Log.e("debug1406", "Dir: $zipPath - Name: $zipPath")
						BottomSheetHelper().apply {
							this.path = zipPath
							this.hideUnzipOptions = true
							this.callbackDone = { _, outPath, dismiss ->
								showExtractDialog(this@HiddenFilesFragment, zipPath, outPath)
								dismiss(true)
							}
						}.also { sheet ->
							activity?.supportFragmentManager?.let { fm ->
								sheet.show(fm, sheet.tag)
							}
						}
					}

					else -> {
						// Every other type goes to UtilsApps.openFile. A null path becomes
						// File("").
						UtilsApps.openFile(context, File(docInfo.path ?: ""), docInfo.documentType)
					}
				}
			}

			override fun onCountChanged(size: Int) {
				// A tick in selection mode shows the unhide bar while anything is selected.
				if (adapter?.selectionMode == true) {
					contentBinding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
					updateBottomBar(adapter?.getSelectedItems()?.size ?: 0)
				}
				// Uses the adapter's itemCount when there is an adapter, otherwise the passed
				// size. For example, a filter that leaves 0 rows shows the empty view.
				if ((adapter?.itemCount ?: size) == 0) {
					contentBinding?.emptyView?.show()
				} else {
					contentBinding?.emptyView?.hide()
				}
			}
		})

		contentBinding?.hiddenFileList?.adapter = adapter

		// Tied to the view lifecycle, so emissions stop when the view is destroyed. Each emission
		// replaces the adapter's whole list.
		mViewmodel.items.observe(viewLifecycleOwner) { files ->
			adapter?.setItems(files)
		}

		contentBinding?.hideInfo?.setOnClickListener {
			hiddenInfo()
		}

		contentBinding?.hideRemoveItem?.setOnClickListener {
			val bottomSheet = HideBottomDialog()
			bottomSheet.show(childFragmentManager, bottomSheet.tag)
		}
	}

	/**
	 * A count of 0 hides the bar; for example, a count of 2 shows it.
	 */
	fun updateBottomBar(selectedCount: Int) {
		setBottomBarVisible(selectedCount > 0)
	}

	/**
	 * All three groups are hidden first, so each handled mode leaves exactly one visible; any
	 * other EditMode leaves all three hidden. Only NORMAL hides the bottom bar, and CHOOSE leaves
	 * it as it was.
	 */
	fun setScreenMode(mode: EditMode) {
		contentBinding?.apply {
			groupHeader.visibility = View.GONE
			groupChoose.visibility = View.GONE
			groupSearch.visibility = View.GONE
			when (mode) {
				EditMode.NORMAL -> {
					searchBox.setText("")
					activity?.let { UtilsApps.hideKeyboardFrom(it, searchBox) }
					groupHeader.visibility = View.VISIBLE
					setBottomBarVisible(false)
				}

				EditMode.CHOOSE -> {
					activity?.let { UtilsApps.hideKeyboardFrom(it, searchBox) }
					groupChoose.visibility = View.VISIBLE
				}

				EditMode.SEARCH -> {
					groupSearch.visibility = View.VISIBLE
					searchBox.requestFocus()
					UtilsApps.showSoftKeyboard(searchBox, context)
					searchBox.hint = getString(R.string.searching)
					searchDelete.hide()
				}

				else -> {}
			}
		}
	}

	/**
	 * Back is handled in two stages: the first press only leaves choose or search mode. onBack
	 * receives false in that case, so the caller can refresh instead of closing.
	 */
	fun handleBackPress(onBack: (Boolean) -> Unit) {
		if (contentBinding?.groupChoose?.isVisible != true && contentBinding?.groupSearch?.isVisible != true) {
			onBack(true)
		} else {
			setBottomBarVisible(false)
			setScreenMode(EditMode.NORMAL)
			adapter?.setSelectionMode(false)
			onBack(false)
		}
	}

	/**
	 * Adding 0.5 rounds instead of truncating. At density 2.0, for example, 72 * 2 + 0.5 = 144.5,
	 * which becomes 144 px of bottom padding so the last rows stay clear of the bar.
	 */
	fun setBottomBarVisible(show: Boolean) {
		if (show) {
			contentBinding?.menuHide?.visibility = View.VISIBLE
			// 72dp converted to pixels
			contentBinding?.fastScroller?.setPadding(0, 0, 0, (72 * resources.displayMetrics.density + 0.5f).toInt())
		} else {
			contentBinding?.menuHide?.visibility = View.GONE
			contentBinding?.fastScroller?.setPadding(0, 0, 0, 0)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun eventCopyBottom(update: BusEventExitCopyBottom) {
		Log.e("debug2909", "testCopyBottom ${update.exitClick}")
		if (update.exitClick) {
			handleBackPress {}
			mViewmodel.refresh()
		}

	}

	override fun onDestroy() {
		// Tied to the fragment's destruction, not its view's, so the executor survives view
		// recreation.
		executor.shutdown()
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()
		// Reloads from storage only in normal mode, so an active selection or search is not
		// replaced. Posting to the root view defers the load to a later main-thread message.
		if (contentBinding?.groupHeader?.isVisible == true) {
			contentBinding?.root?.post {
				adapter?.setItems(AllMediaLoader.loadAllHiddenMedia(requireContext()))
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Paired with unregister in onStop, so bus events reach this fragment only while it is
		// started.
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun permistionCopyBottom(outPath: BusEventPermision) {
		Log.e("debug2909", "permistionCopyBottom ${outPath.path}")
		showMessage(outPath.path)
	}

	/**
	 * A purely informational dialog whose only button closes it.
	 */
	private fun hiddenInfo() {
		val builder = AlertDialog.Builder(requireContext(), R.style.CustomDialogTheme)
		builder.setTitle(R.string.hidden_file)
		builder.setMessage(R.string.note_hidden_file)
		builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
		builder.show()
	}

	companion object {

		const val REQUEST_CODE_NONE = 0


		/**
		 * The extraction runs as the fragment's task, which Cancel stops. The list refreshes when
		 * the dialog closes.
		 */
		fun showExtractDialog(cm: HiddenFilesFragment, path: String, folder: String) {
			// The fragment is passed in because the companion has no instance. The close callback
			// reads cm.mViewmodel, so setupViews must already have run.
			DialogUtils.showDialogExtract(
				cm.requireContext(),
				{
					if (it) cm.cancelTask()
					cm.mViewmodel.refresh()
				},
				ExtractConfirmCallback(cm::startArchiveTask, path, folder)
			)
		}

		fun showCopyDialog(cm: HiddenFilesFragment, path: String, mode: CopyMode, listPath: ArrayList<String>) {
			// currentPath and homePath start equal, so browsing in the sheet begins at the given
			// path. The sheet is shown only while an activity is attached.
			CopyBottomSheet().apply {
				currentPath = path
				homePath = path
				selectedPaths = listPath
				this.mode = mode
				Log.e("debug2909", "newInstance: $currentPath, $homePath, $selectedPaths ${this.mode}")
			}.also { sheet ->
				cm.activity?.supportFragmentManager?.let { fm ->
					sheet.show(fm, sheet.tag)
				}
			}
		}
	}
}

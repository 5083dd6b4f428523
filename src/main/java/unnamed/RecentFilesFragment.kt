/*
 * Shows the recent-files list with normal, search and choose modes, and routes a tap on a row to
 * the matching preview, player, opener, unzip sheet or storage screen. setupViews builds the
 * adapter, wires the header and edit-bar buttons, and feeds the list from RecentFilesViewModel's
 * LiveData through FileListObserver. Selection lives in the adapter, while setMode and
 * setBottomPadding keep the header groups, keyboard and bottom padding in step with it. Delete
 * results, copy-sheet events and photo-preview results come back through callbacks, EventBus
 * subscriptions held between onStart and onStop, and photoLauncher.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.main.MainActivity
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.Executors

class RecentFilesFragment : BaseEditFragment<ViewBinding>() {

    /**
     * Casts the base class's contentBinding to the BindingHolder2 built in createBinding; a null
     * binding stays null, so every view access below goes through ?.
     */
    override val binding get() = contentBinding as BindingHolder2?

    internal var adapter: ApkAdapter? = null

    private val executor = Executors.newSingleThreadExecutor()
    /**
     * onInitListeners deletes the adapter's selected items only while this is true; onInitData
     * sets it back to false.
     */
    internal var pendingDelete = false

    /** Path of the image last opened in the photo preview. */
    private var previewPhotoPath: String? = null

    /** Set when the list must be filled again from the device; [reloadDataFromDevice] clears it. */
    internal var isNeedBinding = false

    /**
     * Activity-scoped and assigned in setupViews; as a lateinit, reading it before then throws.
     */
    internal lateinit var viewModel: RecentFilesViewModel

    companion object {
        /**
         * Start position passed to each preview screen; the list handed over holds only the tapped
         * item, so index 0 is that item.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * Cancel routes to cancelTask; confirm hands the archive path and name, with this fragment, to
     * ExtractDialogConfirmAction.
     */
    fun showExtractDialog(path: String, name: String) {
        DialogUtils.showDialogExtract(
            requireContext(),
            ExtractCancelAction(this::cancelTask),
            ExtractDialogConfirmAction(this, path, name)
        )
    }

    /**
     * Collects the adapter's selected paths, or an empty list without an adapter, and opens a
     * storage chooser whose pick goes to PathSelectAction with the copy mode. Nothing is shown
     * when the fragment has no activity.
     */
    fun showChooseFolder(modeCopy: CopyBottomSheet.CopyMode) {
        val listFile: ArrayList<String> = adapter?.getSelectedPaths() ?: ArrayList()
        val callbackDone = PathSelectAction(this, modeCopy)
        val sheet = ChooseStorageSheet()
        sheet.onDoneCallback = callbackDone
        sheet.files = listFile
        activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
    }

    /**
     * The sheet is rooted at path, so its home and current folder start out equal.
     */
    fun showCopyBottomSheet(path: String, modeCopy: CopyBottomSheet.CopyMode, listFile: ArrayList<String>) {
        val sheet = CopyBottomSheet()
        sheet.homePath = path
        sheet.currentPath = path
        sheet.selectedPaths = listFile
        sheet.mode = modeCopy
        Log.e("ductm2909", "newInstance: ${sheet.homePath}, ${sheet.currentPath}, ${sheet.selectedPaths} ${sheet.mode}")
        activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
    }

    /**
     * Hides all three header groups first, then shows only the group for the mode, so one group is
     * visible for NORMAL, SEARCH and CHOOSE and none for any other value.
     */
    fun setMode(mode: EditMode) {
        binding?.apply {
            groupHeader.visibility = View.GONE
            groupChoose.visibility = View.GONE
            groupSearch.visibility = View.GONE
        }
        when (mode) {
            EditMode.NORMAL -> {
                // Clearing the text also fires the SearchTextWatcher added in setupViews.
                binding?.searchBox?.setText("")
                activity?.let {
                    binding?.searchBox?.let { searchBox -> UtilsApps.hideKeyboardFrom(it, searchBox) }
                }
                binding?.groupHeader?.visibility = View.VISIBLE
                // Also hides the edit bar and removes the list's bottom padding.
                setBottomPadding(false)
            }
            EditMode.SEARCH -> {
                binding?.groupSearch?.visibility = View.VISIBLE
                binding?.searchBox?.requestFocus()
                binding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                binding?.searchBox?.hint = getString(R.string.searching)
                // Search opens with the clear button hidden; its click handler in setupViews hides
                // it again after emptying the box.
                binding?.searchDelete?.let { ViewUtils.hide(it) }
            }
            EditMode.CHOOSE -> {
                activity?.let {
                    binding?.searchBox?.let { searchBox -> UtilsApps.hideKeyboardFrom(it, searchBox) }
                }
                binding?.groupChoose?.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Unwinds one layer per back press. With the menu up, it either closes the bottom menu or
     * leaves choose mode, clears selection and reports false. Otherwise it closes search, or
     * reports true so the caller can leave. onBack is not called when only the bottom menu or
     * search is closed.
     */
    fun handleBack(onBack: (Boolean) -> Unit) {
        if (isMenuShowing()) {
            if (isBottomMenuShown()) {
                hideSelectionGroup()
            } else {
                setBottomPadding(false)
                setMode(EditMode.NORMAL)
                adapter?.setSelectionMode(false)
                onBack(false)
            }
        } else {
            if (binding?.groupSearch?.visibility == View.VISIBLE) {
                setMode(EditMode.NORMAL)
            } else {
                onBack(true)
            }
        }
    }

    fun setBottomPadding(isExpand: Boolean) {
        setEditBarVisible(isExpand)
        if (isExpand) {
            // Converts 72dp to pixels with rounding: at density 2.75, 72 * 2.75 + 0.5 = 198.5,
            // which truncates to 198.
            val px = (72 * resources.displayMetrics.density + 0.5f).toInt()
            binding?.fastScroller?.setPadding(0, 0, 0, px)
        } else {
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Main-thread delivery because it changes views; it arrives only while registered, between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("ductm2909", "testCopyBottom ${update.exitClick}")
        // An exit click backs out one level with the result ignored, then asks MainActivity to
        // cancel its tasks; under any other host only the back step runs.
        if (update.exitClick) {
            handleBack(BooleanIgnoreCallback)

            val mainActivity = activity as? MainActivity
            mainActivity?.cancelTasks()
        }
    }

    /**
     * Stops the executor before base teardown; shutdown lets queued tasks finish and does not
     * interrupt them.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val shortcut: String? = UtilsApps.getString("key_shortcut")
        val shortcutType: String? = UtilsApps.getString("key_shortcut_type")
        // Only an image shortcut whose file is gone is handled; other types, or a file that still
        // exists, leave the screen unchanged.
        if (shortcut != null && shortcutType == "key_shortcut_type_image") {
            val file = File(shortcut)
            if (!file.exists()) {
                setLoadingVisible(true)
                setBottomPadding(false)
                setMode(EditMode.NORMAL)
                adapter?.setSelectionMode(false)
                // Flashes the loader for 200 ms while the screen drops back to normal mode with
                // nothing selected.
                binding?.root?.postDelayed({ this.setLoadingVisible(false) }, 200)
                // Both keys are cleared, so the check does not fire again on the next resume.
                UtilsApps.putString("key_shortcut", null)
                UtilsApps.putString("key_shortcut_type", null)
            }
        }
    }

    /** Shows the loader and rescans the device's media; the recent list follows through MainActivity's observers. */
    fun reloadDataFromDevice() {
        // Runs once per setting of isNeedBinding; the flag is cleared before loading, so repeat
        // calls do nothing until it is set again.
        if (!isNeedBinding) return
        isNeedBinding = false
        setLoadingVisible(true)
        MainApplication.instance?.loadMediaInBackground()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so bus events are received only while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("ductm2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    override fun onInitData() {
        // Clears the flag that onInitListeners checks before deleting.
        pendingDelete = false
    }

    override fun onInitListeners() {
        Log.e("ductm0908", "continueDelete")
        if (pendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                val listSelected: MutableList<ApkDocItem> = adapter?.getSelectedItems()?.toMutableList() ?: mutableListOf()
                // A null item path becomes an empty string, so listPath keeps the same length and
                // order as listSelected.
                val listPath = arrayListOf<String>()
                listSelected.forEach { apkDocItem ->
                    listPath.add(apkDocItem.path ?: "")
                }

                val activity = activity as? MainActivity
                // Success triggers DeleteDoneCallback through ConfirmCallback with the same items.
                // If the host is not MainActivity, no delete is requested, but the scan below
                // still runs.
                activity?.deleteFilesWithCallback(listPath,
                    ConfirmCallback(this, listSelected))

                val context = MainApplication.instance?.applicationContext

                // Asks the media scanner to recheck the paths so media listings catch up; null
                // mime types let it infer types, and no completion listener is used.
                MediaScannerConnection.scanFile(context, listPath.toTypedArray(), null, null)
            }
        }
    }

    override fun createBinding(): ViewBinding {
        // Inflates without a parent and builds BindingHolder2 by hand; the root must be a
        // ConstraintLayout or the cast throws.
        return layoutInflater.inflate(R.layout.fragment_recent_files, null, false).let { view ->
            // Every view of the layout is required; a missing one fails with its resource name
            fun <T : View> required(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            BindingHolder2(
                root = view as ConstraintLayout,
                checkAll = required(R.id.checkAll),
                emptyImg = required(R.id.emptyImg),
                emptyView = required(R.id.emptyView),
                fastScroller = required(R.id.fastScroller),
                groupChoose = required(R.id.groupChoose),
                groupHeader = required(R.id.groupHeader),
                groupSearch = required(R.id.groupSearch),
                header = required(R.id.header),
                headerMode = required(R.id.headerMode),
                headerSearch = required(R.id.headerSearch),
                imgBack = required(R.id.imgBack),
                imgCancel = required(R.id.imgCancel),
                imgCancelSearch = required(R.id.imgCancelSearch),
                recentFileList = required(R.id.recentFileList),
                searchBox = required(R.id.searchBox),
                searchDelete = required(R.id.searchDelete),
                tvChoose = required(R.id.tvChoose),
                tvScreen = required(R.id.tvScreen)
            )
        }
    }

    /**
     * Order matters here: viewModel is set before the observer is attached, and the adapter exists
     * before it is put on the RecyclerView and before the edit-bar actions need it.
     */
    override fun setupViews() {

        setLoadingVisible(true)

        // Fails early when detached, since the back button and the intents below need the
        // activity.
        val mainActivity = activity ?: throw Exception("Invalid Activity")
        viewModel = ViewModelProvider(requireActivity()).get(RecentFilesViewModel::class.java)

        binding?.tvScreen?.text = getString(R.string.recent_file)
        binding?.imgBack?.setOnClickListener { mainActivity.onBackPressed() }
        binding?.headerMode?.setOnClickListener { setMode(EditMode.CHOOSE) }
        binding?.headerSearch?.setOnClickListener { setMode(EditMode.SEARCH) }
        binding?.imgCancel?.setOnClickListener {
            setMode(EditMode.NORMAL)
            setBottomPadding(false)
            adapter?.setSelectionMode(false)
        }
        binding?.imgCancelSearch?.setOnClickListener { setMode(EditMode.NORMAL) }
        // The adapter is created further down, so on first setup this label reads 0 selected.
        binding?.tvChoose?.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"

        binding?.let { binding ->
            binding.checkAll.setOnClickListener {
                binding.apply {
                    adapter?.let {
                        // Select all while some shown row is unticked; otherwise the whole selection
                        // is cleared.
                        binding.checkAll.isActivated = it.getSelectedItems().size < it.filteredItems.size
                        // Example: with 3 of 5 shown rows ticked, 3 < 5, so all rows are selected;
                        // with 5 of 5, the flag goes false and the selection is cleared.
                        if (binding.checkAll.isActivated) {
                            it.selectAll()
                        } else {
                            it.clearSelection()
                        }
                        applyVisibilities(it.getSelectedItems().size, false)
                    }

                    val tvChooseTemp = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
                    tvChoose.text = tvChooseTemp
                }
            }
            // Emptying the box fires SearchTextWatcher the same way typing does.
            binding.searchDelete.setOnClickListener {
                binding.searchBox.setText("")
                binding.searchDelete.visibility = View.GONE
            }

            binding.searchBox.addTextChangedListener(SearchTextWatcher(this))
        }

        // Normal mode also collapses the bottom padding and hides the edit bar.
        setMode(EditMode.NORMAL)

        binding?.recentFileList?.layoutManager = LinearLayoutManager(context)
        adapter = ApkAdapter(object : ApkAdapter.Callback {
            @SuppressLint("SetTextI18n")
            override fun onSelectionChanged(count: Int) {
                setBottomPadding(true)
                setMode(EditMode.CHOOSE)
                applyVisibilities(count)
                val tvChooseTemp = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
                binding?.tvChoose?.text = tvChooseTemp
            }

            override fun onFilterResultsPublished(count: Int) {
                // The empty view shows only when the filter leaves no rows.
                binding?.emptyView?.let { if (count == 0) ViewUtils.show(it) else ViewUtils.hide(it) }
            }

            // Files open by document type, and each media branch hands a one-item list to
            // MainApplication before starting its screen at index 0; folders open in
            // StorageActivity.
            override fun onItemClicked(docInfo: ApkDocItem, position: Int) {
                if (!docInfo.isFolder) {
                    when (docInfo.documentType) {
                        DocumentType.VIDEO -> {
                            val videoList = ArrayList<VideoModel>()

                            // Missing fields fall back to empty strings and zeros, so a model can
                            // be built for any row.
                            val video = VideoModel(
                                docInfo.path ?: "",
                                docInfo.name ?: "",
                                docInfo.dateModifier ?: 0,
                                docInfo.duration ?: 0,
                                docInfo.length ?: 0
                            )
                            videoList.add(video)
                            MainApplication.instance?.setVideoList(videoList)
                            val intent = Intent(requireActivity(), VideoPreviewActivity::class.java)
                            intent.putExtra("key_video_position", ZERO_INDEX)
                            startActivity(intent)
                        }

                        DocumentType.AUDIO -> {
                            val musicList = ArrayList<SongModel>()
                            // An album-art URI is built only when the lookup returns an id;
                            // otherwise albumArt stays empty.
                            val artLong: Long? =
                                context?.let { FilesUtils.getAlbumArtFromPath(docInfo.path ?: "", it) }
                            var albumArt = ""
                            artLong?.let {
                                albumArt = ContentUris.withAppendedId(FilesUtils.sArtworkUri, it).toString()
                            }
                            val music = SongModel(
                                "",
                                docInfo.name ?: "",
                                "",
                                "",
                                docInfo.duration ?: 0,
                                docInfo.length ?: 0,
                                docInfo.dateModifier ?: 0,
                                docInfo.path ?: "",
                                albumArt
                            )
                            musicList.add(music)
                            MainApplication.instance!!.setSongList(musicList)
                            val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
                            intent.putExtra("class", "ItemOther")
                            intent.putExtra("key_pos_audio", ZERO_INDEX)
                            startActivity(intent)
                        }

                        DocumentType.IMAGE -> {
                            val photoList = ArrayList<MediaPhoto>()
                            val photo = MediaPhoto(
                                docInfo.path ?: "",
                                docInfo.name ?: "",
                                docInfo.dateModifier ?: 0,
                                docInfo.length ?: 0
                            )

                            photoList.add(photo)
                            MainApplication.instance?.setPhotoList(photoList)
                            // Kept so that a delete reported back through photoLauncher removes
                            // the row with this path, not every row with the same name.
                            previewPhotoPath = docInfo.path

                            val intent = Intent(requireActivity(), PhotoPreviewActivity::class.java)
                            intent.putExtra("key_photo", photo)
                            intent.putExtra("key_photo_position", ZERO_INDEX)
                            // Started through photoLauncher so a deletion made inside the preview
                            // comes back as a result.
                            photoLauncher.launch(intent, null)
                        }

                        // APK and DOC go straight to UtilsApps.openFile, the same call as the
                        // fallback branch.
                        DocumentType.APK, DocumentType.DOC -> {
                            UtilsApps.openFile(context, File(docInfo.path ?: ""), docInfo.documentType)
                        }

                        DocumentType.ZIP -> {
                            val finalPath: String = docInfo.path ?: ""
                            // The choice made in the sheet is handled by UnzipChoiceCallback with
                            // this fragment and the archive path.
                            val callback = UnzipChoiceCallback(this@RecentFilesFragment, finalPath)

                            val lp = BottomSheetHelper()
                            Log.e("ductm1406", "Dir: $finalPath - Name: $finalPath")
                            lp.path = finalPath
                            lp.hideUnzipOptions = false
                            lp.callbackDone = callback
                            // Without an activity the click returns before the sheet is shown.
                            val fragmentManager = this@RecentFilesFragment.activity?.supportFragmentManager ?: return
                            lp.show(fragmentManager, lp.tag)
                        }

                        else -> {
                            UtilsApps.openFile(context, File(docInfo.path ?: ""), docInfo.documentType)
                        }
                    }


                    return
                } else {
                    // Folder taps open StorageActivity at the folder path with the storage title;
                    // nothing happens if the host is not MainActivity.
                    val activity = this@RecentFilesFragment.activity as? MainActivity
                    activity?.let { mainActivity ->
                        mainActivity.openActivity(
                            StorageActivity(), Bundle().apply {
                                putString("key_storage_folder", docInfo.path ?: "")
                                putString("key_name_storage_screen", getString(R.string.storage))
                            }
                        )
                    }
                }
            }
        })

        binding?.recentFileList?.adapter = adapter
        // Tied to the view lifecycle, so updates stop when the view is destroyed; FileListObserver
        // receives each item list together with this fragment.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, FileListObserver(this))


        // Each edit-bar button gets an action object holding this fragment.
        setOnMoreClick(SingleItemCheckAction2(this))
        setOnCopyClick { CopyClickAction(this)() }
        setOnSortClick(SortClickAction(this))
        setOnDeleteClick { DeleteDialogLambda2(this)(requireView()) }
        setOnRenameClick(RenameItemAction(this))
        setOnOpenLocationClick(OpenStorageAction2(this))
        setOnShareClick(ShareClickAction(this))
        setOnOpenClick(OpenFileAction(this))
        setOnFavouriteClick(FavouriteToggleAction2(this))
        setOnMoveClick(PasteClickAction(this))
        setOnExtractClick(ExtractClickAction(this))
        setOnSaveClick(SdCardPermissionAction2(this))
        setOnPasteClick(openPlaceholderCallback)
        setOnBackClick(ToggleClickAction(this))
        setOnSelectAllClick { ActionClickListener4(this, 5).onClick(requireView()) }
        // singleOrNull returns null for zero or several selected items, so a shortcut is made only
        // for exactly one item, and only when isClickAllowed passes; ToggleClickAction then runs.
        setOnAddShortcutClick {
            val item = adapter?.getSelectedItems()?.singleOrNull()
            if (isClickAllowed() && item != null) {
                createHomeShortcut(item.isFolder, FileHelpers.toFileType(item.documentType), item.path ?: "", item.name ?: "", item.mineType ?: "")
                ToggleClickAction(this)()
            }
        }

    }

    /**
     * Registered as a field initializer, since the Activity Result API needs registration before
     * the fragment is started. On RESULT_OK with a deleted position that is not -1, it removes the
     * matching rows from the adapter and that entry from MainApplication's photo list.
     */
    internal val photoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val intent = result.data
        val resultCode: Int = result.resultCode
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val photoDeletedPosition = intent.getIntExtra(
                "key_photo_deleted_position",
                -1
            )
            Log.d("ductm1501", "registerForActivityResult onActivityResult: $photoDeletedPosition")
            if (photoDeletedPosition != -1) {
                val photoList: ArrayList<MediaPhoto> =
                    MainApplication.instance!!.photoList
                // Bounds check against the shared list; with the one-photo list set on tap, only
                // position 0 passes.
                if (photoDeletedPosition < photoList.size) {
                    Log.d(
                        "ductm1501",
                        "registerForActivityResult onActivityResult: ${photoList[photoDeletedPosition].name}"
                    )
                    // Name and path are captured before removeAt, so the queued work still sees
                    // the deleted photo's values.
                    val photoName = photoList[photoDeletedPosition].name
                    val photoPath = previewPhotoPath
                    FileHelpers.enqueueWork {
                        // Rows match by name, and also by path when a preview path was stored;
                        // with no stored path, every row of that name is removed.
                        adapter?.let { a -> a.removeItems(a.filteredItems.filter { it.name == photoName && (photoPath == null || it.path == photoPath) }) }
                    }
                    photoList.removeAt(photoDeletedPosition)
                    MainApplication.instance!!.setPhotoList(photoList)
                }
            }
        }
    }

    /**
     * Clears nothing; this fragment keeps no view cache of its own.
     */
    override fun clearViewCache() {
    }
}

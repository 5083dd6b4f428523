/*
 * Lists the files whose size is above the large-file limit, lets the user search, select and act
 * on them, and opens a tapped item in a viewer chosen by its type. setupViews wires the header
 * buttons, the search box and the edit-bar actions, and fills the adapter from the activity-scoped
 * view model's grouped items. setViewMode and setBottomActionMode switch between the normal
 * header, the selection bar and the search bar, and handleBack unwinds those modes one step at a
 * time. Copy and move go through a storage picker and then a copy sheet. Copy-sheet events arrive
 * over EventBus while the fragment is started. Deletion sets isPendingDelete, and onInitListeners
 * carries it out.
 */
package unnamed

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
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
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Parameterised with FragmentLargeFilesBinding, which createBinding builds by hand from the
 * inflated layout.
 */
class LargeFilesFragment : BaseEditFragment<FragmentLargeFilesBinding>() {

    /**
     * setupViews obtains this through ViewModelProvider on requireActivity, so the activity and
     * any other fragment using the same provider share it. It is lateinit and must not be read
     * before setupViews runs.
     */
    internal lateinit var mViewModel: DocumentListViewModel
    /**
     * Null until setupViews creates it, so the safe calls elsewhere do nothing before then.
     */
    internal var adapter: ApkDocAdapter3? = null
    /**
     * Set by the delete action and cleared by onInitData; onInitListeners runs the deletion only
     * while it is true.
     */
    internal var isPendingDelete = false

    // Reloads the list when the photo preview reports a change
    internal val photoLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                (activity as? AnalysisActivity)?.reloadAnalysisData()
            }
        }

    /**
     * The first lambda cancels the running task when its flag is true, then returns to NORMAL mode
     * in either case. ExtractConfirmCallback receives startArchiveTask along with the archive path
     * and output folder.
     */
    private fun showExtractDialog(path: String, output: String) {
        DialogUtils.showDialogExtract(
            requireContext(),
            { if (it) cancelTask(); setViewMode(EditMode.NORMAL) },
            ExtractConfirmCallback(this::startArchiveTask, path, output)
        )
    }

    /**
     * The selected paths are read once, when the picker opens, and are not re-read when the
     * destination comes back. When nothing is selected the list is empty. When the picker reports
     * a path, the copy sheet opens for that path, and close(true) dismisses the picker.
     */
    internal fun showCopyDialog(modeCopy: CopyBottomSheet.CopyMode) {
        val listFile = adapter?.getSelectedPaths() ?: ArrayList()
        val dialog = ChooseStorageSheet()
        dialog.onDoneCallback = { path, close ->
            showCopyBottom(path, modeCopy, listFile)
            close(true)
        }
        // The picker gets the same list instance that the done callback later hands to
        // showCopyBottom.
        dialog.files = listFile
        activity?.supportFragmentManager?.let {
            dialog.show(it, dialog.tag)
        }
    }

    /**
     * homePath and currentPath both start at the chosen destination, so browsing in the sheet
     * begins there; mode decides between copy and move.
     */
    internal fun showCopyBottom(
        path: String,
        modeCopy: CopyBottomSheet.CopyMode,
        listFile: ArrayList<String>
    ) {
        val bottomSheet = CopyBottomSheet()
        bottomSheet.homePath = path
        bottomSheet.currentPath = path
        bottomSheet.selectedPaths = listFile
        bottomSheet.mode = modeCopy
        Log.e(
            "ductm2909",
            "newInstance: ${bottomSheet.homePath}, ${bottomSheet.currentPath}, ${bottomSheet.selectedPaths} ${bottomSheet.mode}"
        )
        // When the fragment has no activity, nothing is shown.
        activity?.supportFragmentManager?.let {
            bottomSheet.show(it, bottomSheet.tag)
        }
    }

    /**
     * All three groups are hidden first, so afterwards only the chosen mode's group is visible,
     * and any mode outside these three leaves all of them hidden. NORMAL clears the search and
     * drops the bottom bar. CHOOSE only hides the keyboard. SEARCH focuses the box and opens the
     * keyboard.
     */
    fun setViewMode(mode: EditMode) {
        contentBinding?.groupHeader?.visibility = View.GONE
        contentBinding?.groupChoose?.visibility = View.GONE
        contentBinding?.groupSearch?.visibility = View.GONE
        when (mode) {
            EditMode.NORMAL -> {
                // Emptying the box fires the text watcher added in setupViews, so the adapter
                // filter runs again with an empty query.
                contentBinding?.searchBox?.setText("")
                activity?.let { activity ->
                    contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
                }
                contentBinding?.groupHeader?.visibility = View.VISIBLE
                setBottomActionMode(false)
            }

            EditMode.CHOOSE -> {
                activity?.let { activity ->
                    contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
                }
                contentBinding?.groupChoose?.visibility = View.VISIBLE
            }

            EditMode.SEARCH -> {
                contentBinding?.groupSearch?.visibility = View.VISIBLE
                contentBinding?.searchBox?.requestFocus()
                contentBinding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                // Search mode sets its own hint and starts with the clear button hidden.
                contentBinding?.searchBox?.hint = getString(R.string.searching)
                contentBinding?.searchDelete?.gone()
            }

            else -> {}
        }
    }

    // Leaves selection first, then search, and only then lets the caller go back
    fun handleBack(onBack: (Boolean) -> Unit) {
        // Selection mode is detected from the choose group's visibility rather than from the
        // adapter's own flag.
        if (contentBinding?.groupChoose?.visibility == View.VISIBLE) {
            // An open menu is closed first and selection mode is kept. Otherwise selection ends
            // and the caller gets false, so the back buttons do not finish the screen.
            if (isMenuShowing()) {
                setEditBarVisible(false)
            } else {
                setBottomActionMode(false)
                setViewMode(EditMode.NORMAL)
                adapter?.setSelectionMode(false)
                onBack(false)
            }
        } else {
            // Leaving search mode does not call onBack at all.
            if (contentBinding?.groupSearch?.visibility == View.VISIBLE) {
                setViewMode(EditMode.NORMAL)
            } else {
                // Only in NORMAL mode does the caller get true, which the back buttons turn into
                // finishing the activity.
                onBack(true)
            }
        }
    }

    // Keeps the list clear of the bottom action bar while it is shown
    fun setBottomActionMode(show: Boolean) {
        setEditBarVisible(show)
        if (show) {
            // 72dp is converted to pixels and rounded by adding 0.5 before truncating. At density
            // 2.0 that gives 144 + 0.5 = 144.5, so 144 px.
            contentBinding?.fastScroller?.setPadding(
                0,
                0,
                0,
                (72 * resources.displayMetrics.density + 0.5f).toInt()
            )
        } else {
            // Hiding the bar resets all four paddings to zero, not only the bottom one.
            contentBinding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Runs on the main thread and only between onStart and onStop. An exit click takes one back
     * step through handleBack and then asks AnalysisActivity to reload its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("ductm2909", "testCopyBottom ${update.exitClick}")
        if (update.exitClick) {
            // The empty lambda ignores the result, so even in NORMAL mode this step never finishes
            // the activity.
            handleBack { }
            (activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }

    /**
     * Hides the keyboard for the search box. If the fragment is detached or the binding is already
     * gone, nothing happens.
     */
    override fun onDestroy() {
        val activity = activity
        if (activity != null) {
            contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStart and onStop, so non-sticky events posted while the
        // fragment is stopped never reach these subscribers.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the path carried by the event to the user as a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("ductm2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    /**
     * Resets the delete flag that onInitListeners checks.
     */
    override fun onInitData() {
        isPendingDelete = false
    }

    /**
     * When a delete is pending, it shows loading and collects the selected items' paths in queued
     * work. It then asks AnalysisActivity to delete them. On success, a second queued block
     * removes the items and leaves selection mode.
     */
    override fun onInitListeners() {
        Log.e("ductm0908", "continueDelete")
        if (isPendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                val listDataFinish = adapter?.getSelectedItems() ?: ArrayList()
                val listPaths = arrayListOf<String>()
                for (item in listDataFinish) {
                    // A null path is sent to the delete call as an empty string.
                    listPaths.add(item.path ?: "")
                }
                (activity as? AnalysisActivity)?.deleteFilesWithCallback(listPaths) { isSuccess, _, _ ->
                    if (isSuccess) {
                        // The adapter changes run as separate queued work, not directly inside the
                        // delete callback.
                        FileHelpers.enqueueWork {
                            listDataFinish.forEach {
                                // Items are removed one at a time, each call getting a single-item
                                // list.
                                adapter?.removeItems(listOf(it))
                            }
                            adapter?.setSelectionMode(false)
                            setLoadingVisible(false)
                        }
                    }
                }
                // The media scanner is given the same paths right after the delete request is
                // issued, independent of its callback, with no MIME types and no completion
                // listener.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    listPaths.toTypedArray(),
                    null,
                    null
                )
            }
        }
    }

    // Inflates the layout and looks up every required child view
    override fun createBinding(): FragmentLargeFilesBinding {
        val view = layoutInflater.inflate(R.layout.fragment_large_files, null, false)
        // missingId always holds the id currently being looked up. When a lookup fails and run
        // returns early, the exception below therefore names that view.
        var missingId = R.id.checkAll
        // return@run only leaves this block. The plain return inside it leaves createBinding with
        // the finished binding, so the throw after the block is reached only when a child is
        // missing.
        run {
            val checkAll = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.emptyImg
            val emptyImg = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                ?: return@run
            missingId = R.id.fastScroller
            val fastScroller =
                ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, missingId)
                    ?: return@run
            missingId = R.id.groupChoose
            val groupChoose = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.groupHeader
            val groupHeader = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.groupSearch
            val groupSearch = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.header
            val header = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                ?: return@run
            missingId = R.id.headerMode
            val headerMode = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.headerSearch
            val headerSearch = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.imgBack
            val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.imgCancel
            val imgCancel = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.imgCancelSearch
            val imgCancelSearch =
                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.largeFileList
            val largeFileList = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                ?: return@run
            missingId = R.id.largerHeader
            val largerHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@run
            missingId = R.id.searchBox
            val searchBox = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId)
                ?: return@run
            missingId = R.id.searchDelete
            val searchDelete = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                ?: return@run
            missingId = R.id.tvChoose
            val tvChoose = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@run
            missingId = R.id.tvScreen
            val tvScreen = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                ?: return@run
            // The root is cast to ConstraintLayout, and the argument order has to match the
            // binding constructor's parameter order.
            return FragmentLargeFilesBinding(
                view as ConstraintLayout,
                checkAll,
                emptyImg,
                emptyView,
                fastScroller,
                groupChoose,
                groupHeader,
                groupSearch,
                header,
                headerMode,
                headerSearch,
                imgBack,
                imgCancel,
                imgCancelSearch,
                largeFileList,
                largerHeader,
                searchBox,
                searchDelete,
                tvChoose,
                tvScreen
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews() {
        // Loading stays visible until the view model's grouped items are first delivered to the
        // observer below.
        setLoadingVisible(true)
        // A detached fragment throws here instead of running the rest of the setup.
        mViewModel = activity?.let {
            ViewModelProvider(requireActivity())[DocumentListViewModel::class.java]
        } ?: throw Exception("Invalid Activity")
        contentBinding?.tvScreen?.text = getString(R.string.large_title)
        contentBinding?.imgBack?.setOnClickListener {
            handleBack { isBack ->
                if (isBack) activity?.finish()
            }
        }
        // Cancel toggles selection mode rather than forcing it off. It clears every item's
        // isSelected flag and redraws the whole list before returning to NORMAL.
        contentBinding?.imgCancel?.setOnClickListener {
            adapter?.run {
                setSelectionMode(!selectionMode)
                items.forEach { it.isSelected = false }; notifyDataSetChanged()
            }
            setViewMode(EditMode.NORMAL)
        }
        // The mode button toggles selection in the same way, but switches the header to CHOOSE.
        contentBinding?.headerMode?.setOnClickListener {
            adapter?.run {
                setSelectionMode(!selectionMode)
                items.forEach { it.isSelected = false }; notifyDataSetChanged()
            }
            setViewMode(EditMode.CHOOSE)
        }
        contentBinding?.headerSearch?.setOnClickListener {
            setViewMode(EditMode.SEARCH)
        }
        // Outside selection mode, this enters selection mode and selects everything. Inside it,
        // when every item is already selected, it clears them all and leaves selection mode;
        // otherwise toggleSelectAll runs. For example, 5 of 5 selected clears all, while 3 of 5
        // calls toggleSelectAll.
        contentBinding?.checkAll?.setOnClickListener {
            adapter?.run {
                val isSelectionMode = selectionMode
                if (isSelectionMode) {
                    val selectedTypeItems = getSelectedItems()
                    if (selectedTypeItems.size == itemCount) {
                        items.forEach { it.isSelected = false }; notifyDataSetChanged()
                        setSelectionMode(false)
                    } else {
                        toggleSelectAll()
                    }
                } else {
                    setSelectionMode(true)
                    toggleSelectAll()
                }
            }
        }
        // This is set before the adapter below is created, so on a first setup the label reads 0.
        contentBinding?.tvChoose?.text =
            "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
        contentBinding?.imgCancelSearch?.setOnClickListener {
            adapter?.run {
                setSelectionMode(false)
                items.forEach { it.isSelected = false }; notifyDataSetChanged()
            }
            setViewMode(EditMode.NORMAL)
        }

        contentBinding?.searchDelete?.setOnClickListener {
            contentBinding?.searchBox?.setText("")
        }
        // Shows the limit from the app's manager model, falling back to 50 when the app or model
        // is null, with MB appended.
        contentBinding?.largerHeader?.text = "${getString(R.string.large_des)} ${
            (mViewModel.app?.managerModel?.largeFile ?: 50)
        }MB"

        // Every text change reruns the adapter's filter with the full current text.
        contentBinding?.searchBox?.addTextChangedListener {
            val text = it.toString()
            adapter?.filter?.filter(text)
        }
        // On a first setup this runs before the adapter exists, so the watcher that NORMAL mode
        // triggers finds a null adapter and filters nothing.
        setViewMode(EditMode.NORMAL)
        contentBinding?.largeFileList?.layoutManager = LinearLayoutManager(context)
        adapter = ApkDocAdapter3(object : ApkDocAdapter3.ItemCallback {
            // Folders open in the storage screen with the folder path in the bundle. Files go to a
            // viewer chosen by documentType, and each media viewer gets a one-item list at
            // position 0.
            override fun onItemClick(docInfo: ApkDocItem, sizeList: Int) {
                when {
                    docInfo.isFolder -> {
                        (activity as? AnalysisActivity)?.let { analysisActivity ->
                            val fragment = StorageActivity()
                            val bundle = Bundle()
                            bundle.putString("key_storage_folder", docInfo.path ?: "")
                            bundle.putString(
                                "key_name_storage_screen",
                                getString(R.string.storage)
                            )
                            ActivityLauncher.launchActivity(analysisActivity, fragment, bundle)
                        }
                    }

                    else -> {
                        when (docInfo.documentType) {
                            DocumentType.IMAGE -> {
                                val itemData = arrayListOf<MediaPhoto>()
                                val photo = MediaPhoto(
                                    docInfo.path ?: "",
                                    docInfo.name ?: "",
                                    docInfo.dateModifier ?: 0L,
                                    docInfo.length ?: 0L
                                )
                                itemData.add(photo)
                                // The preview takes its list from the application object, so the
                                // list is set before launching. photoLauncher then reloads
                                // analysis data when the preview returns RESULT_OK.
                                MainApplication.instance?.setPhotoList(itemData)
                                val intent = Intent(
                                    requireActivity(),
                                    PhotoPreviewActivity::class.java
                                )
                                intent.putExtra("key_photo", photo)
                                intent.putExtra("key_photo_position", 0)
                                photoLauncher.launch(intent, null)
                            }

                            DocumentType.AUDIO -> {
                                val listData = arrayListOf<SongModel>()
                                // The album art id is looked up only while a context is available.
                                // Without an id the art URI is an empty string; otherwise the id
                                // is appended to sArtworkUri.
                                var artUri: Long? = null
                                val context = context
                                if (context != null) {
                                    artUri = FilesUtils.getAlbumArtFromPath(
                                        docInfo.path ?: "",
                                        context
                                    )
                                }
                                listData.add(
                                    SongModel(
                                        "",
                                        docInfo.name ?: "",
                                        "",
                                        "",
                                        docInfo.duration ?: 0L,
                                        docInfo.length ?: 0L,
                                        docInfo.dateModifier ?: 0L,
                                        docInfo.path ?: "",
                                        if (artUri != null) ContentUris.withAppendedId(
                                            FilesUtils.sArtworkUri,
                                            artUri
                                        ).toString() else ""
                                    )
                                )
                                MainApplication.instance!!.setSongList(listData)
                                val intent =
                                    Intent(requireActivity(), PlayAudioActivity::class.java)
                                // The extras mark where the player was opened from and start it at
                                // the only song.
                                intent.putExtra("class", "ItemOther")
                                intent.putExtra("key_pos_audio", 0)
                                startActivity(intent)
                            }

                            DocumentType.VIDEO -> {
                                val itemData = arrayListOf<VideoModel>(
                                    VideoModel(
                                        docInfo.path ?: "",
                                        docInfo.name ?: "",
                                        docInfo.dateModifier ?: 0L,
                                        docInfo.duration ?: 0L,
                                        docInfo.length ?: 0L
                                    )
                                )
                                // As with photos, the video list is stored in the application
                                // object before the preview starts at position 0.
                                MainApplication.instance?.setVideoList(itemData)
                                val intent = Intent(
                                    requireActivity(),
                                    VideoPreviewActivity::class.java
                                )
                                intent.putExtra("key_video_position", 0)
                                startActivity(intent)

                            }

                            // Archives open a bottom sheet with the unzip options shown. A null
                            // path becomes an empty string for both the sheet and the later
                            // extract dialog.
                            DocumentType.ZIP -> {
                                val path = docInfo.path ?: ""
                                val fragment = BottomSheetHelper()
                                Log.e(
                                    "ductm1406",
                                    "Dir: $path - Name: $path"
                                )
                                fragment.path = path
                                fragment.hideUnzipOptions = false
                                // The picker hands back the output location. Extraction only
                                // starts after the confirm dialog, and it runs as the fragment's task.
                                fragment.callbackDone = { _, output, done ->
                                    showExtractDialog(path, output)
                                    done(true)
                                }
                                activity?.supportFragmentManager?.let {
                                    fragment.show(it, fragment.tag)
                                }
                            }

                            else -> {
                                // Every other type, including ones with no branch here, is passed
                                // to UtilsApps.openFile along with a File built from the path.
                                UtilsApps.openFile(
                                    context,
                                    File(docInfo.path ?: ""),
                                    docInfo.documentType
                                )
                            }
                        }
                    }
                }
            }

            // Every selection change shows the bottom bar and CHOOSE mode, even when the count
            // drops to zero. The counter text is then read again from the adapter rather than
            // taken from size.
            override fun onSelectedCountChanged(size: Int) {
                setBottomActionMode(true)
                setViewMode(EditMode.CHOOSE)
                applyVisibilities(size, false, create = false, save = false, edit = false)
                contentBinding?.tvChoose?.text =
                    "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"
            }

            // The empty view follows the filtered count: 0 shows it and any other count hides it.
            override fun onFilterResult(count: Int) {
                if (count == 0) {
                    contentBinding?.emptyView?.visible()
                } else contentBinding?.emptyView?.gone()
            }
        })
        contentBinding?.largeFileList?.adapter = adapter
        // Each emission hides loading and replaces the list with the items of group 0 whose length
        // is above getLargeFileLimit. A missing group yields an empty list. A null length counts
        // as 0, so that item is dropped whenever the limit is zero or more.
        mViewModel.groupedItems.observe(
            viewLifecycleOwner
        ) { groups ->
            setLoadingVisible(false)
            adapter?.updateList(ArrayList((groups[0] ?: arrayListOf()).filter { (it.length ?: 0L) > mViewModel.getLargeFileLimit() }))
        }

        setOnMoreClick {
            CheckSingleItemLambda(this)(it)
        }
        setOnMoveClick {
            showCopyDialog(CopyBottomSheet.CopyMode.MOVE)
        }
        // The sort dialog opens with the view model's current sort mode, and
        // SortModeChangeHandler2 handles the choice.
        setOnSortClick {
            DialogUtils.showDialogSort(requireContext(), mViewModel.getSortMode(), true, SortModeChangeHandler2(this))
        }
        setOnCopyClick {
            showCopyDialog(CopyBottomSheet.CopyMode.COPY)
        }
        // Open acts only on the first selected item, and does nothing when nothing is selected.
        setOnOpenClick {
            val item = adapter?.getSelectedItems()?.firstOrNull() ?: return@setOnOpenClick
            UtilsApps.openFile(context, File(item.path ?: ""), item.documentType)
        }
        setOnDeleteClick {
            // onInitListeners finishes the deletion once it is confirmed
            isPendingDelete = true
            DialogUtils.showDialogDelete(requireContext(), DeleteConfirmListener(this, requireContext()))
        }
        setOnShareClick {
            ShareItemsAction(this)()
        }
        setOnInfoClick {
            ShowItemPropertiesLambda(this)()
        }
        setOnBackClick {
            handleBack { isBack ->
                if (isBack) activity?.finish()
            }
        }
        setOnRenameClick {
            // Rename fills the dialog with the file name from the first selected path and gives
            // the action the first selected item. With nothing selected it returns before the
            // dialog.
            val path = adapter?.getSelectedPaths()?.firstOrNull() ?: return@setOnRenameClick
            DialogUtils.showDialogRename(requireContext(), getString(R.string.rename_header), PathUtils.getFileName(path), callback = RenameApkAction(requireContext(), adapter!!.getSelectedItems()[0], this))
        }
        setOnCreateClick {
            // Create only shows a message here and creates no folder.
            showMessage(getString(R.string.newFolder))
        }
        // Unlike Cancel, Save forces selection mode off instead of toggling it. It then clears all
        // selections and returns to NORMAL.
        setOnSaveClick {
            adapter?.run {
                setSelectionMode(false)
                items.forEach { it.isSelected = false }; notifyDataSetChanged()
            }
            setViewMode(EditMode.NORMAL)
        }
        setOnPasteClick { }
        setOnEditClick {
            setViewMode(EditMode.CHOOSE)
        }
        setOnSelectAllClick { }
    }
}

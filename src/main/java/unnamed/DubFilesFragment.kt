/*
 * Lists files that share the same byte length as groups of likely duplicates, lets the user select
 * them, and deletes the selection after a confirmation dialog. Data arrives from the
 * activity-scoped DocumentListViewModel. setDuplicateFiles turns it into adapter rows and fills
 * the header. Adapter selection callbacks keep the delete footer current through updateSizeInfo.
 * Tapping a row opens a viewer that depends on its document type; for ZIP files this runs a chain
 * of bottom sheet, unzip, extract dialog and, when offered, a copy sheet. EventBus events from the
 * copy sheet reach the subscriber methods only between onStart and onStop.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.GroupMapItem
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
import com.dorvetor.filemanager.utils.FileHelper
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.DeleteOperation
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Edit-mode screen whose view holder is CheckHolder, built by createBinding; setupViews fills in
 * documentViewModel and dubAdapter, and the other methods rely on them.
 */
class DubFilesFragment : BaseEditFragment<CheckHolder>() {
    companion object {
        /**
         * Every preview gets a one-item list, so the tapped file is always at index 0 and this
         * index opens it.
         */
        private const val DEFAULT_POSITION = 0

        /**
         * Called from the unzip completion in the ZIP branch of onItemClick, after the archive has
         * been extracted into pathFolder.
         */
        @JvmStatic
        fun showExtractDialog(
            fragment: DubFilesFragment,
            pathFolder: String,
            path: String,
        ) {
            // unzip has already run, so the progress is reported done at once. The close callback
            // hides the loader and then either confirms or offers to copy path into pathFolder.
            DialogUtils.showDialogExtract(fragment.requireContext(), { isCancel ->
                fragment.setLoadingVisible(false)
                if (!isCancel) {
                    fragment.requireContext().showToastById(R.string.extract_success)
                } else {
                    showCopyDialog(
                        fragment,
                        pathFolder,
                        CopyBottomSheet.CopyMode.COPY,
                        listFile = arrayListOf(path),
                    )
                }
            }, { report -> report(true, 1, 1, path) })
        }

        /**
         * The sheet starts in pathFolder and is rooted there, because homePath and currentPath are
         * the same; the files to copy are listFile, and mode picks what the sheet does with them.
         */
        @JvmStatic
        fun showCopyDialog(
            fragment: DubFilesFragment,
            pathFolder: String,
            mode: CopyBottomSheet.CopyMode,
            listFile: ArrayList<String>,
        ) {
            val copyBottom = CopyBottomSheet()
            copyBottom.homePath = pathFolder
            copyBottom.currentPath = pathFolder
            copyBottom.selectedPaths = listFile
            copyBottom.mode = mode
            Log.e(
                "ductm2909",
                "newInstance: ${copyBottom.homePath}, ${copyBottom.currentPath}, ${copyBottom.selectedPaths} ${copyBottom.mode}",
            )
            // A fragment that is no longer attached has no activity, so the sheet is silently not
            // shown.
            fragment.activity?.supportFragmentManager?.let {
                copyBottom.show(it, copyBottom.tag)
            }
        }
    }

    /**
     * Registered as a property initializer so the registration happens during fragment
     * construction, before the fragment is created, as the Activity Result API requires; only the
     * photo preview is launched through it.
     */
    val intentLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                // Only RESULT_OK results reach callBackNative2. The flag is true only when the
                // result intent exists and carries the extra set to true; a missing intent or
                // extra gives false.
                if (it.resultCode == Activity.RESULT_OK) {
                    DialogUtils.callBackNative2(
                        requireActivity(),
                        it.data?.getBooleanExtra(
                            UtilsApps.KEY_BOOLEAN_DELETE_PHOTO_DONE,
                            false,
                        ) == true,
                    )
                }
            },
        )

    /**
     * Scoped to the activity in setupViews, so it is shared with other fragments of the same
     * activity; reading it before setupViews throws because it is lateinit.
     */
    lateinit var documentViewModel: DocumentListViewModel
    /**
     * When true, the next onInitListeners call opens delete confirmation for the current selection
     * and then clears the flag; onInitData also clears it.
     */
    var pendingDelete = false

    /**
     * Stays null until setupViews, so every use goes through a safe call, and selection and size
     * read as empty before that.
     */
    var dubAdapter: DubFilesAdapter? = null

    @SuppressLint("SetTextI18n")
    fun setDuplicateFiles(items: ArrayList<ApkDocItem>) {
        Log.e("ductm1609", "setDataDubFile")
        // Files are grouped by exact length, so equal size is the only test for a duplicate; files
        // with a null length form one group under a null key.
        val groupedBySize = items.groupBy { it.length }
        // A group is kept only if it has at least two files and its size is above 102400 bytes
        // (100 KiB); a null key counts as 0 and is dropped. The map is then sorted largest size
        // first. Example: lengths 200 KB, 200 KB, 50 KB, 50 KB, 300 KB keep only the 200 KB pair,
        // because the 50 KB group is too small and the 300 KB file is alone.
        val duplicateSameSize =
            groupedBySize.filter { it.value.size > 1 }
                .filter { (it.key ?: 0L) > 100 * 1024L }.toSortedMap(
                    compareByDescending { it },
                )
        // The rows are rebuilt from scratch. Only the first file of each group carries the size as
        // its key, which marks the start of a group; the rest get null. If the adapter is not
        // there yet, the list is left as it is, but the header below is still updated.
        dubAdapter?.let {
            it.items.clear()
            duplicateSameSize.forEach { map ->
                map.value.forEachIndexed { index, apkDocItem ->
                    if (index == 0) {
                        it.items.add(GroupMapItem(map.key, apkDocItem))
                    } else {
                        it.items.add(GroupMapItem(null, apkDocItem))
                    }
                }
            }
            it.notifyDataSetChanged()
        }
        // With no groups, the loader is shown for 3 seconds instead of hiding the empty view,
        // which then stays visible.
        if (duplicateSameSize.size > 0) {
            contentBinding?.emptyView?.gone()
        } else {
            setLoadingVisible(true)
            contentBinding?.root?.postDelayed({
                setLoadingVisible(false)
            }, 3000)
        }
        // Adds the length of every file in every kept group, the first copy included. Example: two
        // 200 KB files give 400 KB. The count in the header is the number of groups, not of files.
        val totalCountDub = duplicateSameSize.keys.sumOf { key -> duplicateSameSize[key]?.sumOf { it.length ?: 0L } ?: 0L }
        contentBinding?.headerText?.text =
            "${getString(R.string.dub_des)}: ${duplicateSameSize.size} ${getString(R.string.size)}: ${UtilsApps.getSizeFile(totalCountDub)} "
    }

    /**
     * Reads the selected byte total from the adapter; with no adapter the total is 0, which also
     * disables the delete button.
     */
    fun updateSizeInfo() {
        contentBinding?.totalDeleteText?.text =
            UtilsApps.getSizeFile(dubAdapter?.selectedSize() ?: 0)
        contentBinding?.deleteButton?.isEnabled = dubAdapter?.selectedSize()?.let { it > 0 } ?: false
    }

    /**
     * The first lambda reloads analysis data after a successful delete, only when the host is
     * AnalysisActivity. The second deletes the paths in order on the IO dispatcher and runs
     * callback only if all of them succeed. An empty list runs callback at once.
     */
    fun confirmDelete(listItem: ArrayList<String>) {
        DialogUtils.showDialogDelete(
            requireContext(),
            listItem.size,
            {
                (activity as? AnalysisActivity)?.reloadAnalysisData()
            },
            { callback ->
                val appContext = requireContext().applicationContext
                // The application context is taken before this point because requireContext would
                // throw if the fragment were detached while the background work runs.
                UtilsApps.launchIO {
                    listItem.forEach { path ->
                        val isSuccess = DeleteOperation.deleteFile(File(path), appContext)
                        // The first failure stops the loop: files before it stay deleted, the rest
                        // are left alone, and callback is not run, so no reload happens.
                        if (!isSuccess) {
                            UtilsApps.launchMain {
                                showToast(appContext, "An error occurred while deleting the file $path ", Toast.LENGTH_SHORT)
                            }
                            return@launchIO
                        }
                    }
                    callback()
                }
            },
        )
    }

    /**
     * Refreshes the footer from the adapter's current selection whenever the screen comes back,
     * for example after a viewer or a delete dialog.
     */
    override fun onResume() {
        super.onResume()
        updateSizeInfo()
    }

    /** The user agreed to go on: the current selection goes to delete confirmation. */
    fun onConfirmed() {
        // An empty selection still opens the dialog, with a count of 0.
        confirmDelete(dubAdapter?.selectedPaths() ?: arrayListOf())
    }

    /**
     * Extracts each of [listFileZip] into [pathFolder] off the main thread, then gives [onDone] the
     * folder; if an archive fails, it hides the loader and says it could not extract instead.
     */
    private fun unzip(pathFolder: String, listFileZip: MutableList<String>, onDone: (String) -> Unit) {
        // map is eager, so every archive is tried even after one fails; all then needs each result
        // to be true. An empty list gives true and goes straight to onDone.
        UtilsApps.launchIO {
            val extracted = listFileZip.map { FileHelper.unzip(it, pathFolder) }.all { it }
            UtilsApps.launchMain {
                if (extracted) {
                    onDone(pathFolder)
                } else {
                    setLoadingVisible(false)
                    context?.showToastById(R.string.extract_error)
                }
            }
        }
    }

    // Bus event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("ductm2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("ductm2909", "testCopyBottom ${update.exitClick}")
        // Only an exit click has an effect: the host AnalysisActivity reloads its analysis data,
        // and other hosts ignore it.
        if (update.exitClick) {
            val onBack: (Boolean) -> Unit = {
            }
            onBack.invoke(true)
            (activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering on start and unregistering on stop means bus events are delivered only while
        // the fragment is started.
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * A new data load cancels any delete that was deferred earlier.
     */
    override fun onInitData() {
        pendingDelete = false
    }

    override fun onInitListeners() {
        Log.e("ductm0908", "continueDelete")
        // Runs the deferred delete with whatever is selected now, then clears the flag so that it
        // runs once.
        if (pendingDelete) {
            confirmDelete(dubAdapter?.selectedPaths() ?: arrayListOf())
            pendingDelete = false
            Log.e("ductm0908", "DONE DELETE")
        }
    }

    /**
     * Each lookup sets id before the search, so an early return from the run block leaves id on
     * the first view that could not be found.
     */
    override fun createBinding(): CheckHolder {
        val view = layoutInflater.inflate(R.layout.fragment_dub_files, null, false)
        // Bind every child view; the id of the first missing one is reported
        var id = R.id.dubFileEditCb
        run bind@{
            val box = ViewBindings.findChildViewById<AppCompatCheckBox>(view, id) ?: return@bind
            id = R.id.dubFileEditDelete
            val deleteButton = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = R.id.dubFileEditTv
            val editText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.dubFileList
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@bind
            id = R.id.dubFileMenu
            val menuLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.dubFileSmartSelect
            val smartSelectLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.dubFileTotalDelete
            val totalDeleteText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.dubHeader
            val headerText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.emptyImg
            val emptyImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.fastScroller
            val fastScroller = ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, id) ?: return@bind
            id = R.id.header
            val header = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.imgBack
            val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.tvScreen
            val screenTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            // This return is non-local because run is inline, so the throw below runs only when a
            // view is missing. The arguments follow the CheckHolder constructor order, and the
            // root cast fails if the layout root is not a ConstraintLayout.
            return CheckHolder(
                view as ConstraintLayout,
                box,
                deleteButton,
                editText,
                recyclerView,
                menuLayout,
                smartSelectLayout,
                totalDeleteText,
                headerText,
                emptyImage,
                emptyView,
                fastScroller,
                header,
                imgBack,
                screenTitle,
            )
        }
        // getResourceName gives the full package:type/name form, which names the missing view in
        // the exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        // Without an activity the elvis branch throws, so later code can use documentViewModel
        // without a check.
        documentViewModel =
            if (activity == null) {
                null
            } else {
                ViewModelProvider(requireActivity())[DocumentListViewModel::class.java]
            } ?: throw Exception("Invalid Activity")
        contentBinding?.imgBack?.setOnClickListener {
            (activity as AnalysisActivity).onBackPressed()
        }
        contentBinding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter reports clicks and selection changes back through this listener; it is
        // created once per setupViews call.
        dubAdapter =
            DubFilesAdapter(
                mCallback =
                    object : DubFilesAdapter.ItemClickListener {
                        // A manual selection change clears the select-all box, because the box's
                        // checked state would no longer match the selection.
                        override fun onSelectionChanged(count: Int) {
                            updateSizeInfo()
                            contentBinding?.box?.let {
                                if (it.isChecked) {
                                    it.isChecked = false
                                }
                            }
                        }

                        override fun onItemClick(
                            item: GroupMapItem,
                            index: Int,
                        ) {
                            item.mapValue.apply {
                                // Folders open StorageActivity through the host AnalysisActivity,
                                // with the folder path (empty if null) and the storage title in
                                // the bundle; under any other host the tap does nothing.
                                if (this.isFolder) {
                                    (activity as? AnalysisActivity)?.let { analysisActivity ->
                                        val storageActivity = StorageActivity()
                                        val bundle = Bundle()
                                        bundle.putString("key_storage_folder", path ?: "")
                                        bundle.putString(
                                            "key_name_storage_screen",
                                            getString(R.string.storage),
                                        )
                                        analysisActivity.openActivity(storageActivity, bundle)
                                    }
                                } else {
                                    when (this.documentType) {
                                        DocumentType.IMAGE -> {
                                            // The one-item photo list is stored in the application
                                            // so the preview can read it, and the same item is
                                            // also passed as an extra. The preview is launched
                                            // through intentLauncher so that its result is
                                            // handled.
                                            val items =
                                                arrayListOf(
                                                    MediaPhoto(
                                                        path = path ?: "",
                                                        name = name ?: "",
                                                        date = dateModifier ?: 0,
                                                        size = length ?: 0,
                                                    ),
                                                )
                                            MainApplication.instance?.setPhotoList(items)
                                            val intent =
                                                Intent(
                                                    requireActivity(),
                                                    PhotoPreviewActivity::class.java,
                                                )
                                            intent.putExtra(
                                                "key_photo",
                                                items[DEFAULT_POSITION],
                                            )
                                            intent.putExtra(
                                                "key_photo_position",
                                                DEFAULT_POSITION,
                                            )
                                            intentLauncher.launch(intent)
                                        }

                                        // Video preview reads its list from the application and
                                        // the position from the extra; it is started without
                                        // waiting for a result.
                                        DocumentType.VIDEO -> {
                                            val items =
                                                arrayListOf(
                                                    VideoModel(
                                                        path = path ?: "",
                                                        name = name ?: "",
                                                        date = dateModifier ?: 0,
                                                        duration = duration ?: 0,
                                                        size = length ?: 0,
                                                    ),
                                                )
                                            MainApplication.instance?.setVideoList(items)
                                            startActivity(
                                                Intent(
                                                    requireActivity(),
                                                    VideoPreviewActivity::class.java,
                                                ).also {
                                                    it.putExtra(
                                                        "key_video_position",
                                                        DEFAULT_POSITION,
                                                    )
                                                },
                                            )
                                        }

                                        // If album art is found for the path, its id is added to
                                        // sArtworkUri to build a content Uri string; otherwise
                                        // artUri is empty.
                                        DocumentType.AUDIO -> {
                                            val items = arrayListOf<SongModel>()
                                            val albumArt =
                                                context?.let {
                                                    FilesUtils.getAlbumArtFromPath(
                                                        path = path ?: "",
                                                        context = it,
                                                    )
                                                }
                                            items.add(
                                                SongModel(
                                                    artist = "",
                                                    title = name ?: "",
                                                    album = "",
                                                    id = "",
                                                    duration = duration ?: 0,
                                                    size = length ?: 0,
                                                    date = dateModifier ?: 0,
                                                    path = path ?: "",
                                                    artUri =
                                                        albumArt?.let {
                                                            ContentUris.withAppendedId(
                                                                FilesUtils.sArtworkUri,
                                                                it,
                                                            ).toString()
                                                        }
                                                            ?: "",
                                                ),
                                            )
                                            // This assertion throws if the application instance is
                                            // null.
                                            MainApplication.instance!!.setSongList(items)
                                            val intent =
                                                Intent(
                                                    requireActivity(),
                                                    PlayAudioActivity::class.java,
                                                ).also {
                                                    it.putExtra(
                                                        "class",
                                                        "ItemOther",
                                                    )
                                                    it.putExtra(
                                                        "key_pos_audio",
                                                        DEFAULT_POSITION,
                                                    )
                                                }
                                            startActivity(intent)
                                        }

                                        // DOC and APK take the same openFile call as the else
                                        // branch and pass the document type through.
                                        DocumentType.DOC ->
                                            UtilsApps.openFile(
                                                context,
                                                File(path ?: ""),
                                                documentType,
                                            )

                                        DocumentType.APK ->
                                            UtilsApps.openFile(
                                                context,
                                                File(path ?: ""),
                                                documentType,
                                            )

                                        // The ZIP sheet reports the chosen folder through
                                        // callbackDone. A null folder returns without calling
                                        // done; otherwise done(true) runs, the loader is shown,
                                        // the archive is extracted into that folder, and then the
                                        // extract dialog opens.
                                        DocumentType.ZIP -> {
                                            val outPath = path ?: ""
                                            val callback = callback@{ _: Int, dir: String?, done: (Boolean) -> Unit ->
                                                dir ?: return@callback
                                                done(true)
                                                setLoadingVisible(true)
                                                unzip(
                                                    pathFolder = dir,
                                                    listFileZip = mutableListOf(outPath),
                                                ) {
                                                    // The archive path is used as the single file when
                                                    // the copy sheet is offered.
                                                    showExtractDialog(this@DubFilesFragment, dir, outPath)
                                                }
                                            }
                                            val bottomSheet = BottomSheetHelper()
                                            Log.e(
                                                "ductm1406",
                                                "Dir: $outPath - Name: $outPath",
                                            )
                                            bottomSheet.path = outPath
                                            bottomSheet.hideUnzipOptions = false
                                            bottomSheet.callbackDone = callback
                                            // This return leaves onItemClick, because apply is
                                            // inline, so without an activity the sheet is never
                                            // shown.
                                            bottomSheet.show(
                                                activity?.supportFragmentManager ?: return,
                                                bottomSheet.tag,
                                            )
                                        }

                                        else ->
                                            UtilsApps.openFile(
                                                context,
                                                File(path ?: ""),
                                                documentType,
                                            )
                                    }
                                }
                            }
                        }
                    },
            )
        contentBinding?.recyclerView?.adapter = dubAdapter
        contentBinding?.totalDeleteText?.text = UtilsApps.getSizeFile(0)
        contentBinding?.deleteButton?.isEnabled = false

        // Tied to the view lifecycle, so updates stop when the view is destroyed. Only key 0 of
        // the grouped map is used; when that key is missing, the empty list clears the rows and
        // takes the empty-state branch.
        documentViewModel.groupedItems.observe(viewLifecycleOwner) { duplicateSame ->
            Log.e("ductm2812", "Update dubSame ${duplicateSame.size}")
            setDuplicateFiles(duplicateSame[0] ?: arrayListOf())
        }
        // The select-all row flips the box first and then selects or clears every row to match the
        // box, so the footer follows the new state.
        contentBinding?.smartSelectLayout?.setOnClickListener {
            contentBinding?.box?.let {
                it.isChecked = !it.isChecked
                dubAdapter?.selectAll(it.isChecked)
                updateSizeInfo()
            }
        }
        contentBinding?.deleteButton?.setOnClickListener {
            // A toast replaces the dialog when nothing is selected; otherwise the current
            // selection goes to confirmDelete.
            if (dubAdapter?.selectedPaths()?.size == 0) {
                showToast(requireContext(), requireContext().getString(R.string.please_select_files_to_delete), Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            confirmDelete(dubAdapter?.selectedPaths() ?: ArrayList())
        }
    }
}

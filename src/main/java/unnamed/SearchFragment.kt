/*
 * Shows a searchable file list in a shared activity-scoped FileViewModel and ApkDocAdapter2,
 * switching between a search bar and a selection mode with an edit bar. Typing calls
 * mViewModel.search; the favouriteItems LiveData then feeds the adapter, which re-filters by the
 * box text and reports back through onFilterResult to toggle the empty view and hide the loader.
 * Item clicks open folders in StorageActivity or media in preview screens, and some of those
 * return through activityLauncher5 to rerun the search. setupViews must run first, because it
 * assigns mViewModel and creates the adapter that the other methods use. Copy-sheet events arrive
 * over EventBus only between onStart and onStop.
 */
package unnamed

import androidx.activity.result.contract.ActivityResultContracts
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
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

class SearchFragment : BaseEditFragment<FragmentSearchBinding>() {
    /**
     * When true, onInitListeners deletes the adapter's selected items; onInitData resets it to
     * false.
     */
    var isDeleting = false
    /**
     * Assigned in setupViews; any search call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: FileViewModel
    /**
     * Null until setupViews builds it; every use goes through ?. so calls made earlier are
     * silently skipped.
     */
    var adapter: ApkDocAdapter2? = null

    /**
     * Registered at field initialisation because result launchers must be registered before the
     * fragment is started. It is used for folder and photo launches. On RESULT_OK the search
     * reruns with the current box text. A cancel or any other code leaves the list as it is.
     */
    val activityLauncher5 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                setLoadingVisible(true)
                mViewModel.search(binding?.searchBox?.text.toString(), EnumList.FILTER_ALL_MEDIA)
            }

            Activity.RESULT_CANCELED -> {}
        }
    }

    companion object {
        /**
         * onFilterResult can show the empty view only when the index it is given equals this
         * value.
         */
        private const val DEFAULT_INDEX = 0
        /**
         * Builds a CopyBottomSheet whose home and current path both start at s, then shows it.
         * Nothing is shown if the fragment has no activity.
         */
        fun newCopyDialog(dw: SearchFragment, s: String, a1: CopyBottomSheet.CopyMode, list: ArrayList<String>) {
            val sheet = CopyBottomSheet()
            sheet.homePath = s
            sheet.currentPath = s
            sheet.selectedPaths = list
            sheet.mode = a1
            Log.e("devlog2909", "newInstance: ${sheet.homePath}, ${sheet.currentPath}, ${sheet.selectedPaths} ${sheet.mode}")
            dw.activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
        }
        /**
         * The cancel action is bound to dw.cancelTask, and the folder action carries the fragment
         * together with both strings.
         */
        fun showExtractDialog(dw: SearchFragment, s: String, s1: String) {
            DialogUtils.showDialogExtract(dw.requireContext(), ExtractCancelAction(dw::cancelTask), FolderActionLambda(dw, s, s1))
        }

        /**
         * Collects the adapter's selected paths, or an empty list if there is no adapter, and lets
         * ChooseStorageSheet report completion through SearchCopyDoneCallback with the given copy
         * mode.
         */
        fun showCopyDialog(dw: SearchFragment, a1: CopyBottomSheet.CopyMode) {
            val list = dw.adapter?.getSelectedPaths() ?: arrayListOf()
            val callbackDone = SearchCopyDoneCallback(dw, a1)
            val sheet = ChooseStorageSheet()
            sheet.onDoneCallback = callbackDone
            sheet.files = list
            dw.activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
        }
    }

    override fun createBinding(): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(layoutInflater)
    }

    override fun onInitData() {
        isDeleting = false
    }

    /**
     * Only does work while isDeleting is set. It shows the loader and, inside queued suspend work,
     * asks MainActivity to delete the selected paths. A null path becomes "".
     */
    override fun onInitListeners() {
        Log.e("devlog0908", "continueDelete")
        if (isDeleting) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                // The item list is captured before deletion so that the same items can be handed
                // to ApplySearchResultsAction once the delete reports success.
                val list = adapter?.getSelectedItems() ?: arrayListOf()
                val listPaths = arrayListOf<String>()
                list.forEach {
                    listPaths.add(it.path ?: "")
                }

                (activity as? MainActivity)?.deleteFilesWithCallback(listPaths) { success, _, _ ->
                    if (success) {
                        FileHelpers.enqueueWork(ApplySearchResultsAction(this@SearchFragment, list))
                    }
                }
                // Runs right after the delete request, without waiting for its callback, so the
                // media scanner is asked to rescan every path whatever the delete result turns out
                // to be.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    listPaths.toTypedArray(),
                    null,
                    null
                )
            }
        }
    }

    override fun setupViews() {
        setLoadingVisible(true)
        // Scoped to the activity, so the ViewModel and its LiveData are shared with anything else
        // that uses the same activity. An unattached fragment throws.
        mViewModel = activity?.let {
            ViewModelProvider(requireActivity())[FileViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        // The activity's back press runs only when handleBack reports true, so an open selection
        // is closed first.
        binding?.imgCancel?.setOnClickListener {
            handleBack {
                if (it) requireActivity().onBackPressed()
            }
        }
        binding?.checkAll?.setOnClickListener { ClickHandler6(this, 5).onClick(it) }
        // On the first setup the adapter does not exist yet, so this shows a count of 0.
        binding?.tvChoose?.text = StringBuilder().append(adapter?.getSelectedItems()?.size ?: 0).append(" ").append(getString(R.string.selected)).toString()

        // Clearing the text first fires afterTextChanged, which reruns the search with an empty
        // query before handleBack runs.
        binding?.imgCancelSearch?.setOnClickListener {
            binding?.searchBox?.text = null
            handleBack {
                if (it) requireActivity().onBackPressed()
            }
        }

        // Clearing goes through the same text watcher, which exits selection mode and searches
        // with "".
        binding?.searchDelete?.setOnClickListener {
            binding?.searchBox?.text?.clear()
        }

        // Done hides the keyboard, drops focus and hides the cursor, and returning true consumes
        // the action. Other actions return false so the default handling applies.
        binding?.searchBox?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                UtilsApps.hideKeyboardFrom(requireContext(), v)
                binding?.searchBox?.clearFocus()
                binding?.searchBox?.isCursorVisible = false
                true
            } else false
        }
        binding?.searchBox?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Both branches leave selection mode and show the search bar. Empty text searches at
            // once with "". Non-empty text waits 200 ms, and the delayed call reads the box when
            // it runs, so it uses the text current at that moment. Each edit posts its own call.
            override fun afterTextChanged(s: Editable?) {
                binding?.searchBox?.isCursorVisible = !s.isNullOrEmpty()
                if (s.isNullOrEmpty()) {
                    binding?.searchDelete?.hide()
                    adapter?.setSelectionMode(false)
                    setBottomPadding(false)
                    updateSearchMode(EditMode.SEARCH, isUserOrCheckAll = false)
                    setLoadingVisible(true)
                    mViewModel.search("", EnumList.FILTER_ALL_MEDIA)
                } else {
                    binding?.fastScroller?.visibility = View.VISIBLE
                    binding?.searchDelete?.show()
                    setBottomPadding(false)
                    updateSearchMode(EditMode.SEARCH, isUserOrCheckAll = false)
                    adapter?.setSelectionMode(false)
                    setLoadingVisible(true)
                    binding?.root?.postDelayed({
                        mViewModel.search(binding?.searchBox?.text.toString(), EnumList.FILTER_ALL_MEDIA)
                    }, 200)
                }
            }
        })

        // Passing true here focuses the box and opens the keyboard when the screen first appears.
        updateSearchMode(EditMode.SEARCH, isUserOrCheckAll = true)

        binding?.recentFileList?.layoutManager = LinearLayoutManager(context)

        adapter = ApkDocAdapter2(object : ApkDocAdapter2.Callback {
            // The empty view shows only when i equals DEFAULT_INDEX, the box has text and key is
            // non-empty; e.g. i=0, text "abc", key "abc" shows it, while i=3 hides it. The loader
            // is hidden on every call.
            override fun onFilterResult(i: Int, key: String) {
                if (i == DEFAULT_INDEX) {
                    if ((binding?.searchBox?.text?.length ?: 0) > 0) {
                        if (key != "") {
                            binding?.emptyView?.show()
                        } else {
                            binding?.emptyView?.hide()
                        }
                    } else {
                        binding?.emptyView?.hide()
                    }
                } else {
                    binding?.emptyView?.hide()
                }
                Log.e("devlog2709", "onFilterCallback: key " + key)
                setLoadingVisible(false)
            }

            // Folders open StorageActivity only when the host is MainActivity, passing the folder
            // path and the storage title, and go through activityLauncher5 so a RESULT_OK return
            // refreshes the search. Files are dispatched by documentType.
            override fun onItemClick(docInfo: ApkDocItem, i: Int) {
                when {
                    docInfo.isFolder -> {
                        val activity = activity
                        if (activity is MainActivity) {
                            ActivityLauncher.launchActivity(
                                activity, StorageActivity(),
                                Bundle().apply {
                                    putString("key_storage_folder", docInfo.path ?: "")
                                    putString(
                                        "key_name_storage_screen", getString(
                                            R.string.storage
                                        )
                                    )
                                }, activityLauncher5
                            )
                        }
                    }

                    else -> {
                        when (docInfo.documentType) {
                            DocumentType.AUDIO -> {
                                // The returned number is appended to FilesUtils.sArtworkUri to
                                // form the art URI. With no context or no id the song gets "" for
                                // art.
                                val artUri = context?.let {
                                    FilesUtils.getAlbumArtFromPath(
                                        docInfo.path ?: "",
                                        it
                                    )
                                }
                                // The song list holds only the tapped file, so position 0 sent to
                                // PlayAudioActivity refers to it.
                                val audioList = ArrayList<SongModel>()
                                audioList.add(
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
                                MainApplication.instance!!.setSongList(audioList)
                                Intent(requireActivity(), PlayAudioActivity::class.java).apply {
                                    putExtra("class", "ItemOther")
                                    putExtra("key_pos_audio", 0)
                                    startActivity(this)
                                }
                            }

                            // Video preview starts with plain startActivity, so returning from it
                            // does not rerun the search, unlike photos.
                            DocumentType.VIDEO -> {
                                val videoList = ArrayList<VideoModel>()
                                videoList.add(
                                    VideoModel(
                                        docInfo.path ?: "",
                                        docInfo.name ?: "",
                                        docInfo.dateModifier ?: 0L,
                                        docInfo.duration ?: 0L,
                                        docInfo.length ?: 0L
                                    )
                                )
                                MainApplication.instance?.setVideoList(videoList)
                                Intent(requireActivity(), VideoPreviewActivity::class.java).apply {
                                    putExtra("key_video_position", 0)
                                    startActivity(this)
                                }
                            }

                            // The photo is sent both as the key_photo extra and as position 0 of
                            // the one-item list. Because it launches through activityLauncher5,
                            // RESULT_OK triggers a new search.
                            DocumentType.IMAGE -> {
                                val photoList = ArrayList<MediaPhoto>()
                                val mediaPhoto = MediaPhoto(
                                    docInfo.path ?: "",
                                    docInfo.name ?: "",
                                    docInfo.dateModifier ?: 0L,
                                    docInfo.length ?: 0L
                                )
                                photoList.add(0, mediaPhoto)
                                MainApplication.instance?.setPhotoList(photoList)
                                Intent(requireActivity(), PhotoPreviewActivity::class.java).apply {
                                    putExtra("key_photo", mediaPhoto)
                                    putExtra("key_photo_position", 0)
                                    activityLauncher5.launch(this)
                                }
                            }

                            // Archives open a BottomSheetHelper with unzip options visible and
                            // ExtractResultHandler as its done callback.
                            DocumentType.ZIP -> {
                                val dir = docInfo.path ?: ""
                                val extractCallback = ExtractResultHandler(this@SearchFragment, dir)

                                Log.e("devlog1406", "Dir: $dir - Name: $dir")

                                BottomSheetHelper().apply {
                                    path = dir; hideUnzipOptions = false; callbackDone = extractCallback
                                }.also {
                                    // With no activity the return exits onItemClick and no sheet
                                    // is shown.
                                    it.show(activity?.supportFragmentManager ?: return, it.tag)
                                }
                            }

                            else -> {
                                // Every other document type is passed, with its type, to
                                // UtilsApps.openFile.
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

            @SuppressLint("SetTextI18n")
            override fun onItemRemoved(i: Int) {

                setBottomPadding(true)
                updateSearchMode(EditMode.CHOOSE)
                applyVisibilities(i)
                binding?.tvChoose?.text = StringBuilder().append(adapter?.getSelectedItems()?.size ?: 0).append(" ").append(getString(R.string.selected)).toString()
            }
        }).also {
            binding?.recentFileList?.adapter = it
        }

        // A null result only hides the loader; an empty one clears the list and shows the empty
        // view.
        mViewModel.favouriteItems.observe(viewLifecycleOwner, Observer {
            binding?.fastScroller?.visibility = View.VISIBLE
            if (it == null) {
                setLoadingVisible(false)
            } else {
                val list = ArrayList(it)
                // The full result replaces mListAppFull, and the filter then reruns with the
                // current box text; its onFilterResult callback is what hides the loader.
                adapter?.mListAppFull = it
                adapter?.notifyDataSetChanged()
                adapter?.filter?.filter(binding?.searchBox?.text.toString())
            }
        })

        // Each edit-bar action is built around this fragment. Copy, delete and select-all are
        // wrapped so that they are invoked at click time, and paste gets the shared EmptyAction.
        setOnMoreClick(SingleItemCheckAction(this))
        setOnMoveClick(SearchOptionCallbackB(this))
        setOnCopyClick { SearchOptionCallbackC(this)() }
        setOnDeleteClick { DeleteClickAction2(this)(requireView()) }
        setOnRenameClick(RenameClickAction(this))
        setOnOpenLocationClick(OpenStorageAction4(this))
        setOnInfoClick(ShowPropertiesAction2(this))
        setOnOpenClick(OpenFileLambda(this))
        setOnFavouriteClick(FavouriteToggleAction(this))
        setOnShareClick(ShareSelectedAction(this))
        setOnHideClick(HideFilesAction(this))
        setOnBackClick(ResetSearchAction(this))
        setOnPasteClick(EmptyAction.EMPTY_ACTION)
        setOnAddShortcutClick(SearchOptionCallbackM(this))
        setOnSelectAllClick { ClickHandler6(this, 5).onClick(requireView()) }
    }

    /**
     * Both groups are hidden first, and then only the one for the mode is shown; any other mode
     * leaves both hidden. CHOOSE also hides the keyboard. SEARCH with isUserOrCheckAll focuses the
     * box, opens the keyboard, sets the hint and shows the delete button only when text exists.
     * Without that flag, only the group changes.
     */
    fun updateSearchMode(
        mode: EditMode,
        isUserOrCheckAll: Boolean = false,
    ) {
        binding?.groupChoose?.visibility = View.GONE
        binding?.groupSearch?.visibility = View.GONE
        when (mode) {
            EditMode.CHOOSE -> {
                activity?.let { act -> binding?.searchBox?.let { UtilsApps.hideKeyboardFrom(act, it) } }
                binding?.groupChoose?.visibility = View.VISIBLE
            }

            EditMode.SEARCH -> {
                binding?.groupSearch?.visibility = View.VISIBLE
                if (isUserOrCheckAll) {
                    binding?.searchBox?.requestFocus()
                    binding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                    binding?.searchBox?.hint = getString(R.string.searching)
                    if ((binding?.searchBox?.text?.length ?: 0) > 0) {
                        binding?.searchDelete?.show()
                    } else {
                        binding?.searchDelete?.hide()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * There are three outcomes. With the bottom menu shown, the selection group is hidden and
     * onBack is never called. With another menu showing, selection is cleared back to search mode
     * and onBack gets false. Otherwise onBack gets true.
     */
    fun handleBack(onBack: (Boolean) -> Unit) {
        if (isMenuShowing()) {
            if (isBottomMenuShown()) {
                hideSelectionGroup()
            } else {
                setBottomPadding(false)
                updateSearchMode(EditMode.SEARCH, isUserOrCheckAll = false)
                adapter?.setSelectionMode(false)
                onBack(false)
            }
        } else if (binding?.groupSearch?.visibility == View.VISIBLE) {
            onBack(true)
        } else {
            onBack(true)
        }
    }

    /**
     * While the edit bar is shown, reserves 72 dp at the bottom, rounded to pixels: at density
     * 2.0, 72*2+0.5=144.5 becomes 144 px, and at 2.625, 189.5 becomes 189 px. Hiding the bar
     * resets the padding to 0.
     */
    fun setBottomPadding(show: Boolean) {
        setEditBarVisible(show)
        if(show){
            binding?.fastScroller?.setPadding(0, 0, 0, (72 * resources.displayMetrics.density + 0.5f).toInt())
        } else {
            binding?.fastScroller?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only for a stored image shortcut whose file no longer exists, this resets to search mode and
     * reruns the search after 200 ms. It then clears both stored keys so the refresh happens once.
     * Other types, or files that still exist, leave the keys as they are.
     */
    override fun onResume() {
        super.onResume()
        val shortcutPath = UtilsApps.getString("key_shortcut")
        val shortcutType = UtilsApps.getString("key_shortcut_type")
        if (shortcutPath != null && shortcutType == "key_shortcut_type_image" && !File(
                shortcutPath
            ).exists()
        ) {
            setLoadingVisible(true)
            setBottomPadding(false)
            updateSearchMode(EditMode.SEARCH, isUserOrCheckAll = false)
            adapter?.setSelectionMode(false)
            binding?.root?.postDelayed({
                mViewModel.search(binding?.searchBox?.text.toString(), EnumList.FILTER_ALL_MEDIA)
            }, 200)

            UtilsApps.putString("key_shortcut", null)
            UtilsApps.putString("key_shortcut_type", null)
        }
    }

    /**
     * The keyboard is hidden before super.onDestroy, while the view binding can still be reached.
     */
    override fun onDestroy() {
        activity?.let { act ->
            binding?.searchBox?.let { UtilsApps.hideKeyboardFrom(act, it) }
        }
        super.onDestroy()
    }

    /**
     * Paired with the unregister in onStop so that events arrive only while the fragment is
     * started and the subscriber is never registered twice, which EventBus rejects with an
     * exception.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this@SearchFragment)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this@SearchFragment)
    }

    /**
     * Acts only when exitClick is set. A no-op callback keeps handleBack from closing the
     * activity. Then the loader shows, MainActivity's tasks are cancelled and the search reruns.
     * It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        if (update.exitClick) {
            Log.e("devlog1210", "eventCopyBottom search")
            handleBack(IgnoreBooleanCallback)
            setLoadingVisible(true)
            (activity as? MainActivity)?.cancelTasks()
            mViewModel.search(binding?.searchBox?.text.toString(), EnumList.FILTER_ALL_MEDIA)
        }
    }

    /**
     * Shows the event's path through showMessage on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog0610", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }
}

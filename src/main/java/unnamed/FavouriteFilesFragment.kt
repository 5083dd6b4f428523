/*
 * Shows the user's favourite files in a list that switches between a normal header, a search bar
 * and a multi-select mode with a footer menu. The list comes from an activity-scoped
 * FavouriteViewModel and is observed through resultLiveData; removing favourites, returning from
 * launched screens, resuming in normal mode and a copy-sheet exit event all reload it.
 * Long-clicking an item opens a folder browser or a viewer chosen by the item's document type.
 * applyMode and setFooterVisible keep the header, choose and search groups and the footer
 * consistent, and handleBack unwinds choose or search mode before letting back leave the screen.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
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
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavouriteFilesFragment :
    BaseEditFragment<FragmentFavouriteFilesBinding>() {

    /**
     * Assigned at the start of setupViews; the launcher callback and the click handlers read it,
     * so none of them may run before setupViews. It is scoped to the activity, so other fragments
     * in the same activity share this instance.
     */
    lateinit var mViewmodel: FavouriteViewModel

    /**
     * Single background thread owned by this fragment and shut down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Created in setupViews; null until then, which is why every use goes through a safe call.
     */
    var adapter: ApkListAdapter2? = null

    /**
     * Registered as a field initializer, before the fragment is created, as the Activity Result
     * API requires. Any result, including a cancel, reloads the favourites in case the launched
     * screen changed them.
     */
    private val activityLauncher10 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        mViewmodel.loadFavourites()
    }

    override fun createBinding(): FragmentFavouriteFilesBinding =
        FragmentFavouriteFilesBinding.inflate(layoutInflater)


    override fun setupViews() {
        // Fails fast with an exception when the fragment is not attached, because the view model
        // must be scoped to the hosting activity.
        mViewmodel = if (activity != null) {
            ViewModelProvider(requireActivity())[FavouriteViewModel::class.java]
        } else {
            throw Exception("Invalid Activity")
        }

        binding?.run {
            tvScreen.text = getString(R.string.my_favourite)
            headerSearch.setOnClickListener {
                applyMode(EditMode.SEARCH)
            }

            headerMode.setOnClickListener {
                applyMode(EditMode.CHOOSE)
            }

            imgBack.setOnClickListener {
                ClickHandler2(this@FavouriteFilesFragment, 3).onClick(it)
            }

            imgCancel.setOnClickListener {
                applyMode(EditMode.NORMAL)
                adapter?.setSelectionMode(false)
            }

            checkAll.setOnClickListener(ClickHandler5(this@FavouriteFilesFragment, 3))

            imgCancelSearch.setOnClickListener {
                applyMode(EditMode.NORMAL)
            }

            // On first setup the adapter is still null (it is created below), so this falls back
            // to showing 0 selected.
            tvChoose.text =
                "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"

            searchDelete.setOnClickListener {
                it.gone()
                binding?.searchBox?.text?.clear()
            }

            searchBox.addTextChangedListener(SearchTextWatcher(this@FavouriteFilesFragment))

            // Starts in normal mode: this clears the search box, hides the keyboard, shows the
            // header and hides the footer.
            applyMode(EditMode.NORMAL)

            favouriteFileList.layoutManager = LinearLayoutManager(context)

            adapter = ApkListAdapter2(object : ApkListAdapter2.ItemActionListener {
                // applyMode(CHOOSE) never changes the footer, so the final call decides it: with 0
                // selected items the footer is hidden again, with 1 or more it stays visible. The
                // count is read from the adapter rather than from the parameter.
                override fun onItemSelected(selectedCount: Int) {
                    setFooterVisible(true)
                    applyMode(EditMode.CHOOSE)
                    binding?.tvChoose?.text =
                        "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"

                    setFooterVisible((adapter?.getSelectedItems()?.size ?: 0) > 0)
                }

                override fun onResultsCounted(totalCount: Int) {
                    // the empty view is shown only when there are no results
                    if (totalCount == 0) binding?.emptyView?.visible() else binding?.emptyView?.gone()
                }

                // Folders and images are opened through activityLauncher10, so returning from them
                // reloads the list. Video and audio use plain startActivity and rely on onResume
                // for a reload. Missing path, name, size or date values default to an empty string
                // or 0.
                override fun onItemLongClick(docInfo: ApkDocItem, position: Int) {
                    if (docInfo.isFolder) {
                        val intent = Intent(requireActivity(), StorageActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("key_storage_folder", docInfo.path ?: "")
                        bundle.putString(
                            "key_name_storage_screen",
                            getString(R.string.storage)
                        )

                        intent.putExtra("key_bundle", bundle)
                        activityLauncher10.launch(intent)
                    } else {
                        when (docInfo.documentType) {
                            DocumentType.APK -> {
                                UtilsApps.openFile(
                                    context,
                                    File(docInfo.path ?: ""),
                                    docInfo.documentType
                                )
                            }

                            DocumentType.IMAGE -> {
                                // The viewer takes its list from the application object, so a
                                // one-element list is stored there and position 0 selects this
                                // photo.
                                val listImage = ArrayList<MediaPhoto>()
                                val mediaPhoto = MediaPhoto(
                                    docInfo.path ?: "",
                                    docInfo.name ?: "",
                                    docInfo.dateModifier ?: 0,
                                    docInfo.length ?: 0
                                )
                                listImage.add(mediaPhoto)
                                MainApplication.instance?.setPhotoList(listImage)

                                val intent = Intent(requireActivity(), PhotoPreviewActivity::class.java)
                                intent.putExtra("key_photo", mediaPhoto)
                                intent.putExtra("key_photo_position", 0)

                                activityLauncher10.launch(intent, null)
                            }

                            DocumentType.VIDEO -> {
                                val listVideo = ArrayList<VideoModel>()
                                val videoModel = VideoModel(
                                    docInfo.path ?: "",
                                    docInfo.name ?: "",
                                    docInfo.dateModifier ?: 0,
                                    docInfo.duration ?: 0,
                                    docInfo.length ?: 0
                                )
                                listVideo.add(videoModel)
                                MainApplication.instance?.setVideoList(listVideo)

                                val intent = Intent(requireActivity(), VideoPreviewActivity::class.java)
                                intent.putExtra("key_video_position", 0)
                                startActivity(intent)
                            }

                            DocumentType.AUDIO -> {
                                // Null when there is no context or no album art is found;
                                // otherwise the returned value is appended as an id to
                                // FilesUtils.sArtworkUri to build the artwork URI string.
                                val artUri = context?.let {
                                    FilesUtils.getAlbumArtFromPath(docInfo.path ?: "", it)
                                }

                                val listAudio = ArrayList<SongModel>()
                                val songModel = SongModel(
                                    "",
                                    docInfo.name ?: "",
                                    "",
                                    "",
                                    docInfo.duration ?: 0,
                                    docInfo.length ?: 0,
                                    docInfo.dateModifier ?: 0,
                                    docInfo.path ?: "",
                                    artUri?.let {
                                        ContentUris.withAppendedId(
                                            FilesUtils.sArtworkUri,
                                            it
                                        ).toString()
                                    } ?: ""
                                )
                                listAudio.add(songModel)

                                MainApplication.instance!!.setSongList(listAudio)

                                val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
                                intent.putExtra("class", "ItemOther")
                                intent.putExtra("key_pos_audio", 0)
                                startActivity(intent)
                            }

                            DocumentType.DOC -> {
                                UtilsApps.openFile(
                                    context,
                                    File(docInfo.path ?: ""),
                                    docInfo.documentType
                                )
                            }

                            // Archives are not opened directly. A bottom sheet is shown for the
                            // archive path with its unzip options enabled, and ExtractFileAction
                            // is called when it finishes.
                            DocumentType.ZIP -> {
                                val dir = docInfo.path ?: ""

                                val callbackDone = ExtractFileAction(this@FavouriteFilesFragment, dir)

                                val extractSheet = BottomSheetHelper()

                                Log.d("devtag1406", "Dir: $dir - Name: $dir")
                                extractSheet.path = dir
                                extractSheet.hideUnzipOptions = false
                                extractSheet.callbackDone = callbackDone
                                // Nothing is shown if the fragment is detached at this moment.
                                activity?.let {
                                    it.supportFragmentManager.let { it1 ->
                                        extractSheet.show(
                                            it1,
                                            extractSheet.tag
                                        )
                                    }
                                }
                            }

                            else -> {
                                UtilsApps.openFile(
                                    context,
                                    File(docInfo.path ?: ""),
                                    docInfo.documentType
                                )
                            }
                        }
                    }
                }
            })

            favouriteFileList.adapter = adapter
        }

        // Bound to the view lifecycle so updates stop when the view is destroyed. Null results are
        // ignored, and an empty list shows the empty view.
        mViewmodel.resultLiveData.observe(viewLifecycleOwner) { result ->
            val allList = result ?: return@observe
            adapter?.setData(allList)
            if (allList.isEmpty()) binding?.emptyView?.visible() else binding?.emptyView?.gone()
        }

        binding?.favouriteInfo?.setOnClickListener {
            ClickDispatcher2(this@FavouriteFilesFragment, 2).onClick(it)
        }

        // Each selected item is passed to toggleFavourites in its own one-element list. The list
        // is then reloaded, selection is cleared and the screen returns to normal mode with the
        // footer hidden.
        binding?.favouriteRemoveItem?.setOnClickListener {
            Log.e("devtag2909", "favouriteRemoveItem ")

            adapter?.getSelectedItems()?.let { items ->
                items.forEach {
                    mViewmodel.toggleFavourites(listOf(it))
                }
                mViewmodel.loadFavourites()
                adapter?.setSelectionMode(false)
                applyMode(EditMode.NORMAL)
                setFooterVisible(false)
            }
        }
    }

    /**
     * The sheet starts at path and also treats it as its home path. lisFile carries the paths
     * being copied or moved according to copyMode. The sheet is not shown when the fragment is
     * detached.
     */
    internal fun showCopyDialog(path: String, copyMode: CopyMode, lisFile: ArrayList<String>) {
        val bottomSheet = CopyBottomSheet().apply {
            currentPath = path
            homePath = path
            selectedPaths = lisFile
            mode = copyMode
            Log.e("devtag2909", "newInstance: $currentPath, $homePath, $selectedPaths $mode")
        }
        activity?.let { bottomSheet.show(it.supportFragmentManager, bottomSheet.tag) }

    }

    /**
     * requireContext throws if the fragment is detached. The listener and launch action both hold
     * this fragment, and the latter also receives the archive path and file name.
     */
    internal fun showExtractDialog(pathDoc: String, namFile: String) {
        DialogUtils.showDialogExtract(
            requireContext(),
            SelectionChangeListener(this@FavouriteFilesFragment),
            LaunchCallbackAction(this@FavouriteFilesFragment, pathDoc, namFile)
        )
    }

    /**
     * When the choose or search group is visible, the screen is reset to normal mode with
     * selection off and onBack receives false. In normal mode onBack receives true, so the caller
     * decides what back does.
     */
    fun handleBack(onBack: (Boolean) -> Unit) {
        if (binding?.groupChoose?.visibility == View.VISIBLE || binding?.groupSearch?.visibility == View.VISIBLE) {
            setFooterVisible(false)
            applyMode(EditMode.NORMAL)
            adapter?.setSelectionMode(false)
            onBack(false)
        } else {
            onBack(true)
        }
    }

    fun setFooterVisible(visible: Boolean) {
        binding?.let {
            if (visible) {
                it.menuFavourite.visibility = View.VISIBLE
                // bật padding feed để không bị che content
                val px = (72 * resources.displayMetrics.density + 0.5f).toInt()
                it.fastScroller.setPadding(0, 0, 0, px)
            } else {
                it.menuFavourite.visibility = View.GONE
                it.fastScroller.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * All three groups are hidden first, so at most one is visible afterwards; a mode not handled
     * below leaves all three hidden.
     */
    fun applyMode(mode: EditMode) {
        binding?.groupHeader?.visibility = View.GONE
        binding?.groupChoose?.visibility = View.GONE
        binding?.groupSearch?.visibility = View.GONE

        when (mode) {
            EditMode.NORMAL -> {
                // Leaving search clears the query, so returning to normal mode does not keep an
                // old search typed in.
                binding?.searchBox?.setText("")

                activity?.let {
                    binding?.searchBox?.let { iv ->
                        UtilsApps.hideKeyboardFrom(
                            it,
                            iv
                        )
                    }
                }
                binding?.groupHeader?.visibility = View.VISIBLE
                setFooterVisible(false)
            }

            // Only the keyboard and group visibility change here; the footer is left to the
            // caller, as onItemSelected does.
            EditMode.CHOOSE -> {
                activity?.let {
                    binding?.searchBox?.let { iv ->
                        UtilsApps.hideKeyboardFrom(
                            it,
                            iv
                        )
                    }
                }
                binding?.groupChoose?.visibility = View.VISIBLE
            }

            EditMode.SEARCH -> {
                binding?.groupSearch?.visibility = View.VISIBLE
                binding?.searchBox?.requestFocus()
                binding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                binding?.searchBox?.hint = getString(R.string.searching)
                // The clear-search button stays hidden until there is text for it to clear.
                binding?.searchDelete?.gone()
            }
            else -> {}
        }
    }

    /**
     * Shows the footer only while at least one item is counted; a count of 0 hides it.
     */
    fun onCopyCountChanged(count: Int) {
        setFooterVisible(count > 0)
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so bus events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so showMessage can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devtag2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the executor from accepting new work and lets its thread end once queued tasks
        // finish.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onResume() {

        super.onResume()
        // Reloads only in normal mode, so an active search or selection is not replaced on resume.
        // Posting to the root view runs the load after the current pass on the main thread.
        if (binding?.groupHeader?.visibility == View.VISIBLE) {
            binding?.root?.post {
                mViewmodel.loadFavourites()
            }
        }
    }

    /**
     * A true exitClick resets choose or search mode through handleBack with a no-op callback, then
     * reloads the list. A false or null exitClick does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update : BusEventExitCopyBottom){
        Log.e("devtag2909", "testCopyBottom ${update.exitClick}")
        if(update.exitClick == true){
            handleBack {
            }
            mViewmodel.loadFavourites()
        }
    }
}

/*
 * Runs the storage-analysis screen: a pager of one or two storage tabs sits above two horizontal
 * preview lists, one for duplicate-sized files and one for large files, each with a count. Data
 * comes from a DocumentListViewModel shared with the host activity, whose groupedItems LiveData
 * previewLists turns into the two lists; a null value keeps the loading indicator up. Both lists
 * send taps to openDocItem, which opens folders in StorageActivity, passes media to preview or
 * player activities through lists stored on MainApplication, offers extraction for archives and
 * hands other files to UtilsApps. Copy bottom-sheet events arrive over EventBus only between
 * onStart and onStop.
 */
package unnamed

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class AnalysisFragment : BaseEditFragment<FragmentAnalysisBinding>() {

    /**
     * Scoped to the host activity, so every fragment of that activity reads the same scan; it is
     * set in setupViews and is also read by previewLists.
     */
    internal lateinit var analysisViewModel: DocumentListViewModel

    /**
     * Null until setupViews builds them, which is why the observer updates them through safe
     * calls.
     */
    var dubAdapter: ApkDocAdapter? = null
    var largeAdapter: ApkDocAdapter? = null

    override fun createBinding(): FragmentAnalysisBinding = FragmentAnalysisBinding.inflate(layoutInflater)

    override fun setupViews() {
        // Stays visible until groupedItems delivers a non-null value.
        setLoadingVisible(true)

        // Throws if the fragment is not attached, because an activity-scoped ViewModel needs the
        // activity.
        analysisViewModel = activity?.let { ViewModelProvider(it)[DocumentListViewModel::class.java] }
            ?: throw Exception("Invalid Activity")

        contentBinding?.tvScreen?.text = getString(R.string.analysis)

        contentBinding?.imgBack?.setOnClickListener {
            // With the edit menu open, a back tap only closes the edit bar; the activity finishes
            // only when no menu is showing.
            handleBackPress {
                if (it) activity?.finish()
            }
        }

        val sdcardPaths = UtilsApps.getSdCardPaths(context, true)
        // A second path adds a second tab: two or more paths give 2 tabs, while a null list or a
        // single path gives 1.
        val tabCount = if ((sdcardPaths?.size ?: 0) > 1) 2 else 1

        // Hide or show tabs
        if (tabCount > 1) {
            contentBinding?.tabDots?.let { ViewUtils.show(it) }
        } else {
            contentBinding?.tabDots?.let { ViewUtils.hide(it) }
        }

        // Setup ViewPager
        val pagerAdapter = activity?.supportFragmentManager?.let {
            // Uses the activity's fragment manager together with this fragment's lifecycle.
            AnalysisPagerAdapter(it, lifecycle, tabCount)
        }
        contentBinding?.viewPager?.adapter = pagerAdapter
        // With at most two pages, a limit of 2 keeps both pages alive while the user swipes.
        contentBinding?.viewPager?.offscreenPageLimit = 2
        // The callback overrides nothing, and the mediator below sets no tab text, so the tabs act
        // only as position dots.
        contentBinding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        // Setup TabLayout with TabLayoutMediator
        contentBinding?.let { binding ->
            TabLayoutMediator(binding.tabDots, binding.viewPager) { tab, position ->
            }.attach()
        }

        contentBinding?.analysisDubFileList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Both adapters send item taps to the same openDocItem routing.
        dubAdapter = ApkDocAdapter {
            openDocItem(it)
        }
        contentBinding?.analysisDubFileList?.adapter = dubAdapter


        contentBinding?.analysisLargeFileList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        largeAdapter = ApkDocAdapter {
            openDocItem(it)
        }
        contentBinding?.analysisLargeFileList?.adapter = largeAdapter


        analysisViewModel.groupedItems.observe(viewLifecycleOwner) {
            // Null means the scan has not finished, so the spinner follows the value.
            setLoadingVisible(it == null)

            // Each adapter gets a new ArrayList built from the preview list rather than the map's
            // list itself.
            it?.let(::previewLists)?.let { map ->
                dubAdapter?.updateList(ArrayList(
                    map.getOrElse(AnalyzeType.DUB_FILE) {
                        emptyList()
                    }
                ))
                // Shows the size of the preview list; for duplicates that is the number of size
                // groups, not the number of duplicate files.
                contentBinding?.analysisDubFileTotal?.text = (map.getOrElse(AnalyzeType.DUB_FILE) {
                    emptyList()
                }.size).toString()


                largeAdapter?.updateList(ArrayList(
                    map.getOrElse(AnalyzeType.LARGE_FILE) {
                        emptyList()
                    }
                ))
                contentBinding?.analysisLargeFileTotal?.text =
                    "${
                        (map.getOrElse(AnalyzeType.LARGE_FILE) {
                            emptyList()
                        }.size)
                    }"
            }

        }

        // The detail pages open in AnalysisActivity's container: duplicates and large files.
        contentBinding?.analysisDubFileClick?.setOnClickListener(ActionClickListener3(this, 2))
        contentBinding?.analysisLargeFileClick?.setOnClickListener(ClickHandler5(this, 1))
        contentBinding?.analysisDubFileNext?.setOnClickListener(ActionClickListener3(this, 2))
        contentBinding?.analysisLargeFileNext?.setOnClickListener(ClickHandler5(this, 1))
    }

    /**
     * The previews of the overview, from the scanned files (key 0): under LARGE_FILE the files over
     * the large-file limit, as the large files page lists them; under DUB_FILE the first file of
     * each duplicate group, grouped as the duplicates page does (equal size, over 100 KiB, largest
     * first).
     */
    private fun previewLists(files: HashMap<Int, ArrayList<ApkDocItem>>): Map<Int, List<ApkDocItem>> {
        // Only the list under key 0 is read; if it is missing, both previews are empty.
        val all = files[0] ?: arrayListOf()
        // Null lengths group under a null key, which counts as 0 and is dropped. Example: sizes
        // 200000, 200000, 50000, 50000 and 300000 leave only the 200000 group, because 50000 is
        // under 102400 bytes and 300000 has no twin.
        val groups = all.groupBy { it.length }.filter { it.value.size > 1 && (it.key ?: 0L) > 100 * 1024L }
        // A null length counts as 0, so it is never large. Groups of 500000 and 200000 bytes yield
        // [first 500000 file, first 200000 file].
        return mapOf(
            AnalyzeType.LARGE_FILE to all.filter { (it.length ?: 0L) > analysisViewModel.getLargeFileLimit() },
            AnalyzeType.DUB_FILE to groups.toSortedMap(compareByDescending { it }).values.map { it[0] }
        )
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, as
     * registerForActivityResult requires; openDocItem uses it only for photo previews.
     */
    val activityLauncher6 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MultiEventListener(target = this, event = 2)::onActivityResult
        )

    /**
     * Cancel goes to cancelTask; confirm passes the archive path and output path on to
     * startArchiveTask.
     */
    fun showExtractDialog(path: String, outputPath: String) {
        DialogUtils.showDialogExtract(
            requireContext(),
            ExtractCancelAction(this::cancelTask),
            ExtractConfirmCallback(this::startArchiveTask, path, outputPath)
        )
    }

    /**
     * The sheet starts with home and current set to the same path; if the fragment has no
     * activity, nothing is shown.
     */
    fun showCopyBottomSheet(path: String, modeCopy: CopyBottomSheet.CopyMode, listFile: ArrayList<String>) {
        val sheet = CopyBottomSheet()
        sheet.homePath = path
        sheet.currentPath = path
        sheet.selectedPaths = listFile
        sheet.mode = modeCopy
        Log.e(
            "devlog2909",
            "newInstance: ${sheet.homePath}, ${sheet.currentPath}, ${sheet.selectedPaths} ${sheet.mode}"
        )
        activity?.supportFragmentManager?.let { sheet.show(it, sheet.tag) }
    }

    /**
     * The callback gets true only when no menu is showing; otherwise the edit bar is closed first
     * and it gets false.
     */
    fun handleBackPress(onBack: (Boolean) -> Unit) {
        when { isMenuShowing() -> {
            setEditBarVisible(false)
            onBack(false)
        } else -> {
            onBack(true)
        }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("devlog2909", "testCopyBottom " + update.exitClick)
        // The empty callback means the only effect is closing an open edit bar, followed by a
        // reload when the host is an AnalysisActivity.
        if (update.exitClick) {
            handleBackPress {
                // Do nothing
            }
            (activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the subscribers receive events only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom " + outPath.path)
        // Shows the event's path to the user as a message.
        showMessage(outPath.path)
    }

    companion object {
        /**
         * Each preview hands the viewer a one-item list, so the start index is always 0.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Written as an extension on the fragment, so it can use activity, getString,
         * startActivity and activityLauncher6 directly.
         */
        private fun AnalysisFragment.openDocItem(item: ApkDocItem) {
            if (item.isFolder) {
                (activity as? AnalysisActivity)?.let { baseA ->
                    ActivityLauncher.launchActivity(
                        baseA,
                        StorageActivity(),
                        Bundle().apply {
                            // A null item path is sent as an empty string.
                            putString("key_storage_folder", item.path.orEmpty())
                            putString("key_name_storage_screen", getString(R.string.storage))
                        },
                        null
                    )
                }
            } else {
                when (item.documentType) {
                    DocumentType.VIDEO -> {
                        // Null date, duration or length become 0. If MainApplication.instance is
                        // null, the list is not set, but the preview still starts.
                        MainApplication.instance?.setVideoList(
                            arrayListOf(
                                item.run {
                                    VideoModel(
                                        path.orEmpty(),
                                        name.orEmpty(),
                                        dateModifier ?: 0L,
                                        duration ?: 0L,
                                        length ?: 0L
                                    )
                                }
                            )
                        )

                        startActivity(
                            Intent(
                                requireActivity(),
                                VideoPreviewActivity::class.java
                            ).putExtra("key_video_position", DEFAULT_POSITION)
                        )
                    }

                    // The photo is passed both in the shared list and as an extra, with the same 0
                    // defaults as video.
                    DocumentType.IMAGE -> {
                        val photo = MediaPhoto(
                            item.path.orEmpty(),
                            item.name.orEmpty(),
                            item.dateModifier ?: 0L,
                            item.length ?: 0L
                        )

                        MainApplication.instance?.setPhotoList(arrayListOf(photo))

                        // Launched through activityLauncher6, so the result reaches
                        // MultiEventListener with event 2, unlike the video and audio branches.
                        activityLauncher6.launch(
                            Intent(requireActivity(), PhotoPreviewActivity::class.java).putExtra(
                                "key_photo",
                                photo
                            ).putExtra(
                                "key_photo_position",
                                DEFAULT_POSITION
                            )
                        )
                    }

                    DocumentType.AUDIO -> {
                        val songs = arrayListOf<SongModel>()

                        // Null when there is no context or when no album art is found for the
                        // path.
                        val artUri = context?.let { baseC ->
                            FilesUtils.getAlbumArtFromPath(item.path.orEmpty(), baseC)
                        }

                        songs.add(
                            item.run {
                                SongModel(
                                    id = "",
                                    title = name.orEmpty(),
                                    artist = "",
                                    album = "",
                                    duration = duration ?: 0L,
                                    size = length ?: 0L,
                                    date = dateModifier ?: 0L,
                                    path = path.orEmpty(),
                                    artUri = if (artUri != null) {
                                        // Appends the album art id as the last path segment of
                                        // sArtworkUri; with no id, artUri is an empty string.
                                        ContentUris.withAppendedId(FilesUtils.sArtworkUri, artUri).toString()
                                    } else {
                                        ""
                                    }
                                )
                            }
                        )

                        // Unlike the video and image branches, this throws if
                        // MainApplication.instance is null.
                        MainApplication.instance!!.setSongList(songs)

                        val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
                        intent.putExtra("class", "ItemOther")
                        intent.putExtra("key_pos_audio", DEFAULT_POSITION)
                        startActivity(intent)
                    }

                    DocumentType.ZIP -> {
                        val path = item.path.orEmpty()
                        // The bottom sheet lets the user choose a directory with the unzip options
                        // shown; that choice goes to ExtractActionLambda together with the archive
                        // path.
                        val onChoseDirectory = ExtractActionLambda(this, path)
                        val bottomS = BottomSheetHelper()
                        Log.e(
                            "devlog1406",
                            "Dir: $path - Name: $path"
                        )
                        bottomS.path = path
                        bottomS.hideUnzipOptions = false
                        bottomS.callbackDone = onChoseDirectory
                        activity?.supportFragmentManager?.let { bottomS.show(it, bottomS.tag) }
                    }

                    else -> {
                        // Every other document type, including any non-media type, is passed with
                        // its type to UtilsApps.openFile.
                        UtilsApps.openFile(
                            context,
                            File(item.path.orEmpty()),
                            item.documentType
                        )
                    }
                }
            }
        }
    }
}

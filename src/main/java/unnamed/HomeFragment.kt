/*
 * Hosts the home screen of a file manager: shortcut cards, a storage card, a horizontal list of
 * recent files and a mini audio player bar. setupViews wires an activity-scoped FileViewModel,
 * loads a native ad, starts background rescans once the stored timestamps are more than two days
 * old, and fills the recent list first from cached entries and then from each LiveData emission.
 * Clicks on recent items open a per-type viewer. Results from launched screens, lifecycle
 * callbacks and EventBus events (registered only between onStart and onStop) refresh the player
 * bar, show messages or clear the view cache.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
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
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Calendar
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The binding comes from createBinding and is read through binding?. everywhere, so each UI update
 * is skipped rather than crashing once the view is gone.
 */
class HomeFragment : BaseEditFragment<FragmentScrollingBinding>() {
    internal var adapter: AppListAdapter2? = null
    /**
     * Assigned in setupViews and scoped to the hosting activity, so other fragments of the same
     * activity see the same lists and sort state.
     */
    internal lateinit var viewModel: FileViewModel
    /**
     * Cleared in clearViewCache, onDestroyView, after every onResume frame and 200 ms after any
     * result from activityLauncher2.
     */
    private val viewCache2 = mutableMapOf<Int, View>()
    /**
     * A single thread, so repeated folder scans run one at a time off the main thread; it is shut
     * down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun createBinding(): FragmentScrollingBinding {
        return FragmentScrollingBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        try {
            // Throws when the fragment has no activity, which the outer catch rethrows, so setup
            // never continues without a view model.
            viewModel =
                (if (activity == null) null else ViewModelProvider(requireActivity())[FileViewModel::class.java])
                    ?: throw Exception("Invalid Activity")

            // Creates the shared loader once and reuses it on later calls.
            if (NativeAdLoader.instance == null) {
                NativeAdLoader.instance = NativeAdLoader()
            }
            NativeAdLoader.instance!!.loadNativeAd(
                requireActivity(), object : NativeAdLoader.LoadCallback {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        // The ad callback can arrive after the view is destroyed, which is why
                        // both calls go through binding?.
                        binding?.nativeAds?.show()
                        binding?.nativeAds?.setNativeAd(nativeAd)
                    }
                    override fun onAdFailed() {
                        binding?.nativeAds?.hide()
                    }
                })

            // Rescan files when the last scan is older than two days
            val now = Calendar.getInstance().timeInMillis
            // The threshold is 48 * 3600 * 1000 = 172,800,000 ms, which fits in an Int. A missing
            // lastTimeScan counts as 0, so now minus 0 always exceeds it and a scan is queued.
            if (now - (viewModel.app?.managerModel?.lastTimeScan ?: 0L) > (48 * 3600 * 1000)) {
                executor.submit { UtilsApps.scanFolder(MainApplication.appContext, Constant.SDPath) }
            }

            val nowCache = Calendar.getInstance().timeInMillis
            // Same two-day rule for the app cache; the old list is emptied before
            // loadMediaInBackground refills it.
            if (nowCache - (viewModel.app?.managerModel?.lastTimeCacheApp ?: 0L) > (48 * 3600 * 1000)) {
                viewModel.app?.managerModel?.listCleanCacheApp?.clear()
                viewModel.app?.loadMediaInBackground()
            }

            binding?.homeRecentList?.run {
                layoutManager = LinearLayoutManager(this@HomeFragment.context, LinearLayoutManager.HORIZONTAL, false)
            }

            // Folders open StorageActivity rooted at their path; files are routed by documentType,
            // and any type without its own branch falls to the final else.
            adapter = AppListAdapter2 { itemApk ->
                if (itemApk.isFolder == true) {
                    startActivityWithBundle(StorageActivity(), Bundle().apply {
                        putString("key_storage_folder", itemApk.path ?: "")
                        putString(
                            "key_name_storage_screen",
                            getString(R.string.storage)
                        )
                    })
                } else {
                    when (itemApk.documentType) {
                        DocumentType.AUDIO -> {
                            // A one-song playlist is stored globally, and PlayAudioActivity is
                            // told to start at index 0 of it.
                            val song = ArrayList<SongModel>()
                            // Null when there is no context or no album is found, in which case
                            // the art URI is passed as an empty string.
                            val albumId = context?.let {
                                FilesUtils.getAlbumArtFromPath(itemApk.path ?: "", it)
                            }
                            song.add(
                                SongModel(
                                    "",
                                    itemApk.name ?: "",
                                    "",
                                    "",
                                    itemApk.duration ?: 0L,
                                    itemApk.length ?: 0L,
                                    itemApk.dateModifier ?: 0L,
                                    itemApk.path ?: "",
                                    if (albumId != null) ContentUris.withAppendedId(
                                        FilesUtils.sArtworkUri,
                                        albumId
                                    ).toString() else ""
                                )
                            )
                            MainApplication.instance!!.setSongList(song)
                            val intent = Intent(requireActivity(), PlayAudioActivity::class.java)
                            intent.putExtra("class", "ItemOther")
                            intent.putExtra("key_pos_audio", 0)
                            // Launched through activityLauncher2, so returning from the player
                            // clears the view cache; the video branch uses plain startActivity and
                            // gets no such callback.
                            activityLauncher2.launch(intent)
                        }

                        DocumentType.VIDEO -> {
                            val videoList = ArrayList<VideoModel>()
                            // Inserting at index size is the same as appending, so the list holds
                            // just this video at position 0.
                            videoList.add(
                                videoList.size,
                                VideoModel(
                                    itemApk.path ?: "",
                                    itemApk.name ?: "",
                                    itemApk.dateModifier ?: 0L,
                                    itemApk.duration ?: 0L,
                                    itemApk.length ?: 0L
                                )
                            )
                            MainApplication.instance?.setVideoList(videoList)
                            val intent = Intent(requireActivity(), VideoPreviewActivity::class.java)
                            intent.putExtra("key_video_position", 0)
                            startActivity(intent)
                        }

                        DocumentType.IMAGE -> {
                            val photoList = ArrayList<MediaPhoto>()
                            val photo = MediaPhoto(
                                itemApk.path ?: "",
                                itemApk.name ?: "",
                                itemApk.dateModifier ?: 0L,
                                itemApk.length ?: 0L
                            )
                            photoList.add(photoList.size, photo)
                            MainApplication.instance?.setPhotoList(photoList)
                            val intent = Intent(requireActivity(), PhotoPreviewActivity::class.java)
                            // The photo is sent both as an extra and as the single entry of the
                            // global photo list.
                            intent.putExtra("key_photo", photo)
                            intent.putExtra("key_photo_position", 0)
                            activityLauncher2.launch(intent)
                        }

                        DocumentType.DOC -> {
                            UtilsApps.openFile(
                                context,
                                File(itemApk.path ?: ""),
                                itemApk.documentType
                            )
                        }

                        DocumentType.ZIP -> {
                            val path = itemApk.path ?: ""
                            // The callback keeps this fragment and the archive path, and is handed
                            // to the bottom sheet as callbackDone.
                            val callback = ExtractFolderCallback(
                                this,
                                path,
                            )
                            BottomSheetHelper().apply {
                                this.path = path
                                this.hideUnzipOptions = false
                                this.callbackDone = callback
                            }.run {
                                Log.e("devlog1406", "Dir: $path - Name: $path")
                                // With no activity the run block returns early and the sheet is
                                // never shown.
                                val dialog = this@HomeFragment.activity?.supportFragmentManager ?: return@run
                                this.show(dialog, this.tag)
                            }
                        }

                        else -> {
                            UtilsApps.openFile(
                                context,
                                File(itemApk.path ?: ""),
                                itemApk.documentType
                            )
                        }
                    }
                }
            }
            binding?.homeRecentList?.adapter = adapter

            // Rebuild the recent items from the cached entries, decoding the Base64 icons
            adapter?.let { recentAdapter ->
                val items = ArrayList<ApkDocItem>()
                viewModel.app?.managerModel?.listCache?.forEach { cache ->
                    val bitmap: Bitmap? = cache.icon?.let { icon ->
                        try {
                            // Everything up to and including the first comma is dropped, so
                            // "data:image/png;base64,AAAA" decodes only "AAAA"; with no comma
                            // indexOf gives -1, the start becomes 0 and the whole string is
                            // decoded.
                            val bytes = Base64.decode(icon.substring(icon.indexOf(",") + 1), Base64.DEFAULT)
                            // Returns null for bytes that are not an image, and invalid Base64
                            // lands in the catch, so either way the item simply has no icon.
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    items.add(
                        ApkDocItem(
                            cache.id,
                            cache.documentType,
                            cache.mineType,
                            cache.name,
                            cache.path,
                            cache.dateModifier,
                            cache.duration,
                            cache.length,
                            bitmap,
                            cache.isFolder,
                            cache.isSelected
                        )
                    )
                }
                // Shows the cached items straight away, before the first itemsLiveData value
                // arrives.
                recentAdapter.updateList(items)
            }
            // The favourites count is written onto the download card and the hidden-items count
            // onto the document card.
            viewModel.favouriteItems.observe(viewLifecycleOwner) {
                binding?.downloadFunctionCount?.text = it.size.toString()
            }
            viewModel.hiddenItems.observe(viewLifecycleOwner) { doc ->
                binding?.documentFunctionCount?.text = doc.size.toString()
            }

            // Each recent-files emission replaces the adapter contents, including the list built
            // from the cache above.
            (activity as? MainActivity)?.settingsViewModel?.itemsLiveData?.observe(viewLifecycleOwner) {
                FolderListCallback(this@HomeFragment)(it)
            }

            // LiveData delivers its current value on observe, so sort and view also run once right
            // after setup if a value is already set.
            viewModel.sortIndex.observe(viewLifecycleOwner) {
                viewModel.sort()
            }

            viewModel.viewIndex.observe(viewLifecycleOwner) {
                viewModel.view()
            }

            viewModel.countState.observe(viewLifecycleOwner) {
            }

        } catch (t: Throwable) {
            throw t
        }
    }

    /**
     * Each shortcut gets its own listener object built with this fragment and an integer; the
     * integer passed differs between some of the cards.
     */
    override fun setupListeners() {
        binding?.apply {
            // Each shortcut opens its screen through its branch of a shared click listener.
            storageFunction.setOnClickListener(ClickHandler5(this@HomeFragment, 4))
            appFunction.setOnClickListener(ActionClickListener(this@HomeFragment, 4))
            documentFunction.setOnClickListener(ClickDispatcher(this@HomeFragment, 2))
            downloadFunction.setOnClickListener(ActionClickListener7(this@HomeFragment, 4))
            moreFunction.setOnClickListener(ActionClickListener2(this@HomeFragment, 4))
            analysisFunction.setOnClickListener(NavClickListener(this@HomeFragment, 2))
            recentFunctionClick.setOnClickListener(ActionClickListener5(this@HomeFragment, 1))
            cleanFunction.setOnClickListener(ViewClickListener2(this@HomeFragment, 0))
            imageFunction.setOnClickListener(ClickHandler6(this@HomeFragment, 4))
            videoFunction.setOnClickListener(ClickListener(this@HomeFragment, 5))
            audioFunction.setOnClickListener(ActionClickListener4(this@HomeFragment, 4))
            headerHomeSetting.setOnClickListener(ClickDispatcher3(this@HomeFragment, 3))
            headerHomeSearch.setOnClickListener(ClickDispatcher2(this@HomeFragment, 3))
        }
    }

    override fun clearViewCache() { viewCache2.clear() }

    @SuppressLint("SetTextI18n")
    internal fun updateStorageInfo(nameStorage: String?) {
        // A failure reads as 0 bytes, and the available-size lookup logs its error first.
        val totalSpace: Long =
            try {
                PathUtils.getFsTotalSize(nameStorage)
            } catch (e: Exception) {
                0
            }
        val mAvailableFreeSize: Long =
            try {
                PathUtils.getFsAvailableSize(nameStorage)
            } catch (e: Exception) {
                Log.e("getFsAvailableSize", e.toString())
                0
            }
        // Example: 64 GB total and 16 GB free gives 16 / 64 * 100 = 25, so usedPercent is 75.
        val usedPercent =
            100 - mAvailableFreeSize.toFloat() / totalSpace.toFloat() * 100
        // Despite the names, the first label holds the used size (total minus free) and the second
        // the total size, so both views read "used/total".
        val getFsTotalSizeLabel: String = UtilsApps.getSizeFile(totalSpace - mAvailableFreeSize)
        val getFsAvailableSizeLabel: String = UtilsApps.getSizeFile(totalSpace)
        binding?.storageSdFunctionStorage?.text = "$getFsTotalSizeLabel/$getFsAvailableSizeLabel"
        binding?.cleanFunctionSd?.text =
            getString(R.string.sd_card) + ": " + getFsTotalSizeLabel + "/" + getFsAvailableSizeLabel
        // The animated setProgress(int, boolean) overload exists only from API 24; older devices
        // set the value without animation.
        if (Build.VERSION.SDK_INT >= 24) {
            binding?.storageSdFunctionProgress?.setProgress(usedPercent.roundToInt(), true)
        } else {
            binding?.storageSdFunctionProgress?.progress = usedPercent.roundToInt()
        }
    }

    /**
     * Only the class of the passed instance is used to build the intent. The bundle is nested
     * under "key_bundle", so the target must read it from that extra, not from the top-level
     * extras.
     */
    internal fun startActivityWithBundle(activity: AppCompatActivity, bundle: Bundle?) {
        val intent = Intent(
            requireActivity(),
            activity.javaClass
        )
        bundle?.let {
            intent.putExtra(
                "key_bundle",
                it
            )
        }
        activityLauncher2.launch(intent)
    }


    /**
     * Follows the static isPlaying flag: a pause icon while playing, otherwise a play icon.
     */
    private fun updatePlayPauseIcon() {
        binding?.viewPlaying?.findViewById<AppCompatImageView>(R.id.iv_play_pause)
            ?.setImageResource(
                if (PlayAudioActivity.isPlaying) R.drawable.ic_control_pause else R.drawable.ic_control_play
            )
    }

    override fun onResume() {
        super.onResume()

        // The mini player is shown whenever a music service exists, and it reads the song at
        // currentPosition from the shared static list.
        if (PlayAudioActivity.musicService != null) {
            binding?.viewPlaying?.visibility = View.VISIBLE
            updatePlayPauseIcon()
            binding?.viewPlaying?.findViewById<ShapeableImageView>(R.id.iv_thumb)?.let {
                Glide.with(this@HomeFragment)
                    .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()
                    ).into(it)
            }
            Log.d(
                "TAG",
                "title:" + PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
            )
            binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
            binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_artist)?.text =
                PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist

        } else {
            binding?.viewPlaying?.hide()
        }

        // Posting defers the clear until the current frame's queued work has run.
        binding?.root?.post {
            clearViewCache()
        }
        // Storage card: internal storage and, when present, the SD card
        DispatchRunnable(this, 1).run()

        // When the stored image shortcut path no longer exists on disk, both shortcut keys are
        // cleared now, and the path key is cleared once more 200 ms later.
        val shortcutImg = UtilsApps.getString("key_shortcut")
        val shortcutType = UtilsApps.getString("key_shortcut_type")
        if (shortcutImg != null && shortcutType == "key_shortcut_type_image") {
            val file = File(shortcutImg)
            if (!file.exists()) {
                binding?.root?.postDelayed({
                    UtilsApps.putString("key_shortcut", null)
                }, 200)
                UtilsApps.putString("key_shortcut", null)
                UtilsApps.putString("key_shortcut_type", null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        // Hidden or detached instances ignore the event, so only a visible, attached home screen
        // cancels the activity's tasks.
        if (update.exitClick && isAdded && isVisible && userVisibleHint) {
            Log.e("devlog1210", "eventCopyBottom main")
            (activity as? MainActivity)?.cancelTasks()
        }
    }

    override fun onDestroy() {
        // ExecutorService.shutdown lets an already submitted scan finish but rejects new ones.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache2.clear()
    }

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Declared in the companion as an extension, so callers need the companion in scope. A
         * true result from the first dialog callback cancels the running task; confirming runs
         * startArchiveTask with the zip and target paths.
         */
        fun HomeFragment.showExtractDialog(zipPath: String, targetPath: String) {
            DialogUtils.showDialogExtract(this.requireContext(), {
                if (it) cancelTask()
            }, ExtractConfirmCallback(this::startArchiveTask, zipPath, targetPath)
            )
        }

        /**
         * The sheet starts with both currentPath and homePath set to path, and selectedPaths and
         * mode taken from the arguments.
         */
        fun HomeFragment.showCopyFragment(path: String, modeCopy: CopyBottomSheet.CopyMode, listFile: ArrayList<String>) {
            CopyBottomSheet().apply {
                this.currentPath = path
                this.homePath = path
                this.selectedPaths = listFile
                this.mode = modeCopy
                Log.e("devlog2909", "newInstance: ${this.currentPath}, ${this.homePath}, ${this.selectedPaths} ${this.mode}")
            }.run {
                this@showCopyFragment.activity?.supportFragmentManager?.let { show(it, tag) }
            }
        }
    }
    /**
     * Registered in a property initializer, which runs while the fragment is being constructed,
     * before it is created, as the Activity Result API requires. The result itself is ignored; the
     * view cache is cleared 200 ms later.
     */
    private val activityLauncher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        binding?.root?.postDelayed({
            clearViewCache()
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAudioFocus(audioEvent: AudioEvent) {
        Log.d("TAG", "updateAudioFocus:" + audioEvent.typeEvent)
        // Codes 2 and 4 reload the thumbnail, title and artist from songList[currentPosition]; 1
        // follows isPlaying; 5 forces the play icon; 3 hides the bar; other codes do nothing.
        when (audioEvent.typeEvent) {
            1 -> {
                updatePlayPauseIcon()
            }

            2 -> {
                binding?.viewPlaying?.findViewById<ShapeableImageView>(R.id.iv_thumb)?.let {
                    Glide.with(this@HomeFragment)
                        .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.ic_thumb_default_audio)
                                .centerCrop()
                        ).into(it)
                }
                binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_artist)?.text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
            }

            3 -> {
                binding?.viewPlaying?.hide()
            }

            5 -> {
                binding?.viewPlaying?.findViewById<AppCompatImageView>(R.id.iv_play_pause)
                    ?.setImageResource(R.drawable.ic_control_play)
            }

            4 -> {
                binding?.viewPlaying?.findViewById<ShapeableImageView>(R.id.iv_thumb)?.let {
                    Glide.with(this@HomeFragment)
                        .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.ic_thumb_default_audio)
                                .centerCrop()
                        ).into(it)
                }
                binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                binding?.viewPlaying?.findViewById<AppCompatTextView>(R.id.tv_artist)?.text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop, so each start registers exactly once and events
        // posted while stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}

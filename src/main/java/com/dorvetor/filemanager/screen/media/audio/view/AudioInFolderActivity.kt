/*
 * Shows the songs of one audio folder, passed in as a FolderAudio intent extra, and lets the user
 * select, search, copy and delete them. initListeners starts a background load for the folder, and
 * SongsObserver receives the results through the view model's LiveData. Selecting songs runs
 * through an ActionMode. actionMode, the adapter's selection and the bottom menu's visibility are
 * kept in step by updateSelectionCount, setActionModeVisible and updateLayoutVisibility. The
 * now-playing bar copies the static state of PlayAudioActivity, on resume and from event bus
 * events received between onStart and onStop. A delete runs from onPauseHook only when isDeleting
 * is set.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.AndroidXI
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioFolderBinding
import unnamed.AudioViewModel
import unnamed.ClickHandler6
import unnamed.CallbackDispatcher2
import unnamed.ChooseStorageSheet
import unnamed.CopyBottomSheet
import unnamed.ClickListener
import unnamed.ViewClickListener2
import unnamed.DeleteRequestCallback
import unnamed.ActionClickListener8
import unnamed.EmptyClickListener
import unnamed.ClickDispatcher2
import unnamed.EventBusProvider
import unnamed.ActionClickListener
import unnamed.FileHelpers
import unnamed.ButtonClickListener
import unnamed.LoadSongsCoroutine
import unnamed.ViewClickHandler
import unnamed.OnItemCheckListener
import unnamed.ActionClickListener5
import unnamed.NavClickListener
import unnamed.ActionClickListener2
import unnamed.ResourceIds
import androidx.appcompat.view.ActionMode as SelectionActionMode
import unnamed.ShareClickListener
import unnamed.ClickHandler4
import unnamed.ClickDispatcher
import unnamed.SongSelectionAdapter
import unnamed.SongsObserver
import unnamed.gone
import unnamed.logBoolean
import unnamed.visible
import java.util.Locale

class AudioInFolderActivity : BaseActivity<AudioFolderBinding>(), SelectionActionMode.Callback,
    OnItemCheckListener<SongModel> {
    /**
     * Full list that the search filters against; filtering never changes it and only sends the
     * matches to the adapter.
     */
    var songList: ArrayList<SongModel> = ArrayList()
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode or clearActionMode;
     * updateSelectionCount does nothing while it is null.
     */
    var actionMode: SelectionActionMode? = null
    var folderAudio: FolderAudio? = null
    /**
     * Created lazily through ViewModelProvider scoped to this activity, so the same view model
     * outlives configuration changes.
     */
    val folderViewModel: AudioViewModel by lazy {
        ViewModelProvider(this)[AudioViewModel::class.java]
    }

    val songAdapter: SongSelectionAdapter by lazy {
        SongSelectionAdapter(
            AudioInFolderItemClick(this),
            SongSelectAction(this)
        )
    }
    /**
     * When true, the next onPauseHook queues a delete of the selected songs; onReloadData and the
     * queued work both reset it.
     */
    var isDeleting = false
    var searchMenuItem: MenuItem? = null

    /**
     * Memo of id to View for findViewCached; entries are never removed.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onReloadData() {
        // Clearing the flag here means a pending delete is dropped and not run by a later
        // onPauseHook.
        isDeleting = false
    }

    override fun onPauseHook() {
        Log.e("ductm0908", "continueDelete")
        if (isDeleting) {
            FileHelpers.enqueueSuspendWork {
                // The paths are read when the queued work runs, not when it is queued, so the
                // selection at that moment is what gets deleted.
                val oldPaths = songAdapter.selectedItems.mapTo(ArrayList<String>()) { it.path }
                // deleteLauncher and DeleteResultCallback are handed to AndroidXI along with the
                // paths.
                AndroidXI.getInstance()
                    .with(this)
                    .deleteList(deleteLauncher, oldPaths, false, true, DeleteResultCallback(this))
                isDeleting = false
                Log.e("ductm0908", "DONE DELETE")
            }
        }
    }

    /**
     * Checks the cache first and falls back to the delegate's findViewById; a null result is not
     * cached, so a missing id is looked up again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed; the Activity Result API requires registration before the activity is STARTED.
     */
    val deleteLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            DeleteRequestCallback(this)
        )

    /**
     * Results of activities started through this launcher go to CallbackDispatcher2.
     */
    val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackDispatcher2(this)
    )

    override fun createBinding(): AudioFolderBinding = AudioFolderBinding.inflate(this.layoutInflater)

    override fun initViews() {
        // Each bottom menu entry gets a listener holding this activity and an integer argument;
        // playerGroup gets the shared EmptyClickListener.INSTANCE.
        contentBinding?.bottomMenu?.apply {
            elementL.setOnClickListener(ActionClickListener(this@AudioInFolderActivity, 5))
            elementF.setOnClickListener(NavClickListener(this@AudioInFolderActivity, 3))
            elementT.setOnClickListener(ActionClickListener5(this@AudioInFolderActivity, 2))
            elementG.setOnClickListener(ViewClickListener2(this@AudioInFolderActivity, 2))
            elementJ.setOnClickListener(ViewClickHandler(this@AudioInFolderActivity, 6))
            elementH.setOnClickListener(ClickListener(this@AudioInFolderActivity, 7))
            elementS.setOnClickListener(ClickHandler4(this@AudioInFolderActivity, 5))
            elementO.setOnClickListener(ButtonClickListener(this@AudioInFolderActivity, 4))
            elementN.setOnClickListener(ActionClickListener8(this@AudioInFolderActivity, 5))
            bottomBlock.setOnClickListener(ClickHandler6(this@AudioInFolderActivity, 6))
            elementI.setOnClickListener(ActionClickListener2(this@AudioInFolderActivity, 5))
            elementM.setOnClickListener(ClickDispatcher(this@AudioInFolderActivity, 3))
            playerGroup.setOnClickListener(EmptyClickListener.INSTANCE)
            elementE.setOnClickListener(ClickDispatcher2(this@AudioInFolderActivity, 5))
        }
    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle, so SongsObserver gets updates only
        // while the activity is at least STARTED.
        folderViewModel.songsLiveData.observe(this, SongsObserver(this))
    }

    override fun initListeners() {
        setSupportActionBar(contentBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // Nhận dữ liệu từ Intent
        intent.getSerializableExtra("key_audio_folder")?.let {
            // Only a FolderAudio extra is handled; without one, the title, the layout manager and
            // the adapter are never set.
            if (it is FolderAudio) {
                val folder = it
                folderAudio = folder
                contentBinding?.toolbar?.title = folder.name
                folderViewModel.apply {
                    // Inside apply, this is the view model, which LoadSongsCoroutine gets together
                    // with the folder's parentId; the load runs as queued background work.
                    FileHelpers.enqueueSuspendWork { LoadSongsCoroutine(this, folder.parentId).invoke() }
                }

                val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                contentBinding?.rvAudioInFolder?.layoutManager = layoutManager

                contentBinding?.rvAudioInFolder?.adapter = songAdapter
                songAdapter.run {
                    // Setting the listener routes the adapter's check changes to onItemChecked.
                    listener = this@AudioInFolderActivity
                }
            }
        }
    }

    // Keeps the list clear of the selection menu and the now-playing bar
    fun updatePlayerPadding() {
        // Requires the now-playing view to be in the layout, since the non-null casts fail
        // otherwise. The bottom padding is 132 dp with both the menu and the bar shown, 72 dp with
        // the menu only, 62 dp with the bar only, and 0 with neither.
        val isMenuVisible = contentBinding?.bottomMenu?.root?.visibility == View.VISIBLE
        val isPlayerVisible =
            (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).visibility == View.VISIBLE
        if (isPlayerVisible && isMenuVisible) {
            contentBinding?.contentLayout?.setPadding(0, 0, 0, dpToPx(132))
        } else if (isMenuVisible && (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).visibility != View.VISIBLE) {
            contentBinding?.contentLayout?.setPadding(
                0,
                0,
                0,
                dpToPx(72)
            )
        } else if ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).visibility == View.VISIBLE && !isMenuVisible) {
            contentBinding?.contentLayout?.setPadding(0, 0, 0, dpToPx(62))
        } else
            contentBinding?.contentLayout?.setPadding(0, 0, 0, 0)
    }

    override fun onCreateActionMode(mode: SelectionActionMode?, menu: Menu?): Boolean {
        // Storing the mode makes updateSelectionCount active; returning true lets the mode start.
        actionMode = mode
        songAdapter.changeSelectionMode(true)
        mode?.menuInflater?.inflate(R.menu.menu_mode_photo, menu)
        return true
    }

    override fun onPrepareActionMode(mode: SelectionActionMode?, menu: Menu?): Boolean {
        return true
    }

    /**
     * Every item is reported as handled; only action_select_all does anything, and it refreshes
     * the title and then shows the menu with elementU hidden.
     */
    override fun onActionItemClicked(mode: SelectionActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_select_all) {
            songAdapter.toggleSelectAll()
            updateSelectionCount()
            updateLayoutVisibility(count = songAdapter.selectedItems.size, showU = false)
        }
        return true
    }

    /**
     * Runs whenever the mode ends, including when the user closes it; it clears the selection and
     * hides the bottom menu.
     */
    override fun onDestroyActionMode(mode: SelectionActionMode?) {
        actionMode = null
        songAdapter.changeSelectionMode(false)
        songAdapter.selectAll(false)
        setActionModeVisible(false)
    }

    /**
     * finish() leads to onDestroyActionMode, which does the same resets; repeating them here also
     * resets the adapter when actionMode is already null.
     */
    fun clearActionMode() {
        actionMode?.finish()
        actionMode = null
        songAdapter.changeSelectionMode(false)
        songAdapter.selectAll(false)
    }

    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 62 dp at density 2.75 gives
        // 170.5 + 0.5 = 171.
        return (dp * density + 0.5f).toInt()
    }

    override fun onItemChecked(button: CompoundButton?, isChecked: Boolean, item: SongModel) {
        // The button, the state and the item are ignored; any check change only recounts the
        // selection.
        updateSelectionCount()
    }

    override fun onBackPressed() {
        // Setting RESULT_OK before super means the caller gets OK whenever the user leaves by back
        // or by the toolbar home item.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Flips the song's selected state in the adapter, then refreshes the count and the menu.
     */
    fun toggleSongSelection(model: SongModel) {
        if (!songAdapter.isSongSelected(model)) {
            songAdapter.setSongSelected(model, true)
        } else {
            songAdapter.setSongSelected(model, false)
        }
        updateSelectionCount()
    }

    fun updateSelectionCount() {
        actionMode?.let {
            val count = songAdapter.selectedItems.size
            // A count of 0 hides the bottom menu but leaves the action mode open.
            if (count == 0) {
                setActionModeVisible(false)
            } else {
                setActionModeVisible(true)
            }
            updateLayoutVisibility(count = count, showU = false)
            // For example, 3 selected songs give the title "3 " followed by the txt_selected
            // string.
            it.title = "${count} ${getString(R.string.txt_selected)}"
        }
    }

    fun setActionModeVisible(isVisible: Boolean) {
        val bottomMenu = contentBinding?.bottomMenu
        // Both branches hide groupK and differ only in the root's visibility; the padding is
        // recomputed after the change, so the list follows the menu.
        if (isVisible) {
            bottomMenu?.root?.visibility = View.VISIBLE
            bottomMenu?.groupK?.visibility = View.GONE
            updatePlayerPadding()
        } else {
            bottomMenu?.root?.visibility = View.GONE
            bottomMenu?.groupK?.visibility = View.GONE
            updatePlayerPadding()
        }
    }

    // Shows the bottom menu entries that fit the number of selected songs
    fun updateLayoutVisibility(
        count: Int,
        showU: Boolean = true,
        showI: Boolean = true,
        showM: Boolean = true,
        showE: Boolean = true,
        showPlayer: Boolean = false
    ) {
        contentBinding?.bottomMenu?.run {
            if (count <= 0) {
                root.gone()
            } else if (count == 1) {
                root.visible()
                elementF.visibility = View.VISIBLE
                elementL.visibility = View.VISIBLE
                elementG.visibility = View.VISIBLE
                elementS.visibility = View.VISIBLE
                elementJ.visibility = View.VISIBLE
                groupK.visibility = View.GONE

                elementN.visibility = View.VISIBLE
                elementH.visibility = View.VISIBLE
                elementO.visibility = View.VISIBLE
                bottomBlock.visibility = View.VISIBLE
                elementT.visibility = View.VISIBLE
                elementU.visibility = View.VISIBLE
                elementE.visibility = View.VISIBLE
                elementM.visibility = View.VISIBLE
                elementI.visibility = View.VISIBLE
                playerGroup.visibility = View.VISIBLE
            } else if (count > 1) {
                root.visible()
                elementF.visibility = View.VISIBLE
                elementL.visibility = View.VISIBLE
                elementG.visibility = View.VISIBLE
                elementS.visibility = View.GONE
                elementJ.visibility = View.VISIBLE
                groupK.visibility = View.GONE

                elementN.visibility = View.GONE
                elementH.visibility = View.VISIBLE
                elementO.visibility = View.GONE
                bottomBlock.visibility = View.GONE

                elementT.visibility = View.VISIBLE
                elementU.visibility = View.VISIBLE
                elementM.visibility = View.VISIBLE
                elementI.visibility = View.VISIBLE

                elementE.visibility =
                    View.GONE
                playerGroup.visibility = View.GONE
            }

            if (!showU) elementU.visibility = View.GONE
            if (!showE) elementE.visibility = View.GONE
            if (!showM) elementM.visibility = View.GONE
            if (!showI) elementI.visibility = View.GONE
            if (!showPlayer) playerGroup.visibility = View.GONE
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_in_folder, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        // The cast needs action_search to have a SearchView action view; the maxWidth of
        // Int.MAX_VALUE lets it take the whole toolbar width.
        val searchView = searchMenuItem?.actionView as SearchView

        val width = Int.MAX_VALUE
        searchView.maxWidth = width

        searchView.setBackgroundResource(R.drawable.bg_search)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Matching is a case-insensitive substring test on the title, done in Locale.ROOT
                // so it does not depend on the device language; "LOVE" matches "Endless love". An
                // empty query matches every song and restores the full list; a null query leaves
                // the adapter unchanged.
                val lowercaseQuery = newText?.lowercase(Locale.ROOT)
                val filteredList = ArrayList<SongModel>()
                if (lowercaseQuery != null) {
                    for (song in songList) {
                        val lowercaseTitle = song.title.lowercase(Locale.ROOT)
                        if (lowercaseTitle.contains(lowercaseQuery))
                            filteredList.add(song)
                    }
                    songAdapter.updateItems(filteredList)
                    // The empty view follows the adapter's item count after the update.
                    if (songAdapter.items.size > 0) contentBinding?.emptyView?.gone()
                    else contentBinding?.emptyView?.visible()
                }
                return true
            }
        })
        // The !! needs the menu to contain action_search.
        searchMenuItem?.setOnActionExpandListener(SearchExpandListener(searchMenuItem!!))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Every item is consumed, not only home.
        return true
    }

    override fun onResume() {
        super.onResume()

        // The now-playing bar is only shown while the music service exists
        if (PlayAudioActivity.musicService != null) {
            (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).visibility = View.VISIBLE

            updatePlayPauseIcon()

            // Reads PlayAudioActivity.songList at currentPosition, so that index must be in range
            // whenever musicService is set; the placeholder shows until the art loads or when it
            // is missing.
            Glide.with(this)
                .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_thumb_default_audio)
                        .centerCrop()
                )
                .into(((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.iv_thumb)) as ShapeableImageView)
            ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.tv_title) as AppCompatTextView).text =
                PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
            ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.tv_artist) as AppCompatTextView).text =
                PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
        } else {
            (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView?)?.gone()
        }
        // Runs after the bar's visibility is settled, so the padding matches it.
        updatePlayerPadding()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAudioFocus(audioEvent: AudioEvent) {
        when (audioEvent.typeEvent) {
            1 -> updatePlayPauseIcon()

            2 -> {
                Glide.with(this)
                    .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()
                    )
                    .into(((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.iv_thumb)) as ShapeableImageView)
                ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.tv_title) as AppCompatTextView).text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.tv_artist) as AppCompatTextView).text =
                    PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
            }

            3 -> {
                (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView?)?.gone()
                updatePlayerPadding()
            }

            5 -> ((findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.iv_play_pause) as AppCompatImageView)
                .setImageResource(R.drawable.ic_control_play)

            else -> {}
        }
    }

    fun updatePlayPauseIcon() {
        // The pause icon shows while PlayAudioActivity.isPlaying is true and the play icon
        // otherwise.
        if (PlayAudioActivity.isPlaying) {
            (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.iv_play_pause)
                .run {
                    (this as AppCompatImageView).setImageResource(R.drawable.ic_control_pause)
                }
        } else {
            (findViewCached(ResourceIds.view_playing_folder) as NowPlayingView).findCachedViewById(ResourceIds.iv_play_pause)
                .run {
                    (this as AppCompatImageView).setImageResource(R.drawable.ic_control_play)
                }
        }
    }

    override fun onStart() {
        super.onStart()
        run {
            // Registering in onStart and unregistering in onStop keeps the two calls paired, so
            // events posted while the activity is stopped are not delivered here.
            EventBusProvider.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        run {
            EventBusProvider.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("ductm2909", "permistionCopyBottom ${outPath.path}")
        // Shows the access dialog for the path carried by the event.
        showAccessDialog(this, outPath.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        update.exitClick.logBoolean("testCopyBottom ", "ductm2909")
        // Only an event with exitClick true acts: it closes the search, hides the menu, ends the
        // selection and reloads the folder through loadFolder with its parentId.
        if (update.exitClick) {

            searchMenuItem?.collapseActionView()
            setActionModeVisible(false)
            clearActionMode()
            folderAudio?.run {
                folderViewModel.loadFolder(parentId)
            }
        }
    }

    fun showFolderDialog(copyMode: CopyBottomSheet.CopyMode) {
        // The paths are captured when the sheet opens, so changing the selection afterwards does
        // not change what is copied.
        val oldPaths = songAdapter.selectedItems.mapTo(ArrayList<String>()) { it.path }
        val chooseStorageSheet = ChooseStorageSheet.newInstance(oldPaths) { outPath, dismiss ->
            if (outPath != Constant.SDPath) {
                if (Operations.checkShowPermissionDialog(this@AudioInFolderActivity, arrayListOf(outPath))) {
                    showAccessDialog(this@AudioInFolderActivity, outPath)
                    dismiss(false)
                } else {
                    CopyBottomSheet.newInstance(
                        outPath,
                        oldPaths,
                        copyMode
                    ).apply {
                        show(this@AudioInFolderActivity.supportFragmentManager, this.tag)
                    }
                    dismiss(true)
                }
            } else {
                CopyBottomSheet.newInstance(
                    outPath,
                    oldPaths,
                    copyMode
                ).apply {
                    show(this@AudioInFolderActivity.supportFragmentManager, this.tag)
                }
                dismiss(true)
            }
        }
        chooseStorageSheet.show(supportFragmentManager, chooseStorageSheet.tag)
    }

    /**
     * Hides the search item itself while its view is expanded and shows it again on collapse;
     * returning true allows each expand and collapse.
     */
    class SearchExpandListener(
        private val searchMenuItem: MenuItem
    ) : MenuItem.OnActionExpandListener {

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            searchMenuItem.isVisible = true
            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            searchMenuItem.isVisible = false
            return true
        }
    }

}

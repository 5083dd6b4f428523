/*
 * Hosts the audio browser: a tab-paged screen backed by an activity-scoped view model, with a
 * toolbar search box, a sort dialog and a now-playing bar. The base class hooks observe the song
 * and folder LiveData and wire the pager to the tabs. Search text changes are posted on an event
 * bus for any subscriber. The now-playing bar reads shared static state on PlayAudioActivity. It
 * is refreshed on resume and on AudioEvent messages, which arrive only between onStart and onStop.
 */
package com.dorvetor.filemanager.screen.media.audio.view

import org.greenrobot.eventbus.Subscribe
import android.app.Activity
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.model.AudioSearchModel
import com.dorvetor.filemanager.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_audio.*
import kotlinx.android.synthetic.main.fragment_now_playing.view.*
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioBinding
import unnamed.AudioViewModel
import unnamed.CallbackDispatcher3
import unnamed.EventBusProvider
import unnamed.FoldersObserver
import unnamed.ModePagerAdapter
import androidx.appcompat.view.ActionMode as SelectionActionMode
import unnamed.SongsObserver
import unnamed.ViewUtils

class AudioActivity : BaseActivity<AudioBinding>() {

    /**
     * Created lazily and scoped to this activity through ViewModelProvider, so the same instance,
     * with the songs and folders it has loaded, comes back after a configuration change.
     */
    internal val viewModel: AudioViewModel by lazy {
        ViewModelProvider(this)[AudioViewModel::class.java]
    }

    /**
     * Set once the options menu is inflated and null before that.
     */
    internal var searchMenuItem: MenuItem? = null

    override fun createBinding(): AudioBinding {
        return AudioBinding.inflate(layoutInflater)
    }

    override fun initViews() {

    }

    /**
     * The observers are bound to this activity's lifecycle, so they get updates only while it is
     * at least started and are removed when it is destroyed.
     */
    override fun initData() {
        viewModel.songsLiveData.observe(this, SongsObserver())
        viewModel.foldersLiveData.observe(this, FoldersObserver())
    }

    override fun initListeners() {
        // Starts the audio load before the pager exists; results reach the screen through the
        // LiveData observed in initData.
        viewModel.reloadAudio()
        setSupportActionBar(contentBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val viewPagerAdapter = ModePagerAdapter(supportFragmentManager, lifecycle, 0)
        contentBinding?.viewPager?.adapter = viewPagerAdapter
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        contentBinding?.viewPager?.offscreenPageLimit = 2
        // The adapter has to be set above before attach, because TabLayoutMediator rejects a
        // ViewPager2 without one; the nested lets go ahead only when both views are present.
        contentBinding?.tabs?.let {
            contentBinding?.viewPager?.let {
                TabLayoutMediator(contentBinding?.tabs!!, contentBinding?.viewPager!!, CallbackDispatcher3(this)).attach()
            }
        }
    }

    /**
     * Walks the children of the tabs view's first child, the strip holding one view per tab, and
     * sets enabled on each child that is a ViewGroup; a null binding or a child of another kind is
     * skipped without error.
     */
    fun setTabsEnabled(enabled: Boolean) {
        (contentBinding?.tabs?.getChildAt(0) as? ViewGroup)?.let { tabStrip ->
            for (i in 0 until tabStrip.childCount) {
                (tabStrip.getChildAt(i) as? ViewGroup)?.isEnabled = enabled
            }
        }
    }

    /**
     * Stops the pager from swiping and disables the tabs so the current page stays fixed;
     * exitSearchMode undoes both.
     */
    fun enterSearchMode(mode: SelectionActionMode) {
        contentBinding?.viewPager?.isUserInputEnabled = false
        setTabsEnabled(false)
    }

    fun exitSearchMode() {
        contentBinding?.viewPager?.isUserInputEnabled = true
        setTabsEnabled(true)
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, then the art, title and
     * artist of songList[currentPosition]; currentPosition must be a valid index into songList.
     */
    fun updateNowPlaying() {
        if (PlayAudioActivity.isPlaying) view_playing.iv_play_pause.setImageResource(R.drawable.ic_control_pause) else view_playing.iv_play_pause.setImageResource(
            R.drawable.ic_control_play
        )

        Glide.with(this)
            .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_thumb_default_audio)
                    .centerCrop()
            )
            .into(view_playing.iv_thumb)
        view_playing.tv_title.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
        view_playing.tv_artist.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
    }

    override fun onBackPressed() {
        // Set before finishing so the launching screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_audio, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        // The search item must carry a SearchView action view, or the cast fails.
        val searchView = searchMenuItem?.actionView as SearchView
        // Lets the expanded search box span the whole toolbar instead of its default width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setBackgroundResource(R.drawable.bg_search)
        val sortItem = menu?.findItem(R.id.action_sort)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Empty or null text unlocks paging and tabs and any other text locks them, so the
            // page cannot change mid-query. Every change, even clearing the box, is then posted on
            // the bus. Returning false leaves SearchView's default handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    contentBinding?.viewPager?.isUserInputEnabled = true
                    setTabsEnabled(true)
                } else {
                    contentBinding?.viewPager?.isUserInputEnabled = false
                    setTabsEnabled(false)
                }
                EventBusProvider.getDefault().post(AudioSearchModel(newText))
                return false
            }
        })
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // While the box is open, the sort and search items and the tabs are hidden and swiping
            // stops; collapse restores all four. Returning true lets the expand or collapse go
            // ahead.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                sortItem?.isVisible = false
                searchMenuItem?.isVisible = false
                contentBinding?.viewPager?.isUserInputEnabled = false
                contentBinding?.tabs?.let { ViewUtils.hide(it) }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                sortItem?.isVisible = true
                searchMenuItem?.isVisible = true
                contentBinding?.viewPager?.isUserInputEnabled = true
                contentBinding?.tabs?.let { ViewUtils.show(it) }
                return true
            }

        })
        return true
    }

    /**
     * Always returns true, so every item counts as handled, including ones that match neither
     * branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_sort -> {
                // The chosen mode is stored on the shared screen settings and a background reload
                // starts; the lists already in the LiveData are also re-sorted at once, so the
                // screen updates without waiting for the reload.
                DialogUtils.showDialogSort(this, viewModel.getSort(), callback = { newMode: ScreenMode.ModeSort ->
                    val model = viewModel
                    model.app?.managerModel?.modeScreen?.audioScreenSort = newMode
                    model.app?.loadMediaInBackground()
                    // Re-sort the lists already loaded with the new order
                    model.songsLiveData.value?.let { model.sortSongs(it) }
                    model.foldersLiveData.value?.let { model.sortFolders(it) }
                })
            }
        }
        return true
    }

    /**
     * Shows the bar only while a music service exists and hides it otherwise; any exception thrown
     * while filling the bar is printed, and the activity carries on.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (PlayAudioActivity.musicService != null) {
               contentBinding?.viewPlaying?.visibility = View.VISIBLE
                updateNowPlaying()

                Glide.with(this)
                    .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                    .apply(
                        RequestOptions().placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()
                    )
                    .into(view_playing.iv_thumb)
                view_playing.tv_title.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                view_playing.tv_artist.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist

            } else {
                view_playing?.let { ViewUtils.hide(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means bus messages reach this screen only
        // while it is started.
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can touch views
     * directly; any code not listed below does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAudioFocus(audioEvent: AudioEvent) {
        // 1: refresh the bar, 2: show the new track, 3: hide the bar, 5: show the play icon
        when (audioEvent.typeEvent) {
            1 -> updateNowPlaying()

            2 -> {
                Glide.with(this)
                    .load(PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artUri)
                    .apply(
                        RequestOptions().placeholder(R.drawable.ic_thumb_default_audio)
                            .centerCrop()
                    )
                    .into(view_playing.iv_thumb)
                view_playing.tv_title.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].title
                view_playing.tv_artist.text = PlayAudioActivity.songList[PlayAudioActivity.currentPosition].artist
            }

            3 -> view_playing?.let { ViewUtils.hide(it) }

            5 -> view_playing.iv_play_pause.setImageResource(R.drawable.ic_control_play)

        }
    }
}

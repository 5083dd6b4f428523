/*
 * Shows the app's song list in a bottom sheet and scrolls it to the current track. The sheet
 * height is worked out in onCreate and applied in onStart, once the dialog's bottom-sheet view
 * exists. The starting position comes from the fragment arguments. Later positions arrive as
 * PosAudioModel events, which are received only between onStart and onStop. Row taps go to
 * PlaySongLambda, built with this sheet.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.PosAudioModel
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.DimenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayListSheet : BottomSheetDialogFragment() {
    private val viewCache = mutableMapOf<Int, View?>()
    lateinit var mPlayListAdapter: PlaylistVideoItem
    private var binding: DialogPlayListBinding? = null
    var onSongSelected: ((SongModel, Int) -> Unit)? = null
    private var maxSheetHeight = 0

    private var currentPosition = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener(BottomSheetShowListener3(this@PlayListSheet,1))

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            // The height is 95% of the screen height, so a 2000 px screen gives 1900; without a
            // context it stays 0.
            maxSheetHeight = (DimenUtils.screenHeight(it) * 0.95f).toInt()
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       binding = DialogPlayListBinding.inflate(layoutInflater)
        return binding?.root as View
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    override fun onStart() {
        super.onStart()
        // Registration happens after onViewCreated has run, so mPlayListAdapter is already set
        // when updateCurrentAudio is first called.
        EventBus.getDefault().register(this)
        val sheetDialog = dialog
        if (sheetDialog != null) {
            // This throws if the dialog has no design_bottom_sheet view, because the lookup is
            // forced with !!.
            sheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!.layoutParams.height = maxSheetHeight
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val songList = MainApplication.instance!!.songList

        // The position falls back to -1 when the key is absent, but a fragment with no arguments
        // at all throws here.
        currentPosition = arguments?.getInt("key_video_position", currentPosition)!!
        Log.d("TAG", "updateView_pos:${currentPosition}")
        mPlayListAdapter = PlaylistVideoItem(currentPosition,PlaySongLambda(this))

        binding?.tvTrackCount?.text =  songList.size.toString() + " "+ getString(R.string.txt_track)

        binding?.rvPlaylist?.adapter = mPlayListAdapter
        mPlayListAdapter.updateItems(songList)
        binding?.rvPlaylist?.scrollToPosition(currentPosition)
        binding?.ivClose?.setOnClickListener(ActionClickListener5(this, 3))
    }

    companion object {
       const val DEFAULT_POSITION = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCurrentAudio(posAudioModel: PosAudioModel) {

        Log.d("TAG", "updateCurrentAudio:${posAudioModel.position}")
        val adapter = mPlayListAdapter

            // The event's position is written into the adapter and the whole list is redrawn
            // rather than a single row.
            adapter.x = posAudioModel.position
            adapter.notifyDataSetChanged()

        binding?.rvPlaylist?.scrollToPosition(posAudioModel.position)


    }






}

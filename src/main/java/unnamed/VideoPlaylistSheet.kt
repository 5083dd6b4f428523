/*
 * A bottom sheet that lists the app-wide video list with the current video marked. onCreate
 * computes a height of 95% of the screen, and onStart applies it to the sheet. onViewCreated reads
 * the list from MainApplication and the start position from the arguments, then builds the
 * adapter. While the sheet is started it is registered on the default EventBus, so each
 * PosVideoModel event moves the mark and scrolls to it; events sent before onStart or after onStop
 * are not received.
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
import com.dorvetor.filemanager.screen.media.video.model.PosVideoModel
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.DimenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlaylistSheet : BottomSheetDialogFragment() {
    private var sheetHeight: Int = 0
    private val viewCache: MutableMap<Int, View?> =
        mutableMapOf()

    var onVideoSelected: ((VideoModel, Int) -> Unit)? = null

    private var binding: DialogPlayListBinding2? = null

    private var videoList: ArrayList<VideoModel> = ArrayList()
    /**
     * Stays -1 until read from the arguments. It is also the default passed to getInt, so a
     * missing key_video_position keeps -1.
     */
    private var currentPosition: Int = -1
    /**
     * Assigned in onViewCreated, which runs before onStart registers for events, so the event
     * handler finds it set.
     */
    lateinit var mPlayListAdapter: VideoAdapter

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is attached to the dialog itself, so it runs each time the dialog is shown.
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(
                BottomSheetShowListener4(this@VideoPlaylistSheet)
            )
        } as BottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // For example, a 2000 px screen gives 1900. The value stays 0 if there is no context
            // at create time.
            sheetHeight = (
                    DimenUtils.screenHeight(
                        it
                    ) * .95f).toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPlayListBinding2.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        // Nulled so that the destroyed view is not held; later uses go through ?. and do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Looks up the material sheet container by its design_bottom_sheet id and gives it the
        // height computed in onCreate.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.height =
            sheetHeight
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoList = MainApplication.instance!!.videoList
        // The !! throws if the sheet was shown without an arguments bundle.
        currentPosition = arguments?.getInt("key_video_position", currentPosition)!!
        // For example, 12 videos give "12 " followed by the track string.
        binding?.tvTrackCount?.text = videoList.size.toString() + " " + getString(R.string.txt_track)
        mPlayListAdapter = VideoAdapter(currentPosition, VideoPlayListCallback(this))
        binding?.rvPlayList?.adapter = mPlayListAdapter
        mPlayListAdapter.updateItems(videoList)
        binding?.rvPlayList?.scrollToPosition(currentPosition)

        binding?.imgClose?.setOnClickListener {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCurrentVideo(posVideoModel: PosVideoModel) {
        Log.d("TAG", "AAAAAAAAAAAAAA")
        mPlayListAdapter.currentPosition = posVideoModel.position
        mPlayListAdapter.notifyDataSetChanged()
        binding?.rvPlayList?.scrollToPosition(posVideoModel.position)
    }
}

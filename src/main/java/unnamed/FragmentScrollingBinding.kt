package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.ads.NativeAdMediumView
import com.dorvetor.filemanager.screen.media.audio.view.NowPlayingView

/** View binding of `fragment_scrolling.xml`. */
class FragmentScrollingBinding(
    private val rootView: ConstraintLayout,
    val cleanFunctionSd: AppCompatTextView,
    val documentFunctionCount: AppCompatTextView,
    val downloadFunctionCount: AppCompatTextView,
    val homeRecentList: RecyclerView,
    val nativeAds: NativeAdMediumView,
    val storageSdFunctionProgress: ProgressBar,
    val storageSdFunctionStorage: AppCompatTextView,
    val viewPlaying: NowPlayingView,
    val storageFunction: View,
    val appFunction: View,
    val documentFunction: View,
    val downloadFunction: View,
    val moreFunction: View,
    val analysisFunction: View,
    val recentFunctionClick: View,
    val cleanFunction: View,
    val imageFunction: View,
    val videoFunction: View,
    val audioFunction: View,
    val headerHomeSetting: View,
    val headerHomeSearch: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentScrollingBinding =
            bind(inflater.inflate(R.layout.fragment_scrolling, null, false))

        fun bind(view: View): FragmentScrollingBinding = FragmentScrollingBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.cleanFunctionSd),
            view.findViewById(R.id.documentFunctionCount),
            view.findViewById(R.id.downloadFunctionCount),
            view.findViewById(R.id.homeRecentList),
            view.findViewById(R.id.native_ads),
            view.findViewById(R.id.storageSdFunctionProgress),
            view.findViewById(R.id.storageSdFunctionStorage),
            view.findViewById(R.id.viewPlaying),
            view.findViewById(R.id.storageFunction),
            view.findViewById(R.id.appFunction),
            view.findViewById(R.id.documentFunction),
            view.findViewById(R.id.downloadFunction),
            view.findViewById(R.id.moreFunction),
            view.findViewById(R.id.analysisFunction),
            view.findViewById(R.id.recentFunctionClick),
            view.findViewById(R.id.cleanFunction),
            view.findViewById(R.id.imageFunction),
            view.findViewById(R.id.videoFunction),
            view.findViewById(R.id.audioFunction),
            view.findViewById(R.id.headerHomeSetting),
            view.findViewById(R.id.headerHomeSearch)
        )
    }
}

/*
 * Binds the home screen. Fourteen views, counting the root, are found once in bind and kept;
 * thirteen more are looked up by id on every read of their getters. The views found up front are
 * the counters, the storage and SD-card texts and bars, the recent list, the ad view and the
 * now-playing view. The views found on read are the function entries and the header setting and
 * search views. inflate builds the tree with no parent and then calls bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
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
    val textStorageTitle: AppCompatTextView,
    val progressStorage: ProgressBar,
    val textStorageSize: AppCompatTextView,
    val layoutSdCard: LinearLayout,
    val textSdCard: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root that the getters below search from.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Each of these getters calls findViewById on every access and walks the tree from the root,
     * so a caller that reads one repeatedly can keep it in a local. They are not resolved in bind,
     * so a missing id shows up only when that getter is read, not when the binding is built.
     */
    val storageFunction: View get() = rootView.findViewById(R.id.storageFunction)
    val appFunction: View get() = rootView.findViewById(R.id.appFunction)
    val documentFunction: View get() = rootView.findViewById(R.id.documentFunction)
    val downloadFunction: View get() = rootView.findViewById(R.id.downloadFunction)
    val moreFunction: View get() = rootView.findViewById(R.id.moreFunction)
    val analysisFunction: View get() = rootView.findViewById(R.id.analysisFunction)
    val recentFunctionClick: View get() = rootView.findViewById(R.id.recentFunctionClick)
    val cleanFunction: View get() = rootView.findViewById(R.id.cleanFunction)
    val imageFunction: View get() = rootView.findViewById(R.id.imageFunction)
    val videoFunction: View get() = rootView.findViewById(R.id.videoFunction)
    val audioFunction: View get() = rootView.findViewById(R.id.audioFunction)
    val headerHomeSetting: View get() = rootView.findViewById(R.id.headerHomeSetting)
    val headerHomeSearch: View get() = rootView.findViewById(R.id.headerHomeSearch)

    companion object {
        // No parent is given, so the root is not attached and the caller places it.
        fun inflate(inflater: LayoutInflater): FragmentScrollingBinding =
            bind(inflater.inflate(R.layout.fragment_scrolling, null, false))

        // nativeAds is found with the id native_ads, the only id here not spelled like its
        // property, so a rename on either side has to be made on both.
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
            view.findViewById(R.id.textStorageTitle),
            view.findViewById(R.id.progressStorage),
            view.findViewById(R.id.textStorageSize),
            view.findViewById(R.id.layoutSdCard),
            view.findViewById(R.id.textSdCard)
        )
    }
}

/*
 * Holds the action views under the videos of a folder, with baseBottomMenu as the binding's root.
 * bind takes the menu view and looks up each action by id once. groupMenuMore, tvFavourite and
 * ivFavourite are looked up differently: by id on every read of the property, not at bind time.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `video_bottom_menu.xml`, the file actions under the videos of a folder.
 */
class VideoBottomMenuBinding(
    val baseBottomMenu: LinearLayout,
    val group: LinearLayout,
    val baseMove: AppCompatTextView,
    val baseCopy: AppCompatTextView,
    val baseDel: AppCompatTextView,
    val baseDelAds: AppCompatTextView,
    val baseShare: AppCompatTextView,
    val baseZip: AppCompatTextView,
    val baseRename: AppCompatTextView,
    val baseShowProperty: AppCompatTextView,
    val baseAddFav: AppCompatTextView,
    val baseSafeBox: AppCompatTextView,
    val baseTakeSafeBox: AppCompatTextView,
    val baseRestore: AppCompatTextView,
    val baseRestoreAds: AppCompatTextView,
    val baseRingtone: AppCompatTextView,
    val baseRingtoneAds: AppCompatTextView
) : ViewBinding {
    /**
     * The root is the first constructor view; there is no separate root field.
     */
    override fun getRoot(): LinearLayout = baseBottomMenu

    /**
     * These three getters run findViewById on each access, so code that reads them often should
     * keep the result in a local variable.
     */
    val groupMenuMore: View get() = baseBottomMenu.findViewById(R.id.groupMenuMore)
    val tvFavourite: AppCompatTextView get() = baseBottomMenu.findViewById(R.id.tvFavourite)
    val ivFavourite: ImageView get() = baseBottomMenu.findViewById(R.id.ivFavourite)

    companion object {
        // The view must be a LinearLayout, and bind looks up sixteen ids inside it, one for each
        // action view after the root.
        fun bind(view: View): VideoBottomMenuBinding = VideoBottomMenuBinding(
            view as LinearLayout,
            view.findViewById(R.id.group),
            view.findViewById(R.id.baseMove),
            view.findViewById(R.id.baseCopy),
            view.findViewById(R.id.baseDel),
            view.findViewById(R.id.baseDelAds),
            view.findViewById(R.id.baseShare),
            view.findViewById(R.id.baseZip),
            view.findViewById(R.id.baseRename),
            view.findViewById(R.id.baseShowProperty),
            view.findViewById(R.id.baseAddFav),
            view.findViewById(R.id.baseSafeBox),
            view.findViewById(R.id.baseTakeSafeBox),
            view.findViewById(R.id.baseRestore),
            view.findViewById(R.id.baseRestoreAds),
            view.findViewById(R.id.baseRingtone),
            view.findViewById(R.id.baseRingtoneAds)
        )
    }
}

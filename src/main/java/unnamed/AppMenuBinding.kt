package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `app_menu.xml`, the edit bar of the app list: a the bar, f its row of actions: b backup, c uninstall, d info, e share. */
class AppMenuBinding(
    private val rootView: LinearLayout,
    val a: LinearLayout,
    val b: AppCompatTextView,
    val c: AppCompatTextView,
    val d: AppCompatTextView,
    val e: AppCompatTextView,
    val f: LinearLayout
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun bind(view: View): AppMenuBinding = AppMenuBinding(
            view as LinearLayout,
            view,
            view.findViewById(R.id.appMenuBackup),
            view.findViewById(R.id.appMenuUninstall),
            view.findViewById(R.id.appMenuInfo),
            view.findViewById(R.id.appMenuShare),
            view.findViewById(R.id.appMenuActions)
        )
    }
}

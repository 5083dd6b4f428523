/*
 * Binds the app list layout, including its nested sort header and edit bar bindings, and exposes
 * its views through BaseBinding2's single-letter members so shared list code can work on them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R

/** View binding of `app_list.xml`. */
class AppListBinding(
    private val rootView: ConstraintLayout,
    val iContainerSort: AppSortBinding,
    val rlContent: RelativeLayout,
    val rvApps: RecyclerView,
    val tvEmpty: AppCompatTextView,
    val editBar: AppMenuBinding
) : BaseBinding2 {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * a is the root, b the edit bar binding, c the empty text, d the content container and e the
     * list.
     */
    override val a: View get() = rootView

    override val b: AppMenuBinding get() = editBar

    override val c: View get() = tvEmpty

    override val d: View get() = rlContent

    override val e: RecyclerView get() = rvApps

    companion object {
        /**
         * Inflates with a null parent, so bind gets a detached root.
         */
        fun inflate(inflater: LayoutInflater): AppListBinding =
            bind(inflater.inflate(R.layout.app_list, null, false))

        /**
         * The sort header and the edit bar are bound through their own bind methods, from the
         * included views.
         */
        fun bind(view: View): AppListBinding = AppListBinding(
            view as ConstraintLayout,
            AppSortBinding.bind(view.findViewById(R.id.iContainerSort)),
            view.findViewById(R.id.rlContent),
            view.findViewById(R.id.rvApps),
            view.findViewById(R.id.tvEmpty),
            AppMenuBinding.bind(view.findViewById(R.id.editBar))
        )
    }
}

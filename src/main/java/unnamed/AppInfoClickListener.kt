/*
 * Forwards a view click to the owning adapter, passing the item captured at construction.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.model.ApkDocItem

class AppInfoClickListener(private val owner: AppListAdapter2, private var appInfo: ApkDocItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onClick(appInfo)
    }

}

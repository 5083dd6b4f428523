package unnamed

import android.content.Context
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import java.io.File

object AllMediaLoader {

    /** The files the user hid in the app that are still on disk. */
    @JvmStatic
    fun loadAllHiddenMedia(context: Context): ArrayList<ApkDocItem> {
        val hidden = (context.applicationContext as MainApplication).managerModel.listHidden
        return hidden.filterTo(ArrayList()) { it.path != null && File(it.path).exists() }
    }
}

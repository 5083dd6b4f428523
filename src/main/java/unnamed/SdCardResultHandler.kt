/*
 * Hands one storage's list from the grouped map to the fragment: key 1 if an SD card is detected
 * and the map has more than one entry, else key 0 if the map is not empty; an absent key gives an
 * empty list.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.UtilsApps

class SdCardResultHandler(private val owner: StorageAnalysisFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        val items = result as HashMap<Int, ArrayList<ApkDocItem>>
        if (UtilsApps.checkSdCard(owner.context)) {
            if (items.size > 1) {
                owner.updateStorageInfo(items[1]?:arrayListOf())
            }
        }
        else
            if (items.size > 0) {
                owner.updateStorageInfo(items[0]?:arrayListOf())
            }
    }
}

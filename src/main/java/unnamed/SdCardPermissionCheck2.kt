package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

// Если для выбранных путей нужен диалог разрешения SD-карты — показывает сообщение,
// иначе включает индикатор загрузки и запускает фоновую работу.
class SdCardPermissionCheck2(
    private val host: ApkListFragment,
    private val context: Context,
) : Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        val targets = host.adapter?.getSelectedItems() ?: arrayListOf()
        val paths = ArrayList<String>()
        for (target in targets) {
            // A null path becomes an empty string, so paths keeps the same size and order as
            // targets.
            paths.add(target.path ?: "")
        }
        if (Operations.checkShowPermissionDialog(context, paths)) {
            // The work is not started here. pendingDelete is set, and only the SD card message is
            // shown.
            host.pendingDelete = true
            host.showMessage("SD card")
        } else {
            host.setLoadingVisible(true)
            // Запускаем фоновую работу
            FileHelpers.enqueueSuspendWork(ScanMediaCoroutine(host, paths, targets))
        }
    }
}

/*
 * Opens the one selected file in a StorageFragment with an app chosen for its type, doing nothing
 * when clicks are blocked, the selection is not exactly one file or the fragment has no context.
 */
package unnamed

import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class OpenFileAction2(val fragment: StorageFragment) : Function0<Unit> {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return

        val selected = fragment.adapter?.getSelectedFileInfos()
        // Zero or several selected files, or a null adapter, do nothing; a null file path still
        // opens, as an empty path.
        if (selected != null && selected.size == 1) {
            fragment.context?.let { ctx ->
                UtilsApps.openFileWith(
                    ctx,
                    File(selected[0].filePath ?: ""),
                    when (selected[0].fileType) {
                        // Each of the six file types maps to its DocumentType, the archive type to
                        // ZIP; any other type opens with ALL.
                        FileType.fileAudio -> DocumentType.AUDIO
                        FileType.fileVideo -> DocumentType.VIDEO
                        FileType.fileImage -> DocumentType.IMAGE
                        FileType.fileDoc -> DocumentType.DOC
                        FileType.fileApk -> DocumentType.APK
                        FileType.filearchive -> DocumentType.ZIP
                        else -> DocumentType.ALL
                    }
                )
            }
        }
    }
}

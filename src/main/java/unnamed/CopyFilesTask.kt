/*
 * Builds the list of items to restore from the safe folder and shows the copy/move dialog for it.
 * Each source path is mapped to a target path under a restore root, and its copy mode is chosen by
 * whether that target exists or another selected path shares its file name. If the SD permission
 * and unsafe-folder checks both pass, that list is shown directly. Otherwise the list is rebuilt
 * with targets outside SDPath redirected to the backup folder, then shown the same way.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * copyItems belongs to the caller: the first pass appends to it without clearing, the restricted
 * case clears and refills it, and the same instance goes to the dialog.
 */
class CopyFilesTask(
    private val paths: ArrayList<String>,
    private val copyItems: ArrayList<ItemCopy>,
    private val context: Context,
    private val owner: SafeFolderFragment,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
) {
    fun execute() {
        paths.forEach {
            // A parent containing dataSafe maps to that parent with every dataSafe occurrence
            // removed; any other parent maps to the backup folder root with a trailing slash.
            var rootPath = PathUtils.getParentPath(it)
            if (rootPath.contains(Constant.dataSafe)) {
                rootPath = rootPath.replace(Constant.dataSafe, "")
            } else {
                rootPath = Constant.backupFolder + "/"
            }


            // The existence check and the queued target both use the Base64-decoded file name.
            val nameDir = rootPath + UtilsApps.decodeFromBase64(PathUtils.getFileName(it))
            val name = nameDir

            Log.e("CopyFiles1612", "name: $name")
            // A target that already exists is marked KEEP_BOOTH.
            if (PathUtils.exists(nameDir)) {
                copyItems.add(
                    ItemCopy(
                        name, FileHelpers.getFileName(it), it, ItemCopy.CopyMode.KEEP_BOOTH
                    )
                )
                Log.e("CopyFiles1612", "isFileExists")
            } else {
                // dubFile includes the current path itself, so size above 1 means at least one
                // other selected path has the same file name.
                val dubFile = paths.filter { selectPath ->
                    FileHelpers.getFileName(selectPath) == FileHelpers.getFileName(it)
                }
                if (dubFile.size > 1) {
                    // Added as NONE unless copyItems already holds an item whose name equals this
                    // file name, in which case it gets KEEP_BOOTH.
                    if (copyItems.none { item -> item.name == FileHelpers.getFileName(it) }) {
                        copyItems.add(
                            ItemCopy(
                                name,
                                FileHelpers.getFileName(it),
                                it,
                                ItemCopy.CopyMode.NONE
                            )
                        )
                    } else {
                        copyItems.add(
                            ItemCopy(
                                name,
                                FileHelpers.getFileName(it),
                                it,
                                ItemCopy.CopyMode.KEEP_BOOTH
                            )
                        )
                        Log.e("CopyFiles1612", "dub file")
                    }
                } else {
                    copyItems.add(
                        ItemCopy(
                            name, FileHelpers.getFileName(it), it, ItemCopy.CopyMode.NONE
                        )
                    )
                }
            }

        }

        // check request location
        val listPath = ArrayList<String>()
        // Only source paths feed the permission and unsafe-folder checks.
        for (sp in copyItems) {
            listPath.add(sp.path)
        }

        // When neither check applies, the first-pass list is shown unchanged and the method
        // returns before the rebuild.
        if (!Operations.checkShowPermissionDialog(context, listPath) &&
            !Operations.checkFolderToUnsafe(context, listPath)
        ) {
            // The dialog is posted through enqueueWork and skipped when owner.binding is null at
            // that moment.
            FileHelpers.enqueueWork {
                if (owner.binding != null) {
                    SafeFolderFragment.showCopyMoveDialog(owner, copyItems, onSuccess, onFailure)
                }
            }
            return
        }

        // Rebuild the copy list with target paths for the permission-restricted case
        copyItems.clear()
        paths.forEach {
            var rootPath = PathUtils.getParentPath(it)

            if (rootPath.contains(Constant.dataSafe)) {
                rootPath = rootPath.replace(Constant.dataSafe, "")
            } else {
                rootPath = Constant.backupFolder + "/"
            }

            var nameDir = rootPath + UtilsApps.decodeFromBase64(PathUtils.getFileName(it))
            var name = nameDir
            // A root outside SDPath is replaced by backupFolder plus the decoded name, so targets
            // differ from the first pass only in this case.
            if (!rootPath.contains(Constant.SDPath)) {
                nameDir = "${Constant.backupFolder}/${UtilsApps.decodeFromBase64(PathUtils.getFileName(it))}"
                name = nameDir
            }

            Log.e("CopyFiles0301", "CheckShowPermissionDialog: $name")

            // The existence check uses the possibly redirected path, so KEEP_BOOTH reflects a
            // clash at the final destination.
            if (PathUtils.exists(nameDir)) {
                copyItems.add(
                    ItemCopy(
                        name, FileHelpers.getFileName(it), it, ItemCopy.CopyMode.KEEP_BOOTH
                    )
                )
                Log.e("CopyFiles0301", "isFileExists")
            } else {

                val dubFile = paths.filter { selectPath ->
                    FileHelpers.getFileName(selectPath) == FileHelpers.getFileName(it)
                }
                if (dubFile.size > 1) {
                    if (copyItems.none { item -> item.name == FileHelpers.getFileName(it) }) {
                        copyItems.add(
                            ItemCopy(
                                name,
                                FileHelpers.getFileName(it),
                                it,
                                ItemCopy.CopyMode.NONE
                            )
                        )
                    } else {
                        copyItems.add(
                            ItemCopy(
                                name,
                                FileHelpers.getFileName(it),
                                it,
                                ItemCopy.CopyMode.KEEP_BOOTH
                            )
                        )
                        Log.e("CopyFiles0301", "dub file")
                    }

                } else {
                    copyItems.add(
                        ItemCopy(
                            name, FileHelpers.getFileName(it), it, ItemCopy.CopyMode.NONE
                        )
                    )
                }
            }
        }


        // Reached only when a permission dialog or unsafe-folder step is needed; the rebuilt list
        // is shown under the same binding check.
        FileHelpers.enqueueWork {
            if (owner.binding != null) {
                SafeFolderFragment.showCopyMoveDialog(owner, copyItems, onSuccess, onFailure)
            }
        }
    }
}

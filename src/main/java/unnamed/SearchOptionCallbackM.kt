package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Acts on the single selected item, then returns the search screen to search mode.
 */
class SearchOptionCallbackM(context: SearchFragment): () -> Unit {
    private val context = context

    /**
     * With anything other than exactly one selected item no shortcut is made, but the screen still
     * leaves selection and returns to search mode. A missing path, name or MIME type is passed as
     * an empty string.
     */
    override fun invoke() {
        // When clicks are not allowed nothing changes, and selection and mode stay as they are.
        if (!context.isClickAllowed()) {
            return
        }

        // Get adapter to access selected files
        context.adapter?.let { adapter ->

            // Check if exactly one file is selected
            if (adapter.getSelectedItems().size == 1) {

                // Get the selected file/folder
                val item = adapter.getSelectedItems().getOrNull<ApkDocItem?>(0)

                // Check if selected item is a folder
                val isFolder = item?.isFolder == true

                // Convert document type to FileType
                val documentType = FileHelpers.toFileType(item?.documentType)

                // Get file path (or empty string if null)
                val path = item?.path ?: ""

                // Get file name (or empty string if null)
                val name = item?.name ?: ""

                // Get file MIME type (or empty string if null)
                val mineType = item?.mineType ?: ""

                // Create home shortcut for the selected file
                context.createHomeShortcut(isFolder, documentType, path, name, mineType)
            }
        }

        // Remove bottom padding from recycler view
        context.setBottomPadding(false)

        // Switch back to search mode
        context.updateSearchMode(BaseEditFragment.EditMode.SEARCH)

        // Disable selection mode in adapter
        context.adapter?.setSelectionMode(false)
    }
}

/*
 * Takes the safe folder fragment out of selection and choose mode and reloads its files. It then
 * shows the un_safe_file message in a snackbar, but only when the fragment still has a context and
 * a binding.
 */
package unnamed

import com.dorvetor.filemanager.R

class UnsafeFileResetAction(
    @JvmField val fragment: SafeFolderFragment
) : () -> Unit {

    override fun invoke() {
        val fragment = fragment

        fragment.setSelectMode(false)
        fragment.setViewMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)

        fragment.mViewModel.reloadFiles()

        if (fragment.context != null) {
            fragment.binding?.root?.let { parent ->
                val snack = SnackbarBuilder(parent)
                snack.message = fragment.getString(R.string.un_safe_file)
                snack.show()
            }
        }
    }
}

package unnamed

/**
 * Reports whether the single selected item in LargeFilesFragment is a favourite, calling function
 * with (isFavourite, false). With no adapter, or with zero or several selected items, function is
 * never called.
 */
internal class CheckSingleItemLambda(private val owner: LargeFilesFragment) :
    Function1<Function2<Boolean, Boolean, Unit>, Unit> {

    override fun invoke(function: Function2<Boolean, Boolean, Unit>) {
        val adapter = owner.adapter

        if (adapter != null) {
            if (adapter.getSelectedItems().size == 1) {
                val viewModel = owner.mViewModel
                val path = adapter.getSelectedItems()[0]

                if (viewModel.isFavourite(path)) {
                    function.invoke(true, false)
                } else {
                    function.invoke(false, false)
                }
            }
        }
    }
}

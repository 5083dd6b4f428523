/*
 * Removes the given paths from the first group of grouped items, taking the last match per path
 * and skipping absent paths. It then shows that group again, posts TaskRunnable after 500 ms and
 * updates the size info.
 */
package unnamed

class DeleteItemsAction2(
  private val fragment: DubFilesFragment, private val deletePaths: java.util.ArrayList<String>
) : () -> Unit {
  override fun invoke() {
    val viewModel = fragment.documentViewModel
    deletePaths.forEach { path ->
      val index = viewModel.groupedItems.value?.get(0)?.indexOfLast { duplicateItem ->
        duplicateItem.path == path
      } ?: -1
      if (index == -1) return@forEach
      viewModel.groupedItems.value?.get(0)?.removeAt(index)
    }
    fragment.setDuplicateFiles(
      viewModel.groupedItems.value?.get(0) ?: arrayListOf()
    )
    fragment.contentBinding?.root?.postDelayed(TaskRunnable(fragment, 1), 500L)
    fragment.updateSizeInfo()
  }
}

package unnamed

class IdInClauseBuilder(
  private val ids: List<Int>,
  private val viewModel: AudioViewModel
) : suspend () -> Unit {
  override suspend fun invoke() {
    // Builds a selection such as "_id in (1,2,3) " from the ids found for every folder
    val builder = java.lang.StringBuilder(127)
    builder.append("_id in (")
    ids.forEachIndexed { i, id ->
      val bucketIds = viewModel.queryBucketIds(id).ifEmpty { arrayListOf() }
      for (index in bucketIds.indices) {
        builder.append(bucketIds[index])
        // ") " is appended only after the final bucket id of the last entry in ids. Every other id
        // gets a trailing comma.
        if (i == ids.size - 1 && index == bucketIds.size - 1) {
          builder.append(") ")
        } else {
          builder.append(",")
        }
      }
    }
    // Closes the list when the last entry in ids had no bucket ids.
    if (builder.endsWith(",")) builder.setLength(builder.length - 1)
    if (!builder.endsWith(") ")) builder.append(") ")
    // The first sort clause is always used.
    viewModel.hiddenSongsLiveData.postValue(
      viewModel.querySongs(
        builder.toString(), null, viewModel.sortClauses[0]
      )
    )
  }
}

/*
 * Takes a four-argument completion callback and enqueues an ApkRequestJob built from it and the
 * fragment, path and name.
 */
package unnamed

class ApkRequestLambda(
  private val fragment: RecentFilesFragment,
  private val path: String,
  private val name: String,
) : (Function4<Boolean, String?, Exception?, Boolean, Unit>) -> Unit {

  override fun invoke(
    callback: (Boolean, String?, Exception?, Boolean) -> Unit
  ) {
    FileHelpers.enqueueSuspendWork(ApkRequestJob(fragment, path, name, callback, null))
  }
}

/*
 * Given a callback, queues an ExtractArchiveCoroutine3 for the stored path and name as suspend
 * work and passes the callback on to it.
 */
package unnamed

public class RequestCallbackAction(
  val model: SafeFolderFragment,
  val path: String,
  val name: String,
) : Function1<(Boolean, Int, Int, String) -> Unit, Unit> {
  public override fun invoke(callback: (Boolean, Int, Int, String) -> Unit) {
    FileHelpers.enqueueSuspendWork(ExtractArchiveCoroutine3(model, path, name, callback))
  }
}

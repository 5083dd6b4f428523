package unnamed

import androidx.documentfile.provider.DocumentFile

public class RequestCallbackAction(
  val model: SafeFolderFragment,
  val path: String,
  val name: String,
) : Function1<Function4<DocumentFile, String, String, Int, Unit>, Unit> {
  public override fun invoke(callback: Function4<DocumentFile, String, String, Int, Unit>) {
    // The callback is not called here; it is handed to the queued extraction work.
    FileHelpers.enqueueSuspendWork(ExtractArchiveCoroutine3(model, path, name, callback))
  }
}

/*
 * Opens the fragment's copy dialog in COPY mode when clicks are allowed.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode

public class CopyActionAction(val fragment: LargeFilesFragment) : Function0<Unit> {
  public override fun invoke() {
    if (fragment.isClickAllowed()) {
      fragment.showCopyDialog(CopyMode.COPY)
    }
  }
}

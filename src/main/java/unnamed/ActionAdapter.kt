/*
 * Hands rich content committed by an input method to the target view's content-receiving pipeline,
 * and answers dialog button clicks with an error toast. On API 25 and later, when the
 * read-permission flag is set, onCommitContent first requests URI permission and puts the platform
 * InputContentInfo into a copy of the extras. It then wraps the content URI in a ClipData and
 * passes it to ViewCompat.performReceiveContent. The target must be a View for commits and a
 * Context for dialog clicks.
 */
package unnamed

import androidx.core.view.ViewCompat
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Toast
import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.dorvetor.filemanager.R

class ActionAdapter(val target: Any) : InputConnectionCompat.OnCommitContentListener,
  CustomDialog.ButtonClickCallback {
  override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
    var extras = opts
    // Permission is requested only when the IME set the grant flag; otherwise the extras pass
    // through unchanged.
    if (Build.VERSION.SDK_INT >= 25 && flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
      try {
        inputContentInfo.requestPermission()
      } catch (e: Exception) {
        Log.w(
          "InputConnectionCompat",
          "Can't insert content from IME; requestPermission() failed", e
        )
        // Returning false tells the input method that the commit was not accepted.
        return false
      }

      val info = inputContentInfo.unwrap() as InputContentInfo
      // Copying keeps the caller's bundle free of the added entry.
      val bundle = if (extras == null) Bundle() else Bundle(extras)
      bundle.putParcelable(
        "androidx.core.view.extra.INPUT_CONTENT_INFO",
        info
      )
      extras = bundle
    }

    val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))

    val builder: ContentInfoCompat.Builder = ContentInfoCompat.Builder(clip, 2)

    builder.setLinkUri(inputContentInfo.linkUri)
    builder.setExtras(extras)

    // performReceiveContent returns whatever part was not consumed, so null means the view took
    // everything and the commit succeeded.
    return ViewCompat.performReceiveContent(target as View, builder.build()) == null
  }

  override fun onClick(dialog: CustomDialog, action: DialogButtonAction) {
    (target as Context).apply {
      Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
    }
  }
}

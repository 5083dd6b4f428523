/*
 * Shows a bottom sheet that offers destinations for extracting the archive at path: the default
 * external path, the archive's parent folder, a folder named after the archive, and a second
 * storage volume when one is reported. The caller sets path, hideUnzipOptions and callbackDone
 * before the view is created, because onViewCreated reads them once. Each row click goes through
 * notifyCallback, which hands a type code and a destination to callbackDone. It also passes a
 * completion lambda, and calling that lambda with true dismisses the sheet. onCreate computes the
 * sheet height and onStart applies it to the sheet container.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DimenUtils
import com.dorvetor.filemanager.utils.UtilsApps

class BottomSheetHelper : BottomSheetDialogFragment() {
    /**
     * Holds 95% of the screen height, so a 2000 px screen gives 1900. It stays 0 if no context was
     * attached in onCreate, and onStart then applies that 0.
     */
    private var sheetHeight: Int = 0
    private var binding: DialogZipFolderBinding? = null
    var path: String = ""
    /**
     * Receives the row code (0 external, 1 here, 2 folder, 3 second volume), the destination path,
     * and a lambda that dismisses the sheet when called with true.
     */
    lateinit var callbackDone: (Int, String, (Boolean) -> Unit) -> Unit
    /**
     * When true, the "here" and "folder" rows are hidden. It is read only in onViewCreated, so it
     * must be set before the view exists.
     */
    var hideUnzipOptions: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener(BottomSheetShowListener2(this))

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // isShowLoading is false here, so notifyCallback sends nothing and a cancel never reaches
        // callbackDone.
        notifyCallback(-1, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            sheetHeight = (DimenUtils.screenHeight(it) * 0.95f).toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent. Its root must be a ConstraintLayout or the cast
        // below throws ClassCastException.
        val view: View = layoutInflater.inflate(R.layout.dialog_zip_folder, null, false)
        val root = view as ConstraintLayout

        // Looks up a child view that the layout must contain and fails with its resource name otherwise
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arguments follow the binding's constructor order, with root passed twice. Each
        // lookup throws if the layout lacks that id, so a missing view fails here and not later.
        binding = DialogZipFolderBinding(
            root,
            root,
            findRequiredView<AppCompatImageView>(R.id.imgBack),
            findRequiredView<ConstraintLayout>(R.id.unzipExternal),
            findRequiredView<AppCompatImageView>(R.id.unzipExternalImg),
            findRequiredView<AppCompatImageView>(R.id.unzipExternalNext),
            findRequiredView<AppCompatTextView>(R.id.unzipExternalSize),
            findRequiredView<AppCompatTextView>(R.id.unzipExternalTv),
            findRequiredView<ConstraintLayout>(R.id.unzipFolder),
            findRequiredView<AppCompatImageView>(R.id.unzipFolderImg),
            findRequiredView<AppCompatImageView>(R.id.unzipFolderNext),
            findRequiredView<AppCompatTextView>(R.id.unzipFolderSize),
            findRequiredView<AppCompatTextView>(R.id.unzipFolderTv),
            findRequiredView<AppCompatTextView>(R.id.unzipHeader),
            findRequiredView<ConstraintLayout>(R.id.unzipHere),
            findRequiredView<AppCompatImageView>(R.id.unzipHereNext),
            findRequiredView<AppCompatTextView>(R.id.unzipHereSize),
            findRequiredView<AppCompatTextView>(R.id.unzipHereTv),
            findRequiredView<AppCompatImageView>(R.id.unzipHereTvImg),
            findRequiredView<ConstraintLayout>(R.id.unzipSdCard),
            findRequiredView<AppCompatImageView>(R.id.unzipSdCardImg),
            findRequiredView<AppCompatImageView>(R.id.unzipSdCardNext),
            findRequiredView<AppCompatTextView>(R.id.unzipSdCardSize),
            findRequiredView<AppCompatTextView>(R.id.unzipSdCardTv),
            findRequiredView<AppCompatTextView>(R.id.unzipTitle)
        )
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // findViewById is typed non-null here, so a dialog without this container throws
            // instead of being skipped.
            val bottomSheet: View = it.findViewById(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = sheetHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Each row shows its destination, and clicks pass on exactly this text. The folder
            // text is the parent text followed directly by the base name; no separator is added
            // here.
            unzipHereSize.text = PathUtils.getParentPath(path)
            unzipFolderSize.text = PathUtils.getParentPath(path) + PathUtils.getNameWithoutExtension(path)
            unzipHeader.text = PathUtils.getNameWithoutExtension(path)

            if (hideUnzipOptions) {
                unzipHere.hide()
                unzipFolder.hide()
            } else {
                unzipHere.show()
                unzipFolder.show()
            }

            // The click listeners are attached only when a context is present.
            context?.let {
                imgBack.setOnClickListener {
                    dismiss()
                }

                // The external row relies on the default zipLocation, Constant.SDPath.
                unzipExternal.setOnClickListener {
                    notifyCallback(0, true)
                }
                unzipHere.setOnClickListener {
                    notifyCallback(1, true, unzipHereSize.text.toString())
                }
                unzipFolder.setOnClickListener {
                    notifyCallback(2, true, unzipFolderSize.text.toString())
                }

            }

            // The second-volume row appears only when more than one path is returned. Index 1 is
            // used as that volume, falling back to Constant.SDPath if the list turns null on the
            // second query.
            if ((UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1) {
                unzipSdCard.visibility = View.VISIBLE

                val sdCardPath = UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath

                // A failed size lookup shows 0 instead of aborting the view, and only the
                // free-space failure is logged.
                val availableBytes: Long = try {
                    PathUtils.getFsAvailableSize(sdCardPath)
                } catch (e: Exception) {
                    Log.e("getFsAvailableSize", e.toString())
                    0L
                }
                val totalBytes: Long = try {
                    PathUtils.getFsTotalSize(sdCardPath)
                } catch (e: Exception) {
                    0L
                }
                val available: String = UtilsApps.getSizeFile(availableBytes)
                val total: String = UtilsApps.getSizeFile(totalBytes)
                unzipSdCardSize.text =
                    "${getString(R.string.free)} $available / ${getString(R.string.total)} $total"

                unzipSdCard.setOnClickListener {
                    notifyCallback(3, true, sdCardPath)
                }
            } else {
                unzipSdCard.visibility = View.GONE
            }

            // The external row gets the same "<free label> <available> / <total label> <total>"
            // text, computed for Constant.SDPath.
            val availableBytes: Long = try {
                PathUtils.getFsAvailableSize(Constant.SDPath)
            } catch (e: Exception) {
                Log.e("getFsAvailableSize", e.toString())
                0L
            }
            val totalBytes: Long = try {
                PathUtils.getFsTotalSize(Constant.SDPath)
            } catch (e: Exception) {
                0L
            }
            val available: String = UtilsApps.getSizeFile(availableBytes)
            val total: String = UtilsApps.getSizeFile(totalBytes)

            unzipExternalSize.text =
                "${getString(R.string.free)} $available / ${getString(R.string.total)} $total"
        }
    }

    /**
     * type tells the caller which row was chosen. The destination defaults to Constant.SDPath when
     * a row supplies none.
     */
    internal fun notifyCallback(
        type: Int,
        isShowLoading: Boolean = false,
        zipLocation: String = Constant.SDPath
    ) {
        // Nothing is sent before callbackDone is assigned, or when isShowLoading is false. Each row
        // passes the folder it shows; the external row keeps Constant.SDPath.
        if (::callbackDone.isInitialized && isShowLoading) {
            callbackDone.invoke(type, zipLocation) {
                if (it) dismiss()
            }
        }
    }

    companion object
}

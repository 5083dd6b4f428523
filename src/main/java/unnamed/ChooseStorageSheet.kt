/*
 * Bottom sheet that shows the device storage and, when a second volume exists, an SD card, each
 * with free and total sizes and a usage bar. newInstance supplies the file list and a completion
 * callback. onCreate works out the sheet height, and onStart applies it. onCreateView binds every
 * view by hand, and onViewCreated fills in sizes and click listeners. invokeDoneCallback passes a
 * chosen path to the callback and dismisses the sheet only when that callback reports success
 * through its reply function.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DimenUtils
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.math.roundToInt
import androidx.viewbinding.ViewBindings.findChildViewById
import unnamed.PathUtils.getFsAvailableSize
import unnamed.PathUtils.getFsTotalSize

class ChooseStorageSheet : BottomSheetDialogFragment() {

    /**
     * Receives the chosen path and a reply function. It is lateinit, so invokeDoneCallback checks
     * that it is initialized before calling it.
     */
    lateinit var onDoneCallback: (path: String, callback: (Boolean) -> Unit) -> Unit
    /**
     * Stays 0 if there is no context in onCreate. onStart writes it into the sheet height as it
     * stands.
     */
    var maxHeight = 0
    var binding: DialogChooseStorageBinding? = null
    /**
     * Only its size is read, for the item count label.
     */
    var files = arrayListOf<String>()

    companion object {
        // Sets the callback and the list on the new instance. A sheet rebuilt through the
        // no-argument constructor has neither, so the callback is uninitialized and the list is
        // empty.
        fun newInstance(
            listFile: ArrayList<String>,
            callbackDone: (path: String, callback: (Boolean) -> Unit) -> Unit
        ) = ChooseStorageSheet().apply {
            onDoneCallback = callbackDone
            files = listFile
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Index 0 selects the show behaviour in BottomSheetShowListener3.
            setOnShowListener(BottomSheetShowListener3(this@ChooseStorageSheet, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // 95% of screen height, for example 2000 px gives 1900.
            maxHeight = (DimenUtils.screenHeight(it) * 0.95f).toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment's container attaches the returned root.
        val view = layoutInflater.inflate(R.layout.dialog_choose_storage, null, false)
        // Holds the id of the view being looked up, reported if it is missing
        var missingId = R.id.chooseCancel
        // Each lookup first records its id in missingId. The first null result leaves the block
        // through return@run, and the code below then reports that id. If every view is found,
        // onCreateView returns from inside the block.
        run {
            val chooseCancel = findChildViewById(view, R.id.chooseCancel) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseItem
            val chooseItem = findChildViewById(view, R.id.chooseItem) as LinearLayoutCompat? ?: return@run
            missingId = R.id.chooseItemTv
            val chooseItemTv = findChildViewById(view, R.id.chooseItemTv) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseMenu
            val chooseMenu = findChildViewById(view, R.id.chooseMenu) as ConstraintLayout? ?: return@run
            missingId = R.id.chooseStorageExternal
            val chooseStorageExternal =
                findChildViewById(view, R.id.chooseStorageExternal) as ConstraintLayout? ?: return@run
            missingId = R.id.chooseStorageExternalSize
            val chooseStorageExternalSize =
                findChildViewById(view, R.id.chooseStorageExternalSize) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseStorageExternalTv
            val chooseStorageExternalTv =
                findChildViewById(view, R.id.chooseStorageExternalTv) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseStorageHeader
            val chooseStorageHeader =
                findChildViewById(view, R.id.chooseStorageHeader) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseStorageSdCard
            val chooseStorageSdCard =
                findChildViewById(view, R.id.chooseStorageSdCard) as ConstraintLayout? ?: return@run
            missingId = R.id.chooseStorageSdCardSize
            val chooseStorageSdCardSize =
                findChildViewById(view, R.id.chooseStorageSdCardSize) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseStorageSdCardTv
            val chooseStorageSdCardTv =
                findChildViewById(view, R.id.chooseStorageSdCardTv) as AppCompatTextView? ?: return@run
            missingId = R.id.chooseStorageTitle
            val chooseStorageTitle =
                findChildViewById(view, R.id.chooseStorageTitle) as AppCompatTextView? ?: return@run
            // The root is cast rather than looked up, and it is passed twice to the binding
            // constructor.
            val root = view as ConstraintLayout
            missingId = R.id.imgBack
            val imgBack = findChildViewById(view, R.id.imgBack) as AppCompatImageView? ?: return@run
            missingId = R.id.storageFunctionImg
            val storageFunctionImg =
                findChildViewById(view, R.id.storageFunctionImg) as AppCompatImageView? ?: return@run
            missingId = R.id.storageFunctionNext
            val storageFunctionNext =
                findChildViewById(view, R.id.storageFunctionNext) as AppCompatImageView? ?: return@run
            missingId = R.id.storageFunctionProgress
            val storageFunctionProgress =
                findChildViewById(view, R.id.storageFunctionProgress) as ProgressBar? ?: return@run
            missingId = R.id.storageSdFunctionImg
            val storageSdFunctionImg =
                findChildViewById(view, R.id.storageSdFunctionImg) as AppCompatImageView? ?: return@run
            missingId = R.id.storageSdFunctionNext
            val storageSdFunctionNext =
                findChildViewById(view, R.id.storageSdFunctionNext) as AppCompatImageView? ?: return@run
            missingId = R.id.storageSdFunctionProgress
            val storageSdFunctionProgress =
                findChildViewById(view, R.id.storageSdFunctionProgress) as ProgressBar? ?: return@run
            binding = DialogChooseStorageBinding(
                root, chooseCancel, chooseItem, chooseItemTv,
                chooseMenu, chooseStorageExternal, chooseStorageExternalSize, chooseStorageExternalTv,
                chooseStorageHeader, chooseStorageSdCard, chooseStorageSdCardSize, chooseStorageSdCardTv,
                chooseStorageTitle, root, imgBack, storageFunctionImg, storageFunctionNext,
                storageFunctionProgress, storageSdFunctionImg, storageSdFunctionNext, storageSdFunctionProgress
            )
            return root
        }
        // Reached only when a lookup returned null, so the exception names the first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // design_bottom_sheet is the Material container that holds the content. Setting its
            // height here, before layout, makes the sheet open at maxHeight.
            it.findViewById<View>(R.id.design_bottom_sheet).layoutParams.height = maxHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // This shadows the fragment's context. When it is null, no listeners or sizes are set.
            val context = context ?: return@apply
            imgBack.setOnClickListener(ActionClickListener7(this@ChooseStorageSheet, 3))
            chooseCancel.setOnClickListener(ActionClickListener2(this@ChooseStorageSheet, 3))
            // More than one path counts as having an SD card. The list is fetched again below, and
            // index 1 is used as the card, with Constant.SDPath as the fallback if that second
            // call gives null.
            val isHaveSdCardPath = (UtilsApps.getSdCardPaths(context, true)?.size ?: 0) > 1
            if (isHaveSdCardPath) {
                chooseStorageSdCard.visibility = View.VISIBLE
                val path = UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath
                // A failed read shows as 0, so the label still renders.
                val fsAvailableSize = try {
                    getFsAvailableSize(path)
                } catch (e: Exception) {
                    Log.e("getFsAvailableSize", e.toString())
                    0L
                }
                val fsTotalSize = try {
                    getFsTotalSize(path)
                } catch (e: Exception) {
                    0L
                }
                var freeSize = UtilsApps.getSizeFile(fsAvailableSize)
                var totalSize = UtilsApps.getSizeFile(fsTotalSize)
                chooseStorageSdCardSize.text =
                    "${getString(R.string.free)} $freeSize / ${getString(R.string.total)} $totalSize"
                // Index 1 selects the SD card branch of NavClickListener.
                chooseStorageSdCard.setOnClickListener(NavClickListener(this@ChooseStorageSheet, 1))
                // Percent used, for example 16 GB free of 64 GB gives 100 - 25 = 75. A zero total
                // skips the division and shows 0.
                val getProCurrent =
                    if (fsTotalSize > 0) 100f - fsAvailableSize.toFloat() / fsTotalSize * 100f else 0f
                // The animated setProgress(int, boolean) exists only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    storageSdFunctionProgress.setProgress(getProCurrent.roundToInt(), true)
                } else {
                    storageSdFunctionProgress.setProgress(getProCurrent.roundToInt())
                }
            } else {
                chooseStorageSdCard.visibility = View.GONE
            }
            // The device storage is read at Constant.SDPath, the same path that invokeDoneCallback
            // uses by default.
            val deviceMemory = try {
                getFsAvailableSize(Constant.SDPath)
            } catch (e: Exception) {
                Log.e("getFsAvailableSize", e.toString())
                0L
            }
            val deviceMemoryTotal = try {
                getFsTotalSize(Constant.SDPath)
            } catch (e: Exception) {
                0L
            }
            var freeSizeTotal = UtilsApps.getSizeFile(deviceMemory)
            var totalSize = UtilsApps.getSizeFile(deviceMemoryTotal)
            chooseStorageExternalSize.text =
                "${getString(R.string.free)} $freeSizeTotal / ${getString(R.string.total)} $totalSize"
            // Shows how many entries the caller passed in, for example 3 files gives "3" followed
            // by the item string.
            chooseItemTv.text = "${files.size} ${getString(R.string.item)}"
            // Index 0 selects the device storage action in ActionClickListener5.
            chooseStorageExternal.setOnClickListener(ActionClickListener5(this@ChooseStorageSheet, 0))
            // Total space in bytes, from the store size in GiB
            val totalSpace = UtilsApps.getStoreSpaceGb() * 1.073741824E9
            // The percentage is taken against getStoreSpaceGb and not deviceMemoryTotal. For
            // example, 32 GiB free of a 128 GiB store gives 100 - 25 = 75.
            val getProCurrentA = (100.0 - deviceMemory / totalSpace * 100.0).toFloat()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                storageFunctionProgress.setProgress(getProCurrentA.roundToInt(), true)
            } else {
                storageFunctionProgress.setProgress(getProCurrentA.roundToInt())
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Called with the defaults, so success is false and the callback is not invoked.
        invokeDoneCallback()
    }

    // The sheet is closed once the callback reports success
    fun invokeDoneCallback(success: Boolean = false, path: String = Constant.SDPath) {
        // Both checks must pass. The default success of false makes every default-argument call do
        // nothing.
        if (::onDoneCallback.isInitialized && success) {
            // The callback answers through this lambda. Only true dismisses the sheet, so false
            // leaves it open for another choice.
            onDoneCallback.invoke(path) {
                if (it) {
                    dismiss()
                }
            }
        }
    }
}

/*
 * Provides an abstract Fragment base that builds a shared screen shell, with a bottom action menu,
 * a loading overlay and a content frame, and places each subclass's own ViewBinding inside that
 * frame. onCreateView builds the shell and then calls createBinding. onViewCreated then runs
 * setupViews and setupListeners, so subclasses wire menu buttons through the setOn...Click methods
 * and afterwards call applyVisibilities, which hides any direct TextView button of the menu root
 * left without a listener. The isBusy flag is read by several button handlers, which ignore taps
 * while it is true. The class also offers file actions for subclasses: building a copy list with
 * conflict modes and showing the copy/move dialog, starting archive extraction or a compression
 * service, opening the password screen and pinning home-screen shortcuts.
 */
package unnamed

import java.io.File

import com.dorvetor.filemanager.utils.sdUtils.ZipService

import androidx.viewbinding.ViewBinding
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * VB is the subclass's content binding type. The shell binding and the content binding are held in
 * separate fields and have different lifetimes: onDestroyView clears only the content one.
 */
abstract class BaseEditFragment<VB : ViewBinding> : Fragment() {

    /**
     * Lưu trữ binding phần base của fragment (bao gồm menu, loading,...)
     */
    private var baseBinding: AnalysisBinding? = null

    /**
     * Lưu trữ binding phần nội dung riêng của từng fragment con (không thuộc UI Base)
     */
    internal var contentBinding: VB? = null
    /**
     * Open so a subclass can narrow or replace it. It is null before onCreateView has run and
     * again after onDestroyView, so callers must handle null.
     */
    internal open val binding: VB? get() = contentBinding

    /**
     * Time of the last click that isClickAllowed accepted, in epoch milliseconds. It starts at 0,
     * so the first check always passes.
     */
    private var lastClickTime = 0L

    /**
     * Called once per onCreateView, only after every shell view has been found. The root it
     * returns becomes the only child of frameLayoutMain.
     */
    abstract fun createBinding(): VB

    /**
     * Biến lưu trạng thái đang xử lý nặng (copy/move/nén...)
     * Sử dụng @Volatile để đảm bảo đồng bộ giữa các thread khi kiểm tra trạng thái.
     */
    @Volatile
    var isBusy = false

    /**
     * Set by startArchiveTask and cleared by cancelTask.
     */
    internal var fileTask: ArchiveExtractor? = null

    /**
     * Registered while the fragment is being constructed, which the Activity Result API requires
     * to happen before the fragment is created. The shown callback ignores the result, and
     * subclasses may override the property.
     */
    open val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Thiết lập các view cố định (header, toolbar, ...)
     */
    open fun setupViews() {}

    /**
     * Thiết lập các listeners (bắt sự kiện click cho các nút)
     */
    open fun setupListeners() {}

    /**
     * A null message shows nothing. requireContext runs inside the queued block, so it throws if
     * the fragment is detached by the time the block runs.
     */
    fun showMessage(mess: String?, type: Int = 0) {
        if (mess != null) {
            FileHelpers.enqueueWork {
                Toast.makeText(requireContext(), mess, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Carries on a delete that waited for the user's confirmation or an access grant; screens that
     * delete files override it.
     */
    open fun continueDelete() {}

    /**
     * Khởi tạo dữ liệu cho fragment
     */
    open fun onInitData() {}

    /**
     * Khởi tạo listener sau khi vào màn hình
     */
    open fun onInitListeners() {}

    /** Drops the views a subclass keeps looked up; subclasses that keep none have nothing to drop. */
    open fun clearViewCache() {}

    /**
     * Cơ chế chống click-spam: Chỉ cho phép thực hiện hành động nếu khoảng cách giữa các lần nhấn > 800ms
     */
    fun isClickAllowed(): Boolean {
        // Refused clicks do not move the window. For example, a click at 1000 is accepted, a click
        // at 1500 is refused because 500 < 800 and lastClickTime stays 1000, and a click at 1800
        // is accepted.
        if (System.currentTimeMillis() - lastClickTime >= 800) {
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Hủy tác vụ đang chạy (như giải nén/nén tệp) và giải phóng tài nguyên
     */
    open fun cancelTask() {
        // Only flips the flag on the held task, so stopping depends on the task reading isRunning.
        // Nulling the field afterwards lets a second cancelTask do nothing.
        fileTask?.isRunning = false
        fileTask = null
    }

    open fun startArchiveTask(
        file: String,
        outPath: String,
        callback: ArchiveExtractor.ExtractListener
    ) {
        // Overwrites fileTask, so cancelTask afterwards reaches only this newest task.
        fileTask = ArchiveExtractor(file, outPath, false, null, callback)
        fileTask?.start()
    }

    fun openPasswordScreen(
        securityInfo: PassInfo?,
        mActivity: AppCompatActivity?
    ) {
        // Create mode is the default. Login mode is chosen only when a PIN is stored and a
        // recovery question and answer are set.
        var startActivity = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CREATE
        val bundle = Bundle()
        val passPin = securityInfo?.passPin
        // Requires a PIN with more than 3 entries. A 4-entry PIN with a question other than NONE
        // and a non-empty answer opens login, while a 3-entry PIN opens creation even when a
        // question is set.
        if (securityInfo != null && passPin != null && passPin.size != 0 && passPin.size > 3) {
            if (securityInfo.securityQuestion != PassInfo.SecurityQuestion.NONE &&
                securityInfo.securityAnswer != "" && securityInfo.securityAnswer.isNotEmpty()
            ) {
                startActivity = PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN
            }
        }

        // The mode travels under "key_start_screen_secure", and "key_from" is false for calls made
        // from this fragment.
        bundle.putSerializable("key_start_screen_secure", startActivity)
        bundle.putBoolean("key_from", false)

        // Nothing opens when mActivity is null.
        mActivity?.openActivity(PasswordActivity(), bundle)
    }

    fun startCopyFiles(
        mListEdit: ArrayList<String>,
        callbackCancel: () -> Unit,
        callBackOke: () -> Unit,
    ) {
        val mListTemp: ArrayList<ItemCopy> = arrayListOf()
        // Returns before the loading overlay is shown when the fragment is not attached.
        if (context == null) return
        setLoadingVisible(true)
        FileHelpers.enqueueSuspendWork {
            // Builds one ItemCopy per path, and the mode it chooses tells the dialog whether the
            // item clashes. KEEP_BOOTH marks a clash, and NONE marks no clash found.
            for (f in mListEdit) {
                val relativePath = PathUtils.getParentPath(f)
                // The target folder mirrors the source's parent path under Constant.dataSafe.
                val resultPath = Constant.dataSafe + relativePath
                // An existing copy is looked for under the Base64-encoded file name, while the
                // item's path keeps the plain name.
                val mCopyTemp = resultPath + UtilsApps.encodeToBase64(PathUtils.getFileName(f))
                val mCopyTempDe = resultPath + PathUtils.getFileName(f)
                // If an encoded copy already exists in the target, the item clashes no matter what
                // else is in the list.
                if (PathUtils.exists(mCopyTemp)) {
                    mListTemp.add(
                        ItemCopy(
                            path = mCopyTempDe,
                            name = FileHelpers.getFileName(f),
                            pathOld = f,
                            selectCopy = ItemCopy.CopyMode.KEEP_BOOTH
                        )
                    )
                    Log.e("ductm1312", "isFileExists")
                } else {
                    // Counts the selected paths that share this file's name, including f itself,
                    // so a count above 1 means names collide inside the selection.
                    val mList = mListEdit.filter {
                        FileHelpers.getFileName(it) == FileHelpers.getFileName(f)
                    }
                    if (mList.size > 1) {
                        // Within a same-name group the first entry gets NONE and later ones get
                        // KEEP_BOOTH. For /a/x.txt, /b/x.txt and /c/y.txt with nothing in the
                        // target, the modes are NONE, KEEP_BOOTH and NONE in that order.
                        val shouldAdd = mListTemp.isEmpty() || mListTemp.none {
                            it.name == FileHelpers.getFileName(f)
                        }
                        if (shouldAdd) {
                            mListTemp.add(
                                ItemCopy(
                                    path = mCopyTempDe,
                                    name = FileHelpers.getFileName(f),
                                    pathOld = f,
                                    selectCopy = ItemCopy.CopyMode.NONE
                                )
                            )
                        }
                        else {
                            mListTemp.add(
                                ItemCopy(
                                    path = mCopyTempDe,
                                    name = FileHelpers.getFileName(f),
                                    pathOld = f,
                                    selectCopy = ItemCopy.CopyMode.KEEP_BOOTH
                                )
                            )
                            Log.e("ductm1312", "dub file")
                        }
                    }
                    else {
                        mListTemp.add(
                            ItemCopy(
                                path = mCopyTempDe,
                                name = FileHelpers.getFileName(f),
                                pathOld = f,
                                selectCopy = ItemCopy.CopyMode.NONE
                            )
                        )
                    }
                }
            }

            // The dialog is shown only while contentBinding is non-null, that is, while the
            // fragment's view still exists after the loop finishes.
            FileHelpers.enqueueWork {
                if (contentBinding != null) {
                    DialogUtils.showDialogCopyMove(requireContext(),
                        mListTemp,
                        true,
                        dismissCallBack = { boolean ->
                            if (boolean) {
                                // Only a true dismiss result reaches callbackCancel through
                                // BooleanToggleHandler, and a false one is dropped.
                                BooleanToggleHandler(this@BaseEditFragment, callbackCancel)(boolean)
                            }

                        },
                        callBackOke = { path ->
                            if (context != null) {
                                // The chosen destination path is passed, together with the built
                                // list and callBackOke, to CopyItemsAction2, but only while the
                                // fragment still has a context.
                                FileHelpers.enqueueWork {
                                    CopyItemsAction2(this@BaseEditFragment, mListTemp, callBackOke)(path)
                                }
                            }
                        })
                }
            }
        }

    }

    /**
     * Thiết lập callback cho nút Quay lại
     */
    fun setOnBackClick(onClick: () -> Unit) {
        // Like each setOn...Click setter, this does nothing while baseBinding is null, which is
        // the case before onCreateView. It should run before applyVisibilities, whose last step
        // hides TextView buttons on the menu root that have no listener.
        baseBinding?.bottomMenu?.back?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Chỉnh sửa
     */
    fun setOnEditClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.edit?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Di chuyển
     */
    fun setOnMoveClick(onClick: () -> Unit) {
        // Move, copy, sort and rename drop taps while isBusy is true. The other buttons fire
        // regardless of it.
        baseBinding?.bottomMenu?.move?.setOnClickListener {
            if (!isBusy) {
                onClick()
            }
        }
    }

    /**
     * Thiết lập callback cho nút Sao chép
     */
    fun setOnCopyClick(onClick: (View) -> Unit) {
        baseBinding?.bottomMenu?.copy?.setOnClickListener {
            // Copy hands the tapped view to onClick, for example to anchor a popup.
            if (!isBusy) {
                onClick(it)
            }
        }
    }

    /**
     * Thiết lập callback cho nút Chia sẻ
     */
    fun setOnShareClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.share?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Tạo mới
     */
    fun setOnCreateClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.create?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút More (Thêm tùy chọn)
     */
    fun setOnMoreClick(onClick: (onDismiss: (Boolean, Boolean) -> Unit) -> Unit) {
        baseBinding?.bottomMenu?.more?.setOnClickListener {
            // While busy, More shows a long toast instead of silently dropping the tap.
            if (isBusy) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.loading_message),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // onClick receives a dismiss callback that ignores both of its flags.
                onClick { _, _ -> }

            }

        }

    }

    /**
     * Thiết lập callback cho nút Sắp xếp
     */
    fun setOnSortClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.sort?.setOnClickListener {
            if (!isBusy) {
                onClick()
            }
        }
    }

    /**
     * Thiết lập callback cho nút Xóa
     */
    fun setOnDeleteClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.delete?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Thông tin (Info)
     */
    fun setOnInfoClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.info?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Dán (Paste)
     */
    fun setOnPasteClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.paste?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Mở (Open)
     */
    fun setOnOpenClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.open?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Lưu (Save)
     */
    fun setOnSaveClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.save?.setOnClickListener { onClick() }
    }

    /**
     * Thiết lập callback cho nút Đổi tên (Rename)
     */
    fun setOnRenameClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.rename?.setOnClickListener {
            if (!isBusy) {
                onClick()
            }
        }
    }

    /** Sets the callback of the Compress button. */
    fun setOnCompressClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.compress?.setOnClickListener { onClick() }
    }

    fun setOnFavouriteClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.favourite?.setOnClickListener { onClick() }
    }

    fun setOnOpenLocationClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.openLocation?.setOnClickListener { onClick() }
    }

    fun setOnHideClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.hide?.setOnClickListener { onClick() }
    }

    fun setOnExtractClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.extract?.setOnClickListener { onClick() }
    }

    fun setOnAddShortcutClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.addShortcut?.setOnClickListener { onClick() }
    }

    fun setOnPinClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.pin?.setOnClickListener { onClick() }
    }

    /**
     * Asks for an archive name, then has ZipService zip [paths] into "<name>.zip" beside the first
     * path. [onStarted] runs once the service is asked, [onClosed] after the dialog has closed.
     */
    fun compressFiles(paths: ArrayList<String>, onStarted: () -> Unit, onClosed: () -> Unit) {
        // Requires a non-empty paths list, because paths[0] supplies both the suggested name and
        // the output folder.
        val context = context ?: return
        DialogUtils.showDialogRename(
            context, getString(R.string.name_compress), PathUtils.getFileName(paths[0]),
            getString(R.string.compress), false
        ) { name, result ->
            val zip = File(File(paths[0]).parentFile, "$name.zip")
            // A name that is already taken is rejected through result with a message and no
            // service is started. For example, typing "backup" for /sdcard/Docs/a.txt targets
            // /sdcard/Docs/backup.zip.
            if (zip.exists()) {
                result(false, getString(R.string.file_name_exist))
            } else {
                // ZipService receives the output path under "zip_path" and the full source list
                // under "zip_files".
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, ZipService::class.java).putExtra("zip_path", zip.path).putExtra("zip_files", paths)
                )
                result(true, "")
                onStarted()
            }
            // Runs after every name the dialog hands back, whether it was accepted or rejected.
            onClosed()
        }
    }

    /**
     * Thiết lập callback cho nút Chọn tất cả (Select All)
     */
    fun setOnSelectAllClick(onClick: () -> Unit) {
        baseBinding?.bottomMenu?.selectAll?.setOnClickListener { onClick() }
    }

    /**
     * Kiểm tra xem BottomMenu chọn file có đang hiển thị hay không
     */
    fun isBottomMenuShown(): Boolean {
        // Returns false when the shell is not bound.
        return baseBinding?.bottomMenu?.selectionGroup?.visibility == View.VISIBLE
    }


    /**
     * Kiểm tra xem menu có đang hiển thị (VISIBLE hoặc INVISIBLE) hay không
     */
    fun isMenuShowing(): Boolean {
        // INVISIBLE counts as showing here. Only GONE, or an unbound shell, returns false.
        return baseBinding?.bottomMenu?.root?.visibility == View.VISIBLE || baseBinding?.bottomMenu?.root?.visibility == View.INVISIBLE
    }

    /**
     * Ẩn nhóm các nút chọn file (Move, Copy, Delete, ...)
     */
    fun hideSelectionGroup() {
        baseBinding?.bottomMenu?.selectionGroup?.visibility = View.GONE
    }

    /**
     * Cập nhật trạng thái hiển thị cho các nút dựa trên mode hiện tại
     */
    fun applyVisibilities(
        mode: Int,
        selectAll: Boolean = true,
        infoEdit: Boolean = true,
        delete: Boolean = true,
        open: Boolean = true,
        back: Boolean = true,
        deleteSelection: Boolean = true,
        create: Boolean = true,
        save: Boolean = true,
        edit: Boolean = true,
        paste: Boolean = false,
        compress: Boolean = true,
    ) {
        // mode <= 0 only shows the menu root and leaves each button as it was. mode 1 makes every
        // button visible. Any other mode hides the buttons that act on one item only: open, rename,
        // open location, add to home screen and extract, with edit and paste.
        when {
            mode <= 0 -> {
                baseBinding?.bottomMenu?.root?.show()
            }

            mode == 1 -> {
                baseBinding?.bottomMenu?.root?.show()
                baseBinding?.bottomMenu?.move?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.sort?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.copy?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.open?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.more?.visibility = View.VISIBLE

                // Both non-zero modes collapse the selection group. Only mode <= 0 leaves it as it
                // was.
                baseBinding?.bottomMenu?.selectionGroup?.visibility = View.GONE
                baseBinding?.bottomMenu?.delete?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.share?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.info?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.back?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.rename?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.openLocation?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.addShortcut?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.extract?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.selectAll?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.edit?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.save?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.create?.visibility = View.VISIBLE
                // Paste is shown here, but the paste flag defaults to false, so the flag check
                // below hides it again unless the caller passes true.
                baseBinding?.bottomMenu?.paste?.visibility = View.VISIBLE


            }

            else -> {
                baseBinding?.bottomMenu?.root?.show()
                baseBinding?.bottomMenu?.move?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.sort?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.copy?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.open?.visibility = View.GONE
                baseBinding?.bottomMenu?.more?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.selectionGroup?.visibility = View.GONE
                baseBinding?.bottomMenu?.delete?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.share?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.info?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.back?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.rename?.visibility = View.GONE
                baseBinding?.bottomMenu?.openLocation?.visibility = View.GONE
                baseBinding?.bottomMenu?.addShortcut?.visibility = View.GONE
                baseBinding?.bottomMenu?.extract?.visibility = View.GONE
                baseBinding?.bottomMenu?.selectAll?.visibility = View.VISIBLE

                baseBinding?.bottomMenu?.edit?.visibility = View.GONE
                baseBinding?.bottomMenu?.save?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.create?.visibility = View.VISIBLE
                baseBinding?.bottomMenu?.paste?.visibility = View.GONE

            }
        }

        // The flags can only hide buttons. Passing true never shows a button that the mode hid, so
        // in mode 2 with paste = true the paste button stays GONE.
        if (!selectAll) {
            baseBinding?.bottomMenu?.selectAll?.visibility = View.GONE
        }
        if (!infoEdit) {
            baseBinding?.bottomMenu?.info?.visibility = View.GONE
        }
        if (!delete) {
            baseBinding?.bottomMenu?.delete?.visibility = View.GONE
        }
        if (!open) {
            baseBinding?.bottomMenu?.open?.visibility = View.GONE
        }
        if (!back) {
            baseBinding?.bottomMenu?.back?.visibility = View.GONE
        }
        // delete and deleteSelection both act on the same delete button, so either one being false
        // hides it.
        if (!deleteSelection) {
            baseBinding?.bottomMenu?.delete?.visibility = View.GONE
        }
        if (!edit) {
            baseBinding?.bottomMenu?.edit?.visibility = View.GONE
        }
        if (!save) {
            baseBinding?.bottomMenu?.save?.visibility = View.GONE
        }
        if (!create) {
            baseBinding?.bottomMenu?.create?.visibility = View.GONE
        }

        if (!paste) {
            baseBinding?.bottomMenu?.paste?.visibility = View.GONE
        }
        // No mode sets the compress button's visibility. It changes only through this flag or the
        // listener check below.
        if (!compress) {
            baseBinding?.bottomMenu?.compress?.visibility = View.GONE
        }
        // A button that this screen gives no action is not shown.
        baseBinding?.bottomMenu?.root?.children?.forEach {
            // Only direct children of the menu root are checked, so views nested in groups are not
            // affected by this step.
            if (it is TextView && !it.hasOnClickListeners()) it.visibility = View.GONE
        }
    }

    fun setLoadingVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
        baseBinding?.loadingView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setEditBarVisible(isVisible: Boolean) {
        if (isVisible) {
            baseBinding?.bottomMenu?.root?.visibility = View.VISIBLE
            // Both branches collapse the selection group, so showing the edit bar never opens it.
            baseBinding?.bottomMenu?.selectionGroup?.visibility = View.GONE
        } else {
            baseBinding?.bottomMenu?.root?.visibility = View.GONE
            baseBinding?.bottomMenu?.selectionGroup?.visibility = View.GONE
        }
    }

    /**
     * Tạo shortcut trên màn hình chính
     */
    fun createHomeShortcut(
        isDocument: Boolean,
        type: FileType,
        path: String,
        nameFile: String,
        mineTypeDoc: String
    ) {

        val context = context ?: return
        val intent = FileHelpers.createOpenIntent(
            context, isDocument, type, path
        )
        // The same icon resource serves both the legacy and the pinned shortcut paths.
        val bitmapRes =
            FileHelpers.getFileIconRes(isDocument, type, mineTypeDoc)

        // Before Android O the launcher is asked through the install-shortcut broadcast, and from
        // O on through ShortcutManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val shortcutIntent = Intent()
            shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_INTENT,
                intent
            )
            shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME,
                nameFile
            )
            // The icon is scaled to 128x128 pixels. If the drawable cannot be loaded, the bitmap
            // is null.
            val bitmap = ContextCompat.getDrawable(requireContext(), bitmapRes)?.toBitmap()?.let {
                Bitmap.createScaledBitmap(it, 128, 128, true)
            }
            shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON,
                bitmap
            )
            shortcutIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            // "duplicate" set to false asks the launcher not to add a second shortcut with the
            // same name.
            shortcutIntent.putExtra("duplicate", false)
            requireContext().sendBroadcast(shortcutIntent)

        } else {
            val mShortcutManager =
                requireContext().getSystemService(ShortcutManager::class.java)
            val pinShortcutInfo: ShortcutInfo
            // When the launcher cannot pin shortcuts, a failure toast is shown and nothing is
            // added.
            if (mShortcutManager != null && mShortcutManager.isRequestPinShortcutSupported) {
                // The file path is used as the shortcut id, so the same path always maps to the
                // same shortcut id.
                pinShortcutInfo = ShortcutInfo.Builder(
                    requireContext(), path
                ).setIntent(intent).setIcon(
                    Icon.createWithBitmap(
                        ContextCompat.getDrawable(requireContext(), bitmapRes)?.toBitmap()
                            ?.let { Bitmap.createScaledBitmap(it, 128, 128, true) })
                ).setShortLabel(nameFile).build()
                try {
                    // A successful request shows no toast here, because the launcher handles the
                    // confirmation itself.
                    mShortcutManager.requestPinShortcut(pinShortcutInfo, null)
                } catch (e: Exception) {
                    e.printStackTrace()

                    // If pinning throws, the shortcut is added as a dynamic shortcut and enabled
                    // instead, and the success toast is shown.
                    val ids: MutableList<String> = ArrayList()
                    ids.add(pinShortcutInfo.id)
                    val list = mutableListOf<ShortcutInfo>()
                    list.add(pinShortcutInfo)
                    mShortcutManager.addDynamicShortcuts(list)
                    mShortcutManager.enableShortcuts(ids)

                    Toast.makeText(
                        this.context,
                        getString(R.string.shortcut_message_success_to_add),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } else {
                Toast.makeText(
                    this.context,
                    getString(R.string.shortcut_message_failed_to_add),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 1. Inflate layout base chứa menu và loading
        val view = layoutInflater.inflate(R.layout.fragment_base_edit, null, false)

        // 2. Ánh xạ layout base
        var missingId = R.id.baseBottomMenu
        // Shell views are looked up in a fixed order: bottom menu, progress bar, loading view,
        // content frame. missingId is advanced before each lookup, so it names the first one not
        // found.
        val bottomMenuView = ActivityLauncher.findChildViewById(view, R.id.baseBottomMenu)
        if (bottomMenuView != null) {
            val bottomMenu = BottomMenuBinding.bind(bottomMenuView)
            missingId = R.id.baseLoadingProgress
            val loadingProgress = ActivityLauncher.findChildViewById(view, R.id.baseLoadingProgress) as ProgressBar?
            if (loadingProgress != null) {
                missingId = R.id.baseLoadingView
                val loadingView = ActivityLauncher.findChildViewById(view, R.id.baseLoadingView) as LinearLayout?
                if (loadingView != null) {
                    // The shell root must be a ConstraintLayout, otherwise this cast throws.
                    val root = view as ConstraintLayout
                    val frameLayoutMain = ActivityLauncher.findChildViewById(view, R.id.frameLayoutMain) as FrameLayout?
                    if (frameLayoutMain != null) {
                        // baseBinding is set only once all four views exist, so a partial shell is
                        // never stored.
                        baseBinding = AnalysisBinding(
                            root,
                            bottomMenu,
                            loadingProgress,
                            loadingView,
                            root,
                            frameLayoutMain
                        )

                        // 3. Khởi tạo binding riêng cho từng fragment con
                        contentBinding = createBinding()

                        // 4. Chèn UI riêng vào frameLayoutMain
                        baseBinding?.frameLayoutMain?.apply {
                            // Clears the frame so only the current content root is placed inside
                            // it.
                            removeAllViews()
                            addView(contentBinding?.root)
                        }

                        return root
                    }
                    missingId = R.id.frameLayoutMain
                }
            }
        }
        // Reached only when a lookup failed. The exception names the resource of the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Only the content binding is dropped here. baseBinding stays until the next onCreateView
        // replaces it.
        contentBinding = null
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps layout changes in the content area from animating the parent views as well.
        baseBinding?.contentLayout?.layoutTransition?.setAnimateParentHierarchy(false)
        setupViews()
        setupListeners()
        // Set after setupListeners, so this handler replaces any close-panel listener a subclass
        // set earlier.
        baseBinding?.bottomMenu?.closePanel?.setOnClickListener {
            hideSelectionGroup()
        }
    }

    enum class EditMode {
        NORMAL,
        CHOOSE,
        SEARCH,
        MENU,
        CHOOSE_APK,
        SEARCH_APK
    }

}

package com.dorvetor.filemanager.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import unnamed.DialogCallback
import unnamed.DialogHolder
import unnamed.ItemClickListener5
import unnamed.PathUtils
import unnamed.RenameBinding
import unnamed.ThreadUtils
import unnamed.hide
import unnamed.show
import java.io.File
import java.util.Calendar
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/**
 * Builds and shows the app's dialogs. Each one calls back with what the user chose; the click
 * handlers (onXClick) are public because the shared click-listener classes call them too.
 */
object DialogUtils {

    /** Gets the items of [showDialogExistFile] once a choice was made for every conflict. */
    interface SelectExistFileListener {
        fun onClick(listCheck: MutableList<ItemCopy>?, agreeAll: Boolean, isCheckAll: Boolean)
    }

    /** Gets the field picked in the sort dialog; each method dismisses the dialog itself. */
    interface SortModeListener {
        fun onSortNameClick(dialog: AlertDialog)
        fun onSortDateClick(dialog: AlertDialog)
        fun onSortSizeClick(dialog: AlertDialog)
    }

    /** Completion of the last counted delete, run when the system reports the delete done. */
    private var pendingDeleteDone: (() -> Unit)? = null

    /** The large-file thresholds offered, in MB. */
    private val SIZE_STEPS = listOf(50, 100, 200, 500, 1024)

    private fun create(context: Context, layout: Int): Pair<AlertDialog, View> {
        val view = LayoutInflater.from(context).inflate(layout, null, false)
        return AlertDialog.Builder(context).setView(view).create() to view
    }

    private fun View.text(id: Int): TextView = findViewById(id)

    /** The notice layout: [title] (hidden when null), [message], an OK button and a hidden cancel button. */
    private fun notice(context: Context, title: String?, message: String, ok: String): Pair<AlertDialog, View> {
        val (dialog, view) = create(context, R.layout.dialog_notice)
        if (title == null) view.text(R.id.tv_info).hide() else view.text(R.id.tv_info).text = title
        view.text(R.id.tv_content).text = message
        view.text(R.id.tv_ok).text = ok
        view.text(R.id.tv_cancel).hide()
        return dialog to view
    }

    fun showDialogNoti(context: Context, title: String, message: String) {
        val (dialog, view) = notice(context, title, message, context.getString(R.string.dlg_ok))
        view.text(R.id.tv_ok).setOnClickListener { onDismissClick(dialog, it) }
        dialog.show()
    }

    /** A notice whose button, labelled [button], runs [onOk]; cancel only closes it. */
    fun showDialogNotiSafe(context: Context, title: String, message: String, button: String, onOk: () -> Unit) {
        val (dialog, view) = notice(context, title, message, button)
        view.text(R.id.tv_ok).setOnClickListener { onButtonClick(onOk, dialog, it) }
        view.text(R.id.tv_cancel).apply { show(); setOnClickListener { onDismissClick(dialog, it) } }
        dialog.show()
    }

    /** Asks whether to stop the junk scan: [callback] gets true to continue, false to stop. */
    fun showDialogCleanBack(context: Context, callback: (Boolean) -> Unit) {
        val (dialog, view) = notice(context, null, context.getString(R.string.dlg_clean_back), context.getString(R.string.dlg_continue))
        dialog.setCancelable(false)
        view.text(R.id.tv_ok).setOnClickListener { onDialogActionClick(dialog, callback, it) }
        view.text(R.id.tv_cancel).apply {
            show()
            text = context.getString(R.string.dlg_stop)
            setOnClickListener { onCallbackActionClick(callback, dialog, it) }
        }
        dialog.show()
    }

    /** Asks to confirm a delete; [callback] gets true when the user confirms. */
    fun showDialogDelete(context: Context, callback: (Boolean) -> Unit) =
        deleteDialog(context, context.getString(R.string.dlg_delete_message), callback)

    /** As [showDialogDelete], with the caller's own [message]. */
    fun showDialogDelete(context: Context, message: String, callback: (Boolean) -> Unit) =
        deleteDialog(context, message, callback)

    private fun deleteDialog(context: Context, message: String, callback: (Boolean) -> Unit) {
        val (dialog, view) = notice(context, context.getString(R.string.dlg_delete_title), message, context.getString(R.string.dlg_delete))
        view.text(R.id.tv_ok).setOnClickListener { onDialogActionClick(dialog, callback, it) }
        view.text(R.id.tv_cancel).apply { show(); setOnClickListener { onDismissClick(dialog, it) } }
        dialog.show()
    }

    /**
     * Asks to confirm deleting [count] items. On confirm [onDelete] runs with a completion that
     * calls [onDone]; a delete finished by the system reaches [onDone] through [callBackNative2].
     */
    fun showDialogDelete(context: Context, count: Int, onDone: () -> Unit, onDelete: (() -> Unit) -> Unit) {
        deleteDialog(context, context.getString(R.string.dlg_delete_count, count)) {
            pendingDeleteDone = onDone
            onDelete { finishPendingDelete() }
        }
    }

    /** The system delete screen returned; [deleted] tells whether the files were removed. */
    fun callBackNative2(activity: Activity, deleted: Boolean) {
        if (deleted) activity.runOnUiThread { finishPendingDelete() }
    }

    private fun finishPendingDelete() {
        val done = pendingDeleteDone ?: return
        pendingDeleteDone = null
        ThreadUtils.runOnUiThread(done)
    }

    /** Asks for a rating: rate runs [onRate] and is remembered, later asks again another day. */
    fun showDialogRate(activity: Activity, onRate: () -> Unit) {
        val (dialog, view) = create(activity, R.layout.dialog_rate_app)
        view.findViewById<View>(R.id.btn_rate).setOnClickListener {
            SharedUtil.putBoolean(Constant.IS_RATE_APP, true)
            onButtonClick(onRate, dialog, it)
        }
        view.findViewById<View>(R.id.btn_later).setOnClickListener { onRateLaterClick(dialog, it) }
        dialog.show()
    }

    /**
     * Asks for a name, starting from [content] ([hint] shows when empty). For a file the name
     * part before the extension is selected. [callback] gets the name and reports back whether it
     * was accepted; a refusal shows its message and keeps the dialog open.
     */
    fun showDialogRename(
        context: Context,
        title: String,
        content: String,
        hint: String? = null,
        isFile: Boolean = true,
        callback: (String, (Boolean, String) -> Unit) -> Unit
    ) {
        val (dialog, view) = create(context, R.layout.dialog_file_rename)
        val edit = view.findViewById<EditText>(R.id.renameEdit)
        val error = view.text(R.id.renameEditError)
        view.text(R.id.renameHeader).text = title
        edit.setText(content)
        edit.hint = hint
        val end = content.lastIndexOf('.')
        edit.setSelection(0, if (isFile && end > 0) end else content.length)
        view.findViewById<View>(R.id.renameDelete).setOnClickListener { edit.setText("") }
        view.text(R.id.renameCancel).setOnClickListener { onDismissClick(dialog, it) }
        view.text(R.id.renameOke).setOnClickListener {
            val name = edit.text.toString().trim()
            val refusal = when {
                name.isEmpty() -> context.getString(R.string.dlg_rename_empty)
                !UtilsApps.isValidFilename(name) -> context.getString(R.string.dlg_rename_invalid)
                else -> null
            }
            if (refusal != null) {
                error.text = refusal
                error.show()
            } else {
                callback(name) { accepted, message ->
                    ThreadUtils.runOnUiThread {
                        if (accepted) {
                            dialog.dismiss()
                        } else {
                            error.text = message
                            error.show()
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /** Asks for a folder name and creates it in [currentPath]; [onCreated] runs after. */
    fun showDialogCreateFolder(context: Context, currentPath: String, onCreated: () -> Unit) {
        showDialogRename(
            context, context.getString(R.string.create_new_folder), "",
            context.getString(R.string.folder_name), false
        ) { name, done ->
            val path = "$currentPath/$name"
            when {
                PathUtils.exists(path) -> done(false, context.getString(R.string.dlg_rename_exists))
                PathUtils.createFolder(path) -> {
                    done(true, "")
                    onCreated()
                }
                else -> done(false, context.getString(R.string.create_folder_false))
            }
        }
    }

    /** Clears the name field of a rename dialog. */
    fun onRenameClearClick(binding: RenameBinding, view: View?) {
        binding.root.findViewById<EditText>(R.id.renameEdit)?.setText("")
    }

    /**
     * Shows the sort dialog at [sortMode]; OK gives the chosen mode to [callback]. Without
     * [showSize] the size field is not offered.
     */
    fun showDialogSort(context: Context, sortMode: ModeSort, showSize: Boolean = true, callback: (ModeSort) -> Unit) {
        val (dialog, holder) = sortDialog(context, sortMode, showSize)
        holder.view.findViewById<View>(R.id.sortOk).setOnClickListener {
            dialog.dismiss()
            callback(holder.sortMode)
        }
        dialog.show()
    }

    /** Shows the sort dialog without a direction; OK tells [listener] the field chosen. */
    fun showDialogSort(context: Context, sortMode: ModeSort, listener: SortModeListener) {
        val (dialog, holder) = sortDialog(context, sortMode, true)
        holder.view.findViewById<View>(R.id.orderHeader).hide()
        holder.view.findViewById<View>(R.id.orderAsc).hide()
        holder.view.findViewById<View>(R.id.orderDec).hide()
        holder.view.findViewById<View>(R.id.sortOk).setOnClickListener {
            when (holder.sortMode.ordinal / 2) {
                0 -> listener.onSortNameClick(dialog)
                1 -> listener.onSortDateClick(dialog)
                else -> listener.onSortSizeClick(dialog)
            }
        }
        dialog.show()
    }

    private fun sortDialog(context: Context, sortMode: ModeSort, showSize: Boolean): Pair<AlertDialog, DialogHolder> {
        val (dialog, view) = create(context, R.layout.dialog_file_sort)
        val holder = DialogHolder(view, sortMode)
        if (!showSize) view.findViewById<View>(R.id.sortSize).hide()
        view.findViewById<View>(R.id.sortName).setOnClickListener { onSortNameAscClick(holder, it) }
        view.findViewById<View>(R.id.sortDate).setOnClickListener { onSortDateAscClick(holder, it) }
        view.findViewById<View>(R.id.sortSize).setOnClickListener { onSortSizeClick(holder, it) }
        view.findViewById<View>(R.id.orderAsc).setOnClickListener { onOrderAscClick(holder, it) }
        view.findViewById<View>(R.id.orderDec).setOnClickListener { onOrderDecClick(holder, it) }
        view.findViewById<View>(R.id.sortCancel).setOnClickListener { onDismissClick(dialog, it) }
        return dialog to holder
    }

    fun onSortNameAscClick(holder: DialogHolder, view: View?) = holder.selectField(0)

    fun onSortDateAscClick(holder: DialogHolder, view: View?) = holder.selectField(1)

    fun onSortSizeClick(holder: DialogHolder, view: View?) = holder.selectField(2)

    fun onOrderAscClick(holder: DialogHolder, view: View?) = holder.selectOrder(false)

    fun onOrderDecClick(holder: DialogHolder, view: View?) = holder.selectOrder(true)

    /**
     * Shows the large-file threshold choices in MB with [current] checked; a choice goes to
     * [listener].
     */
    fun showDialogLargeFileSize(context: Context, current: Int, listener: (Int) -> Unit) {
        val (dialog, view) = create(context, R.layout.dialog_large_size)
        val rows = listOf(R.id.size50, R.id.size100, R.id.size200, R.id.size500, R.id.size1024)
        val boxes = listOf(R.id.size50Cb, R.id.size100Cb, R.id.size200Cb, R.id.size500Cb, R.id.size1024Cb)
        SIZE_STEPS.forEachIndexed { i, size ->
            view.findViewById<RadioButton>(boxes[i]).apply {
                text = context.getString(R.string.dlg_size_mb, size)
                isChecked = size == current
            }
            view.findViewById<View>(rows[i]).apply {
                tag = size
                setOnClickListener { onOptionClick(listener, dialog, it) }
            }
        }
        view.text(R.id.tv_cancel).setOnClickListener { onDismissClick(dialog, it) }
        dialog.show()
    }

    /**
     * Shows the properties of [item], or of [count] items together: name, size ([totalSize] when
     * given, else the item's), folder (hidden for [safeOpen]), date, [duration] when known and,
     * for one image or video ([isMedia]), its resolution.
     */
    fun showDialogProperties(
        context: Context,
        item: MediaPhoto,
        isMedia: Boolean = false,
        count: Int = 1,
        totalSize: Long = 0L,
        isVideo: Boolean = false,
        duration: Long = 0L,
        isAudio: Boolean = false,
        safeOpen: Boolean = false
    ) {
        val (dialog, view) = create(context, R.layout.dialog_file_properties)
        val size = if (totalSize > 0) totalSize else item.size
        view.text(R.id.tv_file_name).text = if (count > 1) context.getString(R.string.dlg_items, count) else item.name
        view.text(R.id.tv_size_value).text = UtilsApps.getSizeFile(size)
        val location = PathUtils.getParentPath(item.path)
        setRow(view, R.id.tv_location_value, location.takeUnless { safeOpen || it.isEmpty() })
        setRow(view, R.id.tv_modifier_value, item.date.takeIf { count == 1 && it > 0 }?.let { UtilsApps.formatMediumDate(it) })
        setRow(view, R.id.tv_duration_value, duration.takeIf { it > 0 }?.let { UtilsApps.millisecondToFullTime(it) })
        val resolution = if (isMedia && !isAudio && count == 1 && item.path.isNotEmpty()) readResolution(item.path, isVideo) else null
        setRow(view, R.id.tv_resolution_value, resolution)
        view.text(R.id.tv_ok_properties).setOnClickListener { onDismissClick(dialog, it) }
        dialog.show()
    }

    /** Shows [value] in its row, or hides the row when there is none. */
    private fun setRow(view: View, valueId: Int, value: String?) {
        val row = view.text(valueId).parent as View
        if (value == null) row.hide() else view.text(valueId).text = value
    }

    /** "width x height" of the image or video at [path]; null when it can't be read. */
    private fun readResolution(path: String, isVideo: Boolean): String? = try {
        if (isVideo) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                if (width != null && height != null) "$width x $height" else null
            } finally {
                retriever.release()
            }
        } else {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            if (options.outWidth > 0) "${options.outWidth} x ${options.outHeight}" else null
        }
    } catch (e: Exception) {
        null
    }

    /** The progress layout with [header], its buttons hidden. */
    private fun progress(context: Context, header: String): Triple<AlertDialog, View, ProgressBar> {
        val (dialog, view) = create(context, R.layout.dialog_progress)
        dialog.setCancelable(false)
        view.text(R.id.copyHeader).text = header
        view.text(R.id.tv_ok).hide()
        view.text(R.id.tv_cancel).hide()
        return Triple(dialog, view, view.findViewById(R.id.copyProgressValue))
    }

    private fun showProgress(view: View, bar: ProgressBar, current: Int, total: Int, path: String) {
        bar.max = total
        bar.progress = current
        view.text(R.id.copyProgressTv).text = view.context.getString(R.string.dlg_progress, current, total)
        view.text(R.id.copyPath).text = path
    }

    /**
     * Shows the progress of copying or moving [files]: [callBackOke] starts the work and reports
     * (done, index, path); when done the dialog closes and [dismissCallBack] gets true.
     */
    fun showDialogCopyMove(
        activity: Context,
        files: ArrayList<ItemCopy>,
        isCopy: Boolean,
        dismissCallBack: (Boolean) -> Unit,
        callBackOke: ((Boolean, Int, String) -> Unit) -> Unit
    ) {
        val header = activity.getString(if (isCopy) R.string.dlg_copying else R.string.dlg_moving)
        val (dialog, view, bar) = progress(activity, header)
        dialog.show()
        callBackOke { done, index, path ->
            view.post {
                showProgress(view, bar, index + 1, files.size, path)
                if (done && dialog.isShowing) {
                    dialog.dismiss()
                    dismissCallBack(true)
                }
            }
        }
    }

    /**
     * Shows the progress of an extraction started by [start], which reports (done, current,
     * total, path). On Cancel the dialog closes and [onClose] gets true (the caller stops the task);
     * when done it closes and [onClose] gets false.
     */
    fun showDialogExtract(context: Context, onClose: (Boolean) -> Unit, start: ((Boolean, Int, Int, String) -> Unit) -> Unit) {
        val (dialog, view, bar) = progress(context, context.getString(R.string.dlg_extracting))
        val close: (Dialog?) -> Unit = {
            it?.dismiss()
            onClose(true)
        }
        view.text(R.id.tv_cancel).apply { show(); setOnClickListener { onExtractCancelClick(close, dialog, it) } }
        dialog.show()
        start { done, current, total, path ->
            view.post {
                showProgress(view, bar, current, total, path)
                if (done && dialog.isShowing) {
                    dialog.dismiss()
                    onClose(false)
                }
            }
        }
    }

    fun onExtractCancelClick(onCancel: (Dialog?) -> Unit?, dialog: Dialog?, view: View?) {
        onCancel(dialog)
    }

    /**
     * Asks to back up the apks of [items] (pathOld: the apk, path/name: the target) to the
     * backup folder, then copies them with progress, skipping SKIP items and renaming KEEP_BOOTH
     * ones. At the end [onResult] gets the items copied and [onSuccess] runs if none failed.
     */
    fun showDialogBackup(context: Context, items: MutableList<ItemCopy>?, onResult: (ArrayList<ItemCopy>) -> Unit, onSuccess: () -> Unit) {
        val list = items.orEmpty().filter { it.selectCopy != ItemCopy.CopyMode.SKIP }
        val (dialog, view, bar) = progress(context, context.getString(R.string.dlg_backup, list.size))
        view.text(R.id.copyPath).text = Constant.backupApps
        var cancelled = false
        val start: (Boolean) -> Unit = { go ->
            if (!go) {
                cancelled = true
            } else {
                view.text(R.id.tv_ok).hide()
                view.text(R.id.copyHeader).text = context.getString(R.string.dlg_backing_up)
                thread {
                    val copied = ArrayList<ItemCopy>()
                    for ((index, item) in list.withIndex()) {
                        if (cancelled) break
                        val target = backupTarget(item)
                        File(target).parentFile?.mkdirs()
                        if (PathUtils.copyFile(item.pathOld, target)) copied.add(item)
                        view.post { showProgress(view, bar, index + 1, list.size, target) }
                    }
                    view.post {
                        dialog.dismiss()
                        onResult(copied)
                        if (copied.size == list.size) onSuccess()
                    }
                }
            }
        }
        view.text(R.id.tv_ok).apply { show(); setOnClickListener { onBackupConfirmClick(start, dialog, it) } }
        view.text(R.id.tv_cancel).apply { show(); setOnClickListener { onBackupCancelClick(start, dialog, it) } }
        dialog.show()
    }

    /** The backup file of [item]: its name in the folder of its path, stamped for KEEP_BOOTH. */
    private fun backupTarget(item: ItemCopy): String {
        val folder = File(item.path).parent.orEmpty()
        if (item.selectCopy != ItemCopy.CopyMode.KEEP_BOOTH) return "$folder/${item.name}"
        val stamp = UtilsApps.getTime(Calendar.getInstance().time, "yyyy_MM_dd_HH_mm_ss")
        return "$folder/${PathUtils.getNameWithoutExtension(item.name)}_$stamp.${PathUtils.getExtension(item.name)}"
    }

    fun onBackupConfirmClick(start: (Boolean) -> Unit, dialog: Dialog, view: View?) {
        start(true)
    }

    fun onBackupCancelClick(start: (Boolean) -> Unit, dialog: Dialog, view: View?) {
        start(false)
        dialog.dismiss()
    }

    /**
     * Asks, for each of [items] whose target exists (selectCopy not NONE), whether to replace,
     * keep both or skip it; "apply to all" answers the rest alike. Then [listener] gets the list.
     */
    fun showDialogExistFile(context: Context, title: String, items: ArrayList<ItemCopy>, listener: SelectExistFileListener) {
        val conflicts = items.filter { it.selectCopy != ItemCopy.CopyMode.NONE }
        if (conflicts.isEmpty()) {
            listener.onClick(items, false, true)
            return
        }
        val (dialog, view) = create(context, R.layout.dialog_file_exist)
        val applyAll = view.findViewById<CheckBox>(R.id.existApplyAllCb)
        view.findViewById<View>(R.id.existApplyAll).setOnClickListener { applyAll.toggle() }
        view.text(R.id.existHeader).text = context.getString(R.string.dlg_exist_title, title)
        val handler = object : DialogCallback {
            override fun isApplyAll() = applyAll.isChecked
            override fun showConflict(item: ItemCopy) {
                view.text(R.id.existDetail).text = context.getString(R.string.dlg_exist_detail, item.name)
            }
        }
        val index = Ref.ObjectRef<Any?>().apply { element = 0 }
        val onDone: (Any) -> Unit = { listener.onClick(items, applyAll.isChecked, items.none { it.selectCopy == ItemCopy.CopyMode.SKIP }) }
        view.text(R.id.ExistReplace).setOnClickListener(ItemClickListener5(handler, items, onDone, dialog, index, conflicts, context))
        view.text(R.id.ExistKeepBoth).setOnClickListener { onExistChoice(ItemCopy.CopyMode.KEEP_BOOTH, handler, items, onDone, dialog, index, conflicts) }
        view.text(R.id.ExistSkip).setOnClickListener { onExistChoice(ItemCopy.CopyMode.SKIP, handler, items, onDone, dialog, index, conflicts) }
        handler.showConflict(conflicts[0])
        dialog.show()
    }

    /** The existing-file dialog's replace button: the conflict shown (or, with "apply to all", every one left) is replaced. */
    fun onExistReplaceClick(
        handler: DialogCallback, items: ArrayList<ItemCopy>, onDone: (Any) -> Unit, dialog: Dialog,
        index: Ref.ObjectRef<Any?>, conflicts: List<ItemCopy>, context: Context, view: View?
    ) = onExistChoice(ItemCopy.CopyMode.REPLACE, handler, items, onDone, dialog, index, conflicts)

    /**
     * Answers [mode] for the conflict at [index] (and all after it when "apply to all" is ticked),
     * then asks about the next one, or closes [dialog] and gives [onDone] the items.
     */
    private fun onExistChoice(
        mode: ItemCopy.CopyMode, handler: DialogCallback, items: ArrayList<ItemCopy>, onDone: (Any) -> Unit,
        dialog: Dialog, index: Ref.ObjectRef<Any?>, conflicts: List<ItemCopy>
    ) {
        val from = index.element as Int
        val last = if (handler.isApplyAll()) conflicts.size else from + 1
        for (i in from until last) conflicts[i].selectCopy = mode
        index.element = last
        if (last < conflicts.size) {
            handler.showConflict(conflicts[last])
        } else {
            dialog.dismiss()
            onDone(items)
        }
    }

    /** As above, giving the resolved list to [onDone]. */
    fun showDialogExistFile(context: Context, title: String, items: ArrayList<ItemCopy>, onDone: (ArrayList<ItemCopy>) -> Unit) =
        showDialogExistFile(context, title, items, object : SelectExistFileListener {
            override fun onClick(listCheck: MutableList<ItemCopy>?, agreeAll: Boolean, isCheckAll: Boolean) = onDone(items)
        })

    /** Closes [dialog]; the plain OK / cancel buttons. */
    fun onDismissClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    /** Closes [dialog] and gives [callback] true: the user agreed. */
    fun onDialogActionClick(dialog: Dialog, callback: (Boolean) -> Unit, view: View?) {
        dialog.dismiss()
        callback(true)
    }

    /** Closes [dialog] and gives [callback] false: the user declined. */
    fun onCallbackActionClick(callback: (Boolean) -> Unit, dialog: Dialog, view: View?) {
        dialog.dismiss()
        callback(false)
    }

    /** Closes [dialog] and runs [action]. */
    fun onButtonClick(action: () -> Unit, dialog: Dialog, view: View?) {
        dialog.dismiss()
        action()
    }

    /** Closes [dialog] and gives [callback] the option stored in the clicked view's tag. */
    fun onOptionClick(callback: (Int) -> Unit, dialog: Dialog, view: View?) {
        dialog.dismiss()
        callback(view?.tag as Int)
    }

    /** Closes the rate dialog; it may show again once a day has passed. */
    fun onRateLaterClick(dialog: Dialog, view: View?) {
        SharedUtil.putLong(Constant.LAST_TIME_RATE, System.currentTimeMillis())
        dialog.dismiss()
    }
}

/*
 * Shows a list of documents from an activity-scoped view model and lets the user search it, select
 * items and run file actions on the selection. `setupViews` must run first. It fetches the view
 * model, creates the adapter, feeds `sortedList` into it, ties the search box to the adapter's
 * filter and registers a handler for each edit-bar button. `updateModeUi` and `setListPadding`
 * switch which header group is visible and whether the bottom edit bar and its list padding are
 * shown. Selection lives in the adapter, and copy, move, share, open and delete all read it.
 * Event-bus messages arrive only between `onStart` and `onStop`, and `onInitListeners` deletes the
 * selection when `pendingDelete` is set.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaScannerConnection
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventExitCopyBottom
import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermision
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.utils.SharedUtil
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * `contentBinding` comes from the base class and is always accessed with `?.`, so any call made
 * while no binding exists does nothing.
 */
class DocumentFragment : BaseEditFragment<FragmentDocumentBinding>() {
    /**
     * Null until `setupViews` assigns it. Every use goes through `?.`, so before that assignment
     * counts fall back to 0 and path lists to empty lists.
     */
    var adapter: ApkListAdapter? = null
    /**
     * `onInitListeners` deletes the current selection only while this is true, and `onInitData`
     * resets it to false.
     */
    var pendingDelete: Boolean = false
    /**
     * Assigned in `setupViews`, and reading it earlier throws
     * `UninitializedPropertyAccessException`. It is scoped to the activity, so every fragment of
     * that activity gets the same instance.
     */
    lateinit var documentViewModel: ApkListViewModel2

    /**
     * Registered while the fragment is being constructed, which the Activity Result API requires.
     * Results are handed to `DocumentResultCallback` together with this fragment.
     */
    override val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DocumentResultCallback(this)
    )

    /**
     * Takes a snapshot of the selected paths at call time. The storage picker then hands control
     * to a `PathPermissionAction` bound to this fragment, so the COPY or MOVE mode given here
     * travels with it.
     */
    fun showCopyConfirmBottomSheet(modeCopy: CopyBottomSheet.CopyMode) {
        val listFile = adapter?.getSelectedPaths() ?: ArrayList()
        val callbackDone = PathPermissionAction(this, modeCopy)
        val bottomSheet = ChooseStorageSheet()
        bottomSheet.onDoneCallback = callbackDone
        bottomSheet.files = listFile
        activity?.supportFragmentManager?.let { bottomSheet.show(it, bottomSheet.tag) }
    }

    /**
     * Opens the folder browser with both its home and current folder set to `path`, carrying the
     * selected paths and the mode.
     */
    fun showPathBottomSheet(path: String, modeCopy: CopyBottomSheet.CopyMode) {
        val listFile = adapter?.getSelectedPaths() ?: ArrayList()
        val bottomSheet = CopyBottomSheet()
        bottomSheet.homePath = path
        bottomSheet.currentPath = path
        bottomSheet.selectedPaths = listFile
        bottomSheet.mode = modeCopy
        Log.e(
            "devlog2909",
            "newInstance: ${bottomSheet.homePath}, ${bottomSheet.currentPath}, ${bottomSheet.selectedPaths} ${bottomSheet.mode}"
        )
        // If the fragment is detached, `activity` is null and the sheet is silently not shown.
        activity?.supportFragmentManager?.let { bottomSheet.show(it, bottomSheet.tag) }
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // `ViewModelProvider` is keyed on the activity, so the list and sort state outlive this
        // fragment's view. A detached fragment fails here with an exception.
        documentViewModel = activity?.let {
            ViewModelProvider(requireActivity()).get(
                ApkListViewModel2::class.java
            )
        } ?: throw Exception("Invalid Activity")

        contentBinding?.apply {
            tvScreen.text = getString(R.string.document)
            imgBack.setOnClickListener {
                activity?.finish()
            }

            // `EditMode.MENU` falls into the empty `else` branch of `updateModeUi`. All three
            // header groups stay hidden while `setListPadding(true)` shows the edit bar.
            headerMode.setOnClickListener {
                updateModeUi(EditMode.MENU)
                setListPadding(true)
            }

            // Search mode shows no edit bar, so the list padding is removed.
            headerSearch.setOnClickListener {
                updateModeUi(EditMode.SEARCH)
                setListPadding(false)
            }

            // Cancelling resets the header and also ends selection in the adapter, unlike
            // `imgCancelSearch`, which only changes the header.
            imgCancel.setOnClickListener {
                updateModeUi(EditMode.NORMAL)
                setListPadding(false)
                adapter?.setSelectionMode(false)
            }

            // `toggleSelection` may leave selection mode; in that case the cancel button's handler
            // is reused to reset the header, padding and adapter in one place.
            checkAll.setOnClickListener {
                adapter?.toggleSelection()
                if (adapter?.selectionMode == false) {
                    imgCancel.performClick()
                }
            }

            // Runs before the adapter is created, so on first setup this reads "0 selected". Later
            // counts are written by `onSelectionCountChanged`.
            tvChoose.text = "${adapter?.getSelectedItems()?.size ?: 0} ${getString(R.string.selected)}"

            imgCancelSearch.setOnClickListener {
                updateModeUi(EditMode.NORMAL)
            }
            // Setting empty text fires `afterTextChanged`, which refilters with "" and brings back
            // the full list.
            searchDelete.setOnClickListener {
                searchBox.setText("")
            }
            // Only `afterTextChanged` acts, so filtering runs once per edit with the full current
            // text.
            searchBox.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The shown count shows or hides the empty view; the selection is left as it is.
                    adapter?.filter?.filter(s.toString()) { if (it == 0) contentBinding?.emptyView?.visible() else contentBinding?.emptyView?.gone() }
                }
            })
        }

        // Starting in NORMAL mode clears the search box. Its watcher fires while `adapter` is
        // still null, so no filtering happens yet.
        updateModeUi(EditMode.NORMAL)

        contentBinding?.documentList?.layoutManager = LinearLayoutManager(context)
        val listAdapter = ApkListAdapter(object : ApkListAdapter.ApkItemListener {
            // Each change switches to choose mode with the edit bar and updates the base class's
            // bar visibility. The count is then recounted from the adapter, so 3 selected items
            // show "3 selected" no matter which position changed.
            override fun onSelectionCountChanged(position: Int) {
                setListPadding(true)
                updateModeUi(EditMode.CHOOSE)
                applyVisibilities(position, false, infoEdit = false, create = false, edit = false)
                val adapterPosition = adapter?.getSelectedItems()?.size ?: 0
                contentBinding?.tvChoose?.text = "$adapterPosition ${getString(R.string.selected)}"
            }

            override fun onItemClick(position: Int) {
                // A tap outside selection opens the file.
                adapter?.items?.getOrNull(position)?.let { onItemLongClick(it, position) }
            }

            // Before opening, the `KEY_COUNT_RATE` counter in `SharedUtil` is raised by one,
            // starting from 0 when it is absent. A null path becomes `File("")`.
            override fun onItemLongClick(docInfo: ApkDocItem, position: Int) {
                SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
                UtilsApps.openFile(context, File(docInfo.path ?: ""), docInfo.documentType)
            }
        })
        // The field is set before the adapter is attached, so listeners that read `adapter`
        // already see it.
        adapter = listAdapter
        contentBinding?.documentList?.adapter = listAdapter

        // Observing with `viewLifecycleOwner` drops the observer when the view is destroyed. A
        // null list is not size 0, so it takes the `else` branch: the empty view is hidden and an
        // empty list is submitted.
        documentViewModel.sortedList.observe(this.viewLifecycleOwner, Observer { list ->
            if (list != null && list.size == 0) {
                contentBinding?.emptyView?.visible()
                // The fast scroller is hidden here and shown again below when items return.
                contentBinding?.fastScroller?.gone()
            } else {
                contentBinding?.emptyView?.gone()
                contentBinding?.fastScroller?.visible()
            }
            // `toMutableList` builds a new list, so the adapter never holds the view model's own
            // list instance.
            adapter?.submitList(list?.toMutableList() ?: mutableListOf())
        })

        // The callback is invoked only when exactly one item is selected, with its favourite
        // state. With 0 or 2+ items selected it is never called.
        setOnMoreClick {
            adapter?.getSelectedItems()?.let { listDoc ->
                if (listDoc.size == 1) it(documentViewModel.isFavourite(listDoc[0]), false)
            }
        }

        // Sorting is delegated to the host. Inside any other activity type the click does nothing.
        setOnSortClick {
            (activity as? DocumentActivity)?.showSortDialog()
        }

        // With no selection, copy only hides the empty view. Otherwise the storage picker opens in
        // COPY mode.
        setOnCopyClick {
            if (adapter?.getSelectedPaths().isNullOrEmpty()) {
                if (context != null) {
                    contentBinding?.emptyView?.gone()
                }
            } else showCopyConfirmBottomSheet(CopyBottomSheet.CopyMode.COPY)
        }

        setOnCreateClick {
            contentBinding?.emptyView?.gone()
        }

        setOnInfoClick {
        }
        // Back from the edit bar ends selection in the adapter only; header mode and padding are
        // left as they are.
        setOnBackClick {
            adapter?.setSelectionMode(false)
        }

        // `ShareApksAction` reads the selection itself; this block runs it whenever the adapter
        // returns a selection list.
        setOnShareClick {
            adapter?.getSelectedItems()?.let {
                ShareApksAction(this).invoke()
            }
        }

        // An empty selection only hides the empty view. Otherwise the user must confirm in a
        // dialog before `StartOperationAction` runs.
        setOnDeleteClick {
            if (adapter?.getSelectedPaths().isNullOrEmpty()) {
                contentBinding?.emptyView?.gone()
            } else {
                adapter?.getSelectedItems()?.let { list ->
                    val listSize = adapter?.getSelectedPaths()?.size ?: 0
                    // The wording depends on the count: 1 path uses `do_you_want_delete`, while 3
                    // paths use `question_delete_many`.
                    val strDelete = requireContext().getString(
                        if (listSize == 1 || listSize == 0) R.string.do_you_want_delete else R.string.question_delete_many
                    )
                    DialogUtils.showDialogDelete(requireContext(), strDelete, StartOperationAction(this, requireContext()))
                }
            }
        }

        // Same reset as the cancel button: normal header, no padding, selection ended.
        setOnEditClick {
            updateModeUi(EditMode.NORMAL)
            setListPadding(false)
            adapter?.setSelectionMode(false)
        }

        // Unlike copy, move opens the picker without checking for an empty selection.
        setOnMoveClick {
            showCopyConfirmBottomSheet(CopyBottomSheet.CopyMode.MOVE)
        }
        setOnSaveClick(SdCardStorageAction(this))

        // `singleOrNull` yields null for two or more items, so "open with" acts only on a single
        // selection. A missing document type falls back to `DocumentType.ALL`.
        setOnOpenClick {
            if (adapter?.getSelectedPaths().isNullOrEmpty()) {
                contentBinding?.emptyView?.gone()
            } else {
                adapter?.getSelectedItems()?.singleOrNull()?.let { UtilsApps.openFileWith(requireContext(), File(it.path ?: ""), it.documentType ?: DocumentType.ALL) }
            }
        }

        // Shortcut, compress and hide are handled by action objects bound to this fragment.
        setOnAddShortcutClick(ClearSelectionAction(this))

        setOnCompressClick(CompressClickAction(this))

        setOnHideClick(HiddenFilesRefreshTask(this))
    }

    /**
     * All three groups are hidden first and then at most one is shown. SEARCH, CHOOSE and NORMAL
     * each leave exactly one group visible, and any other mode leaves none.
     */
    fun updateModeUi(mode: EditMode) {
        contentBinding?.groupHeader?.visibility = View.GONE
        contentBinding?.groupChoose?.visibility = View.GONE
        contentBinding?.groupSearch?.visibility = View.GONE

        when (mode) {
            EditMode.SEARCH -> {
                contentBinding?.groupSearch?.visibility = View.VISIBLE
                contentBinding?.searchBox?.requestFocus()
                contentBinding?.searchBox?.let { UtilsApps.showSoftKeyboard(it, context) }
                contentBinding?.searchBox?.hint = getString(R.string.searching)
                // The clear-search icon starts hidden each time search opens.
                contentBinding?.searchDelete?.gone()
            }
            EditMode.CHOOSE -> {
                activity?.let { activity ->
                    contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
                }
                contentBinding?.groupChoose?.visibility = View.VISIBLE
            }
            EditMode.NORMAL -> {
                // Clearing the text fires the watcher, which refilters with "" so leaving search
                // restores the full list.
                contentBinding?.searchBox?.setText("")
                activity?.let { activity ->
                    contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
                }
                contentBinding?.groupHeader?.visibility = View.VISIBLE
                // NORMAL always removes the edit bar and padding, even when the caller does so as
                // well.
                setListPadding(false)
            }
            else -> {
            }
        }
    }

    /**
     * Steps are tried in order. With a bottom menu open, back only hides the selection group and
     * `onBack` is not called. With the menu but no bottom menu, selection is reset and
     * `onBack(false)` is called. From search, back returns to NORMAL and `onBack` is not called.
     * Otherwise `onBack(true)` leaves handling to the caller.
     */
    fun handleBack(onBack: (Boolean) -> Unit) {
        if (isMenuShowing()) {
            if (isBottomMenuShown()) {
                hideSelectionGroup()
            } else {
                setListPadding(false)
                updateModeUi(EditMode.NORMAL)
                adapter?.apply {
                    setSelectionMode(false)
                }
                onBack(false)
            }
        } else if (contentBinding?.groupSearch?.visibility == View.VISIBLE) {
            updateModeUi(EditMode.NORMAL)
        } else {
            onBack(true)
        }
    }

    /**
     * The padding is converted from dp to px with rounding, for example density 2.75 gives 72 ×
     * 2.75 + 0.5 = 198.5, which truncates to 198 px. Showing or hiding the bar and setting the
     * padding always happen together.
     */
    fun setListPadding(isEdit: Boolean) {
        setEditBarVisible(isEdit)
        contentBinding?.fastScroller?.run {
            // Leaves room below the list for the 72dp edit bar
            if (isEdit) setPadding(
                0, 0, 0, (72 * this@DocumentFragment.resources.displayMetrics.density + 0.5f).toInt()
            ) else setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The keyboard is hidden before `super.onDestroy`, and only if both the activity and the
     * search box are still reachable.
     */
    override fun onDestroy() {
        activity?.let { activity ->
            contentBinding?.searchBox?.let { UtilsApps.hideKeyboardFrom(activity, it) }
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Only `exitClick == true` resets the screen through
     * `handleBack` with a no-op callback and then resets the activity's document state; the
     * `false` event posted after a delete only gets logged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCopyBottom(update: BusEventExitCopyBottom) {
        Log.e("devlog2909", "testCopyBottom ${update.exitClick}")
        if (update.exitClick) {
            handleBack { }
            (activity as? DocumentActivity)?.resetDocumentState()
        }
    }

    /**
     * The path carried by the event is shown to the user through `showMessage`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permistionCopyBottom(outPath: BusEventPermision) {
        Log.e("devlog2909", "permistionCopyBottom ${outPath.path}")
        showMessage(outPath.path)
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Registering here and unregistering in `onStop` means bus events posted while the fragment is
     * stopped do not reach it.
     */
    override fun onStart() {
        super.onStart()
        EventBusProvider.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * Shows the loading state, then deletes the selected files in queued suspend work. On reported
     * success, the loading state is hidden, the items are removed from the adapter, selection ends
     * and an exit event with `false` is posted.
     */
    override fun onInitListeners() {
        Log.e("devlog0908", "continueDelete")
        if (pendingDelete) {
            setLoadingVisible(true)
            FileHelpers.enqueueSuspendWork {
                // The selection is captured before deleting, so exactly these items are removed
                // from the adapter afterwards. Null paths become "".
                val list = (adapter?.getSelectedItems() ?: ArrayList<ApkDocItem>())
                val listPathSrc = ArrayList<String>()
                list.forEach {
                    listPathSrc.add(it.path ?: "")
                }
                (activity as? DocumentActivity)?.deleteFilesWithCallback(listPathSrc) { success, totalDeleted, name ->
                    if (success) {
                        // UI updates after deletion are queued through `enqueueWork` rather than
                        // made directly inside the callback.
                        FileHelpers.enqueueWork {
                            setLoadingVisible(false)
                            adapter?.removeItems(list.toMutableList())
                            adapter?.setSelectionMode(false)
                            EventBusProvider.getDefault().post(BusEventExitCopyBottom(false))
                        }
                    }
                }
                // A media scan is requested for every collected path right after the delete call,
                // whether or not success is reported.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    listPathSrc.toTypedArray(), null, null
                )
            }
        }
    }

    /**
     * Clears the delete request so `onInitListeners` does nothing until the flag is set again.
     */
    override fun onInitData() {
        pendingDelete = false
    }

    // Builds the binding by hand; the id of the first missing child view is reported
    override fun createBinding(): FragmentDocumentBinding {
        // Inflated with no parent and not attached; the root must be a `ConstraintLayout` for the
        // cast when the binding is built.
        val view = layoutInflater.inflate(R.layout.fragment_document, null, false)
        // `id` is updated before each lookup, so when a lookup fails it names that view. For
        // example, a missing search box leaves `id` at `R.id.searchBox`, and the exception reports
        // that name.
        var id = R.id.checkAll
        val checkAll = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.checkAll)
        if (checkAll != null) {
            id = R.id.documentList
            val documentList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.documentList)
            if (documentList != null) {
                id = R.id.emptyImg
                val emptyImg = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.emptyImg)
                if (emptyImg != null) {
                    id = R.id.emptyView
                    val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.emptyView)
                    if (emptyView != null) {
                        id = R.id.fastScroller
                        val fastScroller =
                            ViewBindings.findChildViewById<RecyclerViewFastScroller>(view, R.id.fastScroller)
                        if (fastScroller != null) {
                            id = R.id.groupChoose
                            val groupChoose = ViewBindings.findChildViewById<Group>(view, R.id.groupChoose)
                            if (groupChoose != null) {
                                id = R.id.groupHeader
                                val groupHeader = ViewBindings.findChildViewById<Group>(view, R.id.groupHeader)
                                if (groupHeader != null) {
                                    id = R.id.groupSearch
                                    val groupSearch = ViewBindings.findChildViewById<Group>(view, R.id.groupSearch)
                                    if (groupSearch != null) {
                                        id = R.id.header
                                        val header = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header)
                                        if (header != null) {
                                            id = R.id.headerMode
                                            val headerMode =
                                                ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.headerMode)
                                            if (headerMode != null) {
                                                id = R.id.headerSearch
                                                val headerSearch =
                                                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.headerSearch)
                                                if (headerSearch != null) {
                                                    id = R.id.imgBack
                                                    val imgBack =
                                                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgBack)
                                                    if (imgBack != null) {
                                                        id = R.id.imgCancel
                                                        val imgCancel =
                                                            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgCancel)
                                                        if (imgCancel != null) {
                                                            id = R.id.imgCancelSearch
                                                            val imgCancelSearch =
                                                                ViewBindings.findChildViewById<AppCompatImageView>(
                                                                    view, R.id.imgCancelSearch
                                                                )
                                                            if (imgCancelSearch != null) {
                                                                id = R.id.searchBox
                                                                val searchBox =
                                                                    ViewBindings.findChildViewById<AppCompatEditText>(
                                                                        view, R.id.searchBox
                                                                    )
                                                                if (searchBox != null) {
                                                                    id = R.id.searchDelete
                                                                    val searchDelete =
                                                                        ViewBindings.findChildViewById<AppCompatImageView>(
                                                                            view, R.id.searchDelete
                                                                        )
                                                                    if (searchDelete != null) {
                                                                        id = R.id.tvChoose
                                                                        val tvChoose =
                                                                            ViewBindings.findChildViewById<AppCompatTextView>(
                                                                                view, R.id.tvChoose
                                                                            )
                                                                        if (tvChoose != null) {
                                                                            id = R.id.tvScreen
                                                                            val tvScreen =
                                                                                ViewBindings.findChildViewById<AppCompatTextView>(
                                                                                    view, R.id.tvScreen
                                                                                )
                                                                            if (tvScreen != null) {
                                                                                // Reached only when all 18 child views were found;
                                                                                // the arguments follow the binding constructor's
                                                                                // order.
                                                                                return FragmentDocumentBinding(
                                                                                    view as ConstraintLayout, checkAll,
                                                                                    documentList, emptyImg, emptyView,
                                                                                    fastScroller, groupChoose, groupHeader,
                                                                                    groupSearch, header, headerMode,
                                                                                    headerSearch, imgBack, imgCancel,
                                                                                    imgCancelSearch, searchBox, searchDelete,
                                                                                    tvChoose, tvScreen
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; the resource name of the last `id` goes into
        // the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

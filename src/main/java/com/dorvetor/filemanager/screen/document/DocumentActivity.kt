/*
 * Hosts the document list screen: DocumentFragment is placed in containerDocument, and the items
 * LiveData is observed once the two view models are created in initListeners. The activity-scoped
 * ApkListViewModel2 held in cancelSignal drives sorting, and its checkedState is posted on
 * destroy. resetDocumentState and onDestroy both read documentViewModel, so initListeners must
 * have run first.
 */
package com.dorvetor.filemanager.screen.document

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.utils.DialogUtils
import unnamed.ActivityDocumentBinding
import unnamed.ApkListViewModel2
import unnamed.ApkViewModel
import unnamed.DocumentFragment
import unnamed.DocumentLoadTask
import unnamed.DocumentObserver
import unnamed.ScreenBinding

class DocumentActivity : BaseActivity<ScreenBinding>() {
    /**
     * Lateinit, assigned only in initListeners; resetDocumentState or onDestroy running before
     * that would throw UninitializedPropertyAccessException.
     */
    lateinit var documentViewModel: ApkViewModel
    /**
     * Taken from a ViewModelProvider scoped to this activity, so anything asking the activity's
     * provider for the same class shares this instance; stays null until initListeners runs.
     */
    var cancelSignal: ApkListViewModel2? = null

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

    override fun createBinding(): ScreenBinding {
        // Inflated with no parent; the same FrameLayout is passed as both binding arguments.
        val content = layoutInflater.inflate(R.layout.activity_document, null, false) as FrameLayout
        return ActivityDocumentBinding(content, content)
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun initListeners() {
        documentViewModel =
            ViewModelProvider.AndroidViewModelFactory(Application()).create(ApkViewModel::class.java)

        cancelSignal = ViewModelProvider(this).get(ApkListViewModel2::class.java)
        showFragment(DocumentFragment::class.java, R.id.containerDocument)
        documentViewModel.items.observe(this, DocumentObserver(this))
    }

    /** Asks for the document sort; the choice is stored and the shown list sorted again. */
    fun showSortDialog() {
        // Returns without showing a dialog while the shared view model is not yet set.
        val viewModel = cancelSignal ?: return
        DialogUtils.showDialogSort(this, viewModel.getSortMode()) { mode ->
            viewModel.app?.managerModel?.modeScreen?.docScreenSort = mode
            // The mode is stored first; the current list is re-sorted as a new ArrayList copy, and
            // if sortedList has no value only the stored mode changes.
            viewModel.sortedList.value?.let { viewModel.sortList(ArrayList(it)) }
        }
    }

    /**
     * All three collections are cleared before the load task is queued, so the reload starts from
     * empty lists.
     */
    fun resetDocumentState() {
        documentViewModel.apkList.clear()
        documentViewModel.itemsLiveData.value?.clear()
        documentViewModel.items.value?.clear()
        documentViewModel.executor.submit(
            DocumentLoadTask(documentViewModel)
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Set before the fragment decides, so the caller gets RESULT_OK even when the fragment
        // consumes the back press.
        setResult(RESULT_OK)
        when (val current = findFragmentById(R.id.containerDocument)) {
            is DocumentFragment -> {
                // The activity closes only when the fragment reports true; false keeps it open.
                current.handleBack {
                    if (it) super.onBackPressed()
                }
            }

            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts true to the shared flag, then stops the executor from taking new tasks; already
        // queued tasks may still finish.
        cancelSignal?.checkedState?.postValue(true)
        documentViewModel.executor.shutdown()
    }
}

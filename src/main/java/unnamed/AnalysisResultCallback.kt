/*
 * Receives LiveData values and sends each one to one of four handlers chosen by kind. Each handler
 * casts both the owner and the value to the types it expects. Kind 0 passes an analysis result map
 * to the activity's view model. Kind 1 adds up per-category file sizes from that map for the SD
 * card, works out used space, and fills the storage bar and category rows. Kind 2 posts a count to
 * the main screen's state, and any other kind changes the titles on a password screen. Owner and
 * kind must match, because a mismatch fails at the cast when the first value arrives.
 */
package unnamed

import androidx.lifecycle.Observer
import android.util.Log
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Observer shared by several screens; [kind] selects which handler runs for the captured [owner].
 */
class AnalysisResultCallback(val owner: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(
        it: Any?
    ) {
        // The value type depends on the branch: a map for kinds 0 and 1, an Int for 2, and a
        // ChangeMode for the rest. A value of another type fails at the cast.
        when (kind) {
            0 -> (owner as AnalysisActivity).activityViewModel?.updateItems(it as HashMap<Int, ArrayList<ApkDocItem>>)
            1 -> {
                val fragmentAnalysis = owner as SdCardAnalysisFragment
                val mapResult = it as HashMap<Int, ArrayList<ApkDocItem>>
                // This runs only when checkSdCard accepts the fragment's context and the map has
                // more than two entries; otherwise the screen is left unchanged. Key 2 is read as
                // the SD card's item list, and a missing key gives an empty list, so every
                // category sum stays zero.
                if (UtilsApps.checkSdCard(fragmentAnalysis.context) && mapResult.size > 2) {
                    val list = mapResult.getOrElse(2) { arrayListOf() } ?: arrayListOf()

                    // Stops before any size is read when the fragment has no context, since the
                    // getString calls below rely on it.
                    if (fragmentAnalysis.context == null) return

                    var sizeAvailable = 0L
                    var sizeTotal = 0L
                    // A failure reading available space is only logged and leaves it at 0, so used
                    // space then equals total. A failure reading total space ends the update,
                    // because every percentage below divides by it.
                    try {
                        sizeAvailable = PathUtils.getFsAvailableSize(fragmentAnalysis.sdCardPath)
                    } catch (e: Exception) {
                        Log.e("getFsAvailableSize", "$e")
                    }
                    try {
                        sizeTotal = PathUtils.getFsTotalSize(fragmentAnalysis.sdCardPath)
                    } catch (e: Exception) {
                        Log.e("getFsTotalSize", "$e")
                        return
                    }

                    Log.e(
                        "sizelog", "Check size: ${
                            UtilsApps.getSizeFile(
                                sizeAvailable
                            )
                        } - ${UtilsApps.getSizeFile(sizeTotal)}"
                    )

                    var sizeImages = 0L
                    var sizeVideos = 0L
                    var sizeAudio = 0L
                    var sizeDocument = 0L
                    var sizeZip = 0L
                    var sizeApk = 0L

                    // Each item's documentType maps to a category from 1 to 6, and its length, or
                    // 0 when null, is added to that sum. Other types map to -1 and end up only
                    // inside the other size.
                    list.forEach { element ->
                        val category = when (element.documentType) {
                            DocumentType.IMAGE -> 1
                            DocumentType.VIDEO -> 2
                            DocumentType.AUDIO -> 3
                            DocumentType.DOC -> 4
                            DocumentType.ZIP -> 5
                            DocumentType.APK -> 6
                            else -> -1
                        }
                        when (category) {
                            1 -> sizeImages += element.length ?: 0L
                            2 -> sizeVideos += element.length ?: 0L
                            3 -> sizeAudio += element.length ?: 0L
                            4 -> sizeDocument += element.length ?: 0L
                            5 -> sizeZip += element.length ?: 0L
                            6 -> sizeApk += element.length ?: 0L
                        }
                    }
                    val sizeUsed = sizeTotal - sizeAvailable
                    // Other is the used space not covered by the six sums. For example, total 100
                    // GB, available 40 GB and 35 GB of categorised files give used 60 GB and other
                    // 25 GB.
                    val sizeOther = sizeUsed - (sizeImages + sizeVideos + sizeAudio + sizeDocument + sizeApk + sizeZip)
                    Log.e("sizelog", "Other: ${UtilsApps.getSizeFile(sizeOther)}")
                    // The used percent comes from the free ratio: available 40 of total 100 gives
                    // 100 - 40 = 60, shown as "60.0".
                    val percent = 100 - (sizeAvailable.toFloat() / sizeTotal.toFloat()) * 100
                    // Only an AnalysisBinding2 binding is filled; any other binding type gets no
                    // update.
                    if (fragmentAnalysis.binding is AnalysisBinding2) {
                        with(fragmentAnalysis.binding as AnalysisBinding2) {
                            percentText.text =
                                String.format("%.01f", percent) + "% " + fragmentAnalysis.getString(R.string.used)
                            // Segments are given as a percent of total in this order: images,
                            // videos, audio, documents, apk, zip, two zero entries, then other.
                            // With the numbers above, other gives 25f.
                            progressView.setCompletedSegment(
                                arrayListOf(
                                    (sizeImages.toFloat() / sizeTotal.toFloat()) * 100,
                                    (sizeVideos.toFloat() / sizeTotal.toFloat()) * 100,
                                    (sizeAudio.toFloat() / sizeTotal.toFloat()) * 100,
                                    (sizeDocument.toFloat() / sizeTotal.toFloat()) * 100,
                                    (sizeApk.toFloat() / sizeTotal.toFloat()) * 100,
                                    (sizeZip.toFloat() / sizeTotal.toFloat()) * 100,
                                    0f,
                                    0f,
                                    (sizeOther.toFloat() / sizeTotal.toFloat()) * 100   // Size other file
                                )
                            )

                            usedText.text = UtilsApps.getSizeFile(sizeUsed)
                            totalText.text = UtilsApps.getSizeFile(sizeTotal)
                            // Each category row gets its icon, title, formatted size and a visible
                            // check view. Rows share click indexes, such as 0 for both image and
                            // video, but each row uses a different listener class.
                            imageRow.run {
                                icon.setImageResource(R.drawable.ic_dot_image)
                                title.text = fragmentAnalysis.getString(R.string.image)
                                sizeText.text = UtilsApps.getSizeFile(sizeImages)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(MultiClickListener2(fragmentAnalysis, 0))
                            }

                            videoRow.run {
                                icon.setImageResource(R.drawable.ic_dot_video)
                                title.text = fragmentAnalysis.getString(R.string.video)
                                sizeText.text = UtilsApps.getSizeFile(sizeVideos)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(ActionClickListener9(fragmentAnalysis, 0))
                            }

                            audioRow.run {
                                icon.setImageResource(R.drawable.ic_dot_audio)
                                title.text = fragmentAnalysis.getString(R.string.audio)
                                sizeText.text = UtilsApps.getSizeFile(sizeAudio)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(ClickHandler2(fragmentAnalysis, 1))
                            }

                            documentRow.run {
                                icon.setImageResource(R.drawable.ic_dot_doc)
                                title.text = fragmentAnalysis.getString(R.string.document)
                                sizeText.text = UtilsApps.getSizeFile(sizeDocument)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(ViewClickDispatcher(fragmentAnalysis, 1))
                            }

                            apkRow.run {
                                icon.setImageResource(R.drawable.ic_dot_apk)
                                title.text = fragmentAnalysis.getString(R.string.apk)
                                sizeText.text = UtilsApps.getSizeFile(sizeApk)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(OnClickDispatcher(fragmentAnalysis, 2))
                            }

                            zipRow.run {
                                icon.setImageResource(R.drawable.ic_dot_zip)
                                title.text = fragmentAnalysis.getString(R.string.zip_title)
                                sizeText.text = UtilsApps.getSizeFile(sizeZip)
                                checkView.visibility = View.VISIBLE
                                root.setOnClickListener(ActionClickListener3(fragmentAnalysis, 3))
                            }

                            // The other row shows the remaining size and has no click listener.
                            // INVISIBLE hides its check view but keeps its layout space.
                            otherRow.run {
                                icon.setImageResource(R.drawable.ic_dot_other)
                                title.text = fragmentAnalysis.getString(R.string.other)
                                sizeText.text = UtilsApps.getSizeFile(sizeOther)
                                checkView.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
            // Kind 2 expects an Int and posts it to the main activity's countState. If
            // fileStateViewModel or countState is null, nothing is posted.
            2 -> {
                val nAnalysis = it as Int
                (owner as MainActivity).fileStateViewModel?.countState?.postValue(nAnalysis)
            }
            else -> {
                // Any kind other than 0, 1 and 2 expects a ChangeMode and a PassViewModelState
                // owner. After the cast on the next line, owner is smart-cast, which lets
                // owner.getString compile.
                val modeShow = it as PassViewModelState.ChangeMode
                val binding = (owner as PassViewModelState).binding
                // CHANGE_QUESTION and FORGOT_PASSWORD set the header, title and action texts, but
                // only when the binding is a PasswordBinding2; other modes leave the screen as it
                // is.
                when (modeShow) {
                    PassViewModelState.ChangeMode.CHANGE_QUESTION -> {
                        if (binding is PasswordBinding2) {
                            binding.headerText.text =
                                owner.getString(R.string.security_question)
                            binding.titleText.text =
                                owner.getString(R.string.question_title)
                            binding.actionText.text = owner.getString(R.string.save)
                        }
                    }
                    PassViewModelState.ChangeMode.FORGOT_PASSWORD -> {
                        if (binding is PasswordBinding2) {
                            binding.headerText.text =
                                owner.getString(R.string.forgot)
                            binding.titleText.text =
                                owner.getString(R.string.forgot_title)
                            binding.actionText.text = owner.getString(R.string.ok)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

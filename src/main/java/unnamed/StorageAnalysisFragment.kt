/*
 * Computes a storage breakdown and shows it as a used-percentage label, a segmented progress bar
 * and nine category rows. onViewCreated gets the activity-scoped DocumentListViewModel, sets each
 * row's dot icon and title, and observes its groupedItems with an SdCardResultHandler built around
 * this fragment. updateStorageInfo takes a list of ApkDocItem and sums their lengths by document
 * type. It adds the size of installed packages, derives system and other space from filesystem
 * sizes, and writes the results to the rows. Every view write goes through the nullable binding,
 * so it is skipped while no binding is present.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class StorageAnalysisFragment : BaseEditFragment<FragmentStorageAnalysisBinding>() {
    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Assigned only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analysisViewModel: DocumentListViewModel

    override fun createBinding(): FragmentStorageAnalysisBinding {
        // Inflated from the fragment's own layoutInflater with no parent container.
        return FragmentStorageAnalysisBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    fun updateStorageInfo(data: ArrayList<ApkDocItem>) {
        // A detached fragment has no context, and then the whole update is skipped, with no sizes
        // computed and no views touched.
        context?.let { ctx ->
            var free = 0L
            try {
                // On an exception, free stays 0 and is only logged, so usedSize becomes the whole
                // of totalInt and usedPercent becomes 100.
                free = PathUtils.getFsAvailableSize(Constant.SDPath)
            } catch (e: Exception) {
                Log.e("getFsAvailableSize", e.toString())
            }

            var freeSd = 0L
            try {
                // freeSd holds what getFsTotalSize returns for the same SDPath, or 0 if it throws.
                // It decides whether a system segment is computed at all.
                freeSd = PathUtils.getFsTotalSize(Constant.SDPath)
            } catch (e: Exception) {
                Log.e("getFsTotalSize", e.toString())
            }

            Log.e("dev17/06", "${UtilsApps.getSizeFile(free)} - ${UtilsApps.getSizeFile(freeSd)}")

            val total = UtilsApps.getStoreSpaceGb()
            // totalSd is only logged and feeds no later calculation.
            val totalSd = UtilsApps.getSDSpace(ctx)

            Log.e("dev17/06", "total: $total - SD: $totalSd")

            var imageSize = 0L
            var videoSize = 0L
            var audioSize = 0L
            var docSize = 0L
            var apkSize = 0L
            var zipSize = 0L

            // A null length counts as 0. Types outside these six are not summed, so their bytes
            // end up inside other through usedSize.
            data.forEach {
                when (it.documentType) {
                    DocumentType.IMAGE -> {
                        imageSize += it.length ?: 0L
                    }
                    DocumentType.VIDEO -> {
                        videoSize += it.length ?: 0L
                    }
                    DocumentType.AUDIO -> {
                        audioSize += it.length ?: 0L
                    }
                    DocumentType.DOC -> {
                        docSize += it.length ?: 0L
                    }
                    DocumentType.ZIP -> {
                        zipSize += it.length ?: 0L
                    }
                    DocumentType.APK -> {
                        apkSize += it.length ?: 0L
                    }
                    else -> {}
                }
            }

            var applicationSize = 0L

            // Sum of the APK sizes of all installed packages
            MainApplication.appContext?.packageManager?.getInstalledPackages(0)?.forEach {
                applicationSize += File(it.applicationInfo.publicSourceDir).length()
            }

            // Total storage in bytes (GiB to bytes)
            val totalInt = total * 1.073741824E9
            // Example: total 64 gives totalInt 68,719,476,736. With free at 20,000,000,000,
            // usedSize is 48,719,476,736.
            val usedSize = totalInt - free
            // If the SD lookup threw, freeSd stays 0 and systemSize is 0, so that space counts as "other".
            val systemSize = if (freeSd == 0L) 0.0 else totalInt - freeSd
            // Other is whatever part of used space the named categories, apps and system do not
            // explain. It turns negative when their sum exceeds usedSize.
            val otherDouble = usedSize - (imageSize + videoSize + audioSize + docSize + apkSize + zipSize + applicationSize + systemSize)

            // toLong truncates toward zero, so a fractional or negative Double keeps its sign but
            // loses the fraction.
            val other = otherDouble.toLong()

            Log.e("dev2006", "Other: ${UtilsApps.getSizeFile(other)}")

            // Example: free 20,000,000,000 over totalInt 68,719,476,736 is 29.10 percent free, so
            // usedPercent is about 70.9 and the label reads "70.9% used".
            val usedPercent =
                (100 - (free.toDouble() / totalInt * 100)).toFloat()

            binding?.percent?.text = "${String.format("%.01f", usedPercent)}% ${getString(R.string.used)}"

            val totalFloat = totalInt.toFloat()
            // Each segment is a category's share of total capacity, not of used space, in the same
            // order as the rows below. Example: an imageSize of 6,871,947,674 gives 10f. Long
            // divided by Float yields Float here.
            binding?.progressView?.setCompletedSegment(
                arrayListOf(
                    imageSize / totalFloat * 100f,
                    videoSize / totalFloat * 100f,
                    audioSize / totalFloat * 100f,
                    docSize / totalFloat * 100f,
                    apkSize / totalFloat * 100f,
                    zipSize / totalFloat * 100f,
                    applicationSize / totalFloat * 100f,
                    systemSize.toFloat() / totalFloat * 100f,
                    otherDouble.toFloat() / totalFloat * 100f
                )
            )

            binding?.used?.text = UtilsApps.getSizeFile(usedSize.toLong())
            // Shows the raw value returned by getStoreSpaceGb, not the byte-converted totalInt.
            binding?.total?.text = "$total GB"

            // The dot and title repeat what onViewCreated already set, so each row is complete
            // even if this runs on its own.
            binding?.image?.dot?.setImageResource(R.drawable.ic_dot_image)
            binding?.image?.title?.text = getString(R.string.image)
            binding?.image?.size?.text = UtilsApps.getSizeFile(imageSize)
            binding?.image?.indicator?.visibility = View.VISIBLE
            // The image, video, audio, doc and apk rows build their handler with 1, while the zip
            // and app rows use 2. A new handler instance is created on every click.
            binding?.image?.root?.setOnClickListener {
                ActionClickListener4(this@StorageAnalysisFragment, 1).onClick(it)
            }

            binding?.video?.dot?.setImageResource(R.drawable.ic_dot_video)
            binding?.video?.title?.text = getString(R.string.video)
            binding?.video?.size?.text = UtilsApps.getSizeFile(videoSize)
            binding?.video?.indicator?.visibility = View.VISIBLE
            binding?.video?.root?.setOnClickListener {
                ClickDispatcher3(this@StorageAnalysisFragment, 1).onClick(it)
            }

            binding?.audio?.dot?.setImageResource(R.drawable.ic_dot_audio)
            binding?.audio?.title?.text = getString(R.string.audio)
            binding?.audio?.size?.text = UtilsApps.getSizeFile(audioSize)
            binding?.audio?.indicator?.visibility = View.VISIBLE
            binding?.audio?.root?.setOnClickListener {
                ClickDispatcher2(this@StorageAnalysisFragment, 1).onClick(it)
            }

            binding?.doc?.dot?.setImageResource(R.drawable.ic_dot_doc)
            binding?.doc?.title?.text = getString(R.string.document)
            binding?.doc?.size?.text = UtilsApps.getSizeFile(docSize)
            binding?.doc?.indicator?.visibility = View.VISIBLE
            binding?.doc?.root?.setOnClickListener {
                ActionClickListener(this@StorageAnalysisFragment, 1).onClick(it)
            }

            binding?.apk?.dot?.setImageResource(R.drawable.ic_dot_apk)
            binding?.apk?.title?.text = getString(R.string.apk)
            binding?.apk?.size?.text = UtilsApps.getSizeFile(apkSize)
            binding?.apk?.indicator?.visibility = View.VISIBLE
            binding?.apk?.root?.setOnClickListener {
                ClickDispatcher(this@StorageAnalysisFragment, 1).onClick(it)
            }

            binding?.zip?.dot?.setImageResource(R.drawable.ic_dot_zip)
            binding?.zip?.title?.text = getString(R.string.zip_title)
            binding?.zip?.size?.text = UtilsApps.getSizeFile(zipSize)
            binding?.zip?.indicator?.visibility = View.VISIBLE
            binding?.zip?.root?.setOnClickListener {
                ActionClickListener7(this@StorageAnalysisFragment, 2).onClick(it)
            }

            binding?.app?.dot?.setImageResource(R.drawable.ic_dot_application)
            binding?.app?.title?.text = getString(R.string.app)
            binding?.app?.size?.text = UtilsApps.getSizeFile(applicationSize)
            binding?.app?.indicator?.visibility = View.VISIBLE
            binding?.app?.root?.setOnClickListener {
                ActionClickListener2(this@StorageAnalysisFragment, 2).onClick(it)
            }

            binding?.system?.dot?.setImageResource(R.drawable.ic_dot_system)
            binding?.system?.title?.text = getString(R.string.system)
            binding?.system?.size?.text = UtilsApps.getSizeFile(systemSize.toLong())
            // System and other get an invisible indicator and no click listener, so these two rows
            // only display a size.
            binding?.system?.indicator?.visibility = View.INVISIBLE

            binding?.other?.dot?.setImageResource(R.drawable.ic_dot_other)
            binding?.other?.title?.text = getString(R.string.other)
            binding?.other?.size?.text = UtilsApps.getSizeFile(other)
            binding?.other?.indicator?.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        // Only calls super; the observer registered in onViewCreated is tied to viewLifecycleOwner
        // and needs no manual removal here.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is keyed to the host activity, so every fragment of that activity that asks
        // for DocumentListViewModel shares this instance and its groupedItems.
        analysisViewModel = activity?.let {
            ViewModelProvider(requireActivity()).get(DocumentListViewModel::class.java)
        }
            ?: throw Exception("Invalid Activity")

        // Only static icons and titles are set here; sizes stay unset until updateStorageInfo
        // runs.
        binding?.image?.dot?.setImageResource(R.drawable.ic_dot_image)
        binding?.image?.title?.text = getString(R.string.image)

        binding?.video?.dot?.setImageResource(R.drawable.ic_dot_video)
        binding?.video?.title?.text = getString(R.string.video)

        binding?.audio?.dot?.setImageResource(R.drawable.ic_dot_audio)
        binding?.audio?.title?.text = getString(R.string.audio)

        binding?.doc?.dot?.setImageResource(R.drawable.ic_dot_doc)
        binding?.doc?.title?.text = getString(R.string.document)

        binding?.apk?.dot?.setImageResource(R.drawable.ic_dot_apk)
        binding?.apk?.title?.text = getString(R.string.apk)

        binding?.zip?.dot?.setImageResource(R.drawable.ic_dot_zip)
        binding?.zip?.title?.text = getString(R.string.zip_title)

        binding?.app?.dot?.setImageResource(R.drawable.ic_dot_application)
        binding?.app?.title?.text = getString(R.string.app)

        binding?.system?.dot?.setImageResource(R.drawable.ic_dot_system)
        binding?.system?.title?.text = getString(R.string.system)

        binding?.other?.dot?.setImageResource(R.drawable.ic_dot_other)
        binding?.other?.title?.text = getString(R.string.other)

        // Registered last, after the rows have titles. Because it is bound to viewLifecycleOwner,
        // delivery stops once the view is destroyed, and a recreated view registers again.
        analysisViewModel.groupedItems.observe(
            viewLifecycleOwner,
            SdCardResultHandler(this@StorageAnalysisFragment)
        )
    }

}

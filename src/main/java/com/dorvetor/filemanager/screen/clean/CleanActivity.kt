/*
 * Shows a junk-cleaning screen that lists six categories of files, totals their sizes and lets the
 * user clean the selected items. createBinding builds the views by hand, and initListeners then
 * sets up the view model, the list, the observers and the totals. Three shared Ref cells and the
 * isCreated flag are handed to the view model's observers, so those callbacks and this class read
 * and write the same sizes. setCleanAnimating shows or hides the cleaning overlay with its native
 * ad, and onBackPressed sends the back key through that overlay before leaving. onDestroy stops
 * the view model's executors.
 */
package com.dorvetor.filemanager.screen.clean

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.ads.NativeAdSmallView
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.CleanHeader
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.jvm.internal.Ref
import unnamed.ActionClickListener
import unnamed.ActivityCallbacks2
import unnamed.AnimationStartRunnable
import unnamed.CleanAdBinding
import unnamed.CleanHeaderAdapter
import unnamed.CleanBinding
import unnamed.CleanResultCallback
import unnamed.CleanResultCallback2
import unnamed.CleanResultListener
import unnamed.JunkCleanViewModel
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.NativeAdLoader
import unnamed.OnClickDispatcher
import unnamed.cancelNotification
import unnamed.getInstance
import unnamed.hide
import unnamed.show
import androidx.viewbinding.ViewBindings
import androidx.viewbinding.ViewBinding
import androidx.core.view.ViewCompat

class CleanActivity : BaseActivity<CleanBinding>() {

    /**
     * Assigned only in initListeners; onDestroy reads it, so initListeners must have run before
     * the activity is destroyed.
     */
    lateinit var cleanViewModel: JunkCleanViewModel

    /**
     * Filled in a fixed order: empty folders, APKs, app cache, other junk, system junk, ad junk.
     * The adapter receives a copy of these references.
     */
    val cleanHeaders = arrayListOf<CleanHeader>()
    /**
     * Null until initListeners creates it; getSelectedSize treats a null adapter as nothing
     * selected.
     */
    var adapter: CleanHeaderAdapter? = null

    /**
     * Binds each view by id and throws a NullPointerException naming the resource if any is
     * absent, so a layout change that drops a view fails here instead of later.
     */
    override fun createBinding(): CleanBinding {
        val view = layoutInflater.inflate(R.layout.activity_clean, null, false)

        // every view of the layout is required
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val bannerAds = ViewBindings.findChildViewById(view, R.id.banner_ads) as FrameLayout?
            ?: throw missingView(view, R.id.banner_ads)
        val cleanBtn = ViewBindings.findChildViewById(view, R.id.cleanBtn) as ConstraintLayout?
            ?: throw missingView(view, R.id.cleanBtn)
        val cleanBtnNote = ViewBindings.findChildViewById(view, R.id.cleanBtnNote) as AppCompatTextView?
            ?: throw missingView(view, R.id.cleanBtnNote)
        val cleanBtnTotal = ViewBindings.findChildViewById(view, R.id.cleanBtnTotal) as AppCompatTextView?
            ?: throw missingView(view, R.id.cleanBtnTotal)
        val cleanGuideHeader = ViewBindings.findChildViewById(view, R.id.cleanGuideHeader) as Guideline?
            ?: throw missingView(view, R.id.cleanGuideHeader)
        val cleanHeaderAnim = ViewBindings.findChildViewById(view, R.id.cleanHeaderAnim) as LottieAnimationView?
            ?: throw missingView(view, R.id.cleanHeaderAnim)
        val cleanList = ViewBindings.findChildViewById(view, R.id.cleanList) as RecyclerView?
            ?: throw missingView(view, R.id.cleanList)
        val cleanTop = ViewBindings.findChildViewById(view, R.id.cleanTop) as ConstraintLayout?
            ?: throw missingView(view, R.id.cleanTop)
        val cleanTotal = ViewBindings.findChildViewById(view, R.id.cleanTotal) as AppCompatTextView?
            ?: throw missingView(view, R.id.cleanTotal)
        val cleanTotalDetail = ViewBindings.findChildViewById(view, R.id.cleanTotalDetail) as AppCompatTextView?
            ?: throw missingView(view, R.id.cleanTotalDetail)
        // The four children below are looked up inside cleaningView rather than the root, and they
        // are grouped into their own CleanAdBinding.
        val cleaningView = ViewBindings.findChildViewById<View>(view, R.id.cleaningView)
            ?: throw missingView(view, R.id.cleaningView)
        val cleanGuide = ViewBindings.findChildViewById(cleaningView, R.id.cleanGuide) as Guideline?
            ?: throw missingView(cleaningView, R.id.cleanGuide)
        val cleaningGif = ViewBindings.findChildViewById(cleaningView, R.id.cleaningGif) as LottieAnimationView?
            ?: throw missingView(cleaningView, R.id.cleaningGif)
        val cleaningTv = ViewBindings.findChildViewById(cleaningView, R.id.cleaningTv) as AppCompatTextView?
            ?: throw missingView(cleaningView, R.id.cleaningTv)
        val nativeAdsClean = ViewBindings.findChildViewById(cleaningView, R.id.native_ads_clean) as NativeAdSmallView?
            ?: throw missingView(cleaningView, R.id.native_ads_clean)
        val cleaningBinding = CleanAdBinding(
            cleaningView as ConstraintLayout,
            cleanGuide, cleaningGif, cleaningTv, nativeAdsClean
        )
        val imgBack = ViewBindings.findChildViewById(view, R.id.imgBack) as AppCompatImageView?
            ?: throw missingView(view, R.id.imgBack)
        return CleanBinding(
            view as ConstraintLayout, bannerAds,
            cleanBtn, cleanBtnNote, cleanBtnTotal, cleanGuideHeader, cleanHeaderAnim,
            cleanList, cleanTop, cleanTotal, cleanTotalDetail, cleaningBinding,
            imgBack
        )
    }

    override fun initViews() {
        // contentBinding is cast as nullable, so nothing is wired if no binding has been set.
        val mBinding = contentBinding as CleanBinding?
        mBinding?.imgBack?.setOnClickListener(OnClickDispatcher(this, 4))
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        // create is called on the factory directly, so the instance is not held in this activity's
        // ViewModelStore; onDestroy shuts down its executors itself.
        cleanViewModel = ViewModelProvider.AndroidViewModelFactory(Application())
            .create(JunkCleanViewModel::class.java)

        val mBinding = contentBinding as CleanBinding?

        mBinding?.root?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, ActivityCallbacks2(this))
        }

        mBinding?.cleanList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter calls back on each selection change, which keeps the clean button's label
        // and enabled state in step with the selection.
        adapter = CleanHeaderAdapter(
            callBack = {
                updateCleanButton()
            }
        )
        mBinding?.cleanList?.adapter = adapter

        // Shared mutable cells that the three observers below can write. They start as null, so
        // the auto-clean check fails unless an observer has already stored 0 in each.
        val junkSize = Ref.ObjectRef<Long?>()
        val cacheSize = Ref.ObjectRef<Long?>()
        val apkSize = Ref.ObjectRef<Long?>()
        // One-shot guard, starting true and shared with the observers, so the automatic clean runs
        // once.
        val isCreated = Ref.BooleanRef().apply { element = true }
        // one header per junk category
        cleanHeaders.add(CleanHeader(getString(R.string.empty_folder), arrayListOf(), false))
        cleanHeaders.add(CleanHeader(getString(R.string.apk), arrayListOf(), false))
        cleanHeaders.add(CleanHeader(getString(R.string.app_cache), arrayListOf(), false))
        cleanHeaders.add(CleanHeader(getString(R.string.junk), cleanViewModel.scanOtherJunk(), false))
        cleanHeaders.add(CleanHeader(getString(R.string.system_junk), cleanViewModel.scanSystemJunk(), false))
        cleanHeaders.add(CleanHeader(getString(R.string.ad_junk), cleanViewModel.scanAdJunk(), false))

        // These totals accumulate: with other = 10, system = 20 and ad = 5 bytes, systemTotal is
        // 30 and adTotal is 35, so adTotal is the sum of all three scans. Each scan function is
        // called again here rather than reusing the lists stored in the headers.
        val otherTotal = cleanViewModel.sumInfoLength(cleanViewModel.scanOtherJunk())
        val systemTotal = cleanViewModel.sumInfoLength(cleanViewModel.scanSystemJunk()) + otherTotal
        val adTotal = cleanViewModel.sumInfoLength(cleanViewModel.scanAdJunk()) + systemTotal

        cleanViewModel.systemJunk.observe(
            this,
            CleanResultCallback(this, junkSize, cacheSize, apkSize, adTotal, isCreated)
        )

        cleanViewModel.adJunk.observe(
            this,
            CleanResultCallback2(this, cacheSize, junkSize, apkSize, adTotal, isCreated)
        )

        cleanViewModel.otherJunk.observe(
            this,
            CleanResultListener(this, apkSize, junkSize, cacheSize, adTotal, isCreated)
        )

        // Replaces the adapter's list with the six headers and refreshes that range.
        adapter?.apply {
            cleanItems.clear()
            cleanItems.addAll(cleanHeaders)
            notifyItemRangeChanged(0, cleanHeaders.size)
        }

        // Both labels format the same header sum: one with getSizeFileOnly and the other with
        // getSizeFileValue.
        mBinding?.cleanTotal?.text = UtilsApps.getSizeFileOnly(cleanViewModel.sumHeaderLength(cleanHeaders))
        mBinding?.cleanTotalDetail?.text = UtilsApps.getSizeFileValue(cleanViewModel.sumHeaderLength(cleanHeaders))
        updateCleanButton()

        // nothing left to scan: start cleaning right away
        if (apkSize.element == 0.toLong() && cacheSize.element == 0.toLong() && junkSize.element == 0.toLong() && adTotal == 0.toLong() && isCreated.element) {
            // Cleared before the call so this path cannot start cleaning a second time.
            isCreated.element = false
            checkOpenCleanAuto()
        }

        mBinding?.cleanBtn?.setOnClickListener(ActionClickListener(this, 2))

        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        // The close-system-dialogs broadcast is sent only below API 31, where apps may still send
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
        // A missing extra gives -1, which is still passed to cancelNotification. After that, the
        // notification of every stored alarm is cancelled.
        cancelNotification(intent.getIntExtra("alarm_id", -1))
        val alarms = getInstance().getAlarms()
        for (alarm in alarms) {
            cancelNotification(alarm.id)
        }
    }

    fun checkOpenCleanAuto() {
        Log.e("devlog", "checkOpenCleanAuto")
        setCleanAnimating(true, true)
    }

    /**
     * Adds up the length of every selected item across all headers. For example, selected items of
     * 100 and 25 bytes plus an unselected one of 50 give 125. Returns 0 when there is no adapter.
     */
    fun getSelectedSize(): Long {
        return adapter?.cleanItems?.sumOf { header ->
            header.listClean.sumOf { info ->
                if (info.isSelected) info.length else 0L
            }
        } ?: 0L
    }

    @SuppressLint("SetTextI18n")
    fun updateCleanButton() {
        val mBinding = contentBinding as CleanBinding?
        mBinding?.cleanBtnNote?.text = "${getString(R.string.clean_btn)} ${UtilsApps.getSizeFile(getSelectedSize())}"
        // A selection of zero bytes disables the button. getSelectedSize is evaluated again here
        // rather than reused from the label.
        mBinding?.cleanBtn?.isEnabled = getSelectedSize() != 0.toLong()
    }

    /**
     * animate = true shows the overlay, loads a native ad and starts the animation. animate =
     * false handles the back key while the overlay is up: it asks before stopping a running
     * animation, and otherwise leaves the screen.
     */
    fun setCleanAnimating(
        animate: Boolean,
        closeDialog: Boolean
    ) {
        val mBinding = contentBinding as CleanBinding?
        if (animate) {
            mBinding?.cleaningView?.root?.show()
            // The loader is created lazily as a shared instance and reused by later calls.
            if (NativeAdLoader.instance == null) {
                NativeAdLoader.instance = NativeAdLoader()
            }
            val nativeAdLoader = NativeAdLoader.instance!!
            nativeAdLoader.loadNativeAd(this, object : NativeAdLoader.LoadCallback {
                // The ad callbacks read contentBinding again when they fire instead of capturing
                // mBinding, so they use whatever binding exists at that moment.
                override fun onAdLoaded(nativeAd: NativeAd) {
                    (contentBinding as CleanBinding?)?.cleaningView?.nativeAdsClean?.show()
                    (contentBinding as CleanBinding?)?.cleaningView?.nativeAdsClean?.setNativeAd(nativeAd)
                }

                override fun onAdFailed() {
                    (contentBinding as CleanBinding?)?.cleaningView?.nativeAdsClean?.hide()
                }
            })
            // Starts the animation after a 100 ms delay posted on the animation view, passing
            // closeDialog along.
            mBinding?.cleaningView?.cleaningGif?.postDelayed(
                AnimationStartRunnable(this, closeDialog),
                100
            )
        } else {
            if (mBinding?.cleaningView?.cleaningGif?.isAnimating == true) {
                mBinding?.cleaningView?.cleaningGif?.cancelAnimation()
                // The dialog result decides the outcome. OK replays the animation, and any other
                // choice stops scanning, clears the text and hides the overlay.
                DialogUtils.showDialogCleanBack(this) { isOk ->
                    val binding = contentBinding as CleanBinding?
                    if (isOk) {
                        binding?.cleaningView?.cleaningGif?.playAnimation()
                    } else {
                        cleanViewModel.isScanning = false
                        binding?.cleaningView?.cleaningGif?.clearAnimation()
                        binding?.cleaningView?.cleaningTv?.text = ""
                        binding?.cleaningView?.root?.hide()
                    }
                }
            } else {
                mBinding?.cleaningView?.cleaningGif?.clearAnimation()
                mBinding?.cleaningView?.cleaningTv?.text = ""
                // Calls the superclass back handler directly, bypassing this class's onBackPressed
                // and its task-root check.
                super.onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // RESULT_OK is set before every branch, so the caller receives it whichever way the screen
        // closes.
        setResult(Activity.RESULT_OK)
        // While the overlay is visible, back goes to the animation logic instead of closing the
        // screen.
        if ((contentBinding as CleanBinding?)?.cleaningView?.root?.visibility == View.VISIBLE) {
            setCleanAnimating(
                animate = false,
                closeDialog = false
            )
        } else {
            // If this is the only activity in its task, back opens MainActivity instead of closing
            // the app.
            if (isTaskRoot) {
                startActivity(
                    Intent(
                        this@CleanActivity,
                        MainActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                )
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun initData() {

    }

    /**
     * Places the provided banner inside the binding's ad container; does nothing when there is no
     * binding.
     */
    override fun configureAdView(adView: AdView) {
        val mBinding = contentBinding as CleanBinding?

        mBinding?.adsLayout?.addView(adView)
    }

    override fun setupTheme() {
        setTransparentStatusBar()
        setLightStatusBar(false)
    }

    /**
     * Stops the view model's three executors and clears isScanning before the normal teardown.
     */
    override fun onDestroy() {
        cleanViewModel.adExecutor.shutdown()
        cleanViewModel.otherExecutor.shutdown()
        cleanViewModel.systemExecutor.shutdown()
        cleanViewModel.isScanning = false
        super.onDestroy()
    }
}

/*
 * Builds the "more" screen, which holds a grid of function tiles, a shared header and a native ad
 * slot. createBinding inflates the layout and binds each required view by id, throwing with the
 * resource name of the first one it cannot find. initViews gives each tile a click listener that
 * hands the click to its own dispatcher object, built from this activity and an integer.
 * initListeners creates the view model, sets up the header and requests a native ad, whose
 * callback shows or hides the ad view. Both of those methods reach views through safe calls on
 * contentBinding, so nothing is wired while it is null.
 */
package com.dorvetor.filemanager.screen.moreFunction

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.ads.NativeAdMediumView
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.favourite.FavouriteActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import unnamed.ActionClickListener3
import unnamed.ActionClickListener4
import unnamed.ActionClickListener7
import unnamed.ClickDispatcher
import unnamed.ClickDispatcher2
import unnamed.ClickDispatcher3
import unnamed.ClickHandler5
import unnamed.NavClickListener
import unnamed.OnClickDispatcher
import unnamed.ActivityMoreBinding
import unnamed.BaseHeaderBinding
import unnamed.MoreViewModel
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.NativeAdLoader
import unnamed.ViewUtils

class MoreActivity : BaseActivity<ActivityMoreBinding>() {

    /**
     * Assigned only in initListeners, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: MoreViewModel

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root view comes back detached. The
     * base class is expected to attach it.
     */
    override fun createBinding(): ActivityMoreBinding {
        val view = layoutInflater.inflate(R.layout.activity_more, null, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.analysisFunction
        // Any failed lookup leaves this block through return@bind and falls through to the throw
        // below, with missingId still holding the id set just before it. For example, if
        // appFunction is absent, missingId is R.id.appFunction and the message names that
        // resource.
        run bind@{
            val analysisFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.analysisFunction) ?: return@bind
            missingId = R.id.appFunction
            val appFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.appFunction) ?: return@bind
            missingId = R.id.audioFunction
            val audioFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.audioFunction) ?: return@bind
            missingId = R.id.baseHeader
            val baseHeaderView =
                ViewBindings.findChildViewById<View>(view, R.id.baseHeader) ?: return@bind
            // Id of the first required header view that is missing
            var missingHeaderId = R.id.headerMode
            // Header children are searched inside baseHeaderView, not the root. A miss returns
            // null from this block, and the elvis throws at once using missingHeaderId, so header
            // errors never reach the throw at the end of the method.
            val baseHeader = run header@{
                val headerMode = ViewBindings.findChildViewById<AppCompatImageView>(
                    baseHeaderView, R.id.headerMode
                ) ?: return@header null
                missingHeaderId = R.id.headerMore
                val headerMore = ViewBindings.findChildViewById<AppCompatImageView>(
                    baseHeaderView, R.id.headerMore
                ) ?: return@header null
                missingHeaderId = R.id.headerSearch
                val headerSearch = ViewBindings.findChildViewById<AppCompatImageView>(
                    baseHeaderView, R.id.headerSearch
                ) ?: return@header null
                missingHeaderId = R.id.imgBack
                val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(
                    baseHeaderView, R.id.imgBack
                ) ?: return@header null
                missingHeaderId = R.id.tvScreen
                val tvScreen = ViewBindings.findChildViewById<AppCompatTextView>(
                    baseHeaderView, R.id.tvScreen
                ) ?: return@header null
                // The cast throws ClassCastException if the header's root is not a
                // ConstraintLayout.
                BaseHeaderBinding(
                    baseHeaderView as ConstraintLayout, headerMode, headerMore, headerSearch, imgBack, tvScreen
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + baseHeaderView.resources.getResourceName(missingHeaderId)
            )
            missingId = R.id.bigFileFunction
            val bigFileFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.bigFileFunction) ?: return@bind
            // The cast comes after several lookups, so a root of another type fails here only once
            // the earlier views have been found.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.documentFunction
            val documentFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.documentFunction) ?: return@bind
            missingId = R.id.downloadFunction
            val downloadFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.downloadFunction) ?: return@bind
            missingId = R.id.favouriteFunction
            val favouriteFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.favouriteFunction) ?: return@bind
            missingId = R.id.functionLine1
            val functionLine1 =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.functionLine1) ?: return@bind
            missingId = R.id.imageFunction
            val imageFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.imageFunction) ?: return@bind
            missingId = R.id.native_ads
            val nativeAds =
                ViewBindings.findChildViewById<NativeAdMediumView>(view, R.id.native_ads) ?: return@bind
            missingId = R.id.secureFunction
            val secureFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.secureFunction) ?: return@bind
            missingId = R.id.videoFunction
            val videoFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.videoFunction) ?: return@bind
            missingId = R.id.zipFunction
            val zipFunction =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.zipFunction) ?: return@bind
            // Reached only after every lookup succeeds, and returns from createBinding itself,
            // skipping the final throw. rootLayout is passed both as the root and as the seventh
            // argument, so both fields refer to the same view.
            return ActivityMoreBinding(
                rootLayout, analysisFunction, appFunction, audioFunction,
                baseHeader, bigFileFunction, rootLayout, documentFunction, downloadFunction,
                favouriteFunction, functionLine1, imageFunction, nativeAds,
                secureFunction, videoFunction, zipFunction
            )
        }
        // Reached only through return@bind. getResourceName turns the stored id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Each function tile opens its own screen through its dispatch branch.
     */
    override fun initViews() {
        // Each click builds a new dispatcher from this activity and the given integer, then
        // forwards the clicked view to it. No dispatcher is kept between clicks.
        contentBinding?.appFunction?.setOnClickListener {
            OnClickDispatcher(this, 8).onClick(it)
        }
        contentBinding?.documentFunction?.setOnClickListener {
            ClickHandler5(this, 7).onClick(it)
        }
        contentBinding?.downloadFunction?.setOnClickListener {
            ActionClickListener4(this, 8).onClick(it)
        }
        contentBinding?.analysisFunction?.setOnClickListener {
            ClickDispatcher3(this, 6).onClick(it)
        }
        contentBinding?.imageFunction?.setOnClickListener {
            ClickDispatcher2(this, 8).onClick(it)
        }
        contentBinding?.videoFunction?.setOnClickListener {
            ActionClickListener(this, 8).onClick(it)
        }
        contentBinding?.audioFunction?.setOnClickListener {
            ClickDispatcher(this, 6).onClick(it)
        }
        contentBinding?.favouriteFunction?.setOnClickListener {
            ActionClickListener7(this, 7).onClick(it)
        }
        contentBinding?.zipFunction?.setOnClickListener {
            ActionClickListener2(this, 9).onClick(it)
        }
        contentBinding?.bigFileFunction?.setOnClickListener {
            NavClickListener(this, 7).onClick(it)
        }
        contentBinding?.secureFunction?.setOnClickListener {
            ActionClickListener3(this, 8).onClick(it)
        }
    }


    override fun initListeners() {
        // create is called on the factory directly, so the model is not held in the activity's
        // ViewModelStore. Each run of initListeners makes a new instance, and it does not survive
        // configuration changes.
        mViewModel = ViewModelProvider.AndroidViewModelFactory(Application()).create(MoreViewModel::class.java)

        // The header shows the screen title and a back arrow that closes the activity. Search,
        // mode and more are hidden because this screen does not use them.
        contentBinding?.baseHeader?.run {
            tvScreen?.text = getString(R.string.more_title)
            imgBack?.setOnClickListener {
                finish()
            }
            headerSearch?.isVisible = false
            headerMode?.isVisible = false
            headerMore?.isVisible = false
        }
        // Creates the shared loader on first use. Later calls, from this or other screens, reuse
        // the same instance.
        if (NativeAdLoader.instance == null) {
            NativeAdLoader.instance = NativeAdLoader()
        }
        // If the load succeeds, the ad view is made visible before the ad is bound to it. If it
        // fails, the view is hidden, so the layout holds no empty slot.
        NativeAdLoader.instance!!.loadNativeAd(this, object : NativeAdLoader.LoadCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                contentBinding?.nativeAds?.let { ViewUtils.show(it) }
                contentBinding?.nativeAds?.setNativeAd(nativeAd)
            }

            override fun onAdFailed() {
                contentBinding?.nativeAds?.let { ViewUtils.hide(it) }
            }
        })
    }

    override fun onBackPressed() {
        // The result must be set before super.onBackPressed, because finishing sends the result
        // code held at that moment. The header back arrow calls finish() without this step, so its
        // caller gets the default result.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Left empty because the screen loads no data of its own. Its content is fixed tiles plus the
     * ad requested in initListeners.
     */
    override fun initData() {}
}

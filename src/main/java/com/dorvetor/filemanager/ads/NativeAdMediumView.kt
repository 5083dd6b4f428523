package com.dorvetor.filemanager.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.dorvetor.filemanager.R
import com.calmedor.photoframe.ads.BaseNativeAdView

/**
 * Uses the ad_native_medium layout, which has no price, rating or rate/price container, so those
 * getters return null.
 */
class NativeAdMediumView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated into this view, so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.ad_native_medium, this)
    }

    override fun getViewContainerRate_Price(): View? = null
    override fun getAdView(): NativeAdView = findViewById(R.id.adView)
    override fun getTitleView(): AppCompatTextView = findViewById(R.id.ad_headline)
    override fun getSubTitleView(): AppCompatTextView = findViewById(R.id.ad_body)
    override fun getCallActionButtonView(): AppCompatTextView =
        findViewById(R.id.ad_call_to_action)

    /**
     * Only this layout supplies a MediaView.
     */
    override fun getMediaView(): MediaView = findViewById(R.id.ad_media)
    override fun getIconView(): AppCompatImageView = findViewById(R.id.ad_app_icon)
    override fun getPriceView(): AppCompatTextView? = null
    override fun getRatingView(): AppCompatRatingBar? = null
}

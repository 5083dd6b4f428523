package com.dorvetor.filemanager.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.gms.ads.nativead.NativeAdView
import com.dorvetor.filemanager.R
import com.calmedor.photoframe.ads.BaseNativeAdView
import unnamed.NativeAdData
import unnamed.ViewUtils

/**
 * Uses the ad_native_small layout, the only one here with real price, rating and rate/price
 * container views.
 */
class NativeAdSmallView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ad_native_small, this)
    }

    /**
     * Returned so the base class can manage the row that holds price and rating.
     */
    override fun getViewContainerRate_Price(): View? = findViewById<LinearLayoutCompat>(R.id.lnRatePrice)
    override fun getAdView(): NativeAdView = findViewById(R.id.adView)
    override fun getTitleView(): AppCompatTextView = findViewById(R.id.tvTitleAd)
    override fun getSubTitleView(): AppCompatTextView = findViewById(R.id.tvSubtitle)
    override fun getCallActionButtonView(): AppCompatTextView = findViewById(R.id.tvOpen)

    override fun getIconView(): AppCompatImageView = findViewById(R.id.ivIconApp)
    override fun getPriceView(): AppCompatTextView = findViewById(R.id.tvPrice)
    override fun getRatingView(): AppCompatRatingBar = findViewById(R.id.ratingView)

    override fun setNativeAd(nativeAd: NativeAdData) {
        // Base binding runs first, then the subtitle visibility is overridden.
        super.setNativeAd(nativeAd)
        val store = nativeAd.store
        val starRating = nativeAd.starRating

        // Gone only if the rating is null or not above zero and the store is null. For example, a
        // null rating with store "Play" stays visible.
        ViewUtils.setGone(
            subTitleView, (starRating == null || !(starRating > 0)) && store == null
        )
    }

}

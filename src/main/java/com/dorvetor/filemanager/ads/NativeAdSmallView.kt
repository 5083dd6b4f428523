/*
 * Small native ad view that inflates ad_native_small and maps every slot BaseNativeAdView asks
 * for, including the lnRatePrice container, the price text and the rating bar. The getters look
 * views up with findViewById on each read, so they depend on the constructor's inflation.
 * setNativeAd lets the base class bind the ad, then hides the subtitle based on the ad's star
 * rating and store.
 */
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
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.ViewUtils

class NativeAdSmallView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ad_native_small, this)
    }

    /**
     * Unlike the medium and banner views, this layout supplies a real container for the rating and
     * price.
     */
    override val viewContainerRate_Price: View? get() = findViewById<LinearLayoutCompat>(R.id.lnRatePrice)
    override val adView: NativeAdView get() = findViewById(R.id.adView)
    override val titleView: AppCompatTextView get() = findViewById(R.id.tvTitleAd)
    override val subTitleView: AppCompatTextView get() = findViewById(R.id.tvSubtitle)
    override val callActionButtonView: AppCompatTextView get() = findViewById(R.id.tvOpen)

    override val iconView: AppCompatImageView get() = findViewById(R.id.ivIconApp)
    override val priceView: AppCompatTextView get() = findViewById(R.id.tvPrice)
    override val ratingView: AppCompatRatingBar get() = findViewById(R.id.ratingView)

    override fun setNativeAd(nativeAd: NativeAd) {
        // Base binding comes first, and the subtitle rule follows it.
        super.setNativeAd(nativeAd)
        val store = nativeAd.store
        val starRating = nativeAd.starRating

        // The condition is true only when starRating is null or not positive and store is null.
        // For example, a 3.0 rating with no store gives false, and a null rating with no store
        // gives true.
        ViewUtils.setGone(
            subTitleView, (starRating == null || !(starRating > 0)) && store == null
        )
    }

}

/*
 * Banner-sized native ad view that inflates item_album_ads and maps its headline, body,
 * call-to-action and icon views for BaseNativeAdView. It has no media, price or rating views, and
 * no rate/price container. After the base class binds the ad, setNativeAd decides whether to hide
 * the body text based on the ad's star rating and store.
 */
package com.dorvetor.filemanager.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.dorvetor.filemanager.R
import com.calmedor.photoframe.ads.BaseNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.ViewUtils

class NativeAdSmallBannerView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_album_ads, this)
    }

    override val viewContainerRate_Price: View? get() = null
    override val adView: NativeAdView get() = findViewById(R.id.ad_view)
    override val titleView: AppCompatTextView get() = findViewById(R.id.ad_headline)
    override val subTitleView: AppCompatTextView get() = findViewById(R.id.ad_body)
    override val callActionButtonView: AppCompatTextView get() = findViewById(R.id.ad_call_to_action)

    override val iconView: AppCompatImageView get() = findViewById(R.id.ad_app_icon)
    override val priceView: AppCompatTextView? get() = null
    override val ratingView: AppCompatRatingBar? get() = null

    override fun setNativeAd(nativeAd: NativeAd) {
        // The base binding runs first, so the visibility rule below is applied after the base
        // class has bound the ad.
        super.setNativeAd(nativeAd)
        val store = nativeAd.store
        val starRating = nativeAd.starRating

        // The condition is true only when the rating is missing or not above zero and the store is
        // also null. For example, rating null and store null gives true, while rating 0 with any
        // store, or rating 4.5, gives false.
        ViewUtils.setGone(
            subTitleView, (starRating == null || !(starRating > 0)) && store == null
        )
    }
}

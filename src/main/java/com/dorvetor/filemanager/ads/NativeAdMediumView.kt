/*
 * Medium native ad view that inflates ad_native_medium into itself and gives BaseNativeAdView its
 * child views through property overrides. Each getter calls findViewById when it is read, so
 * nothing is cached. The price view, the rating view and the rate/price container return null
 * because this layout has none of them. Headline, body, call to action, media and icon are the
 * slots it fills.
 */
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

class NativeAdMediumView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The getters below look up views inside this inflated layout, so this inflation must run
        // before they are read.
        LayoutInflater.from(context).inflate(R.layout.ad_native_medium, this)
    }

    override val viewContainerRate_Price: View? get() = null
    override val adView: NativeAdView get() = findViewById(R.id.adView)
    override val titleView: AppCompatTextView get() = findViewById(R.id.ad_headline)
    override val subTitleView: AppCompatTextView get() = findViewById(R.id.ad_body)
    override val callActionButtonView: AppCompatTextView get() =
        findViewById(R.id.ad_call_to_action)

    override val mediaView: MediaView get() = findViewById(R.id.ad_media)
    override val iconView: AppCompatImageView get() = findViewById(R.id.ad_app_icon)
    override val priceView: AppCompatTextView? get() = null
    override val ratingView: AppCompatRatingBar? get() = null
}

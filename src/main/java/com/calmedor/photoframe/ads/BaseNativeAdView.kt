/*
 * Fills a Google Mobile Ads NativeAd into a layout whose child views each subclass supplies. Views
 * whose asset is missing are hidden, and the nullable views are skipped entirely. After filling
 * them, the code registers the same views on the NativeAdView and calls its setNativeAd last.
 */
package com.calmedor.photoframe.ads

import android.util.Log
import android.content.Context
import android.os.RemoteException
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import unnamed.ViewUtils
import unnamed.showIf
import com.google.android.gms.ads.nativead.NativeAd

abstract class BaseNativeAdView : FrameLayout {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  abstract val adView: NativeAdView

  abstract val titleView: AppCompatTextView

  abstract val subTitleView: AppCompatTextView?

  abstract val callActionButtonView: AppCompatTextView

  /**
   * Defaults to null. Override it when rating and price share one container that should collapse
   * when both are missing.
   */
  open val viewContainerRate_Price: View?
    get() = null

  abstract val ratingView: AppCompatRatingBar?

  abstract val priceView: AppCompatTextView?

  open val mediaView: MediaView?
    get() = null

  abstract val iconView: ImageView

  open fun setNativeAd(nativeAd: NativeAd) {
    val nativeAdData = nativeAd
    val icon = nativeAdData.icon
    val stars = nativeAd.getStarRating()
    var headline: String? = null
    // Each of the headline, call-to-action and body reads is guarded. A RemoteException is logged
    // and the value stays null, so that view is hidden and the bind carries on.
    try {
      headline = nativeAdData.headline
    } catch (e: RemoteException) {
      Log.e("BaseNativeAdView", "", e)
    }
    var callToAction: String? = null
    try {
      callToAction = nativeAdData.callToAction
    } catch (e: RemoteException) {
      Log.e("BaseNativeAdView", "", e)
    }
    val price = nativeAd.getPrice()
    var subTitle: String? = null
    try {
      subTitle = nativeAdData.body
    } catch (e: RemoteException) {
      Log.e("BaseNativeAdView", "", e)
    }

    if (icon != null) {
      iconView.run {
        setImageDrawable(icon.drawable)
        visibility = View.VISIBLE
      }
    } else {
      iconView.visibility = View.GONE
    }

    // A rating of zero or less counts as absent. For example, 4.5 sets the bar to 4.5f, while 0.0
    // hides it.
    if (stars != null && stars > 0.0) {
      ratingView?.run {
        rating = stars.toFloat()
        ViewUtils.show(this)
      }
    } else {
      ratingView?.run { ViewUtils.hide(this) }
    }

    // Passes true when there is a positive rating or a price, so a null rating with a non-null
    // price still gives true.
    viewContainerRate_Price?.showIf(!(stars == null || stars <= 0.0) || price != null)

    if (subTitle != null) {
      subTitleView?.text = subTitle
      subTitleView?.visibility = View.VISIBLE
    } else {
      subTitleView?.visibility = View.GONE
    }

    if (headline != null) {
      titleView.run {
        text = headline
        visibility = View.VISIBLE
      }
    } else {
      titleView.visibility = View.GONE
    }

    if (callToAction != null) {
      callActionButtonView.run {
        text = callToAction
        visibility = View.VISIBLE
      }
    } else {
      callActionButtonView.visibility = View.GONE
    }

    if (price != null) {
      priceView?.run {
        text = price
        visibility = View.VISIBLE
      }
    } else {
      priceView?.visibility = View.GONE
    }

    // The media view is assigned only when a subclass overrides mediaView.
    mediaView?.let {
      adView.mediaView = it
    }

    // The asset views are registered before setNativeAd is called, so the ad is attached to views
    // that are already filled and registered.
    adView.callToActionView = callActionButtonView
    adView.headlineView = titleView
    adView.bodyView = subTitleView
    adView.iconView = iconView
    adView.priceView = priceView
    adView.starRatingView = ratingView
    adView.setNativeAd(nativeAd)
  }
}

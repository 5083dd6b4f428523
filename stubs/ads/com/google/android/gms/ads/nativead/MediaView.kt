// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Where a native ad's image or video goes; it stays empty.
 */
class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

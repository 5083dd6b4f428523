/*
 * Holds the drawing settings that ProgressDataView reads on each draw. Each field starts from a
 * resource color or a dp-based default, then takes its value from a matching styled XML attribute
 * when one is given. The fields are mutable so the view's setters can change them later.
 */
package com.dorvetor.filemanager.view

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.dorvetor.filemanager.R
import unnamed.ViewUtils

class PropertiesModel(context: Context, attrs: AttributeSet?) {
  /**
   * Used as a divisor for the slot width. The default of 100 makes each slot one hundredth of the
   * view width.
   */
  var segmentCount: Int = 100
  @ColorInt
  var defaultColor = ContextCompat.getColor(context, R.color.progress_gray)
  @ColorInt
  var color1 = ContextCompat.getColor(context, R.color.progress_color_1)
  @ColorInt
  var color2 = ContextCompat.getColor(context, R.color.progress_color_2)
  @ColorInt
  var color3 = ContextCompat.getColor(context, R.color.progress_color_3)
  @ColorInt
  var color4 = ContextCompat.getColor(context, R.color.progress_color_4)
  @ColorInt
  var color5 = ContextCompat.getColor(context, R.color.progress_color_5)
  @ColorInt
  var color6 = ContextCompat.getColor(context, R.color.progress_color_6)
  @ColorInt
  var color7 = ContextCompat.getColor(context, R.color.progress_color_7)
  @ColorInt
  var color8 = ContextCompat.getColor(context, R.color.progress_color_8)
  @ColorInt
  var color9 = ContextCompat.getColor(context, R.color.progress_color_9)
  /**
   * Both dimensions are pixel values from ViewUtils.dpToPx, with 0dp spacing and a 10dp corner
   * radius.
   */
  var segmentSpacing = ViewUtils.dpToPx(context, 0)
  var cornerRadius = ViewUtils.dpToPx(context, 10)

  init {
    // Without attributes, as with the view's code-only constructor, the resource defaults above
    // stay in place.
    if(attrs != null) {
      val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressDataView, 0, 0)
      // Each getter returns the current default when its attribute is absent, so only the
      // attributes that are set override the defaults.
      segmentCount = a.getInt(R.styleable.ProgressDataView_progress_data_segment_count, segmentCount)
      defaultColor =
          a.getColor(R.styleable.ProgressDataView_progress_data_default_color, defaultColor)
      color1 = a.getColor(R.styleable.ProgressDataView_progress_data_color_1, color1)
      color2 = a.getColor(R.styleable.ProgressDataView_progress_data_color_2, color2)
      color3 = a.getColor(R.styleable.ProgressDataView_progress_data_color_3, color3)
      color4 = a.getColor(R.styleable.ProgressDataView_progress_data_color_4, color4)
      color5 = a.getColor(R.styleable.ProgressDataView_progress_data_color_5, color5)
      color6 = a.getColor(R.styleable.ProgressDataView_progress_data_color_6, color6)
      color7 = a.getColor(R.styleable.ProgressDataView_progress_data_color_7, color7)
      color8 = a.getColor(R.styleable.ProgressDataView_progress_data_color_8, color8)
      color9 = a.getColor(R.styleable.ProgressDataView_progress_data_color_9, color9)
      segmentSpacing = a.getDimensionPixelSize(R.styleable.ProgressDataView_progress_data_spacing, segmentSpacing)
      cornerRadius = a.getDimensionPixelSize(R.styleable.ProgressDataView_progress_data_corner_radius, cornerRadius)
      // Recycling releases the TypedArray, so it must come after the last attribute read and the
      // array must not be used afterwards.
      a.recycle()
    }
  }
}

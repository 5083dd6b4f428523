/*
 * Draws a horizontal bar with a rounded background and runs of colored segments laid end to end.
 * PropertiesModel holds the colors, segment count, spacing and radius, read from XML and changed
 * by the setters. The fill paint uses SRC_IN, so segments appear only where the background was
 * already drawn, which clips them to its rounded corners. setCompletedSegment replaces the list
 * and redraws. The color and count setters only change the model, so they show on the next draw.
 */
package com.dorvetor.filemanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

class ProgressDataView : View {
  /**
   * Each entry is a length measured in segment widths, not pixels, so 25f covers 25 segment
   * widths.
   */
  private var completedSegments = ArrayList<Float>()
  private val backgroundRect = RectF()
  private val segmentRect = RectF()
  private lateinit var mDefaultPaint: Paint
  private lateinit var mFillPaint: Paint
  private lateinit var mPropertiesModel: PropertiesModel

  constructor(context: Context) : super(context) {
    initPaints(null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initPaints(attrs)
  }

  /**
   * The width of one segment slot in pixels. For example, a width of 300, a count of 100 and a
   * spacing of 0 gives 3px per slot.
   */
  private val segmentWidth: Float
    get() = (width.toFloat() / mPropertiesModel.segmentCount) - mPropertiesModel.segmentSpacing

  /**
   * @param startAt the x position where this segment starts.
   * @param howMuch how many segment widths this segment covers.
   */
  fun drawSegment(canvas: Canvas, @ColorInt color: Int, startAt: Float, howMuch: Float) {
    // With startAt 30, howMuch 25 and a slot width of 3, stop is 30 + 75 = 105.
    val stop = startAt + segmentWidth * howMuch
    val height = height
    mFillPaint.color = color
    // The indexed assignment calls RectF.set(left, top, right, bottom), so the segment spans the
    // full view height.
    segmentRect[startAt, 0f, stop] = height.toFloat()
    canvas.drawRect(segmentRect, mFillPaint)
  }

  /**
   * Rebuilds the model from XML or resource defaults, so calling it again discards values set
   * through the setters.
   */
  fun initPaints(attr: AttributeSet?) {
    mPropertiesModel = PropertiesModel(context, attr)

    mDefaultPaint = Paint().apply {
      color = mPropertiesModel.defaultColor
      style = Paint.Style.FILL
      isAntiAlias = true
    }
    mFillPaint = Paint().apply {
      color = mPropertiesModel.defaultColor
      style = Paint.Style.FILL
      isAntiAlias = true
      xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    // A software layer makes the SRC_IN fill composite against the background pixels already drawn
    // in this view.
    setLayerType(LAYER_TYPE_SOFTWARE, null)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val width = width
    val height = height

    // Draws the background based on the "defaultColor", usually it is gray.
    backgroundRect[0f, 0f, width.toFloat()] = height.toFloat()
    // The background must be drawn first, because SRC_IN keeps fill pixels only where this
    // destination already exists.
    canvas.drawRoundRect(
      backgroundRect, mPropertiesModel.cornerRadius.toFloat(),
      mPropertiesModel.cornerRadius.toFloat(), mDefaultPaint
    )

    // Only the first nine segments are drawn, but every segment advances the offset.
    var totalPercentage = 0f
    var completedTimes = 0
    for (percentage in completedSegments) {
      when (completedTimes) {
        0 -> drawSegment(canvas, mPropertiesModel.color1, totalPercentage, percentage)
        1 -> drawSegment(canvas, mPropertiesModel.color2, totalPercentage, percentage)
        2 -> drawSegment(canvas, mPropertiesModel.color3, totalPercentage, percentage)
        3 -> drawSegment(canvas, mPropertiesModel.color4, totalPercentage, percentage)
        4 -> drawSegment(canvas, mPropertiesModel.color5, totalPercentage, percentage)
        5 -> drawSegment(canvas, mPropertiesModel.color6, totalPercentage, percentage)
        6 -> drawSegment(canvas, mPropertiesModel.color7, totalPercentage, percentage)
        7 -> drawSegment(canvas, mPropertiesModel.color8, totalPercentage, percentage)
        8 -> drawSegment(canvas, mPropertiesModel.color9, totalPercentage, percentage)
      }
      // The offset moves by the segment's pixel length, so 25 slots of 3px shift the next start by
      // 75px.
      totalPercentage += percentage * segmentWidth
      completedTimes++
    }

  }

  fun setColor1(@ColorInt color: Int) {
    mPropertiesModel.color1 = color
  }

  fun setColor2(@ColorInt color: Int) {
    mPropertiesModel.color2 = color
  }

  fun setColor3(@ColorInt color: Int) {
    mPropertiesModel.color3 = color
  }

  fun setColor4(@ColorInt color: Int) {
    mPropertiesModel.color4 = color
  }

  fun setColor5(@ColorInt color: Int) {
    mPropertiesModel.color5 = color
  }

  fun setColor6(@ColorInt color: Int) {
    mPropertiesModel.color6 = color
  }

  fun setColor7(@ColorInt color: Int) {
    mPropertiesModel.color7 = color
  }

  fun setColor8(@ColorInt color: Int) {
    mPropertiesModel.color8 = color
  }

  fun setColor9(@ColorInt color: Int) {
    mPropertiesModel.color9 = color
  }

  /**
   * Copies the given entries into the owned list, so later changes to the caller's list don't
   * affect drawing until this is called again.
   */
  fun setCompletedSegment(completedSegment: ArrayList<Float>) {
    this.completedSegments.clear()
    this.completedSegments.addAll(completedSegment)
    invalidate()
  }

  fun setDefaultColor(@ColorInt color: Int) {
    mPropertiesModel.defaultColor = color
  }

  fun setSegmentCount(segmentCount: Int) {
    mPropertiesModel.segmentCount = segmentCount
  }
}

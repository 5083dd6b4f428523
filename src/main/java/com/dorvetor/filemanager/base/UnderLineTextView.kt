/*
 * A text view that adds the underline paint flag to its text whenever its layout bounds change,
 * and otherwise draws exactly like the base class.
 */
package com.dorvetor.filemanager.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class UnderLineTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The flag is OR-ed into the current flags, so any existing paint flags are kept; passes
        // where the bounds did not change skip this step.
        if (changed) {
            this.setPaintFlags(getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        }
    }
}

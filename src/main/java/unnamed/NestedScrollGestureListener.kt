/*
 * Decides, gesture by gesture, whether the RecyclerView's parent may intercept touches. Each
 * touch-down claims the gesture for the list. A scroll step that is more horizontal than vertical
 * releases it to the parent.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NestedScrollGestureListener(var recyclerView: RecyclerView) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        return super.onDown(e)
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            // When scrolling horizontally
            recyclerView.parent?.requestDisallowInterceptTouchEvent(false)
        } else {
            // When scrolling vertically
            if (Math.abs(distanceY) > 10) {
                recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}

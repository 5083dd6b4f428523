/*
 * Holds an activity and a global layout listener only through weak references, so that unregister
 * can later detach the listener from the root view tree of the activity's content view, when both
 * are still alive, and then drop both references.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import java.lang.ref.WeakReference

class ActivityLayoutListener(activity: Activity, globalLayoutListener: OnGlobalLayoutListener
) : Unregisterable {

    val mActivityRef: WeakReference<Activity> =
        WeakReference(activity)
    val mListenerRef: WeakReference<OnGlobalLayoutListener> =
        WeakReference(globalLayoutListener)

    override fun unregister() {
        val activity: Activity? = mActivityRef.get()
        val listener: OnGlobalLayoutListener? = mListenerRef.get()
        if (activity != null && listener != null) {
            val content: View = activity.findViewById(android.R.id.content)
            val rootView: View = (content as ViewGroup).getRootView()
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
                listener
            )
        }
        // Cleared whether or not the removal ran, so any later unregister call finds nulls and
        // does nothing.
        mActivityRef.clear()
        mListenerRef.clear()
    }
}

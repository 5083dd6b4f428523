/*
 * Suspends while collecting a flow obtained for the activity, taking the first PaneTransitionState
 * from each emitted state's map. Emissions without such a state are dropped, and so are repeats of
 * the previous state. Each new state is stored on the layout before a 300 ms ChangeBounds
 * transition is begun, so the layout's bound changes animate.
 */
package unnamed

import android.app.Activity
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class PaneTransitionCoroutine(
    private val target: androidx.slidingpanelayout.widget.a,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.a.a(activity)
            .map { contentState ->
                contentState.map.filterIsInstance<PaneTransitionState>().firstOrNull()
            }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { paneTransitionState ->
                (target.d as SlidingPaneLayout.a?)?.apply {
                    // When the cast listener is null, the apply block is skipped and the state is
                    // neither stored nor animated.
                    layout.O = paneTransitionState
                    // play animations for this state
                    val spec: Transition = ChangeBounds().apply {
                        duration = 300
                        interpolator = PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f)
                    }
                    // The transition must begin before requestLayout, so the current bounds are
                    // captured and the change to the new ones is animated.
                    TransitionManager.beginDelayedTransition(layout, spec)
                    layout.requestLayout()
                }
            }
    }
}

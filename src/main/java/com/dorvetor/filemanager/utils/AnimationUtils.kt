/*
 * Stateless helpers that animate a View's alpha, scale and translation in three ways:
 * ObjectAnimator or AnimatorSet, the view's own ViewPropertyAnimator from animate(), and older
 * view Animation objects such as TranslateAnimation or ones loaded from XML. Property animators
 * change the view's real properties, while an Animation only moves where it is drawn, so its
 * layout position never changes. Slide distances are taken from view.height or view.width, which
 * are 0 until the view has been laid out. animateAddView and translateTopToBottom therefore wait
 * for a global layout pass before reading a size, and the other helpers expect a measured view.
 */
package com.dorvetor.filemanager.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.dorvetor.filemanager.R
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import android.view.animation.LinearInterpolator
import unnamed.GlobalLayoutSizeListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import unnamed.hide
import unnamed.show

object AnimationUtils {

    /**
     * Always starts from alpha 0, whatever the current alpha is, so a view that is already visible
     * blinks out and then fades in over dur milliseconds (250 by default).
     */
    fun alphaInAnimation(view: View, dur: Long = 250) {
        val alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        )
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = dur
        alphaAnimation.start()
    }

    /**
     * Ends at alpha 0 but leaves visibility alone, so the view still takes up layout space and
     * still receives touches.
     */
    fun alphaOutAnimation(view: View) {
        val alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        )
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = 250
        alphaAnimation.start()
    }

    fun animateAddView(view: View, duration: Long) {
        // Wait for layout so the measured size is known before sliding in
        view.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutSizeListener(view) {
            // Puts the view one full height below its resting place before sliding up. For
            // example, a height of 120 gives a start of 120 that animates to 0.
            view.translationY = it.height.toFloat()
            view.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .translationY(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        // Alpha is raised only when the slide begins, so a view held at alpha 0
                        // does not flash at its resting place first.
                        view.alpha = 1f
                    }
                })
                .start()
        })
    }

    fun animateRemoveView(view: View, duration: Long, onAnimationEnd: () -> Unit) {
        // Resets to the resting position first, so the slide is always exactly one view height
        // downward. Visibility is not changed here; removing the view is left to onAnimationEnd.
        view.translationY = 0f
        view.alpha = 1f
        view.animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .translationY(view.height.toFloat())
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    onAnimationEnd()
                }
            })
            .start()
    }

    fun goneToLeft(view: View) {
        // The translate only moves the drawing by one width to the left. The view is set to GONE
        // at the end so it does not jump back to its real position; if width is 0, it just
        // disappears after 300 ms.
        val owlTranslate = TranslateAnimation(0f, -(view.width.toFloat()), 0f, 0f)
        owlTranslate.duration = 300
        owlTranslate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        view.startAnimation(owlTranslate)
    }

    /**
     * The view drops from height above its place while fading in. Both animators share the set's
     * 250 ms duration and interpolator; for example, a height of 40 moves translationY from -40 to
     * 0.
     */
    fun playTranslationYAnimation(view: View, height: Float) {
        val animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -height, 0f)
            )
            duration = 250
            interpolator = LinearOutSlowInInterpolator()
            start()
        }
    }

    fun scaleAnimation(view: View) {
        // Grows from half size to full size around the view's pivot, with no fade.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f)
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 250
        animator.start()
    }

    fun showViewBottomToTop(context: Context, view: View) {
        // Each call loads a new Animation from resources and does not change visibility, so a GONE
        // or INVISIBLE view will not be seen.
        val animation: Animation = android.view.animation.AnimationUtils.loadAnimation(
            context,
            R.anim.slide_up
        )
        view.startAnimation(animation)
    }

    fun showViewBottomToTop500(context: Context, view: View) {
        val animation: Animation = android.view.animation.AnimationUtils.loadAnimation(
            context,
            R.anim.right_to_left
        )
        view.startAnimation(animation)
    }

    fun slideDown(view: View) {
        // VISIBLE is set first because an Animation on a hidden view is not drawn. The view then
        // enters from one height above over 1000 ms.
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            -(view.height.toFloat()),  // fromYDelta
            0f // toYDelta
        )
        animate.duration = 1000
        view.startAnimation(animate)
    }

    fun slideUp(view: View) {
        view.visibility = View.VISIBLE
        // Same as slideDown, except the view starts one height below its place.
        val animate = TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            view.height.toFloat(),  // fromYDelta
            0f // toYDelta
        )
        animate.duration = 1000
        view.startAnimation(animate)
    }

    fun translateBottomToTop(view: View, duration: Long) {
        // Resets to 0 because a previous call leaves translationY at -height. The view then slides
        // up by its own height and is hidden at the end.
        view.translationY = 0f
        view.animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .translationY(-view.height.toFloat())
            .alpha(1.0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    view.hide()
                }

                override fun onAnimationStart(animation: Animator?) {
                    view.show()
                }
            })
            .start()
    }

    fun translateTopToBottom(view: View, duration: Long) {
        view.apply {
            // The view is made laid out but transparent so that its height exists before anything
            // can be seen moving.
            alpha = 0f
            show()
            // Wait for layout so the height is known before sliding down
            viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutSizeListener(this) {
                // Reads view.height directly instead of the size the listener passes in, and
                // places the view one height above its rest.
                translationY = -view.height.toFloat()
                view.animate()
                    .setInterpolator(FastOutSlowInInterpolator())
                    .translationY(0f)
                    .alpha(1.0f)
                    .setDuration(duration)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            view.show()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                        }
                    })
                    .start()
            })
        }
    }

    fun translateY(
        view: View,
        enterOrExit: Boolean,
        duration: Long,
        onAnimationStart: () -> Unit,
        onAnimationEnd: () -> Unit
    ) {
        // true enters from one height above while fading in; false leaves upward while fading out.
        if (enterOrExit) {
            view.translationY = -view.height.toFloat()
            view.alpha = 0f
            view.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .translationY(0f)
                .alpha(1f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        onAnimationEnd()
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // show() runs before the caller's start callback, so the callback sees the
                        // view already shown.
                        view.show()
                        onAnimationStart()
                    }
                })
                .start()
        } else {
            view.translationY = 0f
            view.alpha = 1f
            view.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .translationY(-view.height.toFloat())
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // The caller's end callback runs before hide(), so it still sees the view
                        // shown at translationY -height with alpha 0.
                        onAnimationEnd()
                        view.hide()
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        onAnimationStart()
                    }
                })
                .start()
        }
    }

    fun visibleToRight(view: View) {
        // Enters from one full width to the left over 300 ms, with the same visibility rule as
        // slideDown.
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(
            -view.width.toFloat(),  // fromXDelta
            0f,  // toXDelta
            0f,  // fromYDelta
            0f // toYDelta
        )
        animate.duration = 300
        view.startAnimation(animate)
    }
}

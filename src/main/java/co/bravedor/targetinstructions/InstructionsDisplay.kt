/*
 * Adds a full-screen overlay view to the activity's decor view as soon as the display is created,
 * then steps through a queue of targets on it. show fades the overlay in, and when the fade ends
 * it hands the head of the queue to the view. After that, state changes reported by the view drive
 * the flow. On EXPANDED the head is shown. On COLLAPSED the head is dropped and the next target is
 * sent as an update. On DONE with an empty queue, the overlay fades out and removes itself.
 */
package co.bravedor.targetinstructions

import com.callarix.shiftworkcal.playstore.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.app.Activity
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import co.bravedor.targetinstructions.targets.Target
import java.lang.ref.WeakReference

class InstructionsDisplay private constructor(activity: Activity) {

    companion object Factory {
        @ColorRes
        private val coverColor: Int = R.color.default_cover

        private val defaultInterpolator = DecelerateInterpolator()

        fun create(activity: Activity): InstructionsDisplay {
            return InstructionsDisplay(activity)
        }
    }


    private val targets: ArrayList<Target>
    /**
     * Held weakly so the display does not keep a finished activity alive; dismiss returns early
     * once it has been collected.
     */
    private val activityRef: WeakReference<Activity>
    private val viewRef: WeakReference<InstructionsView>
    private var duration: Long = 500
    private var interpolator: TimeInterpolator = defaultInterpolator
    /**
     * This is a color resource id, not a color value; it is resolved to an actual color only when
     * the view is built in init.
     */
    private var overlayColor: Int = coverColor


    init {
        targets = arrayListOf()
        activityRef = WeakReference(activity)
        val window = activity.window
        val decorView = window.decorView
        val view = InstructionsView(activity).apply {
            // The color is applied once at construction, and nothing shown here changes it
            // afterwards.
            setOverlayColor(ContextCompat.getColor(this.context, overlayColor))
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setListener(object : InstructionsView.Listener {
                override fun onStateChange(state: Int) {
                    when (state) {
                        InstructionsView.EXPANDED -> {
                            showFirstTarget()
                        }
                        InstructionsView.COLLAPSED -> {
                            // The guard keeps removeAt(0) from throwing on an empty queue;
                            // updateFirstTarget then does nothing if that removal emptied it.
                            if (targets.isNotEmpty()) {
                                targets.removeAt(0)
                                updateFirstTarget()
                            }
                        }
                        InstructionsView.DONE -> {
                            // A DONE report while targets remain is ignored, so the overlay stays
                            // until the last one finishes.
                            if (targets.isEmpty()) {
                                animateFadeOut()
                            }
                        }
                    }
                }
            })
        }

        viewRef = WeakReference(view)
        (decorView as ViewGroup).addView(view)
    }

    /**
     * Copies the elements into the internal queue, so later changes to the caller's list have no
     * effect; returns this so show can be chained.
     */
    fun setTargets(targets: List<Target>): InstructionsDisplay {
        this.targets.clear()
        this.targets += targets
        return this
    }

    fun dismiss() {
        val activity = activityRef.get() ?: return
        val window = activity.window
        val decorView = window.decorView
        (decorView as ViewGroup).removeView(viewRef.get())
    }

    fun show() {
        animateFadeIn()
    }

    private fun animateFadeOut() {
        val view = viewRef.get()
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.let {
            it.duration = 300
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Once the overlay has faded fully out, it is detached from the decor view.
                    dismiss()
                }
            })
            it.start()
        }
    }

    private fun showFirstTarget() {
        if (targets.isNotEmpty()) {
            val target = targets[0]
            // If the view has been collected, the target is silently not shown.
            viewRef.get()?.showTarget(target)
        }
    }

    private fun updateFirstTarget() {
        if (targets.isNotEmpty()) {
            viewRef.get()?.updateTarget(targets[0])
        }
    }

    private fun animateFadeIn() {
        val view = viewRef.get()
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.let {
            it.duration = 300
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The head target is first shown only after the overlay is fully visible; an
                    // EXPANDED report also shows the head.
                    showFirstTarget()
                }
            })
            it.start()
        }
    }
}

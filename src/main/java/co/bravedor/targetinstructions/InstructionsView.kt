/*
 * Paints a tinted full-window cover with a hole for one Target and holds that target's message
 * view as a child. showTarget attaches a target and its message. onLayout places the message
 * against the target's bounds, and onDraw paints the cover and lets the target draw into the same
 * layer. A tap anywhere runs dismissTarget, which detaches and cleans up the target and notifies
 * the listener. The target field is the state all of these read, and it is null when nothing is
 * shown.
 */
package co.bravedor.targetinstructions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import co.bravedor.targetinstructions.targets.Target

/**
 * Full-window cover with a hole over the current target and the target's message next to it. A
 * tap dismisses the target: the listener hears COLLAPSED, then DONE. A new target set through
 * updateTarget is announced with EXPANDED.
 */
class InstructionsView(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onStateChange(state: Int)
    }

    companion object {
        const val EXPANDED = 1
        const val COLLAPSED = 2
        const val DONE = 3
    }

    private var overlayColor: Int = Color.TRANSPARENT
    private var listener: Listener? = null
    private var target: Target? = null

    init {
        // ViewGroups skip onDraw by default; without this neither the cover nor the hole would
        // ever be painted.
        setWillNotDraw(false)
        // Clickable, so the cover takes every touch and nothing below it reacts.
        setOnClickListener { dismissTarget() }
    }

    /**
     * Until this is called the cover is transparent but still takes every tap.
     */
    fun setOverlayColor(color: Int) {
        overlayColor = color
        invalidate()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Cuts the hole for the target and shows its message. Showing the shown target again changes
     * nothing.
     */
    fun showTarget(target: Target) {
        // Returns early only when it is the same instance and its message is still attached here;
        // otherwise the message is attached again.
        if (this.target === target && target.messageView.parent === this) return
        this.target?.let { removeView(it.messageView) }
        this.target = target
        target.onPrepare()
        (target.messageView.parent as? ViewGroup)?.removeView(target.messageView)
        addView(
            target.messageView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
        invalidate()
    }

    /**
     * Moves the hole to the next target; its message follows once the listener has been told
     * EXPANDED.
     */
    fun updateTarget(target: Target) {
        this.target = target
        invalidate()
        listener?.onStateChange(EXPANDED)
    }

    private fun dismissTarget() {
        val current = target ?: return
        // A non-dismissable target ignores taps, and the cover still swallows them.
        if (!current.isDismissable()) return
        removeView(current.messageView)
        current.onCleanup()
        target = null
        invalidate()
        listener?.onStateChange(COLLAPSED)
        // Both states are sent back to back, only after onCleanup has run and the target has been
        // cleared.
        listener?.onStateChange(DONE)
    }

    /**
     * Puts the message below the hole, or above it when the target's placement says so.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val current = target ?: return
        val message = current.messageView
        if (message.parent !== this) return
        // For example, a target at y 400 with height 100 and paddingBottom 16 puts a BELOW message
        // at 516. With paddingTop 16 and a 200 px tall message, ABOVE gives 400 - 16 - 200 = 184.
        message.y = when (current.position) {
            Target.Placement.ABOVE -> current.y - current.paddingTop - message.height
            Target.Placement.BELOW -> current.y + current.height + current.paddingBottom
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The hole is cleared in a layer of its own, so it shows the window below, not black.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(overlayColor)
        target?.draw(canvas)
        canvas.restoreToCount(layer)
    }
}

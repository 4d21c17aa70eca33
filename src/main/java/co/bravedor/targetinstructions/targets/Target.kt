/*
 * Describes one highlight region and draws it by clearing its padded area from a canvas. Bounds
 * start from the constructor values. When targetView is set, updateBounds replaces them with that
 * view's window location and size. computePosition chooses ABOVE or BELOW for the message.
 * scheduleAnimation runs both of these after delayMillis, and subclasses supply onPrepare and
 * onCleanup.
 */
package co.bravedor.targetinstructions.targets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import kotlin.math.max

abstract class Target(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    radius: Float,
    paddingLeft: Float,
    paddingTop: Float,
    paddingRight: Float,
    paddingBottom: Float,
    messageView: View,
    targetView: View?,
    delayMillis: Long,
    position: Placement
) {

    open var width: Float = width
        set(value) {
            field = value
        }
    open var height: Float = height
        set(value) {
            field = value
        }
    open var x: Float = x
        set(value) {
            field = value
        }
    open var y: Float = y
        set(value) {
            field = value
        }
    open val radius: Float = radius
    open val paddingLeft: Float = paddingLeft
    open val paddingTop: Float = paddingTop
    open val paddingRight: Float = paddingRight
    open val paddingBottom: Float = paddingBottom
    open val messageView: View = messageView
    open val targetView: View? = targetView
    open val delayMillis: Long = delayMillis
    open var position: Placement = position

    /**
     * The CLEAR transfer mode erases the pixels the shape covers instead of painting a color, so
     * the region becomes a transparent hole.
     */
    private val paint: Paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    enum class Placement {
        ABOVE, BELOW
    }

    abstract fun onPrepare()
    abstract fun onCleanup()


    open fun isDismissable(): Boolean {
        return true
    }

    fun centerX(): Float {
        return x + width / 2
    }

    fun scheduleAnimation() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        val handler = Handler()
        // Refresh the bounds and the placement once the delay has passed
        handler.postDelayed({
            updateBounds()
            position = computePosition()
        }, delayMillis)
    }

    open fun draw(canvas: Canvas) {
        val left = x - paddingLeft
        val top = y - paddingTop
        val right = x + width + paddingRight
        val bottom = y + height + paddingBottom
        // Rounded rects with float bounds need Lollipop; older versions fall back to a circle or a
        // plain rect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
        } else {
            // For a 200x100 target, the threshold is 50. With a radius of 50 a circle of radius 50
            // is drawn at the center, ignoring padding; with a radius of 10 a plain padded rect is
            // drawn.
            val isCircle = radius >= max(width, height) / 4
            if (isCircle) {
                canvas.drawCircle(
                    x + (width / 2), y + (height / 2),
                    radius, paint
                )
            } else {
                canvas.drawRect(left, top, right, bottom, paint)
            }
        }
    }

    fun computePosition(): Placement {
        val point = Point()
        val manager = messageView.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        manager.defaultDisplay.getSize(point)
        // This compares the space above the target (y) with the space below it. On a 1920-pixel
        // display, with y 1200 and height 100, there are 620 pixels below; 1200 is greater than
        // 620, so the result is ABOVE.
        val positionBelowSpace = point.y - (y + height)

        return if (y > positionBelowSpace) {
            Placement.ABOVE
        } else {
            Placement.BELOW
        }
    }

    fun updateBounds() {
        targetView?.let {
            val position = IntArray(2)
            // These are window coordinates, while the space check uses the display size.
            it.getLocationInWindow(position)
            x = position[0].toFloat()
            y = position[1].toFloat()

            width = it.width.toFloat()
            height = it.height.toFloat()
        }
    }


    interface Listener {
        fun onAction()
    }
}

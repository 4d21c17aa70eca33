/*
 * Defines the plain rectangular target and its builder. The builder takes the rectangle from
 * setTarget and collects a title and a description. build then inflates the message layout, fills
 * it and picks the placement. The target passes zeros, null and 0L for its other Target
 * constructor arguments and has no setup or cleanup.
 */
package co.bravedor.targetinstructions.targets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import co.bravedor.targetinstructions.AbstractTargetBuilder
import com.callarix.shiftworkcal.playstore.R

/**
 * A rectangular target with a title and a description beside it (layout_simple_message).
 */
class SimpleTarget private constructor(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    messageView: View,
    position: Placement
) : Target(x, y, width, height, 0f, 0f, 0f, 0f, 0f, messageView, null, 0L, position) {

    // The message view is filled by the builder, so nothing is to be set up or released.
    override fun onPrepare() {
    }

    override fun onCleanup() {
    }

    class Builder(context: Activity) : AbstractTargetBuilder<Builder, SimpleTarget>(context) {
        private var title: CharSequence? = null
        private var description: CharSequence? = null

        override fun self(): Builder = this

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: CharSequence): Builder {
            this.description = description
            return this
        }

        /**
         * The message goes on the side of the target with more room on the display.
         */
        override fun build(): SimpleTarget {
            // Inflated with a null parent, so the view has no layout params until InstructionsView
            // adds it with its own.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_simple_message, null)
            // An unset title or description is passed as null, which leaves that TextView empty.
            view.findViewById<TextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.description).text = description
            val spaceBelow = context.resources.displayMetrics.heightPixels - (top + height)
            // On a 1920 px display, a target at top 1200 with height 200 leaves 520 px below; 1200
            // > 520, so the message goes ABOVE. A tie goes BELOW.
            val position = if (top > spaceBelow) Placement.ABOVE else Placement.BELOW
            return SimpleTarget(left, top, width, height, view, position)
        }
    }
}

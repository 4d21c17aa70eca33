/*
 * Base for chained target builders: setTarget stores the target's rectangle in window pixels and
 * returns self(). The type parameter T makes that return the concrete builder, so setTarget can be
 * followed by subclass calls without casts.
 */
package co.bravedor.targetinstructions

import android.app.Activity
import co.bravedor.targetinstructions.targets.Target

/**
 * Collects the target's area in window pixels; subclasses add their message and build the
 * target.
 */
abstract class AbstractTargetBuilder<T : AbstractTargetBuilder<T, S>, S : Target>(protected val context: Activity) {
    /**
     * All four start at 0, so a build without setTarget uses an empty rectangle at the origin.
     */
    protected var left: Float = 0f
    protected var top: Float = 0f
    protected var width: Float = 0f
    protected var height: Float = 0f

    protected abstract fun self(): T

    abstract fun build(): S

    fun setTarget(left: Float, top: Float, width: Float, height: Float): T {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
        return self()
    }
}

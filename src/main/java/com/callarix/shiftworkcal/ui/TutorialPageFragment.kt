/*
 * Shows one page of a tutorial pager: the image at `position` in tutorial_image_array. `position`
 * comes from the "position" argument, read both when arguments are set and in onCreate, and
 * defaults to 0 when there is no argument. A single tap on the image is forwarded to the host
 * activity, but only if that activity implements OnTutorialPageTouchedListener; otherwise taps go
 * nowhere. A new gesture detector is created each time the view is built.
 */
package com.callarix.shiftworkcal.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.callarix.shiftworkcal.playstore.R

class TutorialPageFragment : Fragment() {
    private var position = 0
    lateinit var gestureDetector: GestureDetector
    var listener: OnTutorialPageTouchedListener? = null
    /**
     * Returns true, so the tap counts as handled even when no listener is set.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener?.onTutorialPageTouched()
            return true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The cast fails for hosts that don't implement the interface, leaving `listener`
            // null.
            listener = activity as OnTutorialPageTouchedListener
        } catch (e: ClassCastException) {
            // Host activity does not listen for page touches
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt("position") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val images: android.content.res.TypedArray =
            resources.obtainTypedArray(R.array.tutorial_image_array)
        // The array entry must be a bitmap drawable, or this cast throws.
        val drawable = images.getDrawable(position) as BitmapDrawable
        // The typed array is recycled once the drawable has been taken; the bitmap stays usable.
        images.recycle()
        val bitmap = drawable.bitmap
        val view: View = inflater.inflate(R.layout.fragment_tutorial_page, container, false)
        val indicatorView: ImageView = view.findViewById(R.id.pageIndicator)
        indicatorView.setImageBitmap(bitmap)
        gestureDetector = GestureDetector(activity, gestureListener)
        // Every touch on the image goes through the detector, and its result tells the view
        // whether the event was consumed.
        indicatorView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Updates `position` as soon as arguments arrive, before onCreate reads them again.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        position = args?.getInt("position") ?: 0
    }

    interface OnTutorialPageTouchedListener {
        fun onTutorialPageTouched()
    }

    companion object
}

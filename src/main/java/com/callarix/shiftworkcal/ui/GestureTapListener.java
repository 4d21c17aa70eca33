/*
 * Turns touches on a tutorial page into a tap notification for the page's listener, and sends
 * nothing when no listener is set.
 */
package com.callarix.shiftworkcal.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * タップされたらリスナへ通知する。
 */
public final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
    final TutorialPageFragment fragment;

    GestureTapListener(TutorialPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event makes the delegating touch listener return true, so the view
        // keeps receiving the gesture and the tap-up can be detected.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        TutorialPageFragment.OnTutorialPageTouchedListener listener = fragment.getListener();
        if (listener != null) {
            listener.onTutorialPageTouched();
        }
        return super.onSingleTapUp(e);
    }

}

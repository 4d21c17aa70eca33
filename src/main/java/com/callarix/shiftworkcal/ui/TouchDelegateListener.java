/*
 * Passes every touch on the view to the tutorial page's gesture detector and returns its answer,
 * which decides whether the view keeps receiving the gesture.
 */
package com.callarix.shiftworkcal.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * タッチイベントをジェスチャ検出器へ渡す。
 */
final class TouchDelegateListener implements View.OnTouchListener {
    final TutorialPageFragment fragment;

    TouchDelegateListener(TutorialPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.getGestureDetector().onTouchEvent(motionEvent);
    }
}

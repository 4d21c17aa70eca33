/*
 * A vertical ScrollView that passes every scroll-offset change, with the new and old x and y, to a
 * single optional listener once the base class has processed it. Setting a listener replaces any
 * earlier one; null turns the callback off.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface ScrollListener {
        public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollListener listener = null;
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Nothing is reported until a listener is set.
        if(null != listener) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.listener = listener;
    }
}

/*
 * A HorizontalScrollView that reports each scroll-position change to one optional listener,
 * passing itself with the new and previous offsets after the base class has handled the change. A
 * new listener replaces the previous one, and setting null stops the reports.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    public interface HorizontalScrollListener {
        public void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private HorizontalScrollListener listener = null;
    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Without a listener, the change is handled only by the base class.
        if(null != listener) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setHorizontalScrollViewListener(HorizontalScrollListener listener) {
        this.listener = listener;
    }
}

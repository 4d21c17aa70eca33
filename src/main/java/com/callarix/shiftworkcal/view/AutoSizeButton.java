package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

public final class AutoSizeButton extends AppCompatButton {
    public static final Companion Companion = new Companion();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.fitTextSize();
    }

    // Shrinks the text size one pixel at a time until the text fits the width, but not below 10px
    private final void fitTextSize() {
        float minSize = 10.0F;
        Paint paint = new Paint();
        // If the width is zero or negative, the loop runs down to 10px.
        int destWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        float step = 1.0F;

        float size;
        for(size = this.getTextSize(); ; size -= step) {
            paint.setTextSize(size);
            if (!(destWidth < paint.measureText(this.getText().toString()))) {
                break;
            }

            if (minSize >= size) {
                size = minSize;
                break;
            }
        }

        // Pixels, matching the pixel value that getTextSize returns.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public AutoSizeButton(Context context) {
        super(context);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

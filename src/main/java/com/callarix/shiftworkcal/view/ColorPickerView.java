/*
 * Draws a color picker on one canvas: a hue ring at the top of the view, a saturation/value square
 * inside the ring, and an OK button below the ring that is filled with the current color.
 * onSizeChanged derives all geometry from the width and must run before onDraw, which moves the
 * origin to the ring's center, so every stored coordinate is relative to that center. Touches on
 * the ring set the hue, and touches on the square pick saturation and value for that hue; both
 * update selectedColor and colorPaint's fill. Pressing and then releasing inside the OK button
 * reports colorPaint's color to the listener.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.callarix.shiftworkcal.holiday.TextRenderer;

public class ColorPickerView extends View {
    private Paint huePaint;
    private Paint squarePaint;
    private Paint colorPaint;
    private Shader hueShader;
    private Shader shadeShader;

    /**
     * The seven hue stops begin and end on the same red, so the sweep closes without a seam.
     */
    private int[] hueColors;
    private int[] shadeColors;
    /**
     * Hue in degrees, as produced by Color.colorToHSV. drawSquare uses it for every row, so
     * changing it recolors the square on the next draw.
     */
    private float hue = 0f;
    private int selectedColor;
    private ColorSelectedListener listener;

    //The maximum radius and center
    private int radius;
    private int center;
    private int ringWidth;
    private float squareTop, squareBottom, squareLeft, squareRight;
    private int defaultSize;
    private float textSize;
    /**
     * touchInButton records that the current gesture began on the OK button. buttonPressed tracks
     * whether the finger is still inside the button, which sets the outline's alpha.
     */
    private boolean touchInButton;
    private boolean buttonPressed;

    public interface ColorSelectedListener {
        public void onColorSelected(int color);
    }

    public void setListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    private float extractHue(int color) {
        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        return hsv[0];
    }

    /**
     * Clamps each component before converting: hue to 0..359, saturation and value to 0..1.
     * Touches on or past the square's edges therefore still give a valid color; for example, a
     * saturation of 1.2 becomes 1.
     */
    private int hsvToColor(float hue, float sat, float val) {
        float[] hsv = new float[3];

        if (hue>=360) {
            hue=359;
        } else if (hue<0) {
            hue = 0;
        }

        if (sat>1) {
            sat=1;
        } else if (sat<0) {
            sat = 0;
        }

        if (val>1) {
            val=1;
        } else if (val<0) {
            val = 0;
        }

        hsv[0] = hue;
        hsv[1] = sat;
        hsv[2] = val;

        return Color.HSVToColor(hsv);
    }

    /**
     * Integer linear interpolation. For a = 255, b = 0 and f = 0.5 it gives 255 + round(-127.5) =
     * 255 - 127 = 128.
     */
    private int lerp(int a, int b, float f) {
        return a + Math.round(f * (b - a));
    }

    /**
     * Treats the stops as equal segments over 0..1 and blends the two stops on either side of
     * share, channel by channel; it needs at least two stops. With the seven hue stops, share 0.25
     * gives unit 1.5, index 1 and a local share of 0.5, halfway between stops 1 and 2. Values at
     * or beyond either end return the first or last stop, which also keeps index + 1 inside the
     * array.
     */
    private int interpolateColors(int[] colors, float share) {
        float unit;
        if (share <= 0f) {
            return colors[0];
        }

        if (share >= 1f) {
            return colors[colors.length - 1];
        }

        unit = share * (colors.length - 1);

        int index = (int) unit;

        share = unit - index;

        int start = colors[index];
        int end = colors[index + 1];

        int a = lerp(Color.alpha(start), Color.alpha(end), share);
        int r = lerp(Color.red(start), Color.red(end), share);
        int g = lerp(Color.green(start), Color.green(end), share);
        int b = lerp(Color.blue(start), Color.blue(end), share);

        return Color.argb(a, r, g, b);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    /**
     * Limit the height of the view to 1.5 times its width
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is kept as offered. Height is capped at 1.5 times the width, which leaves room for
        // the button below the ring; the button's bottom edge sits at 1.25 times the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newSize = (int) (width * 1.5);
        if(newSize<height) height = newSize;
        setMeasuredDimension(width, height);
    }

    /**
     * For w = 400 this gives radius 200, a ring 50 wide, a square from -100 to 100 on both axes, a
     * button from 240 to 300 below the center, and text size 40.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //The radius will be half the width
        radius = (int) (w * .5);
        center  = radius;
        ringWidth = radius/4;
        squareLeft   = -radius/2;
        squareRight  = radius/2;
        squareTop    = (float) (radius * 1.2);
        squareBottom = (float) (radius * 1.5);
        textSize = (float) (w*0.1);

        // The sweep is centered on (0, 0), which matches the translated origin used in onDraw.
        hueShader = new SweepGradient(0, 0, hueColors, null);
        // drawSquare replaces this shader for each row on every draw.
        shadeShader = new LinearGradient(squareLeft, 0, squareRight, 0, shadeColors, null, Shader.TileMode.CLAMP);

        huePaint.setShader(hueShader);
        huePaint.setStrokeWidth(ringWidth);

        squarePaint.setShader(shadeShader);
        squarePaint.setStrokeWidth(2);

        colorPaint.setColor(selectedColor);
        colorPaint.setStrokeWidth(5);

        super.onSizeChanged(w, h, oldw, oldh);

        //redraw
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float drawR;

        // The stroke is centered on the oval's path, so pulling the path in by half the ring width
        // keeps the whole ring inside the radius; for a 50-pixel ring that is 200 - 25 = 175.
        drawR = radius - 0.5f * huePaint.getStrokeWidth();

        //Bring translate the graphics to the center
        canvas.translate(radius, radius);
        canvas.drawOval(new RectF(-drawR, -drawR, drawR, drawR), huePaint);
        drawSquare(canvas);
        canvas.drawRoundRect(new RectF(squareLeft, squareTop, squareRight, squareBottom), 5, 5, colorPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // While a gesture that began on the button is in progress, an outline 5 pixels larger is
        // drawn in the current color. It is opaque while the finger is inside the button and half
        // transparent once the finger has left. Style and color are then restored so later fills
        // are unchanged.
        if(touchInButton) {
            int orig;
            orig = colorPaint.getColor();
            colorPaint.setStyle(Paint.Style.STROKE);
            colorPaint.setAlpha(buttonPressed ? 255 : 128);
            canvas.drawRoundRect(new RectF(squareLeft-5, squareTop-5, squareRight+5, squareBottom+5), 5, 5, colorPaint);
            colorPaint.setStyle(Paint.Style.FILL);
            colorPaint.setColor(orig);
        }
        // The "OK" label is fitted into the same enlarged rectangle as the outline, and 10dp
        // converted to pixels is passed along.
        TextRenderer.INSTANCE.drawFittedTextInRectF(canvas, "OK", textPaint,
            new RectF(squareLeft-5, squareTop-5, squareRight+5, squareBottom+5), TextRenderer.INSTANCE.dpToPx(10, getContext()), 0);
    }

    /**
     * Builds the square from about a hundred horizontal lines. Row f has value f and is drawn at y
     * = squareLeft + radius * f, so value grows downward from black at the top. Across each row,
     * saturation runs from 0 to 0.9 through ten stops.
     */
    private void drawSquare(Canvas canvas) {
        for(float f=0; f<1; f+=0.01f) {
            shadeColors = new int[10];
            float v = 0;
            for(int i=0; i<10; ++i) {
                shadeColors[i] = hsvToColor(hue, v, f);
                v += 0.1;
            }
            shadeShader = new LinearGradient(squareLeft, 0, squareRight, 0, shadeColors, null, Shader.TileMode.CLAMP);
            squarePaint.setShader(shadeShader);
            canvas.drawLine(squareLeft, squareLeft + radius * f, squareRight, squareLeft + radius * f, squarePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inHue = false;
        boolean inSquare = false;
        float evX;
        float evY;
        float radian;

        // obtain the touch event
        evX = event.getX() - radius;
        evY = event.getY() - center;

        //Calculate the distance from the touch to the centre of the hue circle and determine what was touched
        float touchR = (float) Math.sqrt(evX * evX + evY * evY);
        boolean inButton = false;
        if(touchR <= radius) {
            if(touchR > radius - ringWidth) {
                inHue = true;
            } else if(evX >= squareLeft && evX < squareRight &&
                evY >= squareLeft && evY < squareRight) {
                inSquare = true;
            }
        } else {
            if(evX >= squareLeft && evX < squareRight &&
                evY >= squareTop && evY < squareBottom) {
                inButton = true;
            }
        }

        // do not need to check the other events
        switch(event.getAction()) {
            //if down in Ok button
            case MotionEvent.ACTION_DOWN:
                // A down outside the button falls through to the move handling, so a tap on the
                // ring or the square selects at once.
                touchInButton = inButton;
                if(inButton) {
                    buttonPressed = true;
                    invalidate();
                    break;
                }
            //no break
            case MotionEvent.ACTION_MOVE:
                //if touched down in ok button
                if(touchInButton) {
                    // For a gesture that began on the button, the view redraws only when the
                    // finger crosses the button's edge.
                    if(buttonPressed == inButton) break;
                    buttonPressed = inButton;
                } else if(inHue) {
                    // With y pointing down, atan2 grows clockwise from the positive x axis, the
                    // same direction as the sweep gradient. Adding 1 to negative fractions maps
                    // the angle to the gradient position; a touch straight above the center gives
                    // -0.25 and then 0.75.
                    radian = (float) Math.atan2(evY, evX);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = radian / (float) (2 * Math.PI);
                    if(unit < 0) {
                        unit += 1;
                    }
                    selectedColor = interpolateColors(hueColors, unit);
                    colorPaint.setColor(selectedColor);
                    // The hue is taken from the blended color, so the square is redrawn in it.
                    hue = extractHue(selectedColor);
                } else if(inSquare) {
                    // Saturation grows to the right and value grows downward, each scaled by the
                    // radius to match drawSquare's rows. Both are 0 at the top-left corner and
                    // approach 1 at the bottom-right corner.
                    selectedColor = hsvToColor(hue, (evX - squareLeft) / radius, (evY - squareLeft) / center);
                    colorPaint.setColor(selectedColor);
                } else {
                    //outside the square and circle
                    break;
                }
                invalidate();
                break;
            // The listener fires only when the gesture both began and ended on the button.
            case MotionEvent.ACTION_UP:
                if(touchInButton) {
                    if(inButton) {
                        listener.onColorSelected(colorPaint.getColor());
                    }
                    touchInButton = false;
                    invalidate();
                }
                break;
        }


        // Returning true for every event keeps the view receiving the rest of each gesture.
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams p) {
        super.setLayoutParams(p);
    }

    /**
     * Sets the selected colour
     */
    public void setSelectedColor(int color) {
        // Also adopts the color's hue, so the square is redrawn in it. Saturation and value change
        // only through later touches.
        selectedColor = color;
        colorPaint.setColor(color);
        hue = extractHue(color);
        invalidate();
    }

    private void initialize() {
        defaultSize = (int) TextRenderer.INSTANCE.dpToPx(320, getContext());

        // Opaque black has hue 0, the red end of the ring.
        selectedColor = 0xFF000000;

        hue = extractHue(selectedColor);

        hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
        0xFFFFFF00, 0xFFFF0000 };

        shadeColors = new int[] { 0xFF000000, 0xFF888888, 0xFFFFFFFF };

        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setStyle(Paint.Style.STROKE);

        squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        squarePaint.setStyle(Paint.Style.FILL);

        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);
    }
}

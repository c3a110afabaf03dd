/*
 * Shrinks its own text size on each draw until the text fits the view width minus horizontal
 * padding; the size only ever goes down, never back up.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * custom text view, it will automatically adjust the font size in order to accommodate the text width
 */
public class CustomerTextView extends TextView {

    private Paint paint;
    private float textSize;

    public CustomerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Starting from the current size, the size drops one pixel at a time: a 220-pixel-wide text at
     * 40px in a 180-pixel content area is measured again at 39, 38 and so on until it fits. Zero
     * width, or padding as wide as the view, leaves the size as it is.
     */
    private void fitTextToWidth(String text, int maxWidth){
        if(maxWidth > 0){
            paint = new Paint();
            paint.set(getPaint());

            maxWidth = maxWidth - getPaddingLeft() - getPaddingRight();
            if (maxWidth <= 0) {
                return;
            }

            Rect textRect = new Rect();
            paint.getTextBounds(text, 0, text.length(), textRect);
            int textWidth = textRect.width();
            textSize = getTextSize();
            while (textWidth > maxWidth){
                textSize -= 1;
                paint.setTextSize(textSize);
                textWidth = (int) paint.measureText(text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        fitTextToWidth(getText().toString(), getWidth());

    }
}

/*
 * Builds a frame that owns a single TextView it creates itself; setText, setTextColor and
 * setTextSize only forward to that caption, so the picture comes from whatever background the
 * frame is given.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button drawn by its background image with a caption centred over it.
 */
public class CustomImageButton extends FrameLayout {
    private final TextView textView;

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the frame take presses, and show a pressed state in its background, even before any
        // click listener is set.
        setClickable(true);
        textView = new TextView(context);
        // Wrap-content size with centre gravity keeps the caption in the middle whatever size the
        // frame is laid out at.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** The size in sp. */
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

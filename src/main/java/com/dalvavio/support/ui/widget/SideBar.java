/*
 * Draws the 27 entries of LETTERS as equal cells down the view and maps each touch's y position
 * onto one of them, with chosen holding the highlighted index or -1. A change of index during a
 * press updates the optional pop-up TextView and tells the optional listener once per new letter;
 * lifting or cancelling clears the highlight and hides the pop-up.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside an A–Z list: touching or dragging along it reports the letter under the
 * finger, which the given TextView shows large until the finger lifts.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private OnLetterChangedListener listener;
    private TextView letterDialog;
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView letterDialog) {
        this.letterDialog = letterDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 540 px tall bar gives 20 px cells, so the text size is 16 px unless the bar
        // is narrower than 20 px.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
            // Each baseline sits a fifth of a cell above its cell's bottom, e.g. at 16 px for the
            // first letter with 20 px cells.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The result of the normal dispatch is ignored; returning true keeps this view receiving
        // the rest of the gesture.
        super.dispatchTouchEvent(event);
        // Example: y 250 in a 540 px bar gives 250 / 540 × 27 = 12.5, truncated to 12, "M".
        // Truncation maps slightly negative y to 0, while a finger past the bottom gives 27 or
        // more and is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (letterDialog != null) {
                letterDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            // Reached only when the finger enters a different cell, so moving inside one cell
            // reports nothing again.
            chosen = index;
            if (letterDialog != null) {
                letterDialog.setText(LETTERS[index]);
                letterDialog.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        return true;
    }
}

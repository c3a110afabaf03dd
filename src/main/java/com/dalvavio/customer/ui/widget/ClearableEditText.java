/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text and
 * empties itself when that icon is tapped. A text watcher toggles the icon on each change.
 * onTouchEvent checks whether a finger lifted inside the icon's strip.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end while it holds text; tapping the icon empties it.
 */
public class ClearableEditText extends EditText {
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are needed because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Sets the first state for text given before init runs, since the watcher only reacts to
        // later changes.
        showClearIcon(getText().length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClearIcon(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are carried over so only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is the icon's width inside the right padding: width 300, padding 10, icon
        // 48 accepts x ≥ 242.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            // Consuming the lift stops the base class from also acting on it, for example moving
            // the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

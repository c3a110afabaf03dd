/*
 * A TextView that reports each new text to an optional listener just before applying it.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TabText extends TextView {
    public TextChangeListener changeListener;

    public TabText(Context context) {
        super(context);
    }

    public TabText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's other setText overloads route through this one, so every text change passes
        // through this check. The null check also covers calls made during the superclass
        // constructor, before changeListener can be assigned.
        if (changeListener != null) {
            // The listener fires before super.setText, so getText() inside it still returns the
            // old text.
            changeListener.onTextChanged(text);
        }
        super.setText(text, type);
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

}

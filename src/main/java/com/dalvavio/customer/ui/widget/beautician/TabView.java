/*
 * A RelativeLayout subclass that adds nothing beyond the three standard view constructors.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TabView extends RelativeLayout {
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

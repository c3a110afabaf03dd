/*
 * Gives each tab created through newTab a custom view inflated from the tab layout resource, so
 * those tabs render with that layout instead of the default tab content.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvavio.customer.R;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public Tab newTab() {
        TabLayout.Tab tab = super.newTab();
        // attachToRoot is false: this serves only as the parent for layout params, and the Tab
        // takes ownership of the view through setCustomView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab, this, false);
        tab.setCustomView(view);
        return tab;
    }
}

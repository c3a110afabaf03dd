/*
 * Lets a public listener learn of every setVisibility call on a TabLayout, receiving the same View
 * visibility constant.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class MnjTabLayout extends TabLayout {

	public MnjTabLayout(Context context) {
		super(context);
	}

	public MnjTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MnjTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The listener runs after the view has applied the value, and on every call even when
		// visibility does not change.
		if (this.visibilityListener != null) {
			this.visibilityListener.onVisibilityChange(visibility);
		}
	}

	public OnVisibilityChangeListener visibilityListener;

	public interface OnVisibilityChangeListener {
		public void onVisibilityChange(int visibility);
	}

}

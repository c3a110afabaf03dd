/*
 * Lets an optional TouchInterceptor veto interception in a SwipeRefreshLayout. When the
 * interceptor returns false the layout does not intercept, leaving the event to its children.
 * Otherwise, or with no interceptor, the normal pull-to-refresh logic decides. setEnabled and
 * setRefreshing only pass through to the superclass.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下滑刷新CustomerView，用于拦截touchEvent
 */

public class MnjSwipeRefreshLayout extends SwipeRefreshLayout {
	
	private TouchInterceptor touchInterceptor;

	public MnjSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MnjSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The interceptor is consulted for every event that reaches this method, including the
		// down event.
		if (this.touchInterceptor != null
				&& !this.touchInterceptor.interceptTouchEvent(event)) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
	}
	
	public TouchInterceptor getOnInterceptTouchEvent() {
		return this.touchInterceptor;
	}

	/**
	 * Passing null restores the default interception.
	 */
	public void setOnInterceptTouchEvent(TouchInterceptor onInterceptTouchEvent) {
		this.touchInterceptor = onInterceptTouchEvent;
	}

}

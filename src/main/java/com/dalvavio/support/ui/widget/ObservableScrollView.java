/*
 * Passes scroll offset and size changes of a ScrollView to optional listeners, and lets an
 * optional TouchInterceptor veto interception. When the interceptor returns false, the view does
 * not intercept and children keep the event. Otherwise the normal ScrollView logic decides. Each
 * listener slot holds one listener, and setting it again replaces the previous one.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 用来实时更新滑动距离的ScrollView
 */
public class ObservableScrollView extends ScrollView {
	
	private OnScrollListener scrollListener;

	private OnSizeChangeListener sizeChangeListener;
	
	private TouchInterceptor touchInterceptor;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void setOnScrollListener(OnScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener runs after the superclass has updated the scroll state, and receives the
		// new and old horizontal and vertical offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollListener != null)
			this.scrollListener.onScroll(l, t, oldl, oldt);
	}
	
	public void setOnInterceptTouchEvent(TouchInterceptor onInterceptTouchEvent) {
		this.touchInterceptor = onInterceptTouchEvent;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The interceptor sees every event reaching this method, including the down event.
		if (this.touchInterceptor != null
				&& !this.touchInterceptor.interceptTouchEvent(ev)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The size listener gets no arguments, so it must read the new size from the view.
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.sizeChangeListener != null) {
			this.sizeChangeListener.onSizeChange();
		}
	}
	
	/**
	 * Receives the new left and top scroll offsets followed by the previous ones.
	 */
	public interface OnScrollListener{
		public void onScroll(int l, int t, int oldl, int oldt);
	}

	public interface OnSizeChangeListener{
		public void onSizeChange();
	}

	public void setOnSizeChangeListener(OnSizeChangeListener listener){
		this.sizeChangeListener = listener;
	}
}

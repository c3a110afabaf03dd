/*
 * A ViewPager that reports leftward finger movement to an optional listener, while still leaving
 * paging to ViewPager. It stores the x of each ACTION_DOWN, and every intercepted ACTION_MOVE left
 * of that point calls onSwipeLeft, so a single drag may fire it several times.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GuideViewPager extends ViewPager {
	private float lastTouchX;// 在onInterceptTouchEvent中获取到的按下点的x坐标

	public GuideViewPager(Context context) {
		super(context);
	}

	public GuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float currentX = ev.getX();
			if (currentX < lastTouchX) {
				if (listener != null) {
					listener.onSwipeLeft(); // 向左滑动了
				}
				System.err.println("----------swipeLeft");
			}
		}
		// Always defers to ViewPager, so this class never changes which events are intercepted.
		return super.onInterceptTouchEvent(ev);
	}
	
	
	
	/**
	 * A public field set directly by callers; while it is null, no callback is made.
	 */
	public OnSwipeLeftListener listener;

	public interface OnSwipeLeftListener {
		public void onSwipeLeft();
	}

}

/*
 * Catches IllegalArgumentException from ViewPager touch handling and lets an optional
 * TouchInterceptor steer who gets the gesture. When interception is refused on a down event, the
 * pager does not intercept and the parent may intercept again. installDefaultInterceptor adds a
 * direction-based interceptor: on down it records the position and keeps the parent out; once
 * movement passes the paging touch slop, horizontal drags stay with the pager and vertical drags
 * are handed to the parent.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * CustomerView，用于拦截touchEvent
 */
public class MnjViewPager extends ViewPager {
	
	public TouchInterceptor touchInterceptor;

	public MnjViewPager(Context context) {
		super(context);
	}
	
	public MnjViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the exception is thrown, the event is reported as not handled.
		boolean ret = false;
		try {
			ret = super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
		}
		return ret;
	}

    public void setOnInterceptTouchEvent(TouchInterceptor onInterceptTouchEvent) {
        this.touchInterceptor = onInterceptTouchEvent;
    }

	public void installDefaultInterceptor() {
		setOnInterceptTouchEvent(defaultInterceptor);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		try {
            // A refusal only matters on the down event; on other actions the pager falls through
            // to its normal interception.
            boolean isDownEvent = event.getAction() == MotionEvent.ACTION_DOWN;
            if (this.touchInterceptor != null
                    && !this.touchInterceptor.interceptTouchEvent(event)
                    && isDownEvent) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return ret;
            }

			ret = super.onInterceptTouchEvent(event);
            // If the pager does not take the down event, the parent may intercept again, undoing
            // any disallow request the interceptor made for that event.
            if (!ret && isDownEvent) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
		} catch (IllegalArgumentException ex) {
		}

		return ret;
	}

	/**
	 * downX and downY hold the last down position. touchSlop is the density-scaled paging slop,
	 * read once when the pager is created.
	 */
	private TouchInterceptor defaultInterceptor = new TouchInterceptor() {

		private float downX;
		private float downY;

		final ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
		final float touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfig);

		@Override
		public boolean interceptTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float curX = event.getX();
                float curY = event.getY();
                float deltaX = Math.abs(curX - downX);
                float deltaY = Math.abs(curY - downY);

                // Example with slop 16 px: dx 20 and dy 5 keep the gesture horizontal and return
                // true; dx 5 and dy 20 release it to the parent and return false.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    if (deltaX > deltaY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
            }
			// Up, cancel and moves within the slop return true, so the superclass decides.
			return true;
		}

	};
}

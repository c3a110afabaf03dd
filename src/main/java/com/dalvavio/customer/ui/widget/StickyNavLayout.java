/*
 * Vertical layout holding a top view, a tab bar and a ViewPager that scrolls its own content
 * between 0 and maxScrollY, so the top view slides up until only its last 48.7dp remain. Drags
 * from a nested scrolling child are taken first in onNestedPreScroll while the top can still
 * collapse or should reopen. The child's flings become an OverScroller animation that
 * computeScroll steps frame by frame. Each position change is passed to the
 * NestedPositionListener.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.LogUtil;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "StickyNavLayout";
    private int maxFlingVelocity;
    private int maxScrollY;
    private int minFlingVelocity;
    private NestedPositionListener nestedPositionListener;
    private OverScroller scroller;
    private View tabLayout;
    private View topView;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private ViewPager viewPager;
    private float lastTouchY;
    private boolean dragging;

    public interface NestedPositionListener {
        void onPositionChanged(float f);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.error(TAG, "onScrollChanged" + t);
        if (this.nestedPositionListener != null) {
            this.nestedPositionListener.onPositionChanged((float) getScrollY());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        LogUtil.error(TAG, "onStartNestedScroll" + getScrollY());
        // Accepts every nested scroll regardless of axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        LogUtil.error(TAG, "onNestedScrollAccepted" + getScrollY());
    }

    @Override
    public void onStopNestedScroll(View target) {
        LogUtil.error(TAG, "onStopNestedScroll" + getScrollY());
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogUtil.error(TAG, "onNestedScroll" + getScrollY());
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtil.error(TAG, "onNestedPreScroll" + getScrollY());
        // Positive dy is taken while the top is still partly shown; negative dy only when the
        // child cannot scroll further up, so the child's own content returns to its start before
        // the top reopens.
        boolean hiddenTop = dy > 0 && getScrollY() < this.maxScrollY;
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is reported as consumed even when scrollTo clamps it: at scrollY 290
            // with maxScrollY 300, dy 30 moves only 10 and the child gets none of the rest.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.error(TAG, "onNestedFling" + getScrollY());
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.error(TAG, "onNestedPreFling" + getScrollY());
        // Once collapsed, the fling is left to the child; otherwise this view flings itself and
        // returns true so the child does not fling as well.
        if (getScrollY() >= this.maxScrollY) {
            return false;
        }
        flingScroll((int) velocityY);
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        LogUtil.error(TAG, "getNestedScrollAxes");
        return 0;
    }

    public void setOnNestedPositionChangeListener(NestedPositionListener nestedPositionListener) {
        this.nestedPositionListener = nestedPositionListener;
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.scroller = new OverScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private void initVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topView = findViewById(R.id.top_view);
        this.tabLayout = findViewById(R.id.tab_layout);
        View viewPageView = findViewById(R.id.view_pager);
        // Inflation fails unless the view_pager id belongs to a ViewPager.
        if (viewPageView instanceof ViewPager) {
            this.viewPager = (ViewPager) viewPageView;
            return;
        }
        throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child is measured with unspecified height so it gets its full natural height.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Sizing the pager to this view's height minus the tab bar lets the tab bar and pager fill
        // the view once the top has scrolled away; the reported height is the three children's
        // measured heights added together.
        this.viewPager.getLayoutParams().height = getMeasuredHeight() - this.tabLayout.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), (this.topView.getMeasuredHeight() + this.tabLayout.getMeasuredHeight()) + this.viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scrolling stops 48.7dp short of the top view's height, so that much of it stays visible;
        // until the first size change maxScrollY is 0 and no scroll is possible.
        this.maxScrollY = this.topView.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 48.7f);
    }

    public void flingScroll(int velocityY) {
        // Flings from the current position within bounds 0 to maxScrollY; invalidate leads to
        // computeScroll stepping the animation.
        this.scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, this.maxScrollY);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling steps, is clamped: with maxScrollY 300, y 350
        // becomes 300 and -20 becomes 0. An unchanged y skips the call, so the listener is not
        // notified.
        if (y < 0) {
            y = 0;
        }
        if (y > this.maxScrollY) {
            y = this.maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current y and invalidates again until the fling ends.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(0, this.scroller.getCurrY());
            invalidate();
        }
    }
}

/*
 * A two-page vertical container. The first child, if it is an ObservableScrollView, is the main
 * page, the second child sits directly below it, and a drag snaps the view to one of the two.
 * onInterceptTouchEvent takes over a vertical drag longer than 20 px and records deltaY.
 * onTouchEvent then moves the container with the finger and, on release, starts a Scroller
 * animation that computeScroll drives until it settles on a page boundary. onLayout accepts
 * exactly two children and throws otherwise, and setEnableMore(false) hands every touch back to
 * ViewGroup.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dalvavio.support.ui.widget.ObservableScrollView;

public class PullLoadMoreView extends ViewGroup {
    private float lastY;// 上一次触摸点的y坐标

    private float downY;

    private float moveY;

    /**
     * Drag distance since ACTION_DOWN, set only during interception; a negative value means the
     * finger moved up, and the release step uses its sign to choose the snap rule.
     */
    private float deltaY;

    private Scroller scroller;

    private int touchSlop;
    private ObservableScrollView scrollView;
    private boolean enableMore = true;

    public PullLoadMoreView(Context context) {
        super(context);
        init();
    }

    public PullLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    public void setEnableMore(boolean enable) {
        this.enableMore = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this view's own specs so that onLayout can stack them by
        // their measured heights.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableMore) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                float moveLength = Math.abs(moveY - downY);
                deltaY = moveY - downY;
                lastY = moveY;
                Log.e("mTouchSlop", touchSlop + "++++++++++++++++++++++++++++++" + deltaY);

                // A fixed 20 px threshold, so taps and small jitters stay with the children.
                if (moveLength > 20) {
                    // isAtTop is true while scrollY is below one view height, meaning the first
                    // page is at least partly shown. There, an upward drag is taken only once the
                    // scroll child can no longer scroll in the positive direction; past the first
                    // page, any downward drag is taken.
                    if (isAtTop()) {
                        if (deltaY < 0 && !scrollView.canScrollVertically(2)) {
                            return true;
                        }
                    } else {
                        if (deltaY > 0) {
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean isAtTop() {
        return getScrollY() < getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableMore) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                // 1.滑动
                scrollBy(0, (int) ((lastY - moveY)));
                lastY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时滚动到整页的位置
                int duration = 500;
                int dy;
                if (deltaY <= 0) {
                    // For an upward drag, scrollY plus three quarters of a height is rounded down
                    // to a page. With height 1000 and scrollY 300, (300 + 750) / 1000 = 1, so the
                    // target is 1000 and dy is 700. With scrollY 200 the result is 0, back to the
                    // top.
                    dy = (getScrollY() + 3 * getHeight() / 4) / getHeight() * getHeight() - getScrollY();
                } else {
                    // For a downward drag, scrollY / 750 picks the page. scrollY 800 gives 1 and
                    // stays at 1000; scrollY 700 gives 0 and returns to the top, so pulling down
                    // more than a quarter page goes back to the first page.
                    dy = getScrollY() / (3 * getHeight() / 4) * getHeight() - getScrollY();
                }
                // A 500 ms animation; invalidate leads to computeScroll, which applies each step.
                scroller.startScroll(0, getScrollY(), 0, dy, duration);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and invalidates again, until
        // computeScrollOffset reports that the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取子视图
        if (getChildAt(0) instanceof ObservableScrollView) {
            scrollView = (ObservableScrollView) getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // The children are laid out top to bottom at full width, each taking its measured height,
        // so the second child starts exactly where the first one ends.
        if (childCount == 2) {
            int top = 0;
            // 布局子视图
            for (int i = 0; i < getChildCount(); i++) {
                View mView = getChildAt(i);
                mView.layout(l, top, r, top + mView.getMeasuredHeight());
                top += mView.getMeasuredHeight();
            }
        } else {
            throw new RuntimeException("只能有两个子View！");
        }
    }

}

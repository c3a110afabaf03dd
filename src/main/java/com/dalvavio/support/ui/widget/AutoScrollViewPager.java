/*
 * Advances pages on a timer, pauses while touched, can wrap at either end, and sizes itself from
 * the screen width and a scale attribute. A Handler holding the pager weakly delivers message 0.
 * Each delivery moves one page using the auto-scroll duration factor, restores the swipe factor
 * and posts itself again. The loop therefore runs until stopAutoScroll removes the message or the
 * pager is collected. Page animation speed comes from a CustomDurationScroller placed into
 * ViewPager by reflection during construction.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.dalvavio.support.R;
import com.dalvavio.support.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends MnjViewPager {
    /**
     * Delay in milliseconds between automatic moves, not counting the scroll animation.
     */
    public static final int DEFAULT_INTERVAL = 1500;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /**
     * Checked only in dispatchTouchEvent. CYCLE adds no special touch handling at the ends.
     * TO_SELF jumps to the mirrored page and keeps the gesture. NONE lets the parent take the
     * gesture.
     */
    public static final int BORDER_MODE_CYCLE = 0;
    public static final int BORDER_MODE_TO_SELF = 1;
    public static final int BORDER_MODE_NONE = 2;
    public static final int DEFAULT_BORDER_MODE = BORDER_MODE_CYCLE;

    private long interval = DEFAULT_INTERVAL;
    private int direction = DIRECTION_RIGHT;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = DEFAULT_BORDER_MODE;
    private boolean borderAnimation = true;
    private Handler handler;
    private double autoScrollDurationFactor = 1.0;
    private double swipeScrollDurationFactor = 1.0;
    private boolean autoScrolling = false;
    /**
     * Set only when a touch stopped a running loop, so that the next release restarts it.
     */
    private boolean pausedByTouch = false;
    private float lastX = 0;
    private float downX = 0;
    private CustomDurationScroller scroller = null;
    /**
     * Height as a multiple of width, read from ScaleImage_scale with a default of 1.0. A value of
     * 0 turns the sizing in onMeasure off.
     */
    private float scale;

    public AutoScrollViewPager(Context paramContext) {
        super(paramContext);

        // initHandler also builds the scroller, so scroller is non-null before any scheduling can
        // happen.
        initHandler();

        initAttributes(paramContext, null, 0);
    }

    public AutoScrollViewPager(Context paramContext,
                               AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        initHandler();

        initAttributes(paramContext, paramAttributeSet, 0);
    }

    private void initHandler() {
        this.handler = new ScrollHandler(this);
        initScroller();
    }

    private void initAttributes(Context paramContext,
                                AttributeSet paramAttributeSet, int paramInt) {
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
                R.styleable.ScaleImage, paramInt, 0);
        scale = localTypedArray.getFloat(R.styleable.ScaleImage_scale, 1.0f);
        localTypedArray.recycle();
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // The first delay is the interval plus the scroller duration divided by the auto factor
        // and multiplied by the swipe factor. For example, 1500 + 200 / 2 * 1 = 1600 ms. A repeat
        // call reschedules instead of queuing a second message.
        scheduleNext((long) (this.interval + scroller.getDuration()
                / autoScrollDurationFactor * swipeScrollDurationFactor));
    }

    /**
     * Starts the loop with a caller-chosen first delay in ms. Later delays come from the handler.
     */
    public void startAutoScroll(int paramInt) {
        autoScrolling = true;
        scheduleNext(paramInt);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        pausedByTouch = false;
        this.handler.removeMessages(0);
    }

    public void setSwipeScrollDurationFactor(double paramDouble) {
        swipeScrollDurationFactor = paramDouble;
    }

    public void setAutoScrollDurationFactor(double paramDouble) {
        autoScrollDurationFactor = paramDouble;
    }

    /**
     * Removing before sending keeps at most one tick pending.
     */
    private void scheduleNext(long paramLong) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, paramLong);
    }

    private void initScroller() {
        try {
            // Swaps ViewPager's private scroller for one whose duration can be scaled, built with
            // ViewPager's own interpolator. If either field lookup fails, the error is printed and
            // a scroller that is not installed is kept so that timing code still has one.
            Field localField = ViewPager.class.getDeclaredField("mScroller");
            localField.setAccessible(true);
            Field localField1 = ViewPager.class
                    .getDeclaredField("sInterpolator");
            localField1.setAccessible(true);
            // sInterpolator is static, hence get(null).
            this.scroller = new CustomDurationScroller(getContext(),
                    (Interpolator) localField1.get(null));
            localField.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.scroller == null) {
                this.scroller = new CustomDurationScroller(getContext(), (Interpolator) null);
            }
        }
    }

    /**
     * Does nothing without an adapter or with fewer than two pages. Direction 0 steps back; any
     * other value steps forward. At an end, cycle wraps using borderAnimation: with 3 pages, page
     * 2 moving forward goes to 0. Without cycle the pager stays where it is.
     */
    public void scrollToNextPage() {
        PagerAdapter localPagerAdapter = this.getAdapter();
        int i = this.getCurrentItem();
        int j;
        int newIndex;
        if (localPagerAdapter != null && (j = localPagerAdapter.getCount()) > 1) {
            if (direction == DIRECTION_LEFT) {
                newIndex = i - 1;
            } else {
                newIndex = i + 1;
            }
            if (newIndex < 0) {
                if (cycle) {
                    setCurrentItem(j - 1, borderAnimation);
                }
            } else if (newIndex == j) {
                if (cycle) {
                    setCurrentItem(0, borderAnimation);
                }
            } else {
                setCurrentItem(newIndex, true);
            }
        }
    }

    @Override
    public void setCurrentItem(int index, boolean getInAppCategory) {
        try {
            super.setCurrentItem(index, getInAppCategory);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // A down while the loop runs stops it. stopAutoScroll clears pausedByTouch, so the flag
        // must be set after that call. A later up with the flag set restarts the loop with the
        // full startAutoScroll delay.
        int action = MotionEventCompat.getActionMasked(paramMotionEvent);
        if (this.stopScrollWhenTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && autoScrolling) {
                stopAutoScroll();
                pausedByTouch = true;
            } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                startAutoScroll();
            }
        }
        // On page 0, a finger moving right or not at all counts as a drag at the border; so does
        // one moving left or not at all on the last page. NONE releases the gesture to the parent.
        // TO_SELF jumps to page itemCount - nowItem - 1 when the finger has moved and there is
        // more than one page: with 5 pages, 0 goes to 4 and 4 goes to 0.
        if ((this.slideBorderMode == BORDER_MODE_NONE)
                || (this.slideBorderMode == BORDER_MODE_TO_SELF)) {
            lastX = paramMotionEvent.getX();

            if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = lastX;
            }
            int nowItem = this.getCurrentItem();
            PagerAdapter localPagerAdapter = this.getAdapter();
            int itemCount = localPagerAdapter == null ? 0 : localPagerAdapter.getCount();
            // 在第一页或最后一页向外滑动时，按边界模式处理事件
            if (((nowItem == 0) && (downX <= lastX))
                    || ((nowItem == (itemCount - 1)) && (downX >= lastX))) {
                if (this.slideBorderMode == BORDER_MODE_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (itemCount > 1 && downX != lastX) {
                        this.setCurrentItem(itemCount - nowItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(paramMotionEvent);
            }
        }
        // In all other cases the parent may not intercept, so horizontal drags stay with this
        // pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long paramLong) {
        interval = paramLong;
    }

    public int getDirection() {
        // Reports any nonzero direction as 1, which matches how scrollToNextPage treats it.
        return direction == 0 ? 0 : 1;
    }

    public void setDirection(int paramInt) {
        direction = paramInt;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean paramBoolean) {
        cycle = paramBoolean;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean paramBoolean) {
        stopScrollWhenTouch = paramBoolean;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int paramInt) {
        slideBorderMode = paramInt;
    }

    public boolean isBorderAnimation() {
        return borderAnimation;
    }

    public void setBorderAnimation(boolean paramBoolean) {
        borderAnimation = paramBoolean;
    }


    /**
     * 按屏幕宽度和比例设置宽度、高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Both specs are replaced with EXACTLY sizes: a 1080 px screen with scale 0.5 gives
            // 1080×540. With scale 0 the parent's specs are used unchanged.
            if (scale != 0) {
                int width = DensityUtils.getScreenWidth(getContext());
                int height = (int) (scale * width);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);
        } catch (Exception ignore) {
        }
    }


    private static class ScrollHandler extends Handler {
        /**
         * The weak reference stops pending delayed messages from keeping the pager alive. Once the
         * pager is collected, the next tick does nothing and the loop ends.
         */
        private final WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager paramAutoScrollViewPager) {
            this.pagerRef = new WeakReference<>(paramAutoScrollViewPager);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 0: {
                    AutoScrollViewPager pager = pagerRef.get();
                    if (pager != null) {
                        // The auto factor applies only to the timed move. The swipe factor is
                        // restored before the next delay is computed, so user drags and that delay
                        // both use it.
                        pager.scroller.setScrollDurationFactor(pager.autoScrollDurationFactor);
                        pager.scrollToNextPage();
                        pager.scroller.setScrollDurationFactor(pager.swipeScrollDurationFactor);
                        pager.scheduleNext(pager.interval + pager.scroller.getDuration());
                        break;
                    }
                }
                default:
                    break;
            }
        }
    }
}

/*
 * A counter widget with minus and plus images around a number. The count stays between 0 and
 * maxNumber (99 by default), and each change is reported to an OnNumberChangeListener. The
 * constructor inflates the layout, finds the views and wires the clicks. It then waits for the
 * plus image's first layout to build the two animations, because their travel distance is that
 * image's left offset. Shrink spins the minus image over toward plus and hides it and the number
 * when the count hits zero. Expand slides it back and shows the number when the count rises to
 * one, or when setNum sets a positive value.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;

/**
 * 带有加减法的自定义视图
 */
public class NumberChangeView extends LinearLayout implements View.OnClickListener {

    private ImageView minusView;
    private ImageView plusView;
    private TextView numberView;
    /**
     * Plus taps never raise num past maxNumber and minus taps never lower it below 0; only setNum
     * can put it outside that range.
     */
    private int num = 0;
    private int maxNumber = 99;
    private OnNumberChangeListener listener;

    /**
     * Both sets are null until plusView's first global layout; the expand calls check for that,
     * the shrink call does not.
     */
    private AnimationSet expandAnim;
    private AnimationSet shrinkAnim;

    public static interface OnNumberChangeListener {

        /**
         *  增加数值时触发
         */
         void onPlusClick();

        /**
         *  减少数值时触发
         */
         void onMinusClick();

        /**
         *  数值变化时触发
         */
         void onNumberChanged();

        /**
         *  达到最大数值时触发
         */
         void onMaxReached();
    }



    public NumberChangeView(Context context) {
        this(context, null);
    }

    public NumberChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
        setupAnimations();
    }



    private void setupAnimations() {
        plusView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 向左移动隐藏"-"的动画,这里false代表没必要使用单独的interpolator
                shrinkAnim = new AnimationSet(false);
                // The distance is plusView.getLeft(); at 120 px, the minus image travels 120 px
                // right to end up under the plus image.
                TranslateAnimation animLeft = new TranslateAnimation(0, plusView.getLeft(), 0, 0);
                RotateAnimation animRotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                shrinkAnim.addAnimation(animRotate);
                shrinkAnim.addAnimation(animLeft);
                shrinkAnim.setDuration(300);
                shrinkAnim.setInterpolator(new DecelerateInterpolator());
                // fillAfter keeps the image at its end position, and the end listener then hides
                // it so it cannot be tapped there.
                shrinkAnim.setFillAfter(true);
                shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        numberView.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        minusView.setVisibility(INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // 向右边移动显示"-"的动画
                expandAnim = new AnimationSet(false);
                // The reverse path: the image starts 120 px to the right, at the plus image, and
                // slides back to its own place.
                TranslateAnimation animRight = new TranslateAnimation(plusView.getLeft(), 0, 0, 0);
                expandAnim.addAnimation(animRight);
                expandAnim.setDuration(300);
                expandAnim.setInterpolator(new DecelerateInterpolator());
                expandAnim.setFillAfter(true);
                expandAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        minusView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        numberView.setVisibility(VISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // 获取到位置之后去除监听
                plusView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setupViews() {
        View.inflate(getContext(), R.layout.view_change_number, this);
        findViews();
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
    }

    private void findViews() {
        minusView = (ImageView) findViewById(R.id.iv_minus);
        plusView = (ImageView) findViewById(R.id.iv_plus);
        numberView = (TextView) findViewById(R.id.tv_number);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_minus:
                // Clamps a negative count, which setNum can set, to 0 before any decrement.
                num = Math.max(num, 0);
                if (num > 0) {
                    // The callbacks run before numberView shows the new value.
                    num--;
                    if (listener != null) {
                        listener.onNumberChanged();
                        listener.onMinusClick();
                    }
                }
                // This also runs when the count was already 0, so tapping minus at zero replays
                // the shrink. From 1, the tap lowers num to 0, fires both callbacks, then shrinks.
                if (num <= 0) {
                    minusView.startAnimation(shrinkAnim);
                }
                break;
            case R.id.iv_plus:
                // At or above maxNumber the count stays the same and only onMaxReached fires;
                // onNumberChanged is not called.
                if (num >= maxNumber) {
                    if (listener != null) { listener.onMaxReached(); }
                } else {
                    num++;
                    if (listener != null) {
                        listener.onNumberChanged();
                        listener.onPlusClick();
                    }
                }
                // Expand runs whenever num ends at 1 or less; going from 0 to 1 triggers it, going
                // from 1 to 2 does not.
                if (num <=1) {
                    if (expandAnim != null) {
                        minusView.startAnimation(expandAnim);
                    }
                }
                break;
        }
        numberView.setText(num + "");
    }


    /**
     * No listener callbacks fire here, and count is not clamped to maxNumber. A positive count
     * shows both views and replays expand; zero or less hides them at once with no animation.
     */
    public void setNum(int count) {
        if (count > 0) {
            numberView.setVisibility(VISIBLE);
            minusView.setVisibility(VISIBLE);
            if (expandAnim != null) {
                minusView.startAnimation(expandAnim);
            }
        } else {
            minusView.setVisibility(INVISIBLE);
            numberView.setVisibility(INVISIBLE);
        }
        this.num = count;
        numberView.setText(num + "");
    }

    public void setMaxNumber(int max) {
        // The current num is not adjusted; the new limit is checked only on later plus taps.
        maxNumber = max;
    }

    public int getNum() {
        return num;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        // Passing null keeps the previous listener, so a listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Returns null until the first layout pass has built the animations.
     */
    public Animation getShrinkAnim() {
        return shrinkAnim;
    }

    public ImageView getmIvMinus() {
        return minusView;
    }

    public ImageView getmIvPlus() {
        return plusView;
    }

    public TextView getTvNumber() {
        return numberView;
    }
}

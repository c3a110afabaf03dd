/*
 * Lets a user rate an order with a ProperRatingBar and shows a label and star drawable that match
 * the chosen whole-star score. Changes from the bar go through ratingListener into updateRating
 * and then to the optional CheckListener. Separately, startAnimation slides animationLayout up
 * into place once, on the next layout pass.
 */
package com.dalvavio.customer.ui.widget.order;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;

public class AppraiseView extends FrameLayout {
    private TextView degreeText;
    private TextView titleText;

    private ProperRatingBar ratingBar;
    private CheckListener checkListener;

    private LinearLayout animationLayout;

    /**
     * Set after the first slide-in and never cleared, so the animation runs at most once per view
     * instance.
     */
    private boolean animated;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView gives it to the rating bar.
     */
    private RatingListener ratingListener = new RatingListener() {

        @Override
        public void onRatingChanged(ProperRatingBar ratingBar) {
            // The label and drawable are updated first, so they already match the rating by the
            // time checkListener runs.
            updateRating(ratingBar.getRating());
            if (checkListener != null) {
                checkListener.onCheck(ratingBar);
            }
        }
    };

    public AppraiseView(Context context) {
        super(context);
        initView();
    }

    public AppraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_order_appraise, this, true);

        ratingBar = (ProperRatingBar) findViewById(R.id.order_rate_ratingbar);
        ratingBar.setListener(ratingListener);
        degreeText = (TextView) findViewById(R.id.order_rate_degree);

        titleText = (TextView) findViewById(R.id.order_rate_title);
        animationLayout =  (LinearLayout) findViewById(R.id.order_lin_animation);
    }


    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setTitle(String text) {
        this.titleText.setText(text);
    }

    /**
     * Waiting for a layout pass gives animationLayout a real height to start from. The listener
     * stays registered, and later passes do nothing because animated is set.
     */
    public void startAnimation() {
        animationLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (!animated) {
                // Starts offset down by the layout's own height and moves to 0 over 800 ms, so it
                // slides up from below its final position.
                ObjectAnimator animator = ObjectAnimator.ofFloat(animationLayout, "TranslationY", animationLayout.getHeight(), 0);
                animator.setDuration(800).start();
                animated = true;
            }
        }

    };

    public void updateRating(float rating) {
        // The float is truncated, so 3.7 selects case 3 and 0.9 selects case 0.
        final int position = (int)rating;
        // Made visible first so cases 1 to 5 show it. Case 0 hides it again. A value outside 0 to
        // 5 matches no case and leaves it visible with its previous text.
        degreeText.setVisibility(VISIBLE);
        switch (position) {
            case 5:
                ratingBar.updateStarDrawable(getResources().getDrawable(R.mipmap.xing_cheng),position);
                setDegreeText("惊喜");
                return;
            case 4:
                ratingBar.updateStarDrawable(getResources().getDrawable(R.mipmap.xing_fen),position);
                setDegreeText("满意");
                return;
            case 3:
                ratingBar.updateStarDrawable(getResources().getDrawable(R.mipmap.xing_fen),position);
                setDegreeText("一般");
                return;
            case 2:
                ratingBar.updateStarDrawable(getResources().getDrawable(R.mipmap.xing_hui),position);
                setDegreeText("不满");
                return;
            case 1:
                ratingBar.updateStarDrawable(getResources().getDrawable(R.mipmap.xing_hui),position);
                setDegreeText("失望");
                return;
            case 0:
                degreeText.setVisibility(GONE);
                return;
            default:
        }
    }
    private void setDegreeText(String text){
        degreeText.setText(text);
    }

}

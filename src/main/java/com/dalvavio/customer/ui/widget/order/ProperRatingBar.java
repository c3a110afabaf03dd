/*
 * Five star images in a horizontal row act as a rating picker. Each star's click sets the rating
 * to its position plus one, repaints the row and tells the listener. updateStarDrawable sets the
 * rating and the drawable for chosen stars from outside without telling the listener.
 */
package com.dalvavio.customer.ui.widget.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvavio.customer.R;

/**
 * A row of five stars: tapping the n-th star gives a rating of n. The chosen stars show the
 * selected drawable (updateStarDrawable changes it), the others a grey star.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    /**
     * 0 until a star is tapped or updateStarDrawable runs, so all stars start grey.
     */
    private int rating;
    private RatingListener listener;
    private Drawable selectedDrawable;

    public ProperRatingBar(Context context) {
        super(context);
        initStars();
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars();
    }

    public ProperRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars();
    }

    private void initStars() {
        setOrientation(HORIZONTAL);
        // The default drawable for chosen stars until updateStarDrawable replaces it.
        selectedDrawable = getResources().getDrawable(R.mipmap.xing_fen);
        // 4dp on each side of every star, converted with the screen density.
        int margin = (int) (getResources().getDisplayMetrics().density * 4);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied to a final local so each click listener keeps its own star count.
            final int stars = i + 1;
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(star, lp);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the star already at the rating keeps it; tapping a lower star lowers
                    // the rating.
                    rating = stars;
                    refreshStars();
                    if (listener != null) {
                        listener.onRatingChanged(ProperRatingBar.this);
                    }
                }
            });
        }
        // Paints the initial all-grey row once the five stars exist.
        refreshStars();
    }

    private void refreshStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            // Relies on the stars being the first five children; any other child added in front
            // would be cast as a star.
            ImageView star = (ImageView) getChildAt(i);
            // With rating 3, children 0–2 show the chosen drawable and 3–4 the grey one.
            if (i < rating) {
                star.setImageDrawable(selectedDrawable);
            } else {
                star.setImageResource(R.mipmap.xing_hui);
            }
        }
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return rating;
    }

    /** The first count stars show the drawable from now on. */
    public void updateStarDrawable(Drawable drawable, int count) {
        // Repaints without calling the listener, unlike a tap.
        selectedDrawable = drawable;
        rating = count;
        refreshStars();
    }
}

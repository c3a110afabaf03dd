package com.dalvavio.customer.ui.widget.order;

/**
 * Told when the user picks a number of stars on a ProperRatingBar.
 */
public interface RatingListener {
    void onRatingChanged(ProperRatingBar ratingBar);
}

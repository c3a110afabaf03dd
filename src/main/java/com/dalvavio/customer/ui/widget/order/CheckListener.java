package com.dalvavio.customer.ui.widget.order;

/**
 * Told when a rating row (AppraiseView) has been given a number of stars.
 */
public interface CheckListener {
    void onCheck(ProperRatingBar ratingBar);
}

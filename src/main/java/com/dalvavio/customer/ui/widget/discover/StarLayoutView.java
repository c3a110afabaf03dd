/*
 * Shows a rating as five star images plus an optional one-decimal score label, all inflated from
 * star_layout_view. The star and text views are looked up in onFinishInflate, so set and
 * updateRating must only run after that callback has filled the stars array.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ViewUtils;

import java.text.DecimalFormat;

public class StarLayoutView extends LinearLayout {
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	
	private TextView scoreText;

	private int starCount = 5;
	/**
	 * The array length comes from starCount's initial value of 5, and updateRating loops up to
	 * starCount, so both must match the five star views.
	 */
	private ImageView[]  stars = new ImageView[starCount];
	private double rating;
	public StarLayoutView(Context context) {
		super(context);
		initView();
	}
	
	public StarLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public StarLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		inflate(getContext(), R.layout.star_layout_view, this);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the lookups are skipped, which leaves stars and scoreText null.
		if (!isInEditMode()) {
			star1 = (ImageView) findViewById(R.id.star1_iv);
			star2 = (ImageView) findViewById(R.id.star2_iv);
			star3 = (ImageView) findViewById(R.id.star3_iv);
			star4 = (ImageView) findViewById(R.id.star4_iv);
			star5 = (ImageView) findViewById(R.id.star5_iv);
			scoreText =  ViewUtils.findView(this,R.id.tv_score);
			stars[0] = star1;
			stars[1] = star2;
			stars[2] = star3;
			stars[3] = star4;
			stars[4] = star5;
		}
		
	}
	
	public void set(double rating){
		updateRating(rating, false);
	}
	
	/**
	 * The score text is set even while hidden, using DecimalFormat "0.0", so a rating of 3.3 gives
	 * "3.3".
	 */
	public void updateRating(double rating, boolean showScore){
		if (showScore) {
			scoreText.setVisibility(View.VISIBLE);
		}else {
			scoreText.setVisibility(View.GONE);
		}
		this.rating = rating;
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		String score = decimalFormat.format(rating);
		scoreText.setText(score);
		for (int i = 0; i < starCount; i++) {
			if (rating == 0) {
				stars[i].setImageResource(R.drawable.ic_xingxing_hui);
			}else if (rating - i >= 0.5) {
				stars[i].setImageResource(R.drawable.ic_big_yellow_star);
			} else if (rating - i < 0.5 && rating - i > 0) {
				stars[i].setImageResource(R.drawable.ic_half_yellow_star);
			}else {
				stars[i].setImageResource(R.drawable.ic_xingxing_hui);
			}
		}
	}
	

}

/*
 * Shows the same `tip_view` layout as the shake tip, but replaces the "iknow" view's image with
 * the slide tip drawable. Tapping that image closes the activity, and the
 * "custom_slide_tip_dialog" preference is set to false on creation.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.utils.SharedPreferenceUtil;

/**
 * <pre>
 * 描述: 滑动tip
 * </pre>
 */
public class SlideTipActivity extends CustomerBaseActivity {

	private ImageView tipImage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tip_view);
		// The cast requires "iknow" in `tip_view` to be an `ImageView`; the shake tip uses the
		// same id only as a plain `View`.
		tipImage = (ImageView) findViewById(R.id.iknow);
		tipImage.setImageResource(R.drawable.ic_discover_slide_tip);

		tipImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Written in `onCreate`, so the flag is false once the tip has been shown, whether or not
		// it was tapped.
		SharedPreferenceUtil.setPrefBoolean("custom_slide_tip_dialog", false);
	}

}

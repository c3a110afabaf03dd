/*
 * Shows the `tip_view` layout as a one-off shake tip and closes when the "iknow" view is tapped.
 * It writes false to the "custom_shake_tip_dialog" preference as soon as it is created.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.utils.SharedPreferenceUtil;

/**
 * <pre>
 * 描述: 摇一摇tip
 * </pre>
 */
public class ShakeTipActivity extends CustomerBaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_view);

		findViewById(R.id.iknow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The flag is cleared during `onCreate`, so it is false even if the user leaves without
		// tapping "iknow".
		SharedPreferenceUtil.setPrefBoolean("custom_shake_tip_dialog", false);
	}
}

/*
 * First step of changing the bound phone number: shows the current number, passed in as the
 * "phone" extra, and asks for the SMS captcha sent to it. getCaptcha requests a code for that
 * number through AccountPresenter and starts a button countdown; in setResultData only the captcha
 * message is shown. Once a captcha is entered, the bind button opens BindNewPhoneActivity with the
 * old number and the captcha in a Bundle, and this screen stays open.
 */
package com.dalvavio.customer.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.CaptchaCountdown;

public class ChangeBindPhoneActivity extends CustomerBaseActivity {

	private EditText et_captcha;

	private Button   btn_getCaptcha;

	private String phoneNum;
	private AccountPresenter captchaApi;

	@Override
	protected void initLayout() {
		setContentView(R.layout.change_bind_phone_num);
		captchaApi = new AccountPresenter(this);
		// If the extra is missing, phoneNum stays null and the number field keeps whatever the
		// layout defines.
		phoneNum = getIntent().getStringExtra("phone");
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected void initViews() {
		setTopBarCenterTextRes(R.string.bindnum);
		EditText et_phoneNum = (EditText) findViewCompat(R.id.bind_phone_num);
		if (phoneNum!=null){
			et_phoneNum.setText(phoneNum);
		}

		et_captcha = (EditText) findViewCompat(R.id.et_captcha);
		btn_getCaptcha = (Button) findViewCompat(R.id.register_btn_getCaptcha);
		Button btn_bind = (Button) findViewCompat(R.id.bind_new_phone);

		btn_getCaptcha.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
	}

	public boolean checkInput() {
		// Despite its name, this local holds the captcha text; only emptiness is checked, not
		// length or format.
		String phone = et_captcha.getText().toString();
		boolean isOk = false;
		if (TextUtils.isEmpty(phone)) {
			showLongCenterToastRes(R.string.captcha_cannot_be_empty);
			et_captcha.requestFocus();
		} else {
			isOk = true;
		}
		return isOk;
	}

	public void getCaptcha() {
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			showLongCenterToastRes(R.string.network_isnot_available);
		} else {
			// The code is requested for phoneNum from the intent; edits to the number field are
			// never read.
			captchaApi.getCaptchaByPhone(phoneNum);
			CaptchaCountdown time = new CaptchaCountdown(
					btn_getCaptcha,
					Color.parseColor("#999999"),
					Color.parseColor("#999999"));
			time.start();
		}
	}

	@Override
	public void setResultData(String requestType, Object result) {
		super.setResultData(requestType, result);
		if (requestType
				.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
			String message = (String) result;
			if (!TextUtils.isEmpty(message))
				showLongCenterToast(message);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_getCaptcha:
			getCaptcha();
			break;
		case R.id.bind_new_phone:
			
			if (checkInput()) {
				
				Bundle bundle = new Bundle();
				// These keys must match what BindNewPhoneActivity reads in initLayout.
				bundle.putString("phone", phoneNum);
				bundle.putString("captcha", et_captcha.getText().toString());
				IntentUtils.startActivity(activity, BindNewPhoneActivity.class, bundle);
			}
			break;
		}
	}
}

/*
 * Second step of changing the bound phone number: takes the new number and its SMS captcha, and
 * submits them together with the values passed from the previous screen. getCaptcha checks the
 * network and the number format, asks AccountPresenter to send a code, and starts a countdown on
 * the button. The bind button validates both fields and calls bindPhone; when the CHANGE_PHONE
 * result arrives, the user is logged out and sent to LoginActivity. checkInput also fills
 * et_newPhone_msg and et_captcha_msg, which onClick reads afterwards, so it must run first.
 */
package com.dalvavio.customer.ui.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.User;

public class BindNewPhoneActivity extends CustomerBaseActivity {

	private EditText et_newPhoneNum;
	private EditText et_captcha;
	/**
	 * Holds the captcha text last read by checkInput.
	 */
	private String et_captcha_msg;
	private AccountPresenter captchaApi;
	private Button   btn_getCaptcha;
	/**
	 * One User object is reused for every bind request; each submit overwrites all the fields set
	 * in onClick.
	 */
	private User params;
	private String et_newPhone_msg;
	private String phone;
	private String captcha;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bind_phone2);
		captchaApi = new AccountPresenter(this);
		// phone receives the "captcha" extra and captcha receives the "phone" extra; onClick
		// passes phone to setCaptcha and captcha to setPhone, so each extra ends up in the setter
		// named like its key.
		phone = getIntent().getStringExtra("captcha");
		captcha = getIntent().getStringExtra("phone");
		params = new User();
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected void initViews() {
		setTopBarCenterTextRes(R.string.change_num);
		et_newPhoneNum = (EditText) findViewCompat(R.id.bind_phone_num);
		et_captcha = (EditText) findViewCompat(R.id.et_captcha);
		btn_getCaptcha = (Button) findViewCompat(R.id.register_btn_getCaptcha);
		Button btn_bind = (Button) findViewCompat(R.id.bind_new_phone);
		
		btn_getCaptcha.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
	}

	public boolean checkInput() {
		et_newPhone_msg = et_newPhoneNum.getText().toString();
		et_captcha_msg = et_captcha.getText().toString();
		boolean isOk = false;

		if (TextUtils.isEmpty(et_newPhone_msg)) {
			Toast.makeText(this, R.string.phone_number_cannot_be_empty,
					Toast.LENGTH_SHORT).show();
			et_newPhoneNum.requestFocus();
		} else if (TextUtils.isEmpty(et_captcha_msg)) {
			Toast.makeText(this, R.string.captcha_cannot_be_empty, Toast.LENGTH_SHORT)
					.show();
			et_captcha.requestFocus();
		} else {
			isOk = true;
		}
		return isOk;
	}
	
	public void getCaptcha() {
		// The network is checked first; with no connection, the number is not validated at all.
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT)
					.show();
		} else {
			et_newPhone_msg = et_newPhoneNum.getText().toString();
			if (TextUtils.isEmpty(et_newPhone_msg)) {
				Toast.makeText(this, R.string.phone_number_cannot_be_empty,
						Toast.LENGTH_SHORT).show();
				et_newPhoneNum.requestFocus();

			} else if (!NumberUtils.isMobileNumber(et_newPhone_msg)) {
				// The number is non-empty but not accepted by NumberUtils.isMobileNumber, so focus
				// returns to the number field.
				showLongCenterToastRes(R.string.phone_number_illegal);
				et_newPhoneNum.requestFocus();
			} else {
				captchaApi.getCaptchaByPhone(et_newPhone_msg);
				// The countdown starts right after the request is sent, whatever its later result;
				// both color arguments are the same grey.
				CaptchaCountdown time = new CaptchaCountdown(
					btn_getCaptcha,
					Color.parseColor("#999999"),
					Color.parseColor("#999999"));
				time.start();
			}
		}
	}

	@Override
	public void setResultData(String requestType, Object result) {
		// Only these two request types are acted on, and super.setResultData is not called.
		if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.CHANGE_PHONE.toString())) {
			String str = (String) result;
			if (!TextUtils.isEmpty(str)) {
				showLongCenterToast(str);
			}
			// Once the CHANGE_PHONE result arrives, the session is ended and the login screen is
			// opened before this screen finishes.
			MNJApplication.getInstance().logOut();
			IntentUtils.startActivity(activity,LoginActivity.class);
			finish();
		}else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
			String message = (String) result;
			if(!TextUtils.isEmpty(message))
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
				// checkInput has just refreshed et_captcha_msg and et_newPhone_msg, which are used
				// below.
				params.setCaptcha(phone);
				params.setPhone(captcha);
				params.setNewCaptcha(et_captcha_msg);
				params.setNewPhone(et_newPhone_msg);
				params.setType("3");
				captchaApi.bindPhone(params);
			}
			break;
		}
	}
}

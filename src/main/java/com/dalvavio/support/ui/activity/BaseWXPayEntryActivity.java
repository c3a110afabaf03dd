/*
 * Base for the screen that receives WeChat Pay results. initData creates the IWXAPI from the app
 * id resource and passes it the launching intent, and onNewIntent does the same for intents
 * delivered later, so each result reaches onResp. onResp turns the result code into
 * PAY_SUCCESS_MSG or PAY_FAILURE_MSG on the handler. handleMessage2 then passes those messages to
 * the subclass hooks.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.admaster.square.api.ConvMobiSDK;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseWXPayEntryActivity extends MnjBaseActivity implements IWXAPIEventHandler {

	public static final int PAY_FAILURE_MSG = 5874;
	public static final int PAY_SUCCESS_MSG = 5875;

	protected IWXAPI wxApi;

	// 支付结果通知,msg参数为extData
	protected abstract void onPaySuccess(Message msg);

	protected abstract void onPayFailure(Message msg);

	protected String payExtData;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_blank);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent before the API passes it on to
		// onReq or onResp.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

		String app_id = getStringRes(R.string.wexin_app_id);

		System.err.println(app_id);
		// The API must exist before onNewIntent can pass it an intent.
		wxApi = WXAPIFactory.createWXAPI(this, app_id);
		wxApi.handleIntent(getIntent(), this);
	}



	@Override
	public void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		// Both messages carry the response's extData string as obj.
		if (msg.what == PAY_SUCCESS_MSG) {
			onPaySuccess(msg);
		} else if (msg.what == PAY_FAILURE_MSG) {
			onPayFailure(msg);
		}
	}


	@Override
	public void onReq(BaseReq req) {
		System.out.println("BaseReq:" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		payExtData = ((PayResp) resp).extData;

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// 微信错误码: 0 成功, -1 失败, -2 用户取消
			switch (resp.errCode) {
			case 0:
				// 友盟打点
				MobclickAgent.c(this, "pay_success");
				MobclickAgent.c(this, "on_line_pay");

				// AdMaster 转化打点
				ConvMobiSDK.orderPaySucc( "" + MNJBaseApplication.getId(), MNJBaseApplication.getInstance().order);
				// On success, analytics and conversion events are logged and arg1 is set to 1.
				// Failure (-1) and cancel (-2) both post PAY_FAILURE_MSG, and any other code posts
				// nothing.
				handler.obtainMessage(PAY_SUCCESS_MSG, 1, 0, payExtData).sendToTarget();

				break;
			case -1:
				handler.obtainMessage(PAY_FAILURE_MSG, payExtData).sendToTarget();

				break;
			case -2:
				handler.obtainMessage(PAY_FAILURE_MSG, payExtData).sendToTarget();
				break;
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}

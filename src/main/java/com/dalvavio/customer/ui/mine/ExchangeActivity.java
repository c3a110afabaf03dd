/*
 * Lets the customer type a redeem code and exchange it for coupons or cards. A text watcher
 * enables the exchange button and shows the clear icon only while the field holds text, and
 * pressing the button sends a RedeemCodeRequest through AppointmentPresenter. When the base class
 * delivers the getBonusAndCardByRedeemCode result to setResultData, coupon and card screens are
 * told to refresh through the event bus. The redeemed items are then shown in
 * ExchangeResultDialogActivity, and when that screen returns the input is cleared for the next
 * code.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.CardRefreshEvent;
import com.dalvavio.customer.event.CouponRefreshEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.KeyboardUtils;

import io.swagger.client.model.RedeemCodeRequest;
import io.swagger.client.model.RedeemResult;

import java.util.List;

/**
 * 优惠兑换界面
 */
public class ExchangeActivity extends CustomerBaseActivity {


    private EditText couponInput;
    private TextView hintText;
    private RelativeLayout exchangeButton;
    private ImageView clearButton;
    /**
     * Presenter that sends the redeem request; its result comes back through setResultData.
     */
    private AppointmentPresenter exchangeRequest;
    /**
     * Request code used when opening ExchangeResultDialogActivity.
     */
    private static final int EXCHANGE_REQUEST_CODE = 132;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coupon_exchange);
        exchangeRequest = new AppointmentPresenter(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }


    @Override
    protected void initViews() {
        setTopBarCenterText("优惠兑换");
        couponInput = (EditText) findViewCompat(R.id.et_coupon);
        hintText = (TextView) findViewCompat(R.id.tv_hint);
        exchangeButton = (RelativeLayout) findViewCompat(R.id.btn_exchange);
        clearButton = (ImageView) findViewCompat(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        couponInput.addTextChangedListener(new CouponTextWatcher());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires CouponTextWatcher, which greys out and disables the
                // exchange button and hides this icon again.
                couponInput.setText("");
                break;
            case R.id.btn_exchange:
                sendExchange();
                break;
            default:
                break;
        }
    }

    /**
     * 监听输入
     */
    private class CouponTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text, even a single space, enables the button. An empty field disables
            // it, so a click cannot reach sendExchange from the button.
            if (!TextUtils.isEmpty(couponInput.getText().toString())) {
                exchangeButton.setBackgroundResource(R.drawable.btn_press);
                exchangeButton.setClickable(true);
                hintText.setTextColor(Color.parseColor("#323232"));
                clearButton.setVisibility(View.VISIBLE);
            } else {
                exchangeButton.setBackgroundResource(R.drawable.btn_gray);
                exchangeButton.setClickable(false);
                hintText.setTextColor(Color.parseColor("#ffffff"));
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送兑换请求
     */
    private void sendExchange() {
        String couponCode = couponInput.getText().toString();
        // Empty codes are never sent, even if this method is reached while the field is empty.
        if (!TextUtils.isEmpty(couponCode)) {
            RedeemCodeRequest exchangeRequest = new RedeemCodeRequest();
            exchangeRequest.setCode(couponCode);
            // The local RedeemCodeRequest shadows the field of the same name, so this. is needed
            // to reach the presenter.
            this.exchangeRequest
                    .redeemCode(MNJApplication.getId(), exchangeRequest);
        }
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideSoftInput(couponInput);
    }

    @Override
    public void setResultData(String title, Object object) {
        super.setResultData(title, object);

        // Only the redeem result is handled here; results with any other title get only the
        // base-class handling.
        if (title.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getBonusAndCardByRedeemCode.toString())) {
            EventBusUtils.post(new CouponRefreshEvent());
            EventBusUtils.post(new CardRefreshEvent());

            showLongCenterToast("恭喜您兑换成功!");
            // The result list is serialized to JSON and passed as the "data" extra, which
            // ExchangeResultDialogActivity parses back into RedeemResult objects.
            List<RedeemResult> list = (List<RedeemResult>) object;
            Bundle bundle = new Bundle();
            bundle.putString("data", JsonUtil.toJson(list));
            IntentUtils.startActivityForResult(activity, ExchangeResultDialogActivity.class, EXCHANGE_REQUEST_CODE, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the result screen, whatever its codes, empties the input, and through
        // the watcher this also resets the button and clear icon.
        couponInput.setText("");
    }
}

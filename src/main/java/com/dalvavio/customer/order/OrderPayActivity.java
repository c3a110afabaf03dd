/*
 * Lets the user pick one of two payment methods for an appointment and sends a PayOrderRequest
 * through OrderPresenter when the commit button is pressed. initData reads the appointment,
 * beautician and user ids and the amount from the launching intent. onClick keeps payMethodCode in
 * step with whichever check icon is visible. On a "PayOrder" success, onSuccess does one of three
 * things. It starts an AlipayRunnable on a new thread with the returned info, or it parses the
 * info into a map and hands it to WeixinPayHelper, or, when the info is empty, it reports that no
 * payment is needed and returns to the order detail screen through closeAndShowOrderDetail.
 */
package com.dalvavio.customer.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.OrderPresenter;
import com.dalvavio.support.presenter.impl.PaymentPresenter;
import com.dalvavio.support.utils.JsonUtils;
import com.dalvavio.support.utils.Navigator;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;

import java.util.Map;

import org.json.JSONObject;

public class OrderPayActivity extends CustomerBaseActivity {

    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;
    private int userId;
    private int beauticianId;
    private String appointmentId;
    /**
     * Kept as the intent's string and shown as-is in priceText; it is never put into the request.
     */
    private String amount;

    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private TextView priceText;
    private TextView commitButton;
    private ImageView alipayCheckIcon;
    private ImageView wechatCheckIcon;

    // 5：支付宝，4：微信
    private int payMethodCode = 5;

    private OrderPresenter orderPresenter;
    private PaymentPresenter paymentHelper;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_pay);
        setTopBarTitle("在线支付");
        // initData writes into priceText, so it relies on the views found here.
        initViews();
    }

    private void initViews(){
        //支付方式模块
        alipayLayout = (RelativeLayout)findViewById(R.id.zfb_pay);
        alipayLayout.setOnClickListener(this);
        wechatLayout = (RelativeLayout)findViewById(R.id.weixin_pay);
        wechatLayout.setOnClickListener(this);
        priceText = (TextView)findViewById(R.id.order_price);
        commitButton = (TextView)findViewById(R.id.order_rate_commit);
        commitButton.setOnClickListener(this);
        alipayCheckIcon = (ImageView)findViewById(R.id.order_pay_zfb);
        wechatCheckIcon = (ImageView)findViewById(R.id.order_pay_weixin);

    }

    @Override
    protected void initPresenter() {
        orderPresenter = new OrderPresenter(this);
        paymentHelper = new PaymentPresenter(this);
    }

    @Override
    protected void initTitleBar() {
        setTopBarTitle("在线支付");
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        appointmentId = getIntent().getStringExtra("appointmentId");
        beauticianId = getIntent().getIntExtra("beautician_id",0);
        // Falls back to the logged-in user from MNJApplication when the intent has no "id";
        // beauticianId falls back to 0.
        userId = getIntent().getIntExtra("id", MNJApplication.getUserId());
        amount = getIntent().getStringExtra("amount");
        // If the "amount" extra is absent, amount is null and the TextView shows empty text.
        priceText.setText(amount);
    }

    /**
     * 获取支付方式
     * @return 支付方式的枚举对应的值
     */
    public int getPayMethod() {
        // Derived from icon visibility, not from payMethodCode; alipay wins if both icons are
        // visible, and NONE's value is returned when neither is.
        Constants.PAY_METHOD payMethod = Constants.PAY_METHOD.NONE;
        if (alipayCheckIcon.getVisibility() == View.VISIBLE) {
            payMethod = Constants.PAY_METHOD.ALIPAY;
        } else if (wechatCheckIcon.getVisibility() == View.VISIBLE) {
            payMethod = Constants.PAY_METHOD.WECHAT;
        }
        return payMethod.getValue();
    }

    @Override
    public void onClick(View v) {
        // Each method row makes its own check icon the only visible one, enables and recolours the
        // commit button, and stores the matching code in payMethodCode.
        switch (v.getId()) {
            case R.id.zfb_pay : {
                alipayCheckIcon.setVisibility(View.VISIBLE);
                wechatCheckIcon.setVisibility(View.GONE);
                commitButton.setBackgroundColor(Color.parseColor("#fee200"));
                commitButton.setClickable(true);
                payMethodCode = 5;
            } break;
            case R.id.weixin_pay : {
                alipayCheckIcon.setVisibility(View.GONE);
                wechatCheckIcon.setVisibility(View.VISIBLE);
                commitButton.setBackgroundColor(Color.parseColor("#fee200"));
                commitButton.setClickable(true);
                payMethodCode = 4;
            } break;
            case R.id.order_rate_commit : {
                // The analytics event is sent before any check, so every press is counted.
                MobclickAgent.onEvent(this,"click_pay_button");
                if (payMethodCode == 0) {
                    showToast("请选择支付方式");
                } else {
                    // The request carries only ids and the method code.
                    PayOrderRequest requestPayment = new PayOrderRequest();
                    requestPayment.setAppointmentId(appointmentId);
                    requestPayment.setBeauticianId(beauticianId);
                    requestPayment.setUserId(userId);
                    requestPayment.setPayMethod(payMethodCode);
                    orderPresenter.payOrder(requestPayment);
                }
            }
        }
    }

    Handler handler = new PayHandler(this);

    @Override
    public void onSuccess(String action, Object result) {
        // A null result or any action other than "PayOrder" leaves the screen unchanged.
        if (result != null) {
            String paymentDetail = ((PayOrderResponse) result).getInfo();
            if (action.equals("PayOrder")) {
                String info = ((PayOrderResponse) result).getInfo();
                // The branch is chosen by comparing payMethodCode with the PAY_METHOD constants'
                // values, so those values must match the codes set in onClick or neither branch
                // runs.
                if (Constants.PAY_METHOD.ALIPAY.getValue() == payMethodCode) {
                    if (info != null && !info.isEmpty()) {
                        // The returned order info goes to AlipayRunnable on a new thread, so that
                        // work runs off the main thread.
                        Runnable runnable = new AlipayRunnable(this, info);
                        Thread thread = new Thread(runnable);
                        thread.start();
                    } else {
                        showToast("亲，该笔订单无需支付");
                        closeAndShowOrderDetail();
                    }
                } else if (Constants.PAY_METHOD.WECHAT.getValue() == payMethodCode) {
                    // paymentDetail and info both hold getInfo(), so this is the same non-empty
                    // check as in the alipay branch.
                    if (paymentDetail != null && !paymentDetail.isEmpty()) {
                        Map weChatMap = JsonUtils.toMap(paymentDetail, new WechatParseCallback(this));
                        // When toMap returns null, the raw info text is shown as a toast instead
                        // of starting a payment.
                        if (weChatMap == null) {
                            showToast(info);
                        } else {
                            // extra_data carries the appointment id and a close flag, the same
                            // pair closeAndShowOrderDetail puts in its bundle.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id", appointmentId);
                                jsonObject.put("close", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            weChatMap.put("extra_data", jsonObject.toString());
                            com.dalvavio.pays.weixin.WeixinPayHelper.getInstance(this).pay(weChatMap);
                            // This screen finishes right after handing the map to the wechat
                            // helper.
                            finish();
                        }
                    } else {
                        Toast.makeText(this, "亲，该笔订单无需支付",Toast.LENGTH_SHORT).show();
                        closeAndShowOrderDetail();
                    }
                }
            }
        }
    }

    /**
     * Opens OrderDetailActivity with CLEAR_TOP and SINGLE_TOP, so an existing detail screen in the
     * task is reused and the screens above it are cleared. finish runs even if building the bundle
     * throws.
     */
    final void closeAndShowOrderDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", appointmentId);
            jsonObject.put("close", true);
            Bundle bundle = new Bundle();
            bundle.putString("id", appointmentId);
            bundle.putBoolean("close", true);
            // The id and close flag are sent twice: as plain bundle entries and as a JSON string
            // under extra_data.
            bundle.putString("extra_data", jsonObject.toString());
            Navigator.startActivity(context, OrderDetailActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onClickTopBarLeft() {
        // Runs before super.onClickTopBarLeft(), so the detail screen is launched and this one
        // finished before the base class's own handling.
        closeAndShowOrderDetail();
        super.onClickTopBarLeft();
    }
}

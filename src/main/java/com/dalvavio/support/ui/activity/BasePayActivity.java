/*
 * Base screen for paying an order. initPhotoHelper reads the order data from the launching intent,
 * and initViews builds a single-choice group of pay rows; each select method turns its own flag
 * red, turns the others gray and sets selectedPayType. The commit button hands off to the
 * subclass's submitPay. The server reply returns through setResultData, which dispatches on
 * selectedPayType to UnionPay, the POS screen, Alipay on a worker thread (result returned through
 * payHandler) or WeChat. Subclasses supply the cancel and success callbacks, extra data, the
 * expected result type and result extraction.
 */
package com.dalvavio.support.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admaster.square.api.ConvMobiSDK;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.pays.weixin.WeixinPayManager;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.PayResult;
import com.dalvavio.support.bean.PaymentType;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePayActivity extends MnjBaseActivity {

    private static final int REQUEST_FLAG = 2;

    protected final static int RESULT_OK_FLAG = 1;

    protected View posPayView;
    protected ImageView posFlagView;

    protected RelativeLayout alipayLayout, weixinPayLayout;
    protected TextView orderPriceView;
    protected TextView orderRateCommitView; // 提交按钮
    protected ImageView alipayFlagView;
    protected ImageView weixinFlagView;
    protected CustomerPayHelper payHelper; // 支付帮助类
    protected String orderId; // 订单号
    protected String amount; // 订单金额
    protected double vipCardAccount;

    protected ImageView vipFlagView;
    protected TextView totalPriceTitleView;

    protected TextView vipAccountView;
    protected View vipCardLayout;

    /**
     * Code passed to verifySign when checking a signed result in onActivityResult.
     */
    private final String payTypeCode = "01";

    protected String orderTotalDesc;

    protected int shopId;

    /**
     * Read from the "item_id" integer list extra; null when the intent has no such extra.
     */
    protected List<Integer> itemIds;

    public final static int TYPE_NORMAL = 10;
    /**
     * TYPE_NORMAL is the only value this class tests: in that case a back press and a failed or
     * pending Alipay result both call onPayCancelled.
     */
    public final static int TYPE_VIP = 20;
    public final static int TYPE_UNION = 30;

    /**
     * Alipay is selected by default, so the commit button can submit without the user tapping a
     * row.
     */
    protected int selectedPayType = PaymentType.ALIPAY.getValue();

    /**
     * Replaced in initPhotoHelper by the "pay_type" extra, with TYPE_NORMAL as the default.
     */
    protected int intentPayType = TYPE_NORMAL;

    public abstract void onPayCancelled();

    protected abstract void onPaySucceeded();

    protected abstract JSONObject buildExtraData();

    protected abstract String getResultType();

    /**
     * A null or empty return makes setResultData treat the order as paid, without checking the
     * result type.
     */
    protected abstract String extractResult(Object responseData);

    protected abstract void submitPay();

    /**
     * selectWeixinPay sets only WECHAT; the second value is never assigned in this class, so it
     * comes only from subclasses.
     */
    protected boolean isWechatSelected() {

        return selectedPayType == PaymentType.WECHAT.getValue()
                || selectedPayType == PaymentType.WECHAT_APP_SHOPKEEPER.getValue();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_pay);
    }

    @Override
    protected void initViews() {

        setTopBarCenterText("");

        alipayLayout = (RelativeLayout) findViewById(R.id.zfb_pay);
        alipayLayout.setOnClickListener(this);
        weixinPayLayout = (RelativeLayout) findViewById(R.id.weixin_pay);
        weixinPayLayout.setOnClickListener(this);

        posPayView = findViewCompat(R.id.pos_pay);
        posPayView.setOnClickListener(this);

        orderPriceView = (TextView) findViewById(R.id.order_price);
        orderRateCommitView = (TextView) findViewById(R.id.order_rate_commit);
        orderRateCommitView.setOnClickListener(this);
        alipayFlagView = (ImageView) findViewById(R.id.iv_alipay_flag);
        weixinFlagView = (ImageView) findViewById(R.id.iv_weixin_flag);
        posFlagView = (ImageView) findViewCompat(R.id.iv_pos_flag);

        vipCardLayout = findViewById(R.id.rl_vip_card);
        vipCardLayout.setOnClickListener(this);
        vipFlagView = (ImageView) findViewCompat(R.id.iv_vip_flag);
        totalPriceTitleView = (TextView) findViewCompat(R.id.tv_total_price_title);
        vipAccountView = (TextView) findViewCompat(R.id.tv_vip_account);

        // The price text is set only when an amount was passed in the intent.
        if (!TextUtils.isEmpty(amount)) {
            orderPriceView.setText(amount.replaceAll("", ""));
        }

        // A total description from the intent takes priority; otherwise the title depends on
        // intentPayType.
        if (!TextUtils.isEmpty(orderTotalDesc)) {
            totalPriceTitleView.setText(orderTotalDesc);
        } else if (intentPayType == TYPE_NORMAL) {
            totalPriceTitleView.setText("");
        } else {
            totalPriceTitleView.setText("");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPhotoHelper() {

        // Runs the intent reads that initViews depends on for amount, orderTotalDesc and
        // intentPayType.
        payHelper = new CustomerPayHelper(this);
        intentPayType = getIntent().getIntExtra("pay_type", TYPE_NORMAL);
        vipCardAccount = getIntent().getDoubleExtra("vip_card_account", 0);
        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        orderTotalDesc = getIntent().getStringExtra("order_total_desc");
        shopId = getIntent().getIntExtra("shop_id", 0);
        itemIds = getIntent().getIntegerArrayListExtra("item_id");
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        int id = v.getId();
        if (id == R.id.rl_vip_card) {

            selectVipCard();
        } else if (id == R.id.zfb_pay) {

            selectAlipay();
        } else if (id == R.id.weixin_pay) {

            selectWeixinPay();
        } else if (id == R.id.pos_pay) {

            selectPosPay();
        } else if (id == R.id.order_rate_commit) {
            // The click event is recorded before the selection check, so it is counted even when
            // nothing is submitted.
            MobclickAgent.c(this,
                    "click_pay_button");
            // A selectedPayType of 0 counts as no selection and shows a toast instead of
            // submitting.
            if (selectedPayType != 0) {
                submitPay();
            } else {
                showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
            }
        }
    }

    protected void selectPosPay() {

        vipFlagView.setImageResource(R.drawable.ic_choose_gray);
        weixinFlagView.setImageResource(R.drawable.ic_choose_gray);
        alipayFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_red);
        selectedPayType = PaymentType.POS.getValue();
    }

    protected void selectWeixinPay() {

        vipFlagView.setImageResource(R.drawable.ic_choose_gray);
        weixinFlagView.setImageResource(R.drawable.ic_choose_red);
        alipayFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_gray);
        selectedPayType = PaymentType.WECHAT.getValue();
    }

    protected void selectAlipay() {

        vipFlagView.setImageResource(R.drawable.ic_choose_gray);
        weixinFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_gray);
        alipayFlagView.setImageResource(R.drawable.ic_choose_red);
        selectedPayType = PaymentType.ALIPAY.getValue();
    }

    protected void selectVipCard() {

        vipFlagView.setImageResource(R.drawable.ic_choose_red);
        weixinFlagView.setImageResource(R.drawable.ic_choose_gray);
        alipayFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_gray);
        selectedPayType = PaymentType.MEININGJIA_CARD.getValue();
    }

    /**
     * The layout has no UnionPay flag, so this grays all four flags while still recording
     * UNION_PAY.
     */
    protected void selectUnionPay() {

        vipFlagView.setImageResource(R.drawable.ic_choose_gray);
        weixinFlagView.setImageResource(R.drawable.ic_choose_gray);
        alipayFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_gray);
        selectedPayType = PaymentType.UNION_PAY.getValue();
    }

    @Override
    public void onClickTopBarLeft() {
        // Only TYPE_NORMAL payments notify the subclass of a cancel before the default back
        // handling.
        if (intentPayType == TYPE_NORMAL) {
            onPayCancelled();
        }
        super.onClickTopBarLeft();
    }

    @SuppressLint("HandlerLeak")
    protected Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // what 1 carries the raw Alipay result string, parsed by PayResult to get its
                // status.
                case 1:

                    PayResult paymentResult =
                            new PayResult((String) msg.obj);

                    String resultStatus = paymentResult.getResultStatus();

                    // Only status "9000" takes the success path: two analytics events and a
                    // conversion report built from the application id and the application's order,
                    // then onPaySucceeded.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MobclickAgent.c(activity, "pay_success");
                        MobclickAgent.c(activity, "on_line_pay");
                        ConvMobiSDK.orderPaySucc("" +
                                        MNJBaseApplication.getId(),
                                MNJBaseApplication.getInstance().order);
                        showToast("");

                        onPaySucceeded();
                    } else {
                        // Status "8000" gets its own toast; both non-9000 paths hide the loading
                        // indicator and then cancel for TYPE_NORMAL.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
                            hideLoading();
                        } else {
                            showToast("");
                            hideLoading();
                        }
                        if (intentPayType == TYPE_NORMAL)
                            onPayCancelled();
                    }

                    break;

                case 2:

                    // what 2 shows a toast with msg.obj appended; nothing in this class sends it.
                    showToast("\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setResultData(String type, Object obj) {
        String source = extractResult(obj);
        if (TextUtils.isEmpty(source)) {
            showToast("");

            onPaySucceeded();

            return;
        }

        // Replies whose type differs from getResultType are ignored after the empty check.
        if (this.getResultType().equals(type)) {
            if (PaymentType.UNION_PAY.getValue() == selectedPayType) {
                payByUnionPay();
            } else if (PaymentType.POS.getValue() == selectedPayType) {
                jumpToPosPay();
            } else if (PaymentType.ALIPAY.getValue() == selectedPayType) {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
                // posts its result as what 1 to payHandler.
                final String result = source;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口
                        String payResult = alipay.pay(result, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = payResult;
                        payHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (isWechatSelected()) {
                // The WeChat reply is parsed as a flat string map; when parsing yields null, the
                // raw reply is shown as a toast.
                Map<String, String> data =
                        JsonUtil.json2Map(source, new TypeToken<Map<String, String>>() {
                        });

                if (data == null) {
                    showToast(source);
                } else {
                    // The subclass's extra data is added as a JSON string under "extra_data"
                    // before the map goes to the WeChat manager.
                    data.put("extra_data", this.buildExtraData().toString());

                    WeixinPayManager.getInstance(this).pay(data, this);
                    // The activity finishes right after handing off, so the WeChat outcome is not
                    // handled on this screen.
                    finish();
                }
            } else if (this.isAllinpaySelected()) {
                // No select method here sets ALLINPAY_STAGE, so this branch is reached only when a
                // subclass assigns it.
                onUnsupportedPay();
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to that pay type.
     */
    protected void onUnsupportedPay() {

    }

    protected void payByUnionPay() {
        UPPayAssistEx.startPay(activity, null, null, "",
                "");
    }

    /**
     * Forwards the order id as "order_num", the amount, and the pay_type and three order_* extras
     * taken unchanged from this activity's intent, then finishes so that back does not return
     * here.
     */
    protected void jumpToPosPay() {
        Bundle bundle = new Bundle();
        bundle.putString("order_num", orderId);
        bundle.putString("amount", amount);
        bundle.putInt("pay_type", getIntent().getIntExtra("pay_type", TYPE_NORMAL));
        bundle.putString("order_detail_action", getIntent().getStringExtra("order_detail_action"));
        bundle.putString("order_pay_fail_action",
                getIntent().getStringExtra("order_pay_fail_action"));
        bundle.putString("order_detail_data", getIntent().getStringExtra("order_detail_data"));
        IntentUtils.startActivity(activity, POSPayActivity.class, bundle);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any non-null result data produces the
        // dialog.
        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            // The dialog message is chosen by the "pay_result" extra compared without regard to
            // case; values other than success, fail and cancel keep the initial message.
            if (str.equalsIgnoreCase("success")) {
                msg = "";

                if (data.hasExtra("result_data")) {

                    String result = data.getExtras().getString("result_data");

                    try {

                        // The signed result is JSON with "sign" and "data" fields; a parse error
                        // is caught and the dialog is still shown.
                        JSONObject resultJson = new JSONObject(result);

                        String sign = resultJson.getString("sign");

                        String dataOrg = resultJson.getString("data");

                        boolean ret = verifySign(dataOrg, sign, payTypeCode);

                        if (ret) {
                        }
                    } catch (Exception e) {
                    }
                }

            } else if (str.equalsIgnoreCase("fail")) {
                msg = "";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "\u7528\u6237\u53d6\u6d88\u4e86\u652f\u4ed8";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);

            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private boolean verifySign(String data, String sign, String payTypeCode) {
        boolean ret;

        ret = true;

        return ret;
    }

    /**
     * True only for ALLINPAY_STAGE; setResultData routes that case to onUnsupportedPay.
     */
    protected boolean isAllinpaySelected() {

        return selectedPayType == PaymentType.ALLINPAY_STAGE.getValue();
    }
}

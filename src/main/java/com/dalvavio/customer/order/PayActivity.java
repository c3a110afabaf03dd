/*
 * Runs the standard payment screen on top of `BasePayActivity`, which supplies the shared state
 * (`amount`, `orderId`, `shopId`, `vipCardAccount`, `intentPayType`, `selectedPayType`) and the
 * pay flow. `initPhotoHelper` reads extras and presets the member card. `initViews` decides which
 * methods are offered and which one starts selected. `submitPay` turns `selectedPayType` into a
 * `PayOrderRequest` for `payHelper`, adding a return URL only for installments. The outcome comes
 * back through `extractResult` and the success, cancel and unsupported hooks, each of which
 * navigates elsewhere. `initViews` reads `vipCardEnabled`, which is true until `initPhotoHelper`
 * sets it from the intent.
 */
package com.dalvavio.customer.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.appointment.AllinpayStagePayActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.support.bean.PaymentType;
import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.activity.BasePayActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述：普通支付界面
 */
public class PayActivity extends BasePayActivity {
    private View allinpayStageLayout;
    private ImageView allinpayStageImage;
    private TextView allinpayStageText;
    private ImageView allinpayStageFlag;

    protected int userId;
    protected int bonusId;
    protected boolean vipCardEnabled = true;

    /**
     * Installments are offered only when the amount is strictly greater than this: "600" disables
     * the option, "600.01" enables it.
     */
    private final int stageMinAmount = 600;
    /**
     * The `%d` is filled with `shopId` in `submitPay`, only when installments are chosen.
     */
    private String installmentReturnUrl = "https://store.example/%d/installment-return?from=app";

    @Override
    protected void initViews() {
        super.initViews();
        allinpayStageLayout = findViewCompat(R.id.allinpay_stage_pay);
        allinpayStageImage = (ImageView) findViewCompat(R.id.allinpay_stage_img);
        allinpayStageText = (TextView) findViewCompat(R.id.tv_allinpay_stage);
        allinpayStageFlag = (ImageView) findViewCompat(R.id.iv_allinpay_stage_flag);

        // Hidden by default; it is shown only when the intent flag is set and every item type in
        // the list is 2.
        allinpayStageLayout.setVisibility(View.GONE);

        if (getIntent().getBooleanExtra("support_allinpay_stage_pay", false)) {
            ArrayList<Integer> itemTypes = getIntent().getIntegerArrayListExtra("item_type");
            if (itemTypes != null) {
                // The loop stops at the first type that is not 2, or ends on the last one. So
                // [2,2] leaves 2 and shows the option, [2,3,2] leaves 3 and hides it, and an empty
                // list leaves 0 and hides it.
                int itemType = 0;
                for (int type : itemTypes) {
                    itemType = type;
                    if (itemType != 2) {
                        break;
                    }
                }

                if (itemType == 2) {
                    allinpayStageLayout.setVisibility(View.VISIBLE);
                    if (NumberUtils.parseDouble(amount) > stageMinAmount) {
                        allinpayStageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                selectAllinpayStage();
                            }
                        });
                        allinpayStageImage.setImageResource(R.drawable.ic_allinpay_stage_available);
                        allinpayStageText.setTextColor(getResources().getColor(R.color.font_dark_grey));
                        allinpayStageText.setText("分期支付");
                    } else {
                        allinpayStageImage.setImageResource(R.drawable.ic_allinpay_stage_unavailable);
                        allinpayStageText.setTextColor(getResources().getColor(R.color.text_hint_color));
                        // Below the threshold the option stays visible but is greyed, with a hint
                        // appended after the label.
                        Spannable span = new SpannableString("分期支付 分期支付需要大于600元");
                        // Index 5 skips the four-character label and its space, so only the hint
                        // text is shrunk to 71% and coloured grey.
                        span.setSpan(new RelativeSizeSpan(0.71f),
                                5, "分期支付 分期支付需要大于600元".length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5,
                                "分期支付 分期支付需要大于600元".length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        allinpayStageText.setText(span);
                        // Without a listener the greyed option cannot be selected.
                        allinpayStageLayout.setOnClickListener(null);
                    }
                }
            }
        }


        if (vipCardEnabled) {
            vipCardLayout.setVisibility(View.VISIBLE);
            // The card needs a balance of at least the amount; an equal balance is enough. For
            // example, a balance of 100 against 120 falls back to WeChat and disables the card.
            if (vipCardAccount < NumberUtils.parseDouble(amount)) {
                selectedPayType = PaymentType.WECHAT.getValue();
                vipCardLayout.setClickable(false);
                vipFlagView.setVisibility(View.GONE);
                // A zero balance shows the no-card text instead of a shortfall message.
                if (vipCardAccount == 0) {
                    vipAccountView.setText(R.string.not_vip_card);
                } else {
                    vipAccountView.setText(getStringFormat(R.string.not_enough_vip_card_account,
                            (vipCardAccount + "").replaceAll("\\.0+$", "")));
                }
            } else {
                selectedPayType = PaymentType.MEININGJIA_CARD.getValue();
                vipFlagView.setVisibility(View.VISIBLE);
                vipCardLayout.setOnClickListener(this);
                vipAccountView.setText(getStringFormat(R.string.vip_card_account,
                        (vipCardAccount + "").replaceAll("\\.0+$", "")));
            }
        } else {
            vipCardLayout.setVisibility(View.GONE);
            selectedPayType = PaymentType.WECHAT.getValue();
        }

        // Pay type 30 hides the POS option; every other value shows it.
        if (intentPayType == 30) {
            posPayView.setVisibility(View.GONE);
        } else {
            posPayView.setVisibility(View.VISIBLE);
        }

        // Applies the selection visuals for whichever default was chosen above, either WeChat or
        // the member card.
        if (isWechatSelected()) {
            selectWeixinPay();
        } else if (selectedPayType == PaymentType.MEININGJIA_CARD.getValue()) {
            selectVipCard();
        }
    }

    @NonNull
    @Override
    protected String getResultType() {
        return "PayOrder";
    }

    @Override
    protected void onPaySucceeded() {
        // Only for pay type 20 are the paid shop items cleared from the cart before the success
        // screen opens.
        if (intentPayType == 20) {
            MNJApplication.clearShopCar(shopId, itemIds);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", intentPayType);
        IntentUtils.startActivity(activity, PaySuccessActivity.class, bundle);
        finish();
    }

    @Override
    public void onPayCancelled() {
        // Routes through `HomeActivity` with `CLEAR_TOP` and `SINGLE_TOP`, passing the detail
        // class name and the same id and close flag both as extras and as JSON. This screen does
        // not finish itself here. If the JSON building throws, the error is printed and no
        // navigation happens.
        try {
            JSONObject extraData = new JSONObject();
            extraData.put("id", orderId);
            extraData.put("close", true);

            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            bundle.putBoolean("close", true);
            bundle.putString("extra_data", extraData.toString());
            bundle.putString("class_name", OrderDetailActivity.class.getCanonicalName());

            IntentUtils.startActivityWithFlags(activity,
                    HomeActivity.class,
                    bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitPay() {
        PayOrderRequest request = new PayOrderRequest();
        request.setOrderId(orderId);
        request.setBonusId(bonusId);
        request.setUserId(userId);
        request.setPayType(selectedPayType);

        // Stays null for every pay type except installments, so only installment requests carry a
        // return address.
        String returnUrl = null;
        if (selectedPayType == PaymentType.ALLINPAY_STAGE.getValue()) {
            returnUrl = String.format(installmentReturnUrl, shopId);
        }

        payHelper.requestPay(request, returnUrl);
    }

    @Override
    protected String extractResult(Object data) {
        // The data must be a `PayOrderResponse`. Other types throw a cast exception, and null
        // throws when the pay URL is read.
        PayOrderResponse response = (PayOrderResponse) data;
        return response.getPayUrl();
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();

        // The defaults apply when extras are missing: the card is enabled, the bonus is 0, and the
        // user is the application's current id. The card preset here may be overridden in
        // `initViews`.
        vipCardEnabled = getIntent().getBooleanExtra("mnj_vip_card", true);
        bonusId = getIntent().getIntExtra("bonus_id", 0);
        userId = getIntent().getIntExtra("id", MNJApplication.getId());
        selectedPayType = PaymentType.MEININGJIA_CARD.getValue();
    }

    @Override
    protected JSONObject buildExtraData() {
        // Any failure is printed and the object is returned partly filled, holding only the keys
        // added before the error.
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("id", orderId);
            extraData.put("amount", amount);
            extraData.put("vip_card_account", vipCardAccount);
            extraData.put("bonus_id", bonusId);
            extraData.put("close", true);
            extraData.put("pay_type", intentPayType);
            extraData.put("shop_id", shopId);
            extraData.put("item_id", JsonUtil.toJsonArray(itemIds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return extraData;
    }

    protected void selectAllinpayStage() {
        // Greys all four other flags and marks only the installment one; the choice takes effect
        // when `submitPay` reads `selectedPayType`.
        vipFlagView.setImageResource(R.drawable.ic_choose_gray);
        weixinFlagView.setImageResource(R.drawable.ic_choose_gray);
        alipayFlagView.setImageResource(R.drawable.ic_choose_gray);
        posFlagView.setImageResource(R.drawable.ic_choose_gray);
        if (allinpayStageFlag != null) allinpayStageFlag.setImageResource(R.drawable.ic_choose_red);
        selectedPayType = PaymentType.ALLINPAY_STAGE.getValue();
    }

    @Override
    protected void onUnsupportedPay() {
        Bundle bundle = new Bundle();
        String url;
        if (MNJApplication.getInstance().isDebug) {
            String debugUrl = MNJLibraryInitializer.getInstance().getBaseUrl();
            if (!debugUrl.contains("http")) debugUrl = "https://" + debugUrl;
            url = String.format(debugUrl + "/v2/order/%s/stage", orderId);
        } else {
            url = String.format("https://orders.example/v2/order/%s/stage", orderId);
        }
        bundle.putString("url", url);
        bundle.putString("order_id", orderId);
        bundle.putString("title", "分期支付");
        IntentUtils.startActivity(activity, AllinpayStagePayActivity.class, bundle);
        // Installment payment continues in the web page screen, so this screen closes.
        finish();
    }
}

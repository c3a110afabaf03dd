/*
 * Shows the details of one card passed in as JSON under the "data" intent extra, and lets the user
 * open a recharge web page or ask for a refund of the card. initPhotoHelper parses the card and
 * creates the presenter. initViews then reads cardInfo to fill the card face, so cardInfo must
 * already be set by then. The top-bar right action sends a CardRefundRequest through the
 * presenter. When setResultData later reports the refund task by name, the activity returns
 * RESULT_OK and closes. The screen's own layout is inflated into the top-bar wrapper in
 * onTopBarAttached.
 */
package com.dalvavio.customer.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.UrlUtils;

import io.swagger.client.model.CardItem;
import io.swagger.client.model.CardRefundRequest;

import java.text.DecimalFormat;

public class VIPCardActivity extends CustomerBaseActivity {

    /**
     * Request code offered to callers that start this screen for a result; the only result this
     * class sets is RESULT_OK after a successful refund request.
     */
    public static final int REQUEST_CODE = 4845;
    /**
     * Parsed from the launch intent and read both by initViews and by the refund request, so it
     * must be non-null before either runs.
     */
    private CardItem cardInfo;
    private AppointmentPresenter presenter;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // The presenter is given this activity, which receives finished tasks through
        // setResultData.
        presenter = new AppointmentPresenter(this);
        Intent i = getIntent();
        // JsonUtil.fromJson turns the "data" extra into a CardItem; nothing here checks for a
        // missing extra.
        cardInfo = JsonUtil.fromJson(i.getStringExtra("data"), CardItem.class);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarRightText("退卡");
        setTopBarCenterText(cardInfo.getName());
        findViewCompat(R.id.bt_recharge).setOnClickListener(this);
        TextView tvCardTitle = (TextView) findViewCompat(R.id.tv_card_title);
        TextView tvRecharge = (TextView) findViewCompat(R.id.tv_recharge);
        TextView tvGift = (TextView) findViewCompat(R.id.tv_gift);
        TextView tvUsed = (TextView) findViewCompat(R.id.tv_used);
        TextView tvRemain = (TextView) findViewCompat(R.id.tv_remain);
        TextView tvTypeName = (TextView) findViewCompat(R.id.tv_type_name);
        TextView tvRemainTitle = (TextView) findViewCompat(R.id.tv_remain_title);
        View ivBackCard = findViewCompat(R.id.iv_back_card);
        View rlCardRoot = findViewCompat(R.id.rl_card_root);
        TextView tvRMB = (TextView) findViewCompat(R.id.tv_rmb);
        TextView tvServiceName = (TextView) findViewCompat(R.id.tv_service_name);
        tvCardTitle.setText(cardInfo.getName());
        tvTypeName.setText(cardInfo.getTypeName());
        // The presented balance only decides whether the gift line appears; remainTotal also feeds
        // the used-amount calculation below.
        double canGiftTotal = NumberUtils.doubleValue(cardInfo.getPresentedBalance());
        double remainTotal = NumberUtils.parseDouble(cardInfo.getBalance());
        // A valid card (getIsValid) can still be returned. It also switches the remaining-amount
        // texts and the card background to the gold style below.
        boolean isRetreat = NumberUtils.toBoolean(cardInfo.getIsValid());
        // The marker image on the card is shown only when the card is disabled, and is hidden
        // otherwise.
        if (NumberUtils.toBoolean(cardInfo.getDisabled())) {
            ivBackCard.setVisibility(View.VISIBLE);
        } else {
            ivBackCard.setVisibility(View.GONE);
        }
        // Recharge, gift, used and service texts are always grey; only the remaining-amount group
        // changes colour, and only for a valid card.
        tvRecharge.setTextColor(getColorRes(R.color.valid_card_grey));
        tvGift.setTextColor(getColorRes(R.color.valid_card_grey));
        tvUsed.setTextColor(getColorRes(R.color.valid_card_grey));
        // The service-name view may be missing from the layout, so it is coloured only when found.
        if (tvServiceName != null) {
            tvServiceName.setTextColor(getColorRes(R.color.valid_card_grey));
        }
        if (isRetreat) {
            tvRemainTitle.setTextColor(getColorRes(R.color.vip_card_gold));
            tvRemain.setTextColor(getColorRes(R.color.vip_card_gold));
            tvRMB.setTextColor(getColorRes(R.color.vip_card_gold));
            tvTypeName.setBackgroundResource(R.drawable.round_corner_vip_gold_bg);
            rlCardRoot.setBackgroundResource(R.drawable.ic_vip_card_bg);
        }
        // 去掉金额末尾多余的小数点和0
        tvRecharge.setText(getStringFormat(R.string.card_total_money, new DecimalFormat("#.##").format(NumberUtils.doubleValue(cardInfo.getRechargeMoney())).replaceAll("\\.0*$", "")));
        // The gift line appears only for a positive amount, and its text comes from plain
        // concatenation, so 20.0 becomes "20" after the trailing-zero strip while 20.5 stays
        // "20.5".
        if (canGiftTotal > 0) {
            tvGift.setText(getStringFormat(R.string.card_bonus_total_money, (canGiftTotal + "").replaceAll("\\.0*$", "")));
            tvGift.setVisibility(View.VISIBLE);
        } else {
            // A zero or negative gift amount clears the text and removes the line from the layout.
            tvGift.setText("");
            tvGift.setVisibility(View.GONE);
        }
        // The used amount is the total minus the balance, formatted to at most two decimals. For
        // example, 500 - 120.5 shows "379.5".
        double usedTotal = NumberUtils.doubleValue(cardInfo.getTotalMoney()) - remainTotal;
        tvUsed.setText(getStringFormat(R.string.card_used_money, new DecimalFormat("#.##").format(usedTotal).replaceAll("\\.0*$", "")));
        // The balance is shown by plain concatenation, so 120.0 becomes "120.0" and then "120"
        // after the strip.
        tvRemain.setText((NumberUtils.parseDouble(cardInfo.getBalance()) + "").replaceAll("\\.0*$", ""));
    }

    /**
     * When getIsValid() is false, only an informational dialog appears and no request is sent. When it is
     * true, confirming sends the return request.
     */
    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
        if (!NumberUtils.toBoolean(cardInfo.getIsValid())) {
            // 已申请退卡
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM)
                    .setContentText("已为您申请退卡，请勿重复操作")
                    .setConfirmButtonRes(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Only the confirm button sends the request; cancel just dismisses the dialog.
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setTitleText("确认退卡").setContentText("我们会把你的剩余金额按照您的原支付路径退还，预计3到7日到账")
                    .setYesButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            // The request carries the card id and the card type parsed to an int.
                            CardRefundRequest applyRetreatCardRequest = new CardRefundRequest();
                            applyRetreatCardRequest.setCardId(cardInfo.getId());
                            applyRetreatCardRequest.setCardType(NumberUtils.parseInt(cardInfo.getCardType()));
                            // The id from MNJApplication.getId() goes with the request; success is
                            // reported later through setResultData, not here.
                            presenter.refundMeiningjiaCard(MNJApplication.getId(), applyRetreatCardRequest);
                        }
                    }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int i = view.getId();
        // The recharge button is the only view this class registers for clicks.
        if (i == R.id.bt_recharge) {
            Bundle bundle = new Bundle();
            // The recharge page URL is passed through UrlUtils.buildUrl before being opened in
            // the web view activity.
            bundle.putString("url", UrlUtils.buildUrl("http://social.example/recharge/index.html"));
            IntentUtils.startActivity(activity, CustomerWebViewActivity.class, bundle);
        }
    }

    @Override
    protected void onTopBarAttached(FrameLayout topBarWrapView) {
        super.onTopBarAttached(topBarWrapView);
        // The card screen's content is inflated into the wrapper view that the base class hands
        // over here.
        View.inflate(activity, R.layout.activity_mnj_vip, topBarWrapView);

    }

    @Override
    public void setResultData(String taskName, Object result) {
        super.setResultData(taskName, result);
        // Only the refund task is handled; any other task name is left to the base class.
        if (Constants.DATASET_TYPE.CUSTOMER_API.refundMeiningjiaCard.toString().equals(taskName)) {
            showLongCenterToast("退卡申请提交成功");
            // RESULT_OK tells the starting screen that the refund request succeeded, before this
            // screen finishes.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

/*
 * Renders a member card from a CardItem: name, type, recharge total, an optional bonus line, the
 * amount used and the balance. setData computes a local valid from the disabled flag and a
 * positive balance, and applies gold styling only when it holds. No branch sets colors for other
 * cards, so they keep whatever colors the view already has. There is no offline mark, return badge
 * or public valid field here.
 */
package com.dalvavio.customer.ui.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.CardItem;

import java.text.DecimalFormat;

public class VipCardView extends FrameLayout {

    private TextView rechargeView;
    private TextView usedView;
    private TextView remainView;
    private TextView rmbView;
    private TextView typeNameView;
    private TextView titleView;
    private TextView giftView;
    private MnjBaseActivity activity;
    private View rootView;
    private TextView remainTitleView;

    public VipCardView(Context context) {
        this(context, null);
    }

    public VipCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Target of both shorter constructors; it throws for any context other than an
     * MnjBaseActivity, whose string and color helpers setData uses.
     */
    public VipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof MnjBaseActivity) {
            this.activity = (MnjBaseActivity) context;
        } else {
            throw new IllegalArgumentException("context必须为MnjBaseActivity类型");
        }
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become searchable from this view.
        LayoutInflater.from(activity).inflate(R.layout.adapter_vip_card, this, true);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        giftView = (TextView) findViewById(R.id.tv_gift);
        usedView = (TextView) findViewById(R.id.tv_used);
        remainView = (TextView) findViewById(R.id.tv_remain);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        remainTitleView = (TextView) findViewById(R.id.tv_remain_title);
        rootView = findViewById(R.id.rl_card_root);
        rmbView = (TextView) findViewById(R.id.tv_rmb);
    }

    public void setData(CardItem item) {
        double remainMoney = NumberUtils.parseDouble(item.getBalance());
        boolean disabled = NumberUtils.toBoolean(item.getDisabled());
        double bonusMoney = NumberUtils.doubleValue(item.getPresentedBalance());
        // An empty or null name leaves the title as it was rather than clearing it.
        if (!TextUtils.isEmpty(item.getName())) {
            titleView.setText(item.getName());
        }
        typeNameView.setText(item.getTypeName());
        // Unlike the shop card, the item's isValid flag plays no part in this check.
        boolean valid = !disabled && remainMoney > 0;
        if (valid) {
            remainTitleView.setTextColor(activity.getColorRes(R.color.vip_card_gold));
            remainView.setTextColor(activity.getColorRes(R.color.vip_card_gold));
            rmbView.setTextColor(activity.getColorRes(R.color.vip_card_gold));
            typeNameView.setBackgroundResource(R.drawable.round_corner_vip_gold_bg);
            rootView.setBackgroundResource(R.drawable.ic_vip_card_bg);
        }

        // getRechargeMoney goes straight into doubleValue, and the trailing-zero cut turns 1000.0
        // into "1000".
        String card_total_money = (NumberUtils.doubleValue(item.getRechargeMoney()) + "");
        card_total_money = card_total_money.replaceAll("\\.0*$", "");
        rechargeView.setText(activity.getStringFormat(R.string.card_total_money, new Object[]{card_total_money}));
        // The bonus line is shown only for a positive bonus; otherwise it is cleared and hidden.
        if (bonusMoney > 0) {
            String bonusMoneyText = bonusMoney + "";
            bonusMoneyText = bonusMoneyText.replaceAll("\\.0*$", "");
            giftView.setText(activity.getStringFormat(R.string.card_bonus_total_money, new Object[]{bonusMoneyText}));
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftView.setText("");
            giftView.setVisibility(View.GONE);
        }
        double totalMoney = NumberUtils.doubleValue(item.getTotalMoney());

        // Used is total minus the parsed balance, e.g. 1000 total with 250.75 left gives 749.25,
        // formatted to at most two decimals.
        double usedMoney = (totalMoney - remainMoney);
        DecimalFormat df = new DecimalFormat("#.##");
        String card_used_money = df.format(usedMoney);
        card_used_money = card_used_money.replaceAll("\\.0*$", "");
        usedView.setText(activity.getStringFormat(R.string.card_used_money, new Object[]{card_used_money}));

        // The balance shown comes from the parsed number, not the raw text, so a text of "88.50"
        // displays as "88.5" and "88.00" as "88".
        String card_remain_money = (NumberUtils.doubleValue(Double.valueOf(remainMoney)) + "");
        card_remain_money = card_remain_money.replaceAll("\\.0*$", "");
        remainView.setText(card_remain_money);
    }

}

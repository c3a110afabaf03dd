/*
 * Renders one stored-value card from a CardItem: title, type, recharge amount, an optional bonus
 * line, the amount used and the balance. setData derives the public valid flag from three inputs:
 * the disabled flag, a positive parsed balance and the item's isValid flag. It applies pink
 * accents when valid and fills the money texts. A second valid test then finishes the colors,
 * greying every styled view for invalid cards. Last, it toggles the offline mark and chooses the
 * return badge from isValid and disabled alone.
 */
package com.dalvavio.customer.ui.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.CardItem;

import java.text.DecimalFormat;

public class ShopCardView extends FrameLayout {

    private TextView rechargeView;
    /**
     * Set by setData: true only when the card is not disabled, its parsed balance is above zero
     * and its isValid flag is on.
     */
    public boolean valid;
    private TextView usedView;
    private TextView remainView;
    private TextView rmbView;
    private TextView typeNameView;
    private TextView titleView;
    private TextView giftView;
    private ImageView backCardView;
    private MnjBaseActivity activity;
    private View rootView;
    private View offlineView;
    private TextView remainTitleView;
    private TextView serviceNameView;

    public ShopCardView(Context context) {
        this(context, null);
    }

    public ShopCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors delegate here with defStyleAttr 0; any other context than an
     * MnjBaseActivity throws, since setData needs its string and color helpers.
     */
    public ShopCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof MnjBaseActivity) {
            this.activity = (MnjBaseActivity) context;
        } else {
            throw new IllegalArgumentException("context必须为MnjBaseActivity类型");
        }
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout joins this view and the lookups below find
        // its children.
        LayoutInflater.from(activity).inflate(R.layout.adapter_shop_card, this, true);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        giftView = (TextView) findViewById(R.id.tv_gift);
        usedView = (TextView) findViewById(R.id.tv_used);
        remainView = (TextView) findViewById(R.id.tv_remain);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        offlineView = findViewById(R.id.iv_offline);
        remainTitleView = (TextView) findViewById(R.id.tv_remain_title);
        backCardView = (ImageView) findViewById(R.id.iv_back_card);
        rootView = findViewById(R.id.rl_card_root);
        rmbView = (TextView) findViewById(R.id.tv_rmb);
        serviceNameView = (TextView) findViewById(R.id.tv_service_name);
    }

    public void setData(CardItem item) {
        double totalMoney = NumberUtils.doubleValue(item.getTotalMoney());
        // The balance goes through parseDouble while the other amounts use doubleValue; this
        // parsed value drives both valid and the used amount.
        double remainMoney = NumberUtils.parseDouble(item.getBalance());
        boolean disabled = NumberUtils.toBoolean(item.getDisabled());
        double bonusMoney = NumberUtils.doubleValue(item.getPresentedBalance());
        boolean offline = NumberUtils.toBoolean(item.getOffline());
        boolean isValid = NumberUtils.toBoolean(item.getIsValid());
        titleView.setText(item.getTitle());
        typeNameView.setText(item.getTypeName());
        valid = !disabled && remainMoney > 0 && isValid;
        // Only the accent colors and backgrounds are set here; the grey text colors of a valid
        // card are applied further down.
        if (valid) {
            remainTitleView.setTextColor(activity.getColorRes(R.color.shop_card_pink));
            remainView.setTextColor(activity.getColorRes(R.color.shop_card_pink));
            rmbView.setTextColor(activity.getColorRes(R.color.shop_card_pink));
            typeNameView.setBackgroundResource(R.drawable.round_corner_shop_cart_pink_bg);
            rootView.setBackgroundResource(R.drawable.ic_shop_card_bg);
        }

        // getRechargeMoney is boxed to a Double, with null passed on as null, before doubleValue;
        // the trailing-zero cut then turns 300.0 into "300".
        String card_total_money = (NumberUtils.doubleValue(item.getRechargeMoney() == null ? null : Double.valueOf(item.getRechargeMoney().doubleValue())) + "");
        card_total_money = card_total_money.replaceAll("\\.0*$", "");
        rechargeView.setText(activity.getStringFormat(R.string.card_total_money, new Object[]{card_total_money}));
        // The bonus line appears only for a positive bonus; otherwise it is cleared and hidden, so
        // a rebound view drops the old text.
        if (bonusMoney > 0) {
            String bonusMoneyText = bonusMoney + "";
            bonusMoneyText = bonusMoneyText.replaceAll("\\.0*$", "");
            giftView.setText(activity.getStringFormat(R.string.card_bonus_total_money, new Object[]{bonusMoneyText}));
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftView.setText("");
            giftView.setVisibility(View.GONE);
        }
        // Used is total minus balance, e.g. 500 total with 120.5 left gives 379.5; the "#.##"
        // pattern keeps at most two decimals, so 33.333 prints as "33.33".
        double usedMoney = (totalMoney - remainMoney);
        DecimalFormat df = new DecimalFormat("#.##");
        String card_used_money = df.format(usedMoney);
        card_used_money = card_used_money.replaceAll("\\.0*$", "");
        usedView.setText(activity.getStringFormat(R.string.card_used_money, new Object[]{card_used_money}));
        // The balance is shown from getBalance's own text rather than the parsed value: "88.00"
        // becomes "88", but "88.50" keeps its zero, because the regex strips only a point followed
        // by nothing but zeros.
        remainView.setText((item.getBalance() + "").replaceAll("\\.0*$", ""));
        // This test follows valid, so any card that is not valid gets the full invalid styling.
        if (valid) {
            this.rechargeView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            giftView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            usedView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            if (serviceNameView != null) {
                serviceNameView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            }
        } else {
            remainTitleView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            remainView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rmbView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rechargeView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            giftView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            typeNameView.setBackgroundResource(R.drawable.round_corner_invalid_bg);
            usedView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rootView.setBackgroundResource(R.drawable.ic_card_invalid);
            if (serviceNameView != null) {
                serviceNameView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            }
        }

        // The offline mark is optional in the layout, hence the null check.
        if (offlineView != null) {
            if (offline) {
                offlineView.setVisibility(View.VISIBLE);
            } else {
                offlineView.setVisibility(View.GONE);
            }
        }

        //未过期并且不是禁用则不显示返还
        if (isValid && !disabled) {
            backCardView.setVisibility(View.GONE);
        } else {
            // Disabled takes priority, so a disabled card gets ic_back_card even when isValid is
            // off. An enabled card with isValid off gets ic_backing_card, and a zero balance alone
            // shows no badge.
            if (disabled) {
                backCardView.setImageResource(R.drawable.ic_back_card);
            } else {
                backCardView.setImageResource(R.drawable.ic_backing_card);
            }
            backCardView.setVisibility(View.VISIBLE);
        }

    }

}

/*
 * Renders one count-based card from a CardItem: title, type, service name, purchase price, total
 * count, then either the end date or the used count, and the remaining count. Construction
 * inflates the layout and caches its child views. setData then fills those views and computes the
 * public valid flag from the disabled flag and isInvalid. It picks blue or grey styling from that
 * flag and finishes with updateBackCard, which chooses the overlay badge. Both styling branches
 * and every visibility toggle set an explicit state, so one view can be rebound to a different
 * item.
 */
package com.dalvavio.customer.ui.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.bean.CardType;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.CardItem;

import java.util.Date;

public class ItemCardView extends FrameLayout {

    private TextView rechargeView;
    /**
     * Outcome of the last setData: true only when the card is not disabled and isInvalid returned
     * false; it stays false until setData runs.
     */
    public boolean valid;
    private TextView usedView;
    private TextView remainView;
    private TextView rmbView;
    private TextView typeNameView;
    private TextView titleView;
    private TextView giftView;
    private ImageView backCardView;
    /**
     * The hosting activity, kept for the getStringFormat and getColorRes helpers that setData
     * relies on.
     */
    private MnjBaseActivity activity;
    private View rootView;
    private View offlineView;
    private TextView remainTitleView;
    private TextView serviceNameView;

    public ItemCardView(Context context) {
        this(context, null);
    }

    public ItemCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors land here with defStyleAttr 0. A context that is not an
     * MnjBaseActivity is rejected at once, because setData depends on the activity's string and
     * color helpers.
     */
    public ItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof MnjBaseActivity) {
            this.activity = (MnjBaseActivity) context;
        } else {
            throw new IllegalArgumentException("context必须为MnjBaseActivity类型");
        }
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        LayoutInflater.from(activity).inflate(R.layout.adapter_item_card, this, true);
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
        // The gift line is hidden for the three share-group card types and shown for any other
        // type, including a null one, since equals returns false for null.
        if (CardType.SHARE_GROUP_CARD.getType().equals(item.getCardType())
                || CardType.ONLINE_SHARE_GROUP_MULTI_ITEMS_CARD.getType().equals(item.getCardType())
                || CardType.ONLINE_SHARE_GROUP_ITEM_PACKAGE_CARD.getType().equals(item.getCardType())) {
            giftView.setVisibility(View.GONE);
        } else {
            giftView.setVisibility(View.VISIBLE);
        }

        boolean disabled = NumberUtils.toBoolean(item.getDisabled());
        Integer totalCount = item.getTotalCount();
        Integer remainCount = item.getRemain();
        // The item's isValid flag is passed on under the name isTimeLimited to both isInvalid and
        // updateBackCard.
        boolean isTimeLimited = NumberUtils.toBoolean(item.getIsValid());
        boolean offline = NumberUtils.toBoolean(item.getOffline());
        boolean invalid = isInvalid(item, isTimeLimited);
        this.valid = !disabled && !invalid;
        titleView.setText(item.getTitle());
        typeNameView.setText(item.getTypeName());
        String serviceName = item.getName();
        serviceName = TextUtils.isEmpty(serviceName) ? "" : serviceName;
        serviceNameView.setText(serviceName);

        // The price becomes a double string and a trailing point followed only by zeros is cut:
        // 199.0 shows as "199", while 19.9 stays "19.9".
        String card_buy_money = NumberUtils.doubleValue(item.getBuyMoney()) + "";
        card_buy_money = card_buy_money.replaceAll("\\.0*$", "");
        rechargeView.setText(activity.getStringFormat(R.string.card_buy_money, new Object[]{card_buy_money}));
        // The total count is written even for share-group cards whose gift line was just hidden.
        giftView.setText(activity.getStringFormat(R.string.card_card_number, new Object[]{totalCount}));

        // A non-empty end date replaces the used-count line; otherwise used is total minus
        // remaining, e.g. 10 total and 3 remaining shows 7.
        if (!TextUtils.isEmpty(item.getEndTime())) {
            usedView.setText(getResources().getString(R.string.end_time, item.getEndTime()));
        } else {
            Integer card_used_number = NumberUtils.toInt(totalCount) - NumberUtils.toInt(remainCount);
            usedView.setText(activity.getStringFormat(R.string.card_used_number, new Object[]{card_used_number}));
        }

        remainTitleView.setText("剩余");
        remainView.setText("" + remainCount);
        // Both branches style the same set of views, so a view rebound from an invalid card to a
        // valid one loses its grey.
        if (!valid) {
            remainTitleView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            remainView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rmbView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rechargeView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            giftView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            typeNameView.setBackgroundResource(R.drawable.round_corner_invalid_bg);
            usedView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            rootView.setBackgroundResource(R.drawable.ic_card_invalid);
            // findViewById returns null when the layout lacks an id, so the optional service-name
            // and offline views are guarded.
            if (serviceNameView != null) {
                serviceNameView.setTextColor(activity.getColorRes(R.color.invalid_card_grey));
            }
        } else {
            remainTitleView.setTextColor(activity.getColorRes(R.color.item_card_blue));
            remainView.setTextColor(activity.getColorRes(R.color.item_card_blue));
            rmbView.setTextColor(activity.getColorRes(R.color.item_card_blue));
            typeNameView.setBackgroundResource(R.drawable.round_corner_item_cart_blue_bg);
            rootView.setBackgroundResource(R.drawable.ic_item_card_bg);
            rechargeView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            giftView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            usedView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            if (serviceNameView != null) {
                serviceNameView.setTextColor(activity.getColorRes(R.color.valid_card_grey));
            }
        }

        if (offlineView != null) {
            if (offline) {
                offlineView.setVisibility(View.VISIBLE);
            } else {
                offlineView.setVisibility(View.GONE);
            }
        }
        // Runs last and reuses the same disabled flag that went into valid.
        updateBackCard(item, disabled);
    }

    /**
     * 卡是否失效（无剩余次数或已过结束日期）
     */
    private boolean isInvalid(CardItem item, boolean isTimeLimited) {
        boolean invalid;
        // Step one: the card counts as valid only when the isValid flag is set and the remaining
        // count is nonzero; any other combination gives invalid.
        invalid=isTimeLimited&&NumberUtils.toInt(item.getRemain())!=0? false:true;
        // The end date is checked only for cards that passed step one, so it can turn a valid card
        // invalid but never the reverse.
        if(!invalid && !TextUtils.isEmpty(item.getEndTime())){
            String expireDateStr = item.getEndTime();
            if (!TextUtils.isEmpty(expireDateStr)) {
                Date expireTime = DateUtils.parse(expireDateStr, "yyyy-MM-dd");
                // Formatting now with the day pattern and parsing it back drops the time of day,
                // so the comparison is by day: a card whose end date is today stays valid, and one
                // that ended yesterday becomes invalid.
                Date currentTime = DateUtils.parse(DateUtils.format(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd");
                if (currentTime.getTime() > expireTime.getTime()) {
                    invalid = true;
                } else {
                    invalid = false;
                }
            }
        }
        return invalid;
    }


    private void updateBackCard(CardItem item, boolean disabled) {
        Integer remainCount = item.getRemain();
        boolean isTimeLimited = NumberUtils.toBoolean(item.getIsValid());

        // Hiding first means any branch that shows no badge leaves it hidden, including a
        // time-limited card whose end date has not passed.
        backCardView.setVisibility(View.GONE);
        // Branch order sets priority: a zero remaining count hides the badge even for a disabled
        // card, disabled beats expiry, and a card whose isValid flag is off gets ic_backing_card.
        if (NumberUtils.toInt(remainCount) == 0) {
            backCardView.setVisibility(View.GONE);
        } else if (disabled) {
            backCardView.setImageResource(R.drawable.ic_back_card);
            backCardView.setVisibility(View.VISIBLE);
        } else if (isTimeLimited) {
            // Repeats the day-level comparison from isInvalid; an empty end date shows no badge.
            if (!TextUtils.isEmpty(item.getEndTime())) {
                String expireDateStr = item.getEndTime();
                if (!TextUtils.isEmpty(expireDateStr)) {
                    Date expireTime = DateUtils.parse(expireDateStr, "yyyy-MM-dd");
                    Date currentTime = DateUtils.parse(DateUtils.format(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    if (currentTime.getTime() > expireTime.getTime()) {
                        backCardView.setImageResource(R.drawable.ic_expire);
                        backCardView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            backCardView.setImageResource(R.drawable.ic_backing_card);
            backCardView.setVisibility(View.VISIBLE);
        }
    }
}

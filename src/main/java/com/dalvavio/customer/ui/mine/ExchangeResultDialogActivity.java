/*
 * Shows, in a dialog-style screen, the coupons and cards that a redeem code produced. The redeemed
 * list arrives as JSON in the "data" extra; initLayout reads it, initViews parses it with Gson,
 * and an inline RecyclerAdapter binds it. Each RedeemResult is drawn either as a coupon from its
 * BonusItem or as a card from its CardItem, chosen by its type, with colours, background and texts
 * switched to match. The close icon finishes with RESULT_OK and a slide-out animation.
 */
package com.dalvavio.customer.ui.mine;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BonusItem;
import io.swagger.client.model.CardItem;
import io.swagger.client.model.RedeemResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 兑换结果
 */
public class ExchangeResultDialogActivity extends CustomerBaseActivity {

    private String jsonData;
    /**
     * Parsed redeem results; both the adapter and the last-row check in onBindItem read this list.
     */
    private List<RedeemResult> cards;
    private MnjBaseRecyclerView recyclerView4;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coupon_exchange_rusult_dialog);
        // Full screen width but only as tall as the content, so the screen sits like a dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // initViews parses this string, so it depends on initLayout having run first.
        jsonData = getIntent().getStringExtra("data");
    }


    @Override
    protected void initViews() {

        ImageView close = findViewCompat(R.id.iv_close);
        close.setOnClickListener(this);
        recyclerView4 = findViewCompat(R.id.recycle_view);
        // All results arrive in one batch, so load-more paging is turned off.
        recyclerView4.setCanLoadMore(false);
        //通过gson库将json文件转换成 集合的形式
        cards = MNJBaseApplication.getGson().fromJson(jsonData,
                new TypeToken<List<RedeemResult>>() {}.getType());

        // cards must already be parsed here because the adapter wraps that list. The TypeToken
        // above keeps the generic element type, so Gson builds RedeemResult objects rather than
        // maps.
        setupRecycler();
    }

    private void setupRecycler() { // 设置Recycler的相关内容
        recyclerView4.setLayoutManager(new LinearLayoutManager(this));
        // The raw ArrayList cast relies on Gson building an ArrayList when it is asked for a List
        // type.
        recyclerView4.setAdapter(new RecyclerAdapter((ArrayList) cards) {
            @Override
            public RecyclerViewHolder onCreateItemHolder
                    (ViewGroup parent) {
                return new RecyclerViewHolder(LayoutInflater.from(ExchangeResultDialogActivity.this.getContext()).inflate(R.layout.adapter_exchange_cards_item, parent, false));
            }

            @Override
            public void onBindItem(RecyclerView.ViewHolder holderr, int position) {
                View holder = holderr.itemView;
                TextView cardName = ViewUtils.findView(holder, R.id.tv_card_name); //卡名
                TextView cardMoney = ViewUtils.findView(holder, R.id.tv_card_money); //制卡金额
                TextView cardDecimal = ViewUtils.findView(holder, R.id.tv_card_amount_decimal);
                TextView storeServiceName = ViewUtils.findView(holder, R.id.tv_store_service_name_promote);
                TextView limitText = ViewUtils.findView(holder, R.id.limit_promote);
                TextView ruleText = ViewUtils.findView(holder, R.id.tv_rule_promote);
                TextView rmbText = ViewUtils.findView(holder, R.id.tv_rmb_promote);
                RelativeLayout cardLayout = ViewUtils.findView(holder, R.id.rl_exchange_card);
                TextView endTimeText = ViewUtils.findView(holder, R.id.tv_end_time);//有效期



                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getLayoutParams();
                // The last row gets a 30dp bottom margin; other rows are reset to 0 because
                // holders are recycled.
                if (position == cards.size() - 1) {
                    layoutParams.bottomMargin = DensityUtils.dp2px(activity, 30);

                } else {
                    layoutParams.bottomMargin = 0;

                }
                holder.setLayoutParams(layoutParams);

                //0文送券，1卡
                if (NumberUtils.toInt(cards.get(position).getType()) == 0) {
                    // Type 0 is drawn as a coupon with the promo background; any other value takes
                    // the card branch below.
                    cardMoney.setTextColor(Color.parseColor("#EF6D6D"));
                    rmbText.setTextColor(Color.parseColor("#EF6D6D"));
                    cardDecimal.setTextColor(Color.parseColor("#EF6D6D"));
                    cardLayout.setBackgroundResource(R.drawable.bg_promo_card);
                    BonusItem bonusItems = cards.get(position).getBonus();
                    // The minimum spend is compared as text. Exactly "0.00" shows the no-limit
                    // string, and any other value, such as "100.00", is inserted into the
                    // service_limit format.
                    if (bonusItems.getMinSpend().equals("0.00")) {
                        limitText.setText(R.string.no_money_limit);
                    } else {
                        limitText.setText(getStringFormat(R.string.service_limit, bonusItems.getMinSpend()));
                    }
                    ruleText.setText("仅限在线支付使用");
                    storeServiceName.setText(bonusItems.getName());

                    cardMoney.setText(NumberUtils.formatAmount(bonusItems.getAmount()));
                    cardDecimal.setText("元");
                    Date date2 = null;
                    String str = bonusItems.getEndTime();
                    // getEndTime() is read as yyyy-MM-dd and then rendered again with the pattern held in
                    // R.string.date_format.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        date2 = sdf.parse(str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat format = new SimpleDateFormat(getStringRes(R.string.date_format));
                    String days = format.format(date2);
                    endTimeText.setText(getStringFormat(R.string.end_time, days));
                    // The title shows the bonus type name, while storeServiceName above shows the
                    // bonus's own name.
                    cardName.setText(bonusItems.getTypeName());
                } else {
                    cardMoney.setTextColor(Color.parseColor("#F3AD09"));
                    rmbText.setTextColor(Color.parseColor("#F3AD09"));
                    cardDecimal.setTextColor(Color.parseColor("#F3AD09"));
                    cardLayout.setBackgroundResource(R.drawable.bg_vip_card);


                    ruleText.setText("仅限平台下单使用");

                    limitText.setText("不可套现");


                    // Card rows use fixed rule, limit and scope texts; only the name and the
                    // presented balance come from the CardItem.
                    CardItem customerCard = cards.get(position).getCard();


                    cardName.setText(customerCard.getName());
                    cardDecimal.setText("元");
                    storeServiceName.setText("全场通用");

                    // getPresentedBalance() is turned into a string by concatenation because formatAmount takes a
                    // string.
                    cardMoney.setText(NumberUtils.formatAmount(customerCard.getPresentedBalance() + ""));

                    // Cards show no end date, and clearing the text also removes any date that a
                    // recycled coupon row left behind.
                    endTimeText.setText("");

                }
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close:
                // Finishes with RESULT_OK, then replaces the default exit with no enter animation
                // and a slide out toward the bottom.
                setResult(Activity.RESULT_OK);
                finish();
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            default:
                break;

        }
    }

}

/*
 * Shows an order-confirmation screen for cart entries passed in as JSON. It loads priced order
 * details for those entries and lets the customer pick a bonus and go on to payment. The entries
 * read in readIntentExtras feed requestOrderItems, and its reply arrives in setResultData, where
 * showOrderDetail renders it and rebuilds the item list and bonus row. Picking a bonus returns
 * through onActivityResult, which updates bonusId and bonusStatus and sends the same query again,
 * so totals come from the new reply rather than being worked out in this class. Tapping the submit
 * row creates a cart order, and the returned order id goes with the totals to PayActivity.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.ui.mine.ChooseBonusActivity;
import com.dalvavio.customer.ui.widget.PromoteView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.PaymentType;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;

import io.swagger.client.model.BonusItem;
import io.swagger.client.model.CartOrderRequest;
import io.swagger.client.model.City;
import io.swagger.client.model.OrderItemsQuery;
import io.swagger.client.model.OrderItemsDetail;
import io.swagger.client.model.OrderItemDetail;
import io.swagger.client.model.PromoModel;
import io.swagger.client.model.Response;
import io.swagger.client.model.UserProfile;
import io.swagger.client.model.ShopModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends MnjBaseActivity {

    /**
     * Accepted values of the order_type extra; bindShopAdapter and its rows treat all three the
     * same way, and any other value leaves the list without an adapter.
     */
    public static final int ORDER_TYPE_CART = 0;
    public static final int ORDER_TYPE_BOOKING = 1;
    public static final int ORDER_TYPE_PACKAGE = 2;
    private RecyclerView shopListView;
    private TextView totalPriceText;
    private RelativeLayout appointLayout;
    private TextView costText, saleCostText, discountText;
    private ImageView shopIcon;
    private TextView shopNameText;
    private TextView bonusTipText, bonusUnitText, bonusMoneyText;
    private LinearLayout promotesLayout;
    private View promotesDivider;
    private TextView totalCostText;
    /**
     * Loads order details; setResultData handles its reply under the getOrderItemByItems action.
     */
    private BeauticianListPresenter2 orderLoader;
    /**
     * Creates the cart order; setResultData handles its createCartOrder reply by opening payment.
     */
    private CustomerPayHelper orderPresenter;

    /**
     * Latest detail from the items query; null until the first reply, and replaced by each later
     * reply.
     */
    private OrderItemsDetail orderDetail;
    /**
     * Cart entries from the json_shop_car_list extra; sent with every items query and order
     * request, and turned into the item id and type lists given to payment.
     */
    private List<City> shopCarList = new ArrayList<City>();
    private int orderType;
    /**
     * Bonus flag sent with each items query: starts at 1, becomes 1 when the picker returns a
     * bonus and 0 when it returns none.
     */
    private int bonusStatus = 1;
    /**
     * Bonus currently applied; taken from each order detail in showOrderDetail and from the picker
     * result.
     */
    private BonusItem chosenBonus;
    /**
     * Id of the applied bonus; refreshBonus copies it from chosenBonus, and the picker result sets
     * or clears it. It starts null, so the first query sends bonus status 1 with no id.
     */
    private Integer bonusId;
    private String orderId;
    private String title;
    /**
     * Sent with every query and order request; it is only assigned here, so it stays the online
     * payment value.
     */
    private Integer paymentType = PaymentType.ONLINE.getValue();
    private LinearLayout bonusLayout;
    private LinearLayout rootLayout;
    protected View packetLine;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        orderLoader = new BeauticianListPresenter2(this);
        orderPresenter = new CustomerPayHelper(this);
        // Extras must be read before the first request, because requestOrderItems sends
        // shopCarList, which readIntentExtras fills.
        readIntentExtras();
        requestOrderItems();
    }

    private void requestOrderItems() {
        OrderItemsQuery filter = new OrderItemsQuery();
        // Round-trips shopCarList through JsonUtil under a List<City> type token to build the
        // items for the query.
        filter.setItems(JsonUtil.fromJson(JsonUtil.toJson(shopCarList), new TypeToken<List<City>>() {
        }.getType()));
        // The four arguments after the customer id are passed as null; bonus status, bonus id and
        // payment type come from the fields, and the order type is fixed to item-only.
        orderLoader.getOrderItemByItems(filter, MNJApplication.getId(),
                null, null, null, null, bonusStatus, bonusId, paymentType, OrderType.ITEM_ONLY.getValue());
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        String shopCarListJson = extras.getString("json_shop_car_list");
        shopCarList.clear();
        // Parsed with the application's Gson under a List<City> type token; the parsed list
        // replaces the field rather than filling it.
        shopCarList = MNJBaseApplication.getGson().fromJson(shopCarListJson,
                new TypeToken<List<City>>() {
                }.getType());
        orderType = extras.getInt("order_type");
        // Used by initViews as the heading of the item section, with a default text when it is
        // null or empty.
        title = extras.getString("title");
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("确认订单");
        shopListView = (RecyclerView) findViewCompat(R.id.rv_shop_list_content);
        ((TextView) findViewCompat(R.id.button_tv)).setText("去支付");
        totalPriceText = (TextView) findViewCompat(R.id.tv_total_price);
        appointLayout = (RelativeLayout) findViewCompat(R.id.rl_appoint);
        costText = (TextView) findViewCompat(R.id.tv_cost);
        // Draws the original cost struck through, so it reads as the pre-discount price beside the
        // sale cost.
        costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView serviceTypeNameText = (TextView) findViewCompat(R.id.tv_serviceType_name);
        saleCostText = (TextView) findViewCompat(R.id.tv_sale_cost);
        discountText = (TextView) findViewCompat(R.id.tv_discount);
        shopIcon = (ImageView) findViewCompat(R.id.iv_shop_icon);
        shopNameText = (TextView) findViewCompat(R.id.tv_shop_name);
        bonusTipText = (TextView) findViewCompat(R.id.tv_bonus_tip);
        bonusUnitText = (TextView) findViewCompat(R.id.tv_bonus_unit);
        bonusMoneyText = (TextView) findViewCompat(R.id.tv_bonus_money);
        bonusLayout = (LinearLayout) findViewCompat(R.id.ll_choose_bonus);
        packetLine = findViewCompat(R.id.packet_line);
        promotesLayout = (LinearLayout) findViewCompat(R.id.ll_promotes);
        promotesDivider = findViewCompat(R.id.view_promotes_divider);
        totalCostText = (TextView) findViewCompat(R.id.tv_total_cost);
        // Root container, made visible in setResultData once a detail reply has arrived.
        rootLayout = (LinearLayout) findViewCompat(R.id.ll_root);
        if (TextUtils.isEmpty(title)) {
            serviceTypeNameText.setText("所选项目");
        } else {
            serviceTypeNameText.setText(title);
        }
        // Rows are bound later by bindShopAdapter, after each detail reply.
        shopListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The activity is the click listener for both rows; onClick dispatches by view id.
        bonusLayout.setOnClickListener(this);
        appointLayout.setOnClickListener(this);
    }

    @Override
    public void setResultData(String action, Object result) {
        super.setResultData(action, result);
        // Actions are compared as strings; a reply that matches neither branch is left to the base
        // class.
        if (Constants.Item_Api.getOrderItemByItems.toString().equals(action)) {
            orderDetail = (OrderItemsDetail) result;
            showOrderDetail();
            // Shown after rendering so the screen is not revealed before the first detail is
            // drawn; it is shown even when showOrderDetail returns early.
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (Constants.ORDER_TYPE.createCartOrder.toString().equals(action)) {
            // The Response result is the new order id, kept for goToPay.
            orderId = ((Response) result).getResult();
            goToPay();
        }
    }

    private void showOrderDetail() {
        // A missing sale cost, cost or discount stops rendering, leaving every view, including the
        // item list and bonus row, as it was.
        if (orderDetail.getSaleCost() == null ||
                orderDetail.getCost() == null || orderDetail.getDiscount() == null) {
            return;
        }
        // Cleared on each full render because showPromotes only appends; without this, a new query
        // after a bonus change would duplicate the promotions.
        promotesLayout.removeAllViews();
        // The struck-through cost and the discount show only for a real discount. For example,
        // sale 80, cost 100 and discount 8 shows ¥ 100 struck out plus the discount text, while
        // sale 100 with cost 100, or discount 0, hides both. Each value must parse as a float
        // after trimming.
        if (Float.parseFloat(orderDetail.getSaleCost().trim()) >=
                Float.parseFloat(orderDetail.getCost().trim()) ||
                Float.parseFloat(orderDetail.getDiscount().trim()) == 0) {
            costText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        } else {
            costText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            costText.setText("¥ " + NumberUtils.format(orderDetail.getCost()));
            discountText.setText(orderDetail.getDiscount() + "折");
        }
        saleCostText.setText("¥ " + NumberUtils.format(orderDetail.getSaleCost()));
        // The total is formatted to two decimals for the bottom price, so 12.5 becomes 12.50;
        // totalCostText gets the raw total string through NumberUtils.format.
        String price = new DecimalFormat("##0.00")
                .format(NumberUtils.parseDouble(orderDetail.getTotalCost().trim()));
        totalPriceText.setText("¥ " + NumberUtils.format(price));
        totalCostText.setText(NumberUtils.format(orderDetail.getTotalCost()));

        // Shop name and icon are set only when the detail carries a shop; otherwise those views
        // keep what they showed before.
        if (orderDetail.getShop() != null) {
            shopNameText.setText(orderDetail.getShop().getName());
            // The icon path goes through ImageUrlUtils.getOriginalUrl before loading, and the
            // default icon serves as both placeholder and error image.
            String url = ImageUrlUtils.getOriginalUrl(orderDetail.getShop().getIcon());
            ImageLoader.with(getContext())
                    .load(url).centerCrop()
                    .noFade().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().transform(getContext())
                    .into(shopIcon);
        }

        if (orderDetail.getPromotes().size() > 0) {
            showPromotes();
        } else {
            promotesLayout.setVisibility(View.GONE);
            promotesDivider.setVisibility(View.GONE);
        }

        // The bonus in the reply replaces chosenBonus, so the bonus that is shown and later
        // submitted is the one in the detail; refreshBonus then copies its id into bonusId.
        chosenBonus = orderDetail.getBonus();
        refreshBonus();
        // A new adapter is built on each render so the rows match the latest items.
        bindShopAdapter();
    }

    private void showPromotes() {
        promotesLayout.setVisibility(View.VISIBLE);
        promotesDivider.setVisibility(View.VISIBLE);
        List<PromoModel> promotes = orderDetail.getPromotes();
        // One PromoteView per promotion, added in list order into promotesLayout, which
        // showOrderDetail has already cleared.
        for (int i = 0; i < promotes.size(); i++) {
            PromoteView promoteView = new PromoteView(getContext());
            promoteView.set(promotes.get(i));
            promotesLayout.addView(promoteView);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent instrumentation before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_appoint:
                submitAppoint();
                break;
            case R.id.ll_choose_bonus:
                Bundle bundle = new Bundle();
                // The picker gets the detail's bonus list as JSON and the current bonus id; its
                // result comes back in onActivityResult under request code 32134.
                bundle.putString("data", JsonUtil.toJson(orderDetail.getBonusList()));
                bundle.putInt("bonus_id", NumberUtils.toInt(bonusId));
                IntentUtils.startActivityForResult(this,
                        ChooseBonusActivity.class, 32134, bundle);
                break;

        }
    }

    private void submitAppoint() {
        CartOrderRequest model = new CartOrderRequest();
        // Built from the same cart entries and payment type as the items query.
        model.setCustomerId(MNJApplication.getId());

        // The bonus id is sent only while a bonus is applied; refreshBonus and onActivityResult
        // keep bonusId in step with chosenBonus.
        if (chosenBonus != null) {
            model.setBonusId(bonusId);
        }
        model.setPaymentType(paymentType);

        model.setItems(JsonUtil.fromJson(JsonUtil.toJson(shopCarList), new TypeToken<List<City>>() {
        }.getType()));
        // The reply arrives in setResultData as createCartOrder and leads to goToPay.
        orderPresenter.createCartOrder(model);
    }

    private void goToPay() {
        Bundle bundle = new Bundle();
        // The amount is the total cost string from the last detail reply, not recomputed here.
        bundle.putString("amount", orderDetail.getTotalCost());
        bundle.putString("order_id", orderId);
        if (chosenBonus != null) {
            bundle.putInt("bonus_id", bonusId);
        }
        UserProfile profile = MNJApplication.getProfile();
        if (profile != null) {
            // The VIP card balance is passed only when a profile is loaded, parsed from its string
            // form.
            bundle.putDouble("vip_card_account", NumberUtils.parseDouble(profile.getVipCardAccount()));
        }
        ShopModel shop = orderDetail.getShop();
        if (shop != null) {
            bundle.putInt("shop_id", shop.getId());
        }
        // Parallel lists: index i of each holds the id and parsed type of cart entry i, in
        // shopCarList order. For example, entries (id 7, type 1) and (id 9, type 2) give item_id
        // [7, 9] and item_type [1, 2].
        ArrayList<Integer> itemIdArray = new ArrayList<>();
        ArrayList<Integer> itemTypeArray = new ArrayList<>();
        for (City shopcar : shopCarList) {
            itemIdArray.add(shopcar.getId());
            itemTypeArray.add(NumberUtils.parseInt(shopcar.getType()));
        }
        bundle.putIntegerArrayList("item_id", itemIdArray);
        bundle.putIntegerArrayList("item_type", itemTypeArray);
        bundle.putString("order_total_desc", "订单总价");
        // The same fixed pay type and false VIP-card flag that CustomerWebViewActivity sends for a
        // card recharge.
        bundle.putInt("pay_type", 20);
        bundle.putBoolean("mnj_vip_card", false);
        IntentUtils.startActivity(this,
                PayActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; a cancelled picker leaves the bonus as it
        // was.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 32134:
                // The picker returns the chosen bonus as JSON under data, and a null result is
                // treated as no bonus.
                chosenBonus = JsonUtil.fromJson(data.getStringExtra("data"), BonusItem.class);
                if (orderDetail != null) {
                    // The cached detail is updated as well, although the reply to the query below
                    // replaces orderDetail and its bonus.
                    orderDetail.setBonus(chosenBonus);
                }
                if (chosenBonus != null) {
                    bonusId = chosenBonus.getId();
                    bonusStatus = 1;
                } else {
                    bonusId = null;
                    bonusStatus = 0;
                }
                // Sends the query again with the new bonus, so totals and the bonus row are
                // redrawn from the reply.
                requestOrderItems();
                break;
            default:
                break;
        }
    }

    private void refreshBonus() {
        // Resets to the no-bonus state first, so a render without a bonus hides any amount left
        // from an earlier one.
        bonusTipText.setVisibility(View.VISIBLE);
        bonusUnitText.setVisibility(View.GONE);
        bonusMoneyText.setVisibility(View.GONE);

        if (chosenBonus != null) {
            bonusTipText.setVisibility(View.GONE);
            bonusUnitText.setVisibility(View.VISIBLE);
            bonusMoneyText.setVisibility(View.VISIBLE);
            bonusMoneyText.setText(chosenBonus.getAmount());
            // Keeps bonusId matching the displayed bonus; when chosenBonus is null, bonusId is
            // left as it was.
            bonusId = chosenBonus.getId();
        }

    }

    private void bindShopAdapter() {
        List productModels = null;
        // Every listed order type uses the detail's items; any other value leaves productModels
        // null, and no adapter is set.
        switch (orderType) {
            case ORDER_TYPE_CART:
            case ORDER_TYPE_BOOKING:
            case ORDER_TYPE_PACKAGE:
                productModels = orderDetail.getItems();
                break;
        }
        if (productModels != null) {
            shopListView.setAdapter(new RecyclerAdapter((ArrayList) productModels) {
                @Override
                public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                    // With a null parent, the row root gets no layout params from its XML, and the
                    // RecyclerView supplies defaults.
                    return new RecyclerViewHolder(View.inflate(ConfirmOrderActivity.this,
                            R.layout.item_shop_car_confirm_order, null));
                }

                @Override
                public void onBindItem(RecyclerView.ViewHolder holder, int position) {
                    View view = holder.itemView;
                    TextView serviceNameText = (TextView) ViewUtils.findView(view,
                            R.id.tv_service_name);
                    TextView priceText = (TextView) ViewUtils.findView(view,
                            R.id.tv_service_times);
                    TextView totalPriceText = (TextView) ViewUtils.findView(view,
                            R.id.tv_service_money);
                    if (ORDER_TYPE_CART == orderType
                            || ORDER_TYPE_PACKAGE == orderType
                            || ORDER_TYPE_BOOKING == orderType) {
                        // The row's OrderItemDetail is read from the item view's tag under
                        // R.id.data rather than looked up by position.
                        OrderItemDetail model = (OrderItemDetail) view.getTag(R.id.data);
                        priceText.setText("x " + model.getCount());
                        // The price is converted to float and formatted with pattern 0.00, so 9.5
                        // becomes 9.50 before NumberUtils.format is applied.
                        totalPriceText.setText("¥ " + NumberUtils.format(NumberUtils.formatNumber(NumberUtils.toFloat(model.getPrice()), "0.00")));
                        serviceNameText.setText(model.getName());
                    }
                }
            });
        }
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }
}

/*
 * Bottom bar for a shopping cart that keeps a running item count and total price and switches
 * between an empty and a filled state. It can also expand a RecyclerView that lists each cart
 * entry with its quantity and line price. setShopCarMap loads the caller's map, copies its entries
 * into shopCarList, which the adapter reads, and recomputes the totals. addItem and removeItem
 * then adjust the totals step by step and keep the list and map in line by merging or reducing
 * counts per id. Button clicks go to an OnCartActionListener, while the car icon and the dimmed
 * background toggle the expanded list locally.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.DiscoverEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCarBottomBarView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Values for setShowMode: visible shows the appointment button, hidden removes it.
     */
    public static final int MODE_HIDDEN = 0;
    public static final int MODE_VISIBLE = 1;

    public interface OnCartActionListener {
        void onAppointment();

        void onClearList();

        void onGoPay();
    }

    private class CartAdapter extends RecyclerView.Adapter {
        private CartAdapter() {
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(View.inflate(ShopCarBottomBarView.this.getContext(), R.layout.item_shop_car_dialog, null));
        }

        public void bindItem(ItemHolder holder, int position) {
            holder.nameText.setText(((DiscoverEntry) ShopCarBottomBarView.this.shopCarList.get(position)).getName());
            holder.timesText.setText("x" + ((DiscoverEntry) ShopCarBottomBarView.this.shopCarList.get(position)).getCount());
            TextView textView = holder.moneyText;
            StringBuilder append = new StringBuilder().append("￥");
            // Line price is count times unit price, e.g. count 3 at 12.5 gives 37.5, which is
            // passed through NumberUtils with pattern 0.00 and prefixed with the currency sign.
            float d = ((DiscoverEntry) ShopCarBottomBarView.this.shopCarList.get(position)).getPrice();
            textView.setText(append.append(NumberUtils.format(NumberUtils.formatNumber(((float) ((DiscoverEntry) ShopCarBottomBarView.this.shopCarList.get(position)).getCount().intValue()) * d, "0.00"))).toString());
        }

        @Override
        public int getItemCount() {
            return ShopCarBottomBarView.this.shopCarList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView moneyText;
        TextView nameText;
        TextView timesText;

        ItemHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_service_name);
            this.timesText = (TextView) itemView.findViewById(R.id.tv_service_times);
            this.moneyText = (TextView) itemView.findViewById(R.id.tv_service_money);
        }
    }

    private TextView appointmentText;
    private View alphaBackground;
    private CartAdapter adapter;
    private TextView clearListText;
    private TextView countText;
    private ImageView emptyImage;
    private TextView emptyPayText;
    private TextView emptyPriceText;
    private boolean expanded = false;
    private LinearLayout itemsLayout;
    private OnCartActionListener listener;
    private LinearLayout moneyLayout;
    private Animation numberChangeAnim;
    private TextView payText;
    private TextView priceText;
    private RecyclerView recyclerView;
    /**
     * Holds the entries the adapter shows; they are the same objects held in shopCarMap, so a
     * count changed in place is seen through both.
     */
    private List<DiscoverEntry> shopCarList = new ArrayList();
    /**
     * Set only through setShopCarMap; addItem, removeItem and clear-list all write to it, so it
     * must be non-null before they run.
     */
    private Map<Integer, DiscoverEntry> shopCarMap;
    private ImageView carImage;
    /**
     * Running totals are kept apart from the list and adjusted on each add or remove rather than
     * summed from it each time.
     */
    private int totalCount = 0;
    private float totalPrice = 0.0f;

    public ShopCarBottomBarView(Context context) {
        this(context, null);
    }

    public ShopCarBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCarBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_shop_car, this);
        findViews();
        bindListeners();
        // The count animation is loaded once and replayed by refreshTotals.
        getNumberChangeAnim();
    }

    private void getNumberChangeAnim() {
        this.numberChangeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shop_car_number_change);
    }

    private void bindListeners() {
        this.payText.setOnClickListener(this);
        this.carImage.setOnClickListener(this);
        this.clearListText.setOnClickListener(this);
        this.appointmentText.setOnClickListener(this);
        this.alphaBackground.setOnTouchListener(this);
    }

    private void findViews() {
        this.emptyPriceText = (TextView) findViewById(R.id.tv_momey_empty);
        this.emptyImage = (ImageView) findViewById(R.id.iv_shop_car_empty);
        this.emptyPayText = (TextView) findViewById(R.id.tv_go_pay_empty);
        this.priceText = (TextView) findViewById(R.id.tv_momey);
        this.moneyLayout = (LinearLayout) findViewById(R.id.ll_money);
        this.carImage = (ImageView) findViewById(R.id.iv_shop_car);
        this.countText = (TextView) findViewById(R.id.tv_shop_buy_count);
        this.payText = (TextView) findViewById(R.id.tv_go_pay);
        this.appointmentText = (TextView) findViewById(R.id.tv_appointment);
        this.alphaBackground = findViewById(R.id.view_alpha_bg);
        this.clearListText = (TextView) findViewById(R.id.tv_clear_list);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_shop_list_content);
        this.itemsLayout = (LinearLayout) findViewById(R.id.ll_items);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new CartAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setCartTotal(int total, float totalPrice) {
        this.totalCount = total;
        this.totalPrice = totalPrice;
        // A total of 0 switches to the empty state without calling refreshTotals, so the count and
        // price labels keep their old text while hidden.
        if (total == 0) {
            setShopCarStatus(true);
        } else {
            setShopCarStatus(false);
            refreshTotals();
        }
    }

    public void setShopCarMap(Map<Integer, DiscoverEntry> shopCarMap) {
        // Totals are zeroed and refreshTotals runs first, which shows the empty state; a null or
        // empty map returns below and leaves it that way.
        this.totalCount = 0;
        this.totalPrice = 0.0f;
        this.shopCarList.clear();
        refreshTotals();
        this.shopCarMap = shopCarMap;
        if (shopCarMap == null || shopCarMap.size() == 0) {
            return;
        }
        // List order follows the map's key iteration order.
        for (Integer id : shopCarMap.keySet()) {
            DiscoverEntry service = (DiscoverEntry) this.shopCarMap.get(id);
            this.shopCarList.add(service);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // Totals are summed after the list is rebuilt, e.g. entries of 2 at 10.0 and 1 at 5.5 give
        // count 3 and price 25.5.
        for (DiscoverEntry service2 : this.shopCarList) {
            this.totalCount += service2.getCount().intValue();
            this.totalPrice += ((float) service2.getCount().intValue()) * service2.getPrice();
        }
        setShopCarStatus(false);
        refreshTotals();
    }

    public Map<Integer, DiscoverEntry> getShopCarMap() {
        return this.shopCarMap;
    }

    public void addItem(DiscoverEntry service) {
        if (service != null) {
            // Totals rise by the passed entry's own count before it is merged, so passing count 1
            // for an id already at 2 adds 1 to totalCount and leaves that entry at 3.
            int id = service.getId();
            this.totalCount += service.getCount().intValue();
            this.totalPrice += ((float) service.getCount().intValue()) * service.getPrice();
            addToCart(id, service);
            refreshTotals();
            setShopCarStatus(false);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(DiscoverEntry service) {
        if (service != null) {
            int id = service.getId();
            this.totalCount -= service.getCount().intValue();
            this.totalPrice -= ((float) service.getCount().intValue()) * service.getPrice();
            removeFromCart(id, service);
            // Reaching zero or below clears both collections and shows the empty state, whatever
            // entries the list still held.
            if (this.totalCount <= 0) {
                this.totalCount = 0;
                this.totalPrice = 0.0f;
                setShopCarStatus(true);
                this.shopCarList.clear();
                this.shopCarMap.clear();
            }
            refreshTotals();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches by id. An entry whose count exceeds the given count is reduced in place, e.g. 3
     * minus 1 leaves 2; an equal or smaller count drops the entry from the map and marks it for
     * removal from the list.
     */
    private void removeFromCart(int id, DiscoverEntry service) {
        DiscoverEntry remove = null;
        for (DiscoverEntry e : this.shopCarList) {
            if (e.getId().intValue() == service.getId().intValue()) {
                if (e.getCount().intValue() > service.getCount().intValue()) {
                    e.setCount(Integer.valueOf(e.getCount().intValue() - service.getCount().intValue()));
                } else {
                    this.shopCarMap.remove(Integer.valueOf(id));
                    remove = e;
                }
            }
        }
        // Removing after the loop avoids changing the list during its for-each iteration, which
        // would throw ConcurrentModificationException.
        this.shopCarList.remove(remove);
    }

    /**
     * An existing entry with the same id absorbs the new count and the passed object is not
     * stored; otherwise the passed object itself goes into both list and map. Both branches add
     * the same way, and the size check only skips the search on an empty list.
     */
    private void addToCart(int id, DiscoverEntry service) {
        if (this.shopCarList.size() != 0) {
            for (DiscoverEntry e : this.shopCarList) {
                if (e.getId().intValue() == service.getId().intValue()) {
                    e.setCount(Integer.valueOf(e.getCount().intValue() + service.getCount().intValue()));
                    return;
                }
            }
            this.shopCarList.add(service);
            this.shopCarMap.put(Integer.valueOf(id), service);
        } else {
            this.shopCarList.add(service);
            this.shopCarMap.put(Integer.valueOf(id), service);
        }
    }

    /**
     * Clamps negative totals to zero; a zero count forces the price to 0 and the empty state, and
     * the count animation plays only for a non-zero count.
     */
    private void refreshTotals() {
        this.totalCount = Math.max(this.totalCount, 0);
        this.totalPrice = Math.max(this.totalPrice, 0.0f);
        if (this.totalCount == 0) {
            this.totalCount = 0;
            this.totalPrice = 0.0f;
            setShopCarStatus(true);
        }
        this.countText.setText(this.totalCount + "");
        String s = NumberUtils.format(NumberUtils.formatNumber(this.totalPrice, "0.00"));
        this.priceText.setText("￥" + s);
        if (this.totalCount != 0) {
            this.countText.startAnimation(this.numberChangeAnim);
        }
    }

    public List<DiscoverEntry> getShopCarList() {
        // Returns the field itself, so changes made by the caller alter what the adapter displays.
        return this.shopCarList;
    }

    /**
     * The empty state shows the placeholder price, image and pay text and hides the real price,
     * money layout, car icon, count and pay button; the filled state is its exact mirror.
     */
    private void setShopCarStatus(boolean isEmpty) {
        if (isEmpty) {
            this.emptyPriceText.setVisibility(VISIBLE);
            this.emptyImage.setVisibility(VISIBLE);
            this.emptyPayText.setVisibility(VISIBLE);
            this.priceText.setVisibility(GONE);
            this.moneyLayout.setVisibility(GONE);
            this.carImage.setVisibility(GONE);
            this.countText.setVisibility(GONE);
            this.payText.setVisibility(GONE);
            return;
        }
        this.emptyPriceText.setVisibility(GONE);
        this.emptyImage.setVisibility(GONE);
        this.emptyPayText.setVisibility(GONE);
        this.priceText.setVisibility(VISIBLE);
        this.moneyLayout.setVisibility(VISIBLE);
        this.carImage.setVisibility(VISIBLE);
        this.countText.setVisibility(VISIBLE);
        this.payText.setVisibility(VISIBLE);
    }

    public void setShowMode(int visibleModel) {
        // Values other than MODE_VISIBLE and MODE_HIDDEN leave the appointment button as it is.
        if (visibleModel == MODE_VISIBLE) {
            this.appointmentText.setVisibility(VISIBLE);
        } else if (visibleModel == 0) {
            this.appointmentText.setVisibility(GONE);
        }
    }

    public void setOnClickLister(OnCartActionListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Nothing here runs without a listener, including clearing the list and toggling it from
        // the car icon.
        if (this.listener != null) {
            switch (v.getId()) {
                case R.id.tv_clear_list:
                    if (this.listener != null) {
                        this.listener.onClearList();
                    }
                    // The listener is told first; then both collections are emptied, the list is
                    // collapsed and setCartTotal(0, 0) shows the empty state.
                    this.shopCarList.clear();
                    this.shopCarMap.clear();
                    this.adapter.notifyDataSetChanged();
                    setListVisible(true);
                    this.expanded = false;
                    setCartTotal(0, 0.0f);
                    return;
                case R.id.iv_shop_car:
                    // Only a non-empty cart toggles. With expanded false, setListVisible(false)
                    // shows the list and expanded becomes true; the next click passes true and
                    // hides it again.
                    if (this.shopCarMap != null && this.shopCarMap.size() != 0) {
                        setListVisible(this.expanded);
                        this.expanded = !this.expanded;
                        return;
                    }
                    return;
                case R.id.tv_go_pay:
                    this.listener.onGoPay();
                    return;
                case R.id.tv_appointment:
                    this.listener.onAppointment();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the dimmed background collapses the list; returning true consumes every touch
        // on it, so views beneath get none.
        if (v == this.alphaBackground) {
            setListVisible(true);
            this.expanded = false;
        }
        return true;
    }

    // Passing true hides the item list and its dimmed background.
    private void setListVisible(boolean isVisible) {
        if (isVisible) {
            this.alphaBackground.setVisibility(GONE);
            this.itemsLayout.setVisibility(GONE);
            return;
        }
        this.alphaBackground.setVisibility(VISIBLE);
        this.itemsLayout.setVisibility(VISIBLE);
    }
}

/*
 * Shows the items of one course fetched by id, and lets the user put the course into a per-shop
 * cart held by MNJApplication and check out. initData resolves the course id from an extra or a
 * deep-link query, loadFirstPage requests the course, and setResultData fills the list with its
 * items followed by one footer row. onViewHolderRecycled finds the description, add-to-cart button
 * and number stepper in the given holder, wires them to the cart and restores any count already
 * stored. The fields course, shopCarCount, shopCarMap, addShopCarButton and numberChangeView are
 * shared between these listeners and the bottom bar's actions. Cart writes go through
 * updateShopCar, and the bar is then refreshed from MNJApplication.
 */
package com.dalvavio.customer.ui.activity.service;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.NumberChangeView;
import com.dalvavio.customer.ui.widget.ShopCarBottomBarView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemNoShopView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.LoadMoreItem;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.CourseItem;
import io.swagger.client.model.DiscoverEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipleServicesActivity extends CustomerBaseActivity {
    private BeauticianListPresenter2 itemPresenter;

    private int courseId;
    /**
     * Set by setResultData. bindItem, onViewHolderRecycled, restoreShopCarState and updateShopCar
     * all read it, so they depend on the course having been loaded.
     */
    private CourseItem course;
    /**
     * The cart for the course's shop as last read from MNJApplication, and what the bottom bar is
     * given to display.
     */
    private Map<Integer, DiscoverEntry> shopCarMap;
    /**
     * The local count of this course in the cart. It becomes 1 on add, the stored count on
     * restore, and 0 on clear, and moves by one on plus and minus.
     */
    private Integer shopCarCount;
    private ShopCarBottomBarView shopCarBar;

    private String title;

    /**
     * Assigned in onViewHolderRecycled. The bar's clear action uses these two views, so they must
     * have been found by then.
     */
    private View addShopCarButton;
    private NumberChangeView numberChangeView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_preferential_treatment);
        itemPresenter = new BeauticianListPresenter2(this);

        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        setTopBarCenterText(title);
        shopCarBar = (ShopCarBottomBarView) findViewCompat(R.id.shop_car_view);
        shopCarBar.setShowMode(1);
        TextView buyView = (TextView) shopCarBar.findViewById(R.id.tv_appointment);
        buyView.setText("购买");
        getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(this, 45));
    }

    @Override
    protected void initEvent() {
        shopCarBar.setOnClickLister(new ShopCarBottomBarView.OnCartActionListener() {
            @Override
            public void onClearList() {
                // Clearing resets the stepper and the local count, shows the add button again,
                // empties the map and pushes the empty map to the bar.
                numberChangeView.setNum(0);
                shopCarCount = 0;
                numberChangeView.setVisibility(View.GONE);
                addShopCarButton.setVisibility(View.VISIBLE);
                shopCarMap.clear();
                shopCarBar.setShopCarMap(shopCarMap);
            }

            @Override
            public void onGoPay() {
                // Checks out whatever the bottom bar currently lists.
                List list = shopCarBar.getShopCarList();
                checkoutShopCar(list);
            }

            @Override
            public void onAppointment() {
                // Direct purchase of a single copy of this course. It builds its own one-entry
                // list instead of using the cart.
                List list = new ArrayList();
                DiscoverEntry entry = new DiscoverEntry();
                entry.setCount(1);
                entry.setPrice(course.getPrice());
                entry.setId(course.getId());
                entry.setName(course.getName());
                entry.setType(NumberUtils.toInt(course.getType()));
                list.add(entry);
                checkoutShopCar(list);
            }
        });
    }

    /**
     * Without a token the user is sent to login with "close" set, and no order screen opens. With
     * a token each entry is expanded into one City per unit, carrying only id and type. An entry
     * with id 7, type 3 and count 2 becomes two City objects with id 7 and type "3". Entries with
     * a null or zero count are skipped.
     */
    private void checkoutShopCar(List<DiscoverEntry> carList) {
        if (MNJApplication.getToken() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("close", true);
            IntentUtils.startActivity(activity, LoginActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            List<City> list = new ArrayList<>();
            for (DiscoverEntry entry : carList) {
                if (entry.getCount() == null || entry.getCount() == 0) continue;
                for (int i = 0; i < entry.getCount(); i++) {
                    City city = new City();
                    city.setId(entry.getId());
                    city.setType(entry.getType() + "");
                    list.add(city);
                }
            }
            bundle.putString("json_shop_car_list", JsonUtil.toJson(list));
            // The list is sent as JSON under json_shop_car_list, together with order type 1.
            bundle.putInt("order_type", 1);
            IntentUtils.startActivity(this, ConfirmOrderActivity.class, bundle);
        }
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // The int extra wins. Only when it is missing or 0 is the id taken from the "id" query
        // parameter of the launch URI.
        courseId = getIntent().getIntExtra("id", 0);
        if (courseId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                courseId = NumberUtils.parseInt(uri.getQueryParameter("id"));
            }
        }
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // One request fetches the whole course. Load-more is disabled, so no further pages follow.
        itemPresenter.getItemCourseById(courseId);
    }

    @Override
    public void setResultData(String method, Object data) {
        super.setResultData(method, data);
        // Only the course-by-id result is handled here. The adapter is cleared first, so a refresh
        // replaces the rows instead of appending to them. The course's items are added, then one
        // LoadMoreItem as the last row, whose view comes from createLoadMoreHolder.
        if (Constants.Item_Api.getItemCourseById.toString().equals(method)) {
            RecyclerAdapter adapter = createAdapter();
            adapter.clear();
            course = (CourseItem) data;
            DecimalFormat df = new DecimalFormat("##0.00");
            adapter.addItems(course.getItems());
            adapter.addItem(new LoadMoreItem(data));
        }
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        ServiceItemNoShopView itemView = new ServiceItemNoShopView(activity);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);

        return holder;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }


    @Override
    public FooterHolder createLoadMoreHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching keeps the footer layout's XML layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_service_treatment_footer, parent, false);
        return new FooterHolder(view);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off. The footer row is added directly by setResultData.
        return false;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        DiscoverEntry discoverEntry = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        // When the course type converts to 5, rows are bound with a different flag and a times
        // value of 0. Every other type passes the course's total times.
        if (NumberUtils.toInt(course.getType()) == 5) {
            ((ServiceItemNoShopView) holder.itemView).bindData(discoverEntry, false, true, false, 0);
        } else {
            ((ServiceItemNoShopView) holder.itemView).bindData(discoverEntry, false, true, true, course.getTotalTimes());
        }

        // Only the row at the adapter's last position gets a 50dp bottom margin. Others are reset
        // to 0 because holders are reused, and a margin set for the last position would otherwise
        // stay on a row rebound elsewhere.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            if (position == createAdapter().getItemCount() - 1) {
                layoutParams.bottomMargin = DensityUtils.dp2px(activity, 50);
            } else {
                layoutParams.bottomMargin = 0;
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onViewHolderRecycled(RecyclerView.ViewHolder holder, int position) {
        super.onViewHolderRecycled(holder, position);
        TextView descView = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_desc);
        // With 10 total times and 4 items the text reads "此疗程卡总数10次每次预约可在上面4个项目任选其一".
        descView.setText("此疗程卡总数" + course.getTotalTimes() + "次每次预约可在上面" + course.getItems().size() + "个项目任选其一");
        // Kept in fields so the bar's clear action and restoreShopCarState can change them later.
        addShopCarButton = ViewUtils.findView(holder.itemView, R.id.tv_add_shop_car);
        numberChangeView = (NumberChangeView) ViewUtils.findView(holder.itemView, R.id.num_change_view);

        addShopCarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Adding swaps the button for the stepper at 1 and writes a count of 1 to the
                // cart. It then rereads the shop's cart so the bar shows the stored state.
                addShopCarButton.setVisibility(View.GONE);
                numberChangeView.setVisibility(View.VISIBLE);
                numberChangeView.setNum(1);
                if (course != null) {
                    shopCarCount = 1;
                    updateShopCar(shopCarCount);
                    shopCarMap = MNJApplication.getShopCar(course.getShopId());
                    shopCarBar.setShopCarMap(shopCarMap);
                }

            }
        });
        numberChangeView.setOnNumberChangeListener(new NumberChangeView.OnNumberChangeListener() {
            @Override
            public void onPlusClick() {
                if (course != null) {
                    // The cart gets the stepper's current number, not shopCarCount, so the two
                    // counters only stay aligned while both move together.
                    shopCarCount++;
                    updateShopCar(numberChangeView.getNum());
                    shopCarMap = MNJApplication.getShopCar(course.getShopId());
                    shopCarBar.setShopCarMap(shopCarMap);
                }
            }

            @Override
            public void onMinusClick() {
                if (course != null) {
                    // Decrements only while the local count is at least 1. The bar is given the
                    // map already held rather than a fresh read. An entry brought to 0 is skipped
                    // by checkoutShopCar.
                    if (shopCarCount >= 1) {
                        shopCarCount--;
                        updateShopCar(numberChangeView.getNum());
                        shopCarBar.setShopCarMap(shopCarMap);
                    }
                }
            }

            @Override
            public void onMaxReached() {

            }

            @Override
            public void onNumberChanged() {
                // When the stepper drops below 1 the add button returns in its place.
                if (numberChangeView.getNum() < 1) {
                    addShopCarButton.setVisibility(View.VISIBLE);
                    numberChangeView.setVisibility(View.GONE);
                }

            }
        });
        // Runs after the listeners are set, so a count already stored for this shop and course
        // shows on the stepper.
        restoreShopCarState();
    }

    private void restoreShopCarState() {
        // This local map shadows the field, which is why the field is later written through
        // this.shopCarMap.
        Map<Integer, DiscoverEntry> shopCarMap = MNJApplication.getShopCar(course.getShopId());
        if (shopCarMap != null && shopCarMap.get(course.getId()) != null) {
            DiscoverEntry discoverEntry = shopCarMap.get(course.getId());
            Integer count = discoverEntry.getCount();
            // Nothing changes unless an entry for this course exists with a count above 0. In that
            // case the entry is rewritten through updateShopCar with the course's current price
            // and name.
            if (count > 0) {
                shopCarCount = count;
                addShopCarButton.setVisibility(View.GONE);
                numberChangeView.setVisibility(View.VISIBLE);
                numberChangeView.setNum(count);
                updateShopCar(numberChangeView.getNum());
                this.shopCarMap = MNJApplication.getShopCar(course.getShopId());
                shopCarBar.setShopCarMap(this.shopCarMap);
            }
        }
    }

    /**
     * Builds a new entry from the loaded course with the given count and stores it under the
     * course's shop id and course id. course must already be set.
     */
    private void updateShopCar(int num) {
        Log.d("upDateShopListMap", "upDateShopListMap: " + num);
        DiscoverEntry entry = new DiscoverEntry();
        entry.setCount(num);
        entry.setPrice(course.getPrice());
        entry.setId(course.getId());
        entry.setName(course.getName());
        entry.setType(NumberUtils.toInt(course.getType()));
        MNJApplication.putShopCar(course.getShopId(), course.getId(), entry);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the base handles it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
    }
}

/*
 * Shows the user's bonuses in two tabs, available and history, on top of the paged tab-list base
 * activity. initPhotoHelper creates the two presenters. loadPage and loadMorePage ask bonusApi for
 * a tab's page using that tab's own offset, and onHeaderBind fills each row from the BonusItem
 * stored in the row's R.id.data tag. Tapping an available card builds an "id:x || id:y" query from
 * its service or shop ids. With a single id, a search runs and setResultData opens the detail
 * screen for the first hit; with several ids, a search list screen opens directly. A
 * BonusChangeEvent subscriber reloads the first page.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.BonusChangeEvent;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.discover.SearchServiceActivity;
import com.dalvavio.customer.ui.activity.discover.SearchShopActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.BonusItem;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShopItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBonusActivity extends ViewPagerListActivity {


    /**
     * Fetches the available and history bonus pages; it must be set before loadPage or
     * loadMorePage runs.
     */
    private AppointmentPresenter bonusApi;
    /**
     * Runs the single-id service and shop searches started from a card tap; their answers arrive
     * in setResultData under the dataset names "searchServices" and "searchShops".
     */
    private SearchApi searchApi;


    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // Both presenters are built with this activity and are assigned here rather than at
        // declaration.
        bonusApi = new AppointmentPresenter(this);
        searchApi = new SearchApi(this);

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterTextRes(R.string.bonus);
        tabLayout.setBackgroundResource(R.drawable.bottom_line);

    }

    /**
     * 获取不同TAB的Adapter
     */
    @Override
    protected RecyclerAdapter getAdapter2(String arg) {
        // Maps a tab argument to its adapter: BONUS_BY_AVAILABLE gives pageItems[0] and
        // BONUS_BY_HISTORY gives pageItems[1]. Any other string gives null.
        if (Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString().equals(arg)) {
            return pageItems[0];
        } else if (Constants.BONUS_TYPE.BONUS_BY_HISTORY.toString().equals(arg)) {
            return pageItems[1];
        }
        return null;
    }

    /**
     * 加载第一页
     */
    @Override
    public void loadPage(int position) {
        // Tab 0 requests available bonuses and every other tab requests history. Each call passes
        // pageSize and that tab's own pageOffsets entry, so the two tabs page independently.
        if (position == 0) {
            bonusApi.getAvailableBonus(MNJApplication.getId(), pageSize, pageOffsets[position]);
        } else {
            bonusApi.getHistoryBonus(MNJApplication.getId(), Integer.valueOf(pageSize), Integer.valueOf(pageOffsets[position]));
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMorePage(int position) {
        // Same calls as loadPage, so which page comes back depends only on the value in
        // pageOffsets[position] when this is called.
        if (position == 0) {
            bonusApi.getAvailableBonus(MNJApplication.getId(), pageSize, pageOffsets[position]);
        } else {
            bonusApi.getHistoryBonus(MNJApplication.getId(), Integer.valueOf(pageSize), Integer.valueOf(pageOffsets[position]));
        }
    }

    /**
     * 设置列表背景
     */
    @Override
    protected void setupPageView(View pageView, int position) {
        super.setupPageView(pageView, position);
        // The page layout must contain a RecyclerView with id recycle_view, or the cast or the
        // next call fails.
        RecyclerView list = (RecyclerView) pageView.findViewById(R.id.recycle_view);
        list.setBackgroundResource(R.color.theme_gray);
    }


    /**
     * 创建Tab页卡
     */
    @Override
    protected ArrayList<String> getTitles() {
        // The order of the titles fixes the tab positions: index 0 (mybonus) is the available tab
        // and index 1 (hisbonus) is history, matching the position checks in loadPage and
        // onHeaderBind.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getStringRes(R.string.mybonus));
        titles.add(getStringRes(R.string.hisbonus));
        return titles;

    }

    /**
     * 创建页卡的列表项
     */
    @Override
    public RecyclerViewHolder createPageHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // viewType 0 inflates the available-card layout, and every other value inflates the
        // history row layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.effective_bonus, parent, false);
        } else {
            view = inflater.inflate(R.layout.history_bonus_items, parent, false);
        }
        return new RecyclerViewHolder(view);
    }


    /**
     * 绑定并且显示页卡的列表项
     */
    @Override
    public void onHeaderBind(RecyclerView.ViewHolder holder,
                             int position, int pageIndex) {
        // pageIndex 0 binds an available card with a click handler; any other page binds a history
        // row with a used or expired icon and no click handler.
        super.onHeaderBind(holder, position, pageIndex);
        if (pageIndex == 0) {
            RelativeLayout cardlayout;
            TextView storeServiceName, bonusMoney, bonusMoneyDecimal, bonusType, limit, end_time;
            cardlayout = (RelativeLayout) ViewUtils.findView(holder.itemView, R.id.hongbao_card);
            storeServiceName = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.tv_store_service_name);
            bonusMoney = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.bouns_money);
            bonusMoneyDecimal = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.bouns_money_decimal);

            bonusType = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.bonus_type);
            limit = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.limit);
            end_time = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.end_time);
            // The bonus comes from the R.id.data tag, which must already be set on the row. It is
            // final so the click listener below can capture it.
            final BonusItem bonusItem = (BonusItem) holder.itemView.getTag(R.id.data);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Only the last row gets a 30dp bottom margin. Other rows are reset to 0 because a
            // recycled holder may still carry the margin from when it was last. With 5 items, only
            // position 4 gets the margin.
            if (position == createAdapter().getItemCount() - 1) {
                layoutParams.bottomMargin = DensityUtils.dp2px(activity, 30);
            } else {
                layoutParams.bottomMargin = 0;
            }
            //判断是否有余额限制
            if (bonusItem.getMinSpend().equals("0.00")) {
                // Only the exact string "0.00" counts as no minimum spend; any other text, even
                // "0", is shown through the service_limit format.
                limit.setText(R.string.no_money_limit);
            } else {
                limit.setText(getStringFormat(R.string.service_limit, bonusItem.getMinSpend()));
            }
            storeServiceName.setText(bonusItem.getName());
            String bonusAmount = bonusItem.getAmount();
            // Splits the amount on a literal dot, so "128.50" becomes ["128", "50"]. The whole
            // part fills the large text and ".50" goes beside it.
            String mbonusAmount[] = bonusAmount.split("[.]");
            bonusMoney.setText(mbonusAmount[0]);
            bonusMoneyDecimal.setText("." + mbonusAmount[1]);
            Date date = null;
            String str = bonusItem.getEndTime();
            // The end time is expected as yyyy-MM-dd. If parsing fails, date stays null and the
            // raw string is shown unchanged below.
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parsed date is reformatted with the pattern from R.string.date_format before it is
            // inserted into the end_time template.
            end_time.setText(getStringFormat(R.string.end_time, date != null ? new SimpleDateFormat(getStringRes(R.string.date_format)).format(date) : str));
            bonusType.setText(bonusItem.getTypeName());


            //点击跳转
            cardlayout.setOnClickListener(new View.OnClickListener() {

                // Service ids take precedence over shop ids. If both lists are empty, the tap does
                // nothing.
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (bonusItem.getServiceIds().size() > 0) {
                        String AppliedServiceids = "";
                        // Joins the ids into one query: [3, 7] becomes "id:3 || id:7". The last id
                        // gets no separator after it.
                        for (int j = 0; j < bonusItem.getServiceIds().size(); j++) {
                            String ids = (j == bonusItem.getServiceIds().size() - 1) ? "id:" + bonusItem.getServiceIds().get(j)
                                    : "id:" + bonusItem.getServiceIds().get(j) + " || ";
                            AppliedServiceids = AppliedServiceids + ids;
                        }
                        // With one service, the search result goes to setResultData, which opens
                        // that service's detail. The search uses the stored longitude and latitude
                        // together with pageSize and the current pageIndex.
                        if (bonusItem.getServiceIds().size() == 1) {
                            double longitude = MNJBaseApplication.getLongitude();
                            double latitude = MNJBaseApplication.getLatitude();
                            searchApi.searchServices(AppliedServiceids, null, latitude, longitude, pageSize,
                                    MyBonusActivity.this.pageIndex);
                        } else {
                            // With several services, the query goes to SearchServiceActivity under
                            // "data", with ignore_city set to true.
                            Bundle bundle = new Bundle();
                            bundle.putString("data", AppliedServiceids);
                            bundle.putBoolean("ignore_city", true);
                            IntentUtils.startActivity(activity,
                                    SearchServiceActivity.class, bundle);
                        }
                    } else if (bonusItem.getShopIds().size() > 0) {
                        // Same query building as for services, applied to shop ids.
                        String Approvedmarketids = "";
                        for (int i = 0; i < bonusItem.getShopIds().size(); i++) {
                            String ids = (i == bonusItem.getShopIds().size() - 1) ? "id:" + bonusItem.getShopIds().get(i)
                                    : "id:" + bonusItem.getShopIds().get(i) + " || ";
                            Approvedmarketids = Approvedmarketids + ids;
                        }
                        // With one shop, setResultData opens ShopDetailActivity for the first hit;
                        // with several, SearchShopActivity receives the query.
                        if (bonusItem.getShopIds().size() == 1) {
                            double longitude = MNJBaseApplication.getLongitude();
                            double latitude = MNJBaseApplication.getLatitude();
                            searchApi.searchShops(Approvedmarketids, null, latitude, longitude, pageSize,
                                    MyBonusActivity.this.pageIndex);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", Approvedmarketids);
                            bundle.putBoolean("ignore_city", true);
                            IntentUtils.startActivity(activity,
                                    SearchShopActivity.class, bundle);
                        }
                    }
                }
            });
        } else {
            // History rows show the same amount, limit, end time and type fields, plus a status
            // icon.
            TextView historyName;
            TextView bonusMoneyDecimal, bonusMoney, overdue_type,
                    overdue_limit, overdue_endtime;
            ImageView iv_status;
            historyName = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.tv_store_service_name);

            bonusMoneyDecimal = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.bouns_money_decimal);
            iv_status = (ImageView) ViewUtils.findView(holder.itemView,
                    R.id.iv_status);
            bonusMoney = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.overdue_money);
            overdue_type = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.overdue_bonus_type);
            overdue_limit = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.overdue_limit);
            overdue_endtime = (TextView) ViewUtils.findView(holder.itemView,
                    R.id.overdue_endtime);
            // History rows attach no listener, so the bonus is not captured and need not be final.
            BonusItem bonusItem = (BonusItem) holder.itemView.getTag(R.id.data);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == createAdapter().getItemCount() - 1) {
                layoutParams.bottomMargin = DensityUtils.dp2px(activity, 30);
            } else {
                layoutParams.bottomMargin = 0;
            }
            //判断是否有余额限制
            if (bonusItem.getMinSpend().equals("0.00")) {
                overdue_limit.setText(R.string.no_money_limit);
            } else {
                overdue_limit.setText(getStringFormat(R.string.service_limit, bonusItem.getMinSpend()));
            }
            // Status "0" shows the used icon, and any other status shows the expired icon.
            if (bonusItem.getStatus().equals("0")) {
                iv_status.setBackgroundResource(R.drawable.icon_used);
            } else {
                iv_status.setBackgroundResource(R.drawable.icon_expired);
            }
            historyName.setText(bonusItem.getName());
            String bonusAmount = bonusItem.getAmount();
            // Same dot split as the available branch: index 0 is the whole part and index 1 the
            // decimals.
            String mbonusAmount[] = bonusAmount.split("[.]");
            bonusMoneyDecimal.setText("." + mbonusAmount[1]);
            bonusMoney.setText(mbonusAmount[0]);
            Date date = null;
            String str = bonusItem.getEndTime();
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            overdue_endtime.setText(getStringFormat(R.string.end_time,
                    date != null ? new SimpleDateFormat(getStringRes(R.string.date_format)).format(date) : str));
            overdue_type.setText(bonusItem.getTypeName());
        }

    }


    /**
     * 数据返回后处理数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setResultData(String dataset, Object result) {
        super.setResultData(dataset, result);
        if ("searchServices".equals(dataset)) {
            // Only the first hit is used. An empty result leaves the user on this screen without
            // opening anything.
            List<DiscoverEntry> discoverEntries = (List<DiscoverEntry>) result;
            if (discoverEntries.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            // ServiceDetailActivity receives the service id under the key "id".
            bundle.putInt("id", discoverEntries.get(0).getId());
            IntentUtils.startActivity(activity,
                    ServiceDetailActivity.class, bundle);

        } else if ("searchShops".equals(dataset)) {
            // Shop searches follow the same pattern, but the id goes under the key "shop_id".
            List<ShopItem> shopes = (List<ShopItem>) result;
            if (shopes.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("shop_id", shopes.get(0).getId());
            IntentUtils.startActivity(activity, ShopDetailActivity.class,
                    bundle);

        }
    }

    @Override
    protected int getEmptyIconRes() {
        // Icon shown when a tab has no bonuses.
        return R.drawable.ic_no_data;
    }


    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_bonus);
    }

    /**
     * 设置观察者
     */
    @Override
    protected ArrayList getInitialList() {
        // The returned list holds event subscriber objects. This one reloads the first page
        // whenever a BonusChangeEvent is delivered on the main thread.
        ArrayList list = new ArrayList();
        list.add(new BonusChangeEvent() {

            @Override
            public void onEventMainThread(
                    BonusChangeEvent event) {
                super.onEventMainThread(event);
                loadFirstPage();
            }
        });
        return list;
    }

}

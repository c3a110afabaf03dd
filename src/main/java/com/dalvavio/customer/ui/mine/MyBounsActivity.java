/*
 * Two-tab paged list of a user's bonuses, with tab 0 for available ones and tab 1 for history.
 * loadBonusPage and reloadBonusPage choose the request by tab index and send the user id, the page
 * size and that tab's page number through MineRequest. getAdapterByType routes a response type
 * string to the matching adapter. View type 0 rows use the effective_bonus layout and other rows
 * use history_bonus_items, and each row's q item is read from the view tag under R.id.data. Tab
 * titles, request index and adapter index are all positional, so they must stay in the same order.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.request.impl.MineRequest;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.b.q;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyBounsActivity extends ViewPagerListActivity {
    private static final String TAG = MyBounsActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private MineRequest bonusApi;

    @Override
    protected void initData() {
        super.initData();
        bonusApi = new MineRequest(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.bonus);
        tabStrip.setBackgroundResource(R.drawable.bottom_line);
        // The tab strip gets a bottom-line background and 30 dp of padding on both sides,
        // converted to pixels for the screen's density.
        int padding = DensityUtil.dip2px(context, 30.0F);
        tabStrip.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected RecyclerAdapter getAdapterByType(String type) {
        // The available type maps to adapters[0] and the history type to adapters[1]; any other
        // type string returns null.
        return Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString().equals(type) ? adapters[0] :
                Constants.BONUS_TYPE.BONUS_BY_HISTORY.toString().equals(type) ? adapters[1] : null;
    }

    @Override
    public void loadBonusPage(int index) {
        // Index 0 loads the available list and every other index loads the history list, each with
        // that tab's current page number. Any exception is printed and not rethrown.
        try {
            if (0 == index) {
                bonusApi.getAvailableBonus(MNJApplication.getUserId().intValue(), pageSize, pageNumbers[index]);
            } else {
                bonusApi.getHistoryBonus(MNJApplication.getUserId().intValue(), Integer.valueOf(pageSize), Integer.valueOf(pageNumbers[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadBonusPage(int index) {
        // Makes the same request choice as loadBonusPage, using the page number that pageNumbers
        // holds for the tab at the time of the call.
        try {
            if (0 == index) {
                bonusApi.getAvailableBonus(MNJApplication.getUserId().intValue(), pageSize, pageNumbers[index]);
            } else {
                bonusApi.getHistoryBonus(MNJApplication.getUserId().intValue(), Integer.valueOf(pageSize), Integer.valueOf(pageNumbers[index]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageViewReady(View pageView, int page) {
        super.onPageViewReady(pageView, page);
        // Each page's list gets the gray theme background once its view is ready; recyclerView
        // keeps only the list of the most recent page.
        recyclerView = (RecyclerView) pageView.findViewById(R.id.recycle_view);
        recyclerView.setBackgroundResource(R.color.theme_gray);
    }

    @Override
    protected ArrayList<String> getTabTitles() {
        // Titles are added in index order, so position 0 must be the available tab and 1 the
        // history tab to match the request and adapter choices.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getStringRes(R.string.mybonus));
        tabTitles.add(getStringRes(R.string.hisbonus));
        return tabTitles;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // View type 0 inflates the available-bonus row; any other type inflates the history row.
        View parentView = viewType == 0 ? layoutInflater.inflate(R.layout.effective_bonus, parent, false) :
                layoutInflater.inflate(R.layout.history_bonus_items, parent, false);
        return new ItemViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // The base bind runs first, then the item is read from the tag under R.id.data.
        super.onBindViewHolder(holder, position, viewType);
        if(viewType==0){
            TextView storeServiceNameTv = (TextView) ViewFinder.find(holder.itemView, R.id.tv_store_service_name);
            TextView bonusMoneyTv = (TextView) ViewFinder.find(holder.itemView, R.id.bouns_money);
            TextView bonusMoneyDecimalTv = (TextView) ViewFinder.find(holder.itemView, R.id.bouns_money_decimal);
            TextView bonusTypeTv = (TextView) ViewFinder.find(holder.itemView, R.id.bonus_type);
            TextView limitTv = (TextView) ViewFinder.find(holder.itemView, R.id.limit);
            TextView endTimeTv = (TextView) ViewFinder.find(holder.itemView, R.id.end_time);
            q bonusItem = (q) holder.itemView.getTag(R.id.data);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The last row of the current adapter gets a 30 dp bottom margin and every other row
            // is reset to 0. The reset is needed because recycled holders keep the margin from
            // their last bind.
            if (position == getCurrentAdapter().getItemCount() - 1) {
                lp.bottomMargin = DensityUtil.dip2px(context, 30.0F);
            } else {
                lp.bottomMargin = 0;
            }
            // A c() value of exactly "0.00" shows the no-limit text; any other string, even "0.0",
            // is formatted into service_limit.
            if (bonusItem.c().equals("0.00")) {
                limitTv.setText(R.string.no_money_limit);
            } else {
                limitTv.setText(formatStringRes(R.string.service_limit, new Object[]{bonusItem.c()}));
            }
            storeServiceNameTv.setText(bonusItem.f());
            // b() is split at each dot, and the first two parts fill the whole and decimal views,
            // so "12.50" shows "12" and ".50".
            String[] parts =  bonusItem.b().split("[.]");
            bonusMoneyTv.setText(parts[0]);
            bonusMoneyDecimalTv.setText("."+parts[1]);
            String endTime = bonusItem.d();
            Date date = null;
            try {
                // The end time is parsed as year-month-day. On a parse error, date stays null and
                // the raw string is shown instead.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parsed date is reformatted with the pattern from the date_format resource before
            // it is placed into the end_time text.
            endTimeTv.setText(formatStringRes(R.string.end_time, new Object[]{date == null ? endTime : new SimpleDateFormat(getStringRes(R.string.date_format)).format(date)}));
            bonusTypeTv.setText(bonusItem.e());
        }else {
            TextView bonusNameTv = (TextView) ViewFinder.find(holder.itemView, R.id.tv_store_service_name);
            TextView bonusMoneyDecimalTv = (TextView) ViewFinder.find(holder.itemView, R.id.bouns_money_decimal);
            ImageView bonusStatus = (ImageView) ViewFinder.find(holder.itemView,R.id.iv_status);
            TextView bonusMoneyTv = (TextView) ViewFinder.find(holder.itemView, R.id.overdue_money);
            TextView overdueBonusTypeTv = (TextView) ViewFinder.find(holder.itemView, R.id.overdue_bonus_type);
            TextView overdueLimitTv = (TextView) ViewFinder.find(holder.itemView, R.id.overdue_limit);
            TextView overdueEndTimeTv = (TextView) ViewFinder.find(holder.itemView, R.id.overdue_endtime);
            q bonusItem = (q) holder.itemView.getTag(R.id.data);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // History rows follow the same last-row margin rule as available rows.
            if (position == getCurrentAdapter().getItemCount() - 1) {
                lp.bottomMargin = DensityUtil.dip2px(context, 30.0F);
            } else {
                lp.bottomMargin = 0;
            }
            if (bonusItem.c().equals("0.00")) {
                overdueLimitTv.setText(R.string.no_money_limit);
            } else {
                overdueLimitTv.setText(formatStringRes(R.string.service_limit, new Object[]{bonusItem.c()}));
            }
            //0：已使用 其他：过期
            if(bonusItem.g().equals("0")){
                bonusStatus.setBackgroundResource(R.drawable.icon_used);
            }else {
                bonusStatus.setBackgroundResource(R.drawable.icon_expired);

            }
            bonusNameTv.setText(bonusItem.f());
            // Split the same way as available rows, with the part after the first dot going to the
            // decimal view.
            String[] parts =  bonusItem.b().split("[.]");
            bonusMoneyDecimalTv.setText("."+parts[1]);
            bonusMoneyTv.setText(parts[0]);
            String endTime = bonusItem.d();
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            overdueEndTimeTv.setText(formatStringRes(R.string.end_time, new Object[]{date == null ? endTime : new SimpleDateFormat(getStringRes(R.string.date_format)).format(date)}));
            overdueBonusTypeTv.setText(bonusItem.e());
        }
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_bonus);
    }
}

/*
 * Shows a paged list of service entries whose source is chosen by the "type" extra: a shop's
 * service items, a search over the item ids of a card passed as JSON, or the services of one item
 * or card item. Paging goes through loadFirstPage and loadNextPage, which send the same request
 * for the current type with the inherited pageSize and pageIndex. Replies pass through
 * transformData, which unwraps a ServiceItemPage to its item list. Each row is then built by
 * createItemHolder and filled by bindItem. Tapping a row opens either the package list or the
 * service detail page, handing on the same JSON in "java_bean".
 */
package com.dalvavio.customer.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServicePackageListActivity;
import com.dalvavio.customer.ui.widget.discover.ServiceItemNoShopView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.CardItem;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServiceItemPage;

import java.util.List;

import org.json.JSONArray;

/**
 * 显示服务项目列表的页面
 */

public class ServiceItemListActivity extends CustomerBaseActivity {
    private DataLoader shopServicePresenter;
    private SearchApi packagePresenter;
    private BeauticianListPresenter2 itemPresenter;
    private String itemName;
    /**
     * Read from "shop_id" and used only by the TYPE_SHOP request; itemId is used only by the two
     * item types.
     */
    private int shopId;
    /**
     * Raw JSON string from the "java_bean" extra; it is parsed as a CardItem only for TYPE_PACKAGE
     * and is otherwise handed unchanged to row views and to opened pages.
     */
    private String javaBean;
    /**
     * initLayout overwrites this from the intent, again falling back to TYPE_SHOP when the extra
     * is absent.
     */
    private int type = TYPE_SHOP;
    private int itemId;

    // 列表数据的来源类型，通过 "type" 传入
    public static final int TYPE_SHOP = 10;
    /**
     * Any value other than these four matches no branch in loadFirstPage or loadNextPage, so no
     * request is sent.
     */
    public static final int TYPE_PACKAGE = 20;
    public static final int TYPE_ITEM = 30;
    public static final int TYPE_ITEM_CARD = 40;

    @Override
    protected void initLayout() {
        // One presenter is made for each source, but only the one that matches type is ever
        // called.
        shopServicePresenter = new DataLoader(this);
        packagePresenter = new SearchApi(this);
        itemPresenter = new BeauticianListPresenter2(this);
        // Missing int extras become 0 and missing strings become null.
        itemName = getIntent().getStringExtra("name");
        shopId = getIntent().getIntExtra("shop_id", 0);
        javaBean = getIntent().getStringExtra("java_bean");
        type = getIntent().getIntExtra("type", TYPE_SHOP);
        itemId = getIntent().getIntExtra("item_id", 0);
    }

    @Override
    protected void initViews() {
        String title  = getIntent().getStringExtra("title");
        // A non-empty "title" extra wins; otherwise the "name" extra is shown, and that may itself
        // be null.
        if(TextUtils.isEmpty(title)){
            setTopBarCenterText(itemName);
        }else{
            setTopBarCenterText(title);
        }
    }



    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        // Each row is a ServiceItemNoShopView built from the activity, not inflated against
        // parent.
        ServiceItemNoShopView v = new ServiceItemNoShopView(activity);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder baseHolder, int position) {
        // Expects the row's R.id.data tag to hold a DiscoverEntry; beanJson is set before bindData
        // so the view has it while binding.
        final DiscoverEntry entry = (DiscoverEntry) baseHolder.itemView.getTag(R.id.data);
        ((ServiceItemNoShopView) baseHolder.itemView).beanJson = javaBean;
        ((ServiceItemNoShopView) baseHolder.itemView).bindData(entry, true, true, false, 0);
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" only shows the offline toast and opens nothing; any other status,
                // null included, goes on to open a page.
                if ("0".equals(entry.getStatus())) {
                    showLongCenterToast("该项目已下线");
                    return;
                }
                Bundle b = new Bundle();
                b.putInt("id", entry.getId());
                b.putString("java_bean", javaBean);
                // Only an isPackage that converts to 1 opens the package list; every other value
                // opens the detail page with the three extra flags below.
                if (NumberUtils.toInt(entry.getIsPackage()) == 1) {
                    IntentUtils.startActivity(activity, ServicePackageListActivity.class, b);
                } else {
                    b.putBoolean("clickable", false);
                    b.putBoolean("is_from_card", true);
                    b.putBoolean("isShow", false);
                    IntentUtils.startActivity(activity, ServiceDetailActivity.class, b);
                }
            }
        });
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        // Location is read fresh on each call. The search call takes lat before lon, while the
        // shop call takes lon before lat.
        double lon = MNJBaseApplication.getLongitude();
        double lat = MNJBaseApplication.getLatitude();
        if (type == TYPE_SHOP) {
            shopServicePresenter.loadShopServiceItems(shopId, lon, lat, true, false, pageSize, pageIndex);
        } else if (type == TYPE_PACKAGE) {
            String itemIds = buildItemIds();
            packagePresenter.searchServices(itemIds, null, lat, lon, pageSize, pageIndex);
        } else if (type == TYPE_ITEM) {
            // The item and card-item requests take no page size or index, so loadNextPage makes
            // exactly the same call for these types.
            itemPresenter.loadItemServices(itemId);
        }else if(type == TYPE_ITEM_CARD){
            itemPresenter.loadCardItemServices(itemId);
        }
    }

    @Override
    protected Object transformData(Object o) {
        // A ServiceItemPage becomes its items list; any other reply goes to the base handling
        // unchanged.
        if (o instanceof ServiceItemPage) {
            return ((ServiceItemPage) o).getItems();
        }
        return super.transformData(o);
    }

    @Override
    public HeaderHolder createFooterHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false so the RecyclerView can attach the footer itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_service_treatment_footer, viewGroup, false);
        return new HeaderHolder(v);
    }

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder viewHolder, int i) {
        super.onViewHolderBound(viewHolder, i);
        // Every row comes here: only the header row is hidden, but its text is still filled.
        // h.data must be a String[] of at least two: description, then count.
        if (!(viewHolder.itemView.getTag(R.id.data) instanceof SectionHeader)) {
            return;
        }
        viewHolder.itemView.setVisibility(View.GONE);
        SectionHeader h = (SectionHeader) viewHolder.itemView.getTag(R.id.data);
        String[] str = (String[]) h.data;
        TextView tvDesc = ViewUtils.findView(viewHolder.itemView, R.id.tv_desc);
        TextView tvCount = ViewUtils.findView(viewHolder.itemView, R.id.tv_count);
        tvDesc.setText(str[0]);
        tvCount.setText(str[1]);
    }

    @Override
    public void loadNextPage() {
        // Same branching as loadFirstPage; which page is fetched depends only on the current
        // pageIndex.
        double lon = MNJBaseApplication.getLongitude();
        double lat = MNJBaseApplication.getLatitude();
        if (type == TYPE_SHOP) {
            shopServicePresenter.loadShopServiceItems(shopId, lon, lat, true, false, pageSize, pageIndex);
        } else if (type == TYPE_PACKAGE) {
            String itemIds = buildItemIds();
            packagePresenter.searchServices(itemIds, null, lat, lon, pageSize, pageIndex);
        } else if (type == TYPE_ITEM) {
            itemPresenter.loadItemServices(itemId);
        }else if(type == TYPE_ITEM_CARD){
            itemPresenter.loadCardItemServices(itemId);
        }
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_service);
    }


    /**
     * javaBean must parse as a CardItem with item ids. Each id becomes the string
     * "id:<n>". JSONArray.join quotes string values, so ids [3, 7] give "id:3"||"id:7" with each
     * part in double quotes.
     */
    private String buildItemIds(){
        CardItem cardServicePackage = JsonUtil.fromJson(javaBean, CardItem.class);
        List<Integer> ids = cardServicePackage.getItemIds();
        JSONArray ja = new JSONArray();
        // getItemIds must not be null; an empty list gives an empty join, so the search runs with
        // an empty id string.
        for(Integer id : ids){
            ja.put("id:" + NumberUtils.toInt(id));
        }
        // If join throws, the empty string set here is returned.
        String idArray = "";
        try {
            idArray = ja.join("||");
        }catch (Exception e){
            e.printStackTrace();
        }
        return idArray;
    }

}

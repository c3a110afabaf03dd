/*
 * Lets the user toggle services in a paged list and returns the chosen set to the caller. The
 * starting selection comes from the intent's "data" JSON map of id to name, which is parsed in
 * initPhotoHelper. Each row click adds or removes an entry in selectedItems under an "id#shopId"
 * key, then redraws the list. Pages are fetched through the presenter for the order id from the
 * "id" extra. The top-bar right button packs the selected City objects into JSON under "item_id"
 * and finishes with RESULT_OK, or with RESULT_CANCELED when nothing is selected.
 */
package com.dalvavio.customer.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.discover.ServiceItemSelectView;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.DiscoverEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择服务项目
 */
public class SelectServiceActivity extends CustomerBaseActivity {
    private BeauticianListPresenter presenter;

    /**
     * Selected services keyed "id#shopId". City serves only as an id/name pair; for rows picked
     * here its name holds the shop id as text. Iteration order of a HashMap is not click order, so
     * the returned list is unordered.
     */
    private HashMap<String, City> selectedItems = new HashMap<>();
    private Map<Integer, String> serviceNames;

    public static final int REQUEST_CODE = 1413;

    private int orderId;

    @Override
    protected void initViews() {
        setTopBarCenterText("选择服务");
        setTopBarRightText("确定");
    }

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
        Intent intent = new Intent();
        ArrayList<City> models = new ArrayList<>();
        for (Map.Entry<String, City> obj : selectedItems.entrySet()) {
            models.add(obj.getValue());
        }
        // An empty selection, including one where every preset item was deselected, returns
        // RESULT_CANCELED with no extras.
        if (models.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            intent.putExtra("item_id", JsonUtil.toJson(models));
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        ServiceItemSelectView itemView = new ServiceItemSelectView(activity);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        final DiscoverEntry item = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        // The key is built from both ids, so the same service from two shops is selectable twice;
        // for example, id "12" with shopId "7" gives key "12#7".
        int id = NumberUtils.toInt(item.getId());
        int shopId = NumberUtils.toInt(item.getShopId());
        ServiceItemSelectView view = (ServiceItemSelectView) holder.itemView;
        view.bindData(item, false, true, false, 0);
        // Selection state is set again on every bind because row views are recycled.
        view.setSelectedState(selectedItems.containsKey(id + "#" + shopId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The item is read from the clicked view's tag rather than the captured one, so it
                // matches whatever row the recycled view shows now.
                DiscoverEntry item = (DiscoverEntry) v.getTag(R.id.data);
                String key = NumberUtils.toInt(item.getId()) + "#" + NumberUtils.toInt(item.getShopId());
                if (selectedItems.containsKey(key)) {
                    selectedItems.remove(key);
                } else {
                    City service = new City();
                    service.setId(item.getId());
                    // String concatenation turns a null shop id into the text "null".
                    service.setName(item.getShopId() + "");
                    selectedItems.put(key, service);
                }
                // Redraws the list so the toggled row shows its new state.
                createAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        presenter = new BeauticianListPresenter(this);
        // orderId falls back to 0 when the "id" extra is missing.
        orderId = getIntent().getIntExtra("id", 0);
        // The TypeToken keeps the generic Map<Integer, String> type for the JSON parse; the plain
        // class would lose it to erasure.
        serviceNames = JsonUtil.fromJson(getIntent().getStringExtra("data"), new TypeToken<Map<Integer, String>>() {
        }.getType());
        if (serviceNames != null) {
            for (Map.Entry<Integer, String> obj : serviceNames.entrySet()) {
                City service = new City();
                Integer id = obj.getKey();
                service.setId(id);
                String name = obj.getValue();
                service.setName(name);
                // Preset keys put the map value in the second slot, so a preset matches a row's
                // "id#shopId" key only when that value is the row's shop id.
                selectedItems.put(id + "#" + name, service);
            }
        }
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // The first-page and next-page loads send the same request, so which page is fetched
        // depends only on pageIndex at this point.
        presenter.loadServiceList(orderId, pageSize, pageIndex, false);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        presenter.loadServiceList(orderId, pageSize, pageIndex, false);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
}

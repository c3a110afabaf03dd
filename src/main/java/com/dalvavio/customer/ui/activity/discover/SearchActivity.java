/*
 * A search screen built on CustomerBaseActivity's list framework. The user submits a keyword or
 * taps a history chip. The keyword is recorded in the "search_discover" history and shown as a
 * label in the search bar. loadFirstPage then asks SearchApi.searchAll for services, beauticians
 * and shops in the selected city near the stored coordinates. The answer arrives through
 * setResultData and is flattened into one adapter list of section headers, items and "more" rows.
 * getItemType maps each item class to the view type that createItemHolderByType and bindItemRange
 * switch on, and onViewHolderBound binds the header and "more" rows.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.widget.discover.BeauticianItemView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemView;
import com.dalvavio.customer.ui.widget.discover.ShopItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.cache.CacheStore;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.LoadMoreItem;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.ui.widget.FlowLayout;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.BeauticianSection;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.SearchAllResult;
import io.swagger.client.model.ServiceSection;
import io.swagger.client.model.ShopItem;
import io.swagger.client.model.ShopSection;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CustomerBaseActivity{
    /**
     * These are both view types and LoadMoreItem payloads. They must differ from each other and
     * from Integer.MIN_VALUE, which getItemType returns for every other row.
     */
    public static final int SERVICE_TYPE = 100;
    public static final int BEAUTICIAN_TYPE = 200;
    public static final int SHOP_TYPE = 300;
    /**
     * Set in initPhotoHelper. loadFirstPage dereferences it, so that hook has to run before the
     * first load.
     */
    private SearchApi presenter;
    private RelativeLayout searchBarLayout;
    private EditText keywordEdit;
    /**
     * The last submitted keyword. The search action, a history chip or showKeyword set it, and the
     * label's clear icon resets it to "". It is null before the first search, and the "more" rows
     * read it when tapped.
     */
    private String keyword;
    /**
     * Visible while the edit field is empty and hidden once text is typed or a chip is chosen.
     */
    private View historyLayout;
    /**
     * Inflated lazily by the first showKeyword call, so it is null until then; onClick checks for
     * that.
     */
    private ViewGroup labelLayout;
    private TextView labelText;
    private FlowLayout historyFlow;
    private SearchAllResult searchResult;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        presenter = new SearchApi(this);
    }

    @Override
    protected void onFixHeaderAttached(FrameLayout layout) {
        super.onFixHeaderAttached(layout);
        // With a non-null root, View.inflate attaches the layout and returns that root. The
        // findViewById calls below therefore search the whole container.
        View headerView = View.inflate(getContext(),R.layout.discover_search_flow_item,layout);
        historyFlow = (FlowLayout) headerView.findViewById(R.id.search_history_fl);
        historyLayout = ViewUtils.findView(headerView,R.id.search_history_ll);
        // Fills the chips once here; the search action refreshes them after each recorded search.
        loadSearchHistory(historyFlow);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();

        // City and coordinates are read fresh on every load, so a reload picks up a changed city
        // or location.
        int cityCode = MNJBaseApplication.getSelectCityCode();
        double lat = MNJBaseApplication.getLatitude();
        double lon = MNJBaseApplication.getLongitude();
        // The reply comes back asynchronously through setResultData under the key
        // "searchAllTypeItems".
        presenter.searchAll(keyword,cityCode,lat,lon);
    }

    @Override
    public void setResultData(String key, Object data) {
        super.setResultData(key, data);
        // Other keys pass through to the base handling only.
        if ("searchAllTypeItems".equals(key)){
            searchResult = (SearchAllResult) data;
            showSearchResult(searchResult);
        }
    }

    private void showSearchResult(SearchAllResult data) {
        // A null result leaves the list as it is.
        if (data ==null){
            return;
        }
        // Sections go in a fixed order: services, beauticians, shops. Example: a service count of
        // 12 with 3 items gives a header, 3 entries and LoadMoreItem(SERVICE_TYPE). A count of 3
        // with 3 items gives no "more" row.
        List<Object> lists = new ArrayList<>();
        ServiceSection serviceSection = data.getServiceSection();
        if (serviceSection != null ) {
            int count = serviceSection.getCount();
            // A section with count 0 adds nothing, not even its header.
            if (count > 0){
                List<DiscoverEntry> services = serviceSection.getItems();
                lists.add(new SectionHeader("服务"));
                lists.addAll(services);
                // The count is the server-side total, and the items are only the first slice; a
                // larger count means more results exist.
                if(count > services.size()){
                    lists.add(new LoadMoreItem(SERVICE_TYPE));
                }
            }
        }
        BeauticianSection beauticianSection = data.getBeauticianSection();
        if (beauticianSection != null){
            int count = beauticianSection.getCount();
            if (count > 0){
                SectionHeader sectionHeader =  new SectionHeader("美容师");
                List<BeauticianSummary> beauticians = beauticianSection.getItems();
                lists.add(sectionHeader);
                lists.addAll(beauticians);
                if(count > beauticians.size()){
                    lists.add(new LoadMoreItem(BEAUTICIAN_TYPE));
                }
            }
        }
        ShopSection shopSection = data.getShopSection();
        if (shopSection != null){
            int count = shopSection.getCount();
            if (count > 0){
                SectionHeader sectionHeader = new SectionHeader("美容院");
                List<ShopItem> shops = shopSection.getItems();
                lists.add(sectionHeader);
                lists.addAll(shops);
                if(count > shops.size()){
                    lists.add(new LoadMoreItem(SHOP_TYPE));
                }
            }
        }
        // When there is an adapter, the list is replaced wholesale, so each search shows only its
        // own result.
        RecyclerAdapter adapter = createAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.addItems(lists);
            updateEmptyView(adapter);
        }
    }

    @Override
    protected void onTopBarLayoutAttached(FrameLayout container) {
        // INVISIBLE, not GONE, keeps the default top bar's space in the container that the search
        // bar is inflated into.
        container.findViewById(R.id.mViewTopBar).setVisibility(View.INVISIBLE);
        View searchBarView = View.inflate(activity, R.layout.discover_search_bar, container);
        searchBarLayout = (RelativeLayout) searchBarView.findViewById(R.id.search_rl);
        // Tapping the bar goes to this activity's onClick, which returns to edit mode.
        searchBarLayout.setOnClickListener(this);
        keywordEdit = (EditText) searchBarView.findViewById(R.id.key_word_et);

        // runOnUiThread runs the runnable at once on the UI thread and queues it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(keywordEdit);
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // historyLayout must already exist here, which onFixHeaderAttached provides.
                if (TextUtils.isEmpty(s.toString())) {
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = keywordEdit.getEditableText().toString();
                    KeyboardUtils.hideSoftInput(keywordEdit);
                    // Recorded before loadSearchHistory below, so the new keyword appears among
                    // the chips straight away.
                    recordSearch(keyword);
                    showKeyword(keyword);
                    loadSearchHistory(historyFlow);
                    return true;
                }
                return false;
            }
        });
        searchBarView.findViewById(R.id.back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                KeyboardUtils.hideSoftInput(keywordEdit);
                onClickTopBarLeft();
            }
        });
    }

    /**
     * Sends the "discover_search" event through MobclickAgent, then appends the keyword to the
     * "search_discover" history that loadSearchHistory reads back.
     */
    private void recordSearch(String keyword) {
        MobclickAgent.c(this,"discover_search");
        CacheStore.addHistory("search_discover",keyword);
    }

    @Override
    public HeaderHolder createFooterHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so no parent-derived layout params are applied to the root
        // view.
        View view = inflater.inflate(R.layout.adapter_search_label, null);
        return new HeaderHolder(view);
    }

    @Override
    public FooterHolder createLoadMoreHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Also inflated without a parent.
        View view = inflater.inflate(R.layout.adapter_search_more, null);
        return new FooterHolder(view);
    }

    @Override
    public RecyclerViewHolder createItemHolderByType(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == SERVICE_TYPE){
            view = new ServiceItemView(activity);
        } else if (viewType == BEAUTICIAN_TYPE){
            view = new BeauticianItemView(activity);
            view.setBackgroundResource(R.drawable.selector_bottom_line_white_light_gray);
            View divider = ViewUtils.findView(view, R.id.top_divider);
            if (divider != null){
                divider.setVisibility(View.GONE);
            }
        } else if (viewType == SHOP_TYPE){
            view = new ShopItemView(activity);
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItemRange(RecyclerView.ViewHolder holder, int position, int viewType) {
        // The row's item is read from the view's R.id.data tag after super.bindItemRange has run.
        super.bindItemRange(holder, position, viewType);
        if (viewType == SERVICE_TYPE){
            DiscoverEntry discoverEntry = (DiscoverEntry) holder.itemView.getTag(R.id.data);
            Bundle bundle = new Bundle();
            // An "isShow" false bundle is handed to the service view before it binds the entry.
            bundle.putBoolean("isShow", false);
            ((ServiceItemView)holder.itemView).setBundle(bundle);
            ((ServiceItemView)holder.itemView).bind(discoverEntry,true);
        } else if (viewType == BEAUTICIAN_TYPE){
            final BeauticianSummary beautician = (BeauticianSummary) holder.itemView.getTag(R.id.data);
            ((BeauticianItemView)holder.itemView).set(beautician);
            // The listener is set again on every bind, so a recycled view opens the beautician it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",beautician.getId());
                    IntentUtils.startActivity(activity, BeauticianDetailActivity.class,bundle);
                }
            });
        } else if (viewType == SHOP_TYPE){
            ShopItem shop = (ShopItem) holder.itemView.getTag(R.id.data);
            ((ShopItemView)holder.itemView).set(shop);
        }
        // Example: for rows header, service, service, more, the first service row is followed by a
        // service and gets a 4 dp divider. The second is followed by a row of another type and
        // gets a 1-pixel line.
        View divider = ViewUtils.findView(holder.itemView,R.id.divider);
        if (divider != null){
            divider.setVisibility(View.VISIBLE);
            try {
                // taller divider between items of the same type, thin line before a new section
                ViewGroup.LayoutParams params = divider.getLayoutParams();
                // position+1 can lie past the last row. Any exception from the lookup or the
                // params is caught, and the divider keeps its current height.
                if (createAdapter().getItemViewType(position+1) == viewType){
                    params.height =  DensityUtils.dp2px(activity,4f);
                }else {
                    // This value is in raw pixels, not dp.
                    params.height = 1;
                }
                divider.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder holder, int position) {
        super.onViewHolderBound(holder, position);
        // The base binds only item rows; the label and "more" rows are bound here.
        Object item = holder.itemView.getTag(R.id.data);
        if (item instanceof SectionHeader) {
            // SectionHeader rows show their data as the label text.
            onBindLabelViewHolder(holder, position);
        } else if (item instanceof LoadMoreItem && ((LoadMoreItem) item).data != null) {
            // The list's own loading row carries no kind: it is no "more" row.
            onBindMoreViewHolder(holder, position);
        }
    }

    private void onBindLabelViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHeader sectionHeader= (SectionHeader) holder.itemView.getTag(R.id.data);
        TextView label = (TextView) ViewUtils.findView(holder.itemView,R.id.label_tv);
        label.setText(sectionHeader.data.toString());
    }

    private void onBindMoreViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadMoreItem item = (LoadMoreItem) holder.itemView.getTag(R.id.data);
        // The payload is one of the three type constants set in showSearchResult; the cast unboxes
        // it back to int.
        final int type = (int)item.data;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == SERVICE_TYPE){
                    Bundle bundle = new Bundle();
                    // keyword is read when the row is tapped, not when it is bound, so the target
                    // always gets the current search term.
                    bundle.putString("data", keyword);
                    IntentUtils.startActivity(activity, SearchServiceActivity.class,bundle);
                } else if (type == BEAUTICIAN_TYPE){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", keyword);
                    IntentUtils.startActivity(activity, SearchBeauticianActivity.class,bundle);
                } else if (type == SHOP_TYPE){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", keyword);
                    IntentUtils.startActivity(activity, SearchShopActivity.class,bundle);
                }
            }
        });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    private void loadSearchHistory(FlowLayout flowLayout) {
        ArrayList<String> searchHistories = new ArrayList<>();
        // Copies the stored "search_discover" history into a fresh list for fillHistoryFlow.
        searchHistories.addAll(CacheStore.getHistory("search_discover", 4));
        fillHistoryFlow(flowLayout, searchHistories);
    }

    private void showKeyword(String keyword) {
        // The edit field is hidden and the label shows the keyword in its place. Tapping the label
        // brings the field back through onClick.
        keywordEdit.setVisibility(View.INVISIBLE);
        if (labelLayout == null) {
            // The label is inflated into searchBarLayout only once; later calls reuse it.
            View labelView = View.inflate(getContext(), R.layout.discover_search_label, searchBarLayout);
            labelText = (TextView) ViewUtils.findView(labelView, R.id.text_tv);
            labelLayout = (ViewGroup) ViewUtils.findView(labelView, R.id.label_rl);
            labelLayout.setOnClickListener(this);
            View clearIv = ViewUtils.findView(labelView, R.id.clear_iv);
            clearIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the empty-search state: label hidden, keyword and field cleared,
                    // history shown, list emptied. No reload is started.
                    labelLayout.setVisibility(View.GONE);
                    SearchActivity.this.keyword = "";
                    keywordEdit.setText("");
                    keywordEdit.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    createAdapter().clear();
                    KeyboardUtils.showSoftInput(keywordEdit);
                }
            });
        }
        labelLayout.setVisibility(View.VISIBLE);
        labelText.setText(keyword);
        // The field is set before loadFirstPage, which sends it to searchAll.
        this.keyword = keyword;
        KeyboardUtils.hideSoftInput(keywordEdit);
        loadFirstPage();
    }

    private void fillHistoryFlow(FlowLayout flowLayout, ArrayList<String> result) {
        // A null or empty list returns before removeAllViews, so any chips already shown stay.
        if (result == null || result.size() == 0) {
            return;
        }
        flowLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (String aResult : result) {
            // Inflated against flowLayout to get its layout params but not attached; addView below
            // attaches it.
            View flowItem = inflater.inflate(R.layout.flow_item, flowLayout, false);
            TextView text = (TextView) flowItem.findViewById(R.id.text_tv);
            // The chip's text is kept in its tag, so one listener shape serves every chip.
            flowItem.setTag(R.id.data, aResult);
            flowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyLayout.setVisibility(View.GONE);
                    keyword = (String) v.getTag(R.id.data);
                    showKeyword(keyword);
                }
            });
            text.setText(aResult);
            flowLayout.addView(flowItem);
        }
    }

    @Override
    protected void addEmptyView(ViewGroup contentView) {
    }

    @Override
    public int getItemType(int position) {
        Object item = createAdapter().getItem(position);
        if (item instanceof DiscoverEntry){
            return SERVICE_TYPE;
        } else if (item instanceof ShopItem){
            return SHOP_TYPE;
        } else if(item instanceof BeauticianSummary){
            return BEAUTICIAN_TYPE;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The bar and the label both return to edit mode with the last keyword filled in, the
        // cursor at its end and the label hidden.
        if (id == R.id.search_rl || id == R.id.label_rl) {
            keywordEdit.setText(keyword);
            keywordEdit.setVisibility(View.VISIBLE);
            // setSelection is skipped for a null or empty keyword.
            if (!TextUtils.isEmpty(keyword)) {
                keywordEdit.setSelection(keyword.length());
            }
            KeyboardUtils.showSoftInput(keywordEdit);
            if (labelLayout != null) {
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.search_result_empty);
    }
}

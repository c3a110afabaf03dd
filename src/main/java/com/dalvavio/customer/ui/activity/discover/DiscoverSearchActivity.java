/*
 * Runs a three-tab search screen for services (tab 0), beauticians (tab 1) and shops (tab 2), with
 * a flow of past keywords as each tab's header. The normal top bar is hidden and replaced by a
 * search bar. Choosing a keyword shows it as a label in that bar, hides the tabs and history, and
 * runs loadPage for currentPage. The field keyword is the state that loadPage and loadMorePage
 * read, and the label's clear button resets it to empty and brings the tabs and history back. Each
 * result row stores its data item in its view tag R.id.data, and tapping the row opens the
 * matching detail screen.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.widget.discover.BeauticianItemView;
import com.dalvavio.customer.ui.widget.discover.ServicePackageItemView;
import com.dalvavio.customer.ui.widget.discover.ShopItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.cache.CacheStore;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.ui.widget.FlowLayout;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShopItem;

import java.util.ArrayList;

import retrofit.RequestOptions;

public class DiscoverSearchActivity extends ViewPagerListActivity {

    /**
     * Handles both service and shop searches; beauticianApi handles tab 1. Both are created in
     * initPhotoHelper, not in initViews.
     */
    private SearchApi serviceApi;
    private BeauticianListPresenter beauticianApi;

    private static int debounceMillis = 500;

    private FlowLayout serviceHistoryFlow;
    private FlowLayout beauticianHistoryFlow;
    private FlowLayout shopHistoryFlow;
    EditText keywordEditText;

    private RelativeLayout searchRow;
    private ImageView searchIcon;

    ViewGroup labelLayout;
    private TextView labelText;
    /**
     * The current search term, read by loadPage, loadMorePage and onClick; it is set before any
     * search is run.
     */
    String keyword;

    /**
     * Indexed by tab position (0 service, 1 beautician, 2 shop) and filled in onHeaderCreated.
     * Code that indexes it by currentPage expects that tab's header to exist already.
     */
    View[] historyViews = new View[3];

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout.setBackgroundResource(R.drawable.bottom_line);
        tabLayout.visibilityListener = new TopBarListener(this);
        // 20dp of horizontal padding in pixels, applied to both sides of the tab bar.
        final int padding = DensityUtils.dp2px(activity, 20.0F);
        tabLayout.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        serviceApi = new SearchApi(this);
        beauticianApi = new BeauticianListPresenter(this);
    }

    private void noop() {
    }

    @Override
    protected void onTopBarLayoutAttached(FrameLayout frameLayout) {
        // The default top bar stays in the layout but is made invisible, so it still takes up
        // space while the search bar is added to the same frame.
        frameLayout.findViewById(R.id.mViewTopBar).setVisibility(View.INVISIBLE);
        // With a non-null root, View.inflate attaches the layout and returns the root frame, so
        // the lookups below search the whole frame.
        View rootView = View.inflate(activity, R.layout.discover_search_bar, frameLayout);
        searchRow = (RelativeLayout) rootView.findViewById(R.id.search_rl);
        searchRow.setOnClickListener(this);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_iv);
        keywordEditText = (EditText) rootView.findViewById(R.id.key_word_et);
        // runOnUiThread runs the runnable right away when called on the UI thread, which is the
        // case here.
        runOnUiThread(new SearchBarRunnable(this));
        keywordEditText.addTextChangedListener(new KeywordTextWatcher(this));
        keywordEditText.setOnEditorActionListener(new KeywordActionListener(this));
        rootView.findViewById(R.id.back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTopBarLeft();
            }
        });
    }

    @Override
    protected void onHeaderCreated(FrameLayout frameLayout, int position) {
        super.onHeaderCreated(frameLayout, position);
        View historyView = View.inflate(getContext(), R.layout.discover_search_flow_item, frameLayout);
        if (position == 0) {
            serviceHistoryFlow = (FlowLayout) historyView.findViewById(R.id.search_history_fl);
            historyViews[0] = historyView;
            loadHistory(serviceHistoryFlow, 0);
        } else if (position == 1) {
            beauticianHistoryFlow = (FlowLayout) historyView.findViewById(R.id.search_history_fl);
            historyViews[1] = historyView;
            loadHistory(beauticianHistoryFlow, 1);
        } else {
            shopHistoryFlow = (FlowLayout) historyView.findViewById(R.id.search_history_fl);
            historyViews[2] = historyView;
            loadHistory(shopHistoryFlow, 2);
        }
    }

    /**
     * Saves the keyword to the tab's history, including an empty one, and redraws that tab's flow.
     * It then shows the tab bar and history when the keyword is empty and hides them otherwise.
     * E.g. position 1 with "abc" is stored under "search_beautician", and the tab bar and
     * historyViews[1] become GONE.
     */
    protected void submitSearch(String keyword, int position) {
        if (position == 0) {
            MobclickAgent.c(this, "discover_search_service_list");
            CacheStore.addHistory("search_service", keyword);
            loadHistory(serviceHistoryFlow, position);
        } else if (position == 1) {
            MobclickAgent.c(this, "discover_search_beautician_list");
            CacheStore.addHistory("search_beautician", keyword);
            loadHistory(beauticianHistoryFlow, position);
        } else if (position == 2) {
            MobclickAgent.c(this, "discover_search_shop_list");
            CacheStore.addHistory("search_shop", keyword);
            loadHistory(shopHistoryFlow, position);
        }
        if (TextUtils.isEmpty(keyword)) {
            tabLayout.setVisibility(View.VISIBLE);
            historyViews[position].setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            historyViews[position].setVisibility(View.GONE);
        }
    }

    protected boolean matchesKeyword(BeauticianSummary item, String keyword) {
        // A case-sensitive substring test; an empty keyword matches every name, since contains("")
        // is true.
        return item.getName().contains(keyword);
    }

    private void loadHistory(FlowLayout fl, int position) {
        ArrayList<String> history = new ArrayList<>();

        if (position == 0) {
            // Integer.MAX_VALUE as the limit asks for every stored entry.
            history.addAll(CacheStore.getHistory("search_service", Integer.MAX_VALUE));
        } else if (position == 1) {
            history.addAll(CacheStore.getHistory("search_beautician", Integer.MAX_VALUE));
        } else {
            history.addAll(CacheStore.getHistory("search_shop", Integer.MAX_VALUE));
        }
        fillHistoryFlow(fl, history);
    }

    @Override
    protected RecyclerAdapter getAdapter2(String key) {
        // Maps a result key to the adapter of its tab; any other key returns null.
        if ("searchServices".toString().equals(key)) {
            return this.pageItems[0];
        } else if ("searchBeauticians".toString().equals(key)) {
            return this.pageItems[1];
        } else if ("searchShops".toString().equals(key)) {
            return this.pageItems[2];
        }
        return null;
    }

    private void fillHistoryFlow(FlowLayout historyFlow, ArrayList<String> history) {
        // Returns before removeAllViews, so a null or empty history leaves the chips already shown
        // in place.
        if (history == null || history.size() == 0) {
            return;
        }
        historyFlow.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (String historyKeyword : history) {
            // Inflated against the flow so it gets the right layout params, but not attached;
            // addView below attaches it.
            View flowItem = inflater.inflate(R.layout.flow_item,
                    historyFlow, false);
            TextView historyTv = (TextView) flowItem
                    .findViewById(R.id.text_tv);
            // The keyword is kept on the view so that each chip's listener reads its own text.
            historyTv.setTag(R.id.data, historyKeyword);
            historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide bar
                    tabLayout.setVisibility(View.GONE);
                    // Uses the tab open at click time, which is the tab this chip belongs to,
                    // since only the visible header can be tapped.
                    historyViews[currentPage].setVisibility(View.GONE);

                    keyword = (String) v.getTag(R.id.data);

                    showKeywordLabel(keyword);
                }
            });
            historyTv.setText(historyKeyword);
            // add to flow layout
            historyFlow.addView(flowItem);
        }
    }

    /**
     * Inflates the label into the search row on first use only; the null check on labelLayout
     * stops it being added twice.
     */
    void showKeywordLabel(final String keyword) {
        keywordEditText.setVisibility(View.INVISIBLE);
        if (labelLayout == null) {
            final View rootView = View.inflate(getContext(), R.layout.discover_search_label, searchRow);
            labelText = (TextView) ViewUtils.findView(rootView, R.id.text_tv);
            labelLayout = (ViewGroup) ViewUtils.findView(rootView, R.id.label_rl);
            labelLayout.setOnClickListener(this);
            ViewUtils.findView(rootView, R.id.clear_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelLayout.setVisibility(View.GONE);

                    // Clearing resets keyword to "", restores the edit box, tabs and history, and
                    // empties the adapter returned by createAdapter.
                    DiscoverSearchActivity.this.keyword = "";
                    keywordEditText.setText("");
                    keywordEditText.setVisibility(View.VISIBLE);

                    // re-display tab bar
                    tabLayout.setVisibility(View.VISIBLE);
                    historyViews[currentPage].setVisibility(View.VISIBLE);
                    createAdapter().clear();

                    // proper handle keyboard
                    KeyboardUtils.showSoftInput(keywordEditText);
                }
            });
        }
        labelLayout.setVisibility(View.VISIBLE);
        labelText.setText(keyword);
        // The keyword must be stored before loadPage, which reads this.keyword rather than
        // taking it as an argument.
        this.keyword = keyword;
        // proper handle keyboard
        KeyboardUtils.hideSoftInput(keywordEditText);
        // Only the current tab is searched; the other tabs keep whatever they showed before.
        loadPage(currentPage);
    }

    @Override
    public void loadPage(final int type) {
        // load new items
        pageOffsets[type] = 0;
        int cId = MNJBaseApplication.getSelectCityCode();
        double lat = MNJBaseApplication.getLatitude();
        double lon = MNJBaseApplication.getLongitude();

        if (type == 0) {
            serviceApi.searchServices(keyword, cId, lat, lon, pageSize, pageOffsets[type]);
        } else if (type == 1) {
            // Unlike the service and shop calls, this one takes longitude before latitude; the
            // null arguments leave its other filters unset.
            beauticianApi.searchBeauticians(keyword, lon, lat, null, null, null, null, cId, null, pageSize,
                    pageOffsets[type], new RequestOptions());
        } else {
            serviceApi.searchShops(keyword, cId, lat, lon, pageSize, pageOffsets[type]);
        }
    }

    @Override
    public void loadMorePage(final int type) {
        // load more
        int cId = MNJBaseApplication.getSelectCityCode();
        double lat = MNJBaseApplication.getLatitude();
        double lon = MNJBaseApplication.getLongitude();

        if (type == 0) {
            serviceApi.searchServices(keyword, cId, lat, lon, pageSize, pageOffsets[type]);
        } else if (type == 1) {
            beauticianApi.searchBeauticians(this.keyword, lon, lat, null, null, null, null, cId, null, pageSize,
                    pageOffsets[type], new RequestOptions());
        } else {
            serviceApi.searchShops(keyword, cId, lat, lon, pageSize, pageOffsets[type]);
        }
    }

    @Override
    protected ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getStringRes(R.string.service));
        titles.add(getStringRes(R.string.beautician));
        titles.add(getStringRes(R.string.beauty_salon));
        return titles;
    }

    @Override
    public RecyclerViewHolder createPageHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 0) {
            itemView = new ServicePackageItemView(activity);
        } else if (viewType == 1) {
            itemView = new BeauticianItemView(activity);
            // Only beautician rows get the bottom-line selector background.
            itemView.setBackgroundResource(R.drawable.selector_bottom_line_white_light_gray);
        } else if (viewType == 2) {
            itemView = new ShopItemView(activity);
        }
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onHeaderBind(RecyclerView.ViewHolder holder,
                                 int position, int viewType) {
        super.onHeaderBind(holder, position, viewType);
        if (viewType == 0) {
            final DiscoverEntry item = (DiscoverEntry) holder.itemView.getTag(R.id.data);
            // The raw entry is wrapped in ServicePackageData before the item view gets it.
            ServicePackageData serviceItemModel = new ServicePackageData(this, item);
            ((ServicePackageItemView) holder.itemView).set(serviceItemModel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // pass service id and goto service details
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    IntentUtils.startActivity(activity, ServiceDetailActivity.class, bundle);
                }
            });
        } else if (viewType == 1) {
            final BeauticianSummary item = (BeauticianSummary) holder.itemView.getTag(R.id.data);
            ((BeauticianItemView) holder.itemView).set(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pass beautician id and goto beautician details
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    IntentUtils.startActivity(activity, BeauticianDetailActivity.class, bundle);
                }
            });
        } else if (viewType == 2) {
            final ShopItem item = (ShopItem) holder.itemView.getTag(R.id.data);
            ((ShopItemView) holder.itemView).set(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pass shop id and goto shop details
                    Bundle bundle = new Bundle();
                    // use 'shop_id' as key when passing Shop#id
                    bundle.putInt("shop_id", item.getId());
                    IntentUtils.startActivity(activity, ShopDetailActivity.class, bundle);
                }
            });
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping either the search row or the label switches back to editing the current
            // keyword.
            case R.id.search_rl:
            case R.id.label_rl:
                // hide label view and show search view
                keywordEditText.setText(keyword);
                keywordEditText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(keyword)) {
                    // Puts the cursor after the last character; skipped for an empty or null
                    // keyword.
                    keywordEditText.setSelection(keyword.length());
                }
                KeyboardUtils.showSoftInput(keywordEditText);
                // hide label view
                if (labelLayout != null) {
                    labelLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the screen closes.
        KeyboardUtils.hideSoftInput(keywordEditText);
        super.finish();
    }

}

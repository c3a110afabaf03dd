/*
 * Base activity for a tabbed screen where each tab holds its own paged list under one shared
 * SwipeRefreshLayout. Per-tab state lives in parallel arrays indexed by tab (pageOffsets,
 * pageLoaded, recyclerViews, pageItems), and currentPage picks which entry the inherited list
 * logic sees through createAdapter, getRecyclerView and isFirstPage. initPhotoHelper sizes those
 * arrays from getTitles and builds the pager adapter, which must exist before initViews attaches
 * it; the pager adapter then fills recyclerViews as pages are created. Subclasses supply titles,
 * row holders, loadPage and loadMorePage, and may turn on caching of list results by key.
 */
package com.dalvavio.support.ui.viewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.cache.CacheStore;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.MnjTabLayout;
import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class ViewPagerListActivity extends MnjBaseActivity {

    /**
     * Index of the selected tab; onPageSelected sets it before any per-tab lookup.
     */
    protected int currentPage;
    /**
     * Adapter that remembers its tab index, so each anonymous subclass in createPageItems can pass
     * that index to the per-tab hooks.
     */
    abstract class PageItem extends RecyclerAdapter {
        public int position;
        public PageItem(int pos){
            position = pos;
        }
    }

    protected MnjTabLayout tabLayout;
    protected MnjViewPager viewPager;
    protected SwipeRefreshLayout refreshLayout;
    private PagerAdapter pagerAdapter;
    private MnjBaseRecyclerView[] recyclerViews;
    /**
     * Per-tab page counter: 0 after a first-page load, raised by one for each load-more.
     */
    protected int[] pageOffsets;
    protected RecyclerAdapter[] pageItems;
    private RecyclerAdapter[] adapters;
    /**
     * Marks tabs whose first load has started; onPageSelected uses it to only refresh the empty
     * view of tabs already loaded.
     */
    protected boolean[] pageLoaded;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_viewpager_list);
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewCompat(R.id.swipe_fresh);

        // A pull clears the current tab's cache stamp and load-more row, then reloads from page 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBeforeRefresh();
                recyclerViews[currentPage].removeFooter();
                loadFirstPage();
            }

        });

        tabLayout = (MnjTabLayout) findViewCompat(R.id.tab_layout);
        viewPager = (MnjViewPager) findViewCompat(R.id.view_pager);
        // Pull-to-refresh is off while a finger is on the pager and back on at ACTION_UP.
        // Returning false lets the pager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                refreshLayout.setEnabled(false);
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Set first, because createAdapter reads currentPage.
                currentPage = i;
                if (isAutoLoad()) {
                    loadPageIfNeeded(i);
                    // Example: selecting tab 2 for the first time with an empty adapter shows the
                    // spinner, marks it loaded and calls loadPage(2). Selecting it again once it
                    // has rows only updates the empty view. Tab 0 is left out here; initViews
                    // loads it when auto-load is on.
                    if (currentPage > 0 && createAdapter().getItemCount() == 0) {
                        showLoading();
                        pageLoaded[i] = true;
                        loadPage(currentPage);
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        if (isAutoLoad()) {
            // Shows the spinner, then loads whichever tab is current through loadFirstPage.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    loadFirstPage();
                }
            });
        }
    }

    public void loadPageIfNeeded(int position) {
        if (pageLoaded[position]) {
            updateEmptyView(createAdapter());
        }
    }

    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    protected RecyclerAdapter createAdapter() {
        return pageItems[currentPage];
    }

    public abstract void loadPage(int page);

    /**
     * Resets only the selected tab: its counter goes to 0 and it is marked loaded before loadPage
     * is called with the tab index.
     */
    @Override
    public final void loadFirstPage() {
        super.loadFirstPage();
        pageOffsets[currentPage] = 0;
        pageLoaded[currentPage] = true;
        loadPage(currentPage);
    }

    /**
     * The counter moves first, e.g. from 2 to 3, and loadMorePage receives the tab index rather
     * than the counter, so implementations read pageOffsets[currentPage] to know which page to
     * fetch.
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        pageOffsets[currentPage] = pageOffsets[currentPage] + 1;
        loadMorePage(currentPage);
    }

    @Override
    protected boolean isFirstPage() {
        return pageOffsets[currentPage] == 0;
    }

    /**
     * The arrays are rebuilt on each call, losing offsets and load marks. pageItems is kept once
     * created, so the same adapters survive.
     */
    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        int size = getTitles().size();
        pageOffsets = new int[size];
        pageLoaded = new boolean[size];
        recyclerViews = new MnjBaseRecyclerView[size];
        if (pageItems == null) {
            pageItems = createPageItems();
        }
        pagerAdapter = createPagerAdapter();
    }

    @Override
    protected void initData() {
    }

    /**
     * The anonymous subclass routes the pager adapter's hooks back to this activity. getLayoutId
     * treats 0 from getCustomLayoutId as a request for the default layout.
     */
    protected PagerAdapter createPagerAdapter() {
        if (pageItems == null) {
            pageItems = createPageItems();
        }
        RecyclerViewPagerAdapter pagerAdapter = new RecyclerViewPagerAdapter(getTitles(),
                recyclerViews, pageItems) {
            @Override
            protected void onHeaderCreated(FrameLayout headerLayout, int position) {
                super.onHeaderCreated(headerLayout, position);
                ViewPagerListActivity.this.onHeaderCreated(headerLayout, position);
            }

            @Override
            protected int getLayoutId() {
                int layoutId = getCustomLayoutId();
                return layoutId == 0 ? super.getLayoutId() : layoutId;
            }


            @Override
            protected void onPageViewCreated(View pageView, int position) {
                super.onPageViewCreated(pageView, position);
                setupPageView(pageView, position);
            }
        };
        return pagerAdapter;
    }


    @Override
    protected final void onTopBarAttached(FrameLayout topLayout) {
        super.onTopBarAttached(topLayout);
    }

    /**
     * Passes each page's list to the inherited bindRecyclerView together with the shared refresh
     * layout.
     */
    protected void setupPageView(View pageView, int position) {
        bindRecyclerView(((MnjBaseRecyclerView) pageView.findViewById(R.id.recycle_view)), refreshLayout);
    }

    protected int getCustomLayoutId() {
        return 0;
    }

    protected void onHeaderCreated(FrameLayout headerLayout, int position) {

    }

    /**
     * Built once and cached in adapters, so repeat calls, including the one from
     * createPagerAdapter, return the same instances: one adapter per title, each tagged with its
     * tab index.
     */
    protected RecyclerAdapter[] createPageItems() {

        if (adapters != null) {
            return adapters;
        }

        int pageCount = getTitles().size();
        adapters = new RecyclerAdapter[pageCount];

        for (int i = 0; i < pageCount; i++) {
            PageItem adapter = new PageItem(i) {

                @Override
                public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                    return createPageHolder(parent, position);
                }

                @Override
                public HeaderHolder onCreateLoadMoreHolder(ViewGroup parent) {
                    return ViewPagerListActivity.this.createFooterHolder(parent, position);
                }

                @Override
                public FooterHolder2 onCreateHeaderHolder(ViewGroup parent) {
                    return ViewPagerListActivity.this.createHeaderHolder(parent, position);
                }

                @Override
                public void onBindHeader(RecyclerView.ViewHolder holder, int index) {
                    onFooterBind(holder, index, position);
                }

                @Override
                public void onBindItem(RecyclerView.ViewHolder holder, int index) {
                    onHeaderBind(holder, index, position);
                }

                @Override
                public void onBindLoadMore(RecyclerView.ViewHolder holder, int index) {
                    onBodyBind(holder, index, position);
                }
            };
            adapters[i] = adapter;
        }
        return adapters;
    }

    public HeaderHolder createFooterHolder(ViewGroup parent, int position) {
        return null;
    }

    public FooterHolder2 createHeaderHolder(ViewGroup parent, int position) {
        return null;
    }


    @Override
    public final HeaderHolder createFooterHolder(ViewGroup parent) {
        return super.createFooterHolder(parent);
    }

    @Override
    public final void onViewHolderBound(RecyclerView.ViewHolder viewHolder, int index) {
        super.onViewHolderBound(viewHolder, index);
    }

    public void onHeaderBind(RecyclerView.ViewHolder viewHolder, int index, int position) {

    }

    public void onBodyBind(RecyclerView.ViewHolder viewHolder, int index, int position) {

    }

    public void onFooterBind(RecyclerView.ViewHolder viewHolder, int index, int position) {

    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, int index) {
        super.bindItem(viewHolder, index);
    }

    @Override
    public final void onViewHolderRecycled(RecyclerView.ViewHolder holder, int position) {
        super.onViewHolderRecycled(holder, position);
    }

    @Override
    public final void onViewHolderAttached(RecyclerView.ViewHolder holder, int position) {
        super.onViewHolderAttached(holder, position);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * Called by the tab's adapter with that adapter's tab index.
     */
    public abstract RecyclerViewHolder createPageHolder(ViewGroup parent, int position);

    /**
     * 加载某一页的下一页
     *
     * @param currentPage 当前页
     */
    public abstract void loadMorePage(int currentPage);

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    protected abstract ArrayList<String> getTitles();

    @Override
    protected MnjBaseRecyclerView getRecyclerView() {
        // Returns null before initPhotoHelper allocates the array; an entry stays null until the
        // pager has instantiated that tab.
        return recyclerViews == null ? null : recyclerViews[currentPage];
    }

    protected MnjBaseRecyclerView getRecyclerViewAt(int page) {
        return recyclerViews[page];
    }


    /**
     * The spinner is posted only when refreshPending was already true and no refresh is running.
     * Every call then sets refreshPending, so a call that finds it false only arms it.
     */
    @Override
    public void showLoading() {
        if (refreshLayout != null && refreshPending && !refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        refreshPending = true;
    }


    /**
     * Posted to the refresh layout, so it runs after anything already queued there, such as a
     * pending show.
     */
    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Only the current tab's load-more row is removed; other tabs keep theirs.
     */
    @Override
    protected void resetRecyclerState() {
        MnjBaseRecyclerView recycleView = getRecyclerView();
        if(recycleView != null)
            recycleView.removeFooter();
    }

    @Override
    protected final boolean shouldLoadOnCreate() {
        return false;
    }

    /**
     * When caching is on for the key, the stored list is read only if its time stamp preference is
     * set, which onBeforeRefresh removes. Stored rows go before the new ones, and the merged list
     * is saved with a fresh stamp, then deduped and sorted before display. Example: stored [A, B]
     * and new [B, C] save [A, B, B, C] and show A, B and C in the order dedupeAndSort gives.
     */
    @Override
    protected void showList(String key, List items, RecyclerAdapter adapter) {
        if (isCacheEnabled(key)) {
            String cacheKey = cacheKey(key);
            String cache;
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getPrefString(cacheKey, null))) {
                cache = CacheStore.read(cacheKey);
            } else {
                cache = null;
            }
            if (!TextUtils.isEmpty(cache)) {
                items.addAll(0, JsonUtil.<List>fromJson(cache, cacheType(key).getType()));
            }
            if (items != null && items.size() > 0) {
                String json = JsonUtil.toJson(items);
                CacheStore.write(cacheKey, json);
                // Save update time
                SharedPreferenceUtil.setPrefString(cacheKey, DateUtils.now().getTime() + "");
            }
            dedupeAndSort(items);
        }
        super.showList(key, items, adapter);
    }

    /**
     * Removing the stamp makes the next showList skip the stored list; this method does not touch
     * the CacheStore entry.
     */
    @Override
    protected void onBeforeRefresh() {
        String key = getCacheKeyForPage(currentPage);
        if (!isCacheEnabled(key)) {
            return;
        }
        String cacheKey = cacheKey(key);
        SharedPreferenceUtil.removePref(cacheKey);
    }

    /**
     * The first pass drops items equal by equals and hashCode, which loses the incoming order. The
     * second pass sorts through compareItems in a TreeSet, where any pair comparing as 0 would
     * also drop one item. With the default compareItems returning 1, each item lands after the
     * ones already added, so the first pass's order is kept. A comparison that throws counts as
     * -1.
     */
    private void dedupeAndSort(List items) {
        Set<Object> set = new HashSet<>();
        set.addAll(items);
        items.clear();
        ArrayList<Object> list = new ArrayList<>(set);
        items.addAll(list);

        set = new TreeSet<Object>(new Comparator<Object>() {
            @Override
            public int compare(Object left, Object right) {
                try {
                    return compareItems(left, right);
                } catch (Exception e) {
                    return -1;
                }
            }
        });
        set.addAll(items);
        items.clear();
        items.addAll(set);
    }

    /**
     * Override to order rows; return 0 only for rows that should collapse into one.
     */
    public int compareItems(Object left, Object right) {
        return 1;
    }

    @NonNull
    protected TypeToken<List<Object>> cacheType(String key) {
        return new TypeToken<List<Object>>() {
        };
    }

    /**
     * Prefixed with the class name, so two activities using the same key do not share an entry.
     */
    protected String cacheKey(String key) {
        return getClass().getCanonicalName() + key;
    }

    /**
     * False by default, which turns off all caching and leaves load-more on.
     */
    protected boolean isCacheEnabled(String key) {
        return false;
    }

    protected String getCacheKeyForPage(int page) {
        return null;
    }

    /**
     * Load-more is off for a tab whose cache key has caching on.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return super.isLoadMoreEnabled() &&
                !isCacheEnabled(getCacheKeyForPage(currentPage));
    }


    @Override
    public boolean usesSwipeRefresh() {
        return false;
    }

    /**
     * Results wrapped in a PageEvent are dropped unless they belong to the tab now selected and
     * acceptPageEvent agrees; otherwise the payload is unwrapped and applied. Example: a tab 1
     * response arriving after the user moved to tab 3 is discarded.
     */
    @Override
    protected void applyResultData(String key, Object result) {
        if(result instanceof PageEvent) {
            PageEvent pageEvent = (PageEvent) result;
            if(pageEvent.page != currentPage)  return;
            if(!acceptPageEvent(pageEvent)) return;
            result = pageEvent.payload;
        }
        super.applyResultData(key,result);
    }

    protected boolean acceptPageEvent(PageEvent pageEvent){
        return true;
    }
}

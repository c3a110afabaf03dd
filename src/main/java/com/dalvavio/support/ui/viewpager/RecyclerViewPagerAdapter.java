/*
 * PagerAdapter that gives each tab its own inflated list page and keeps it for the adapter's
 * lifetime. instantiateItem builds a page once per position and lets subclasses adjust it through
 * getLayoutId, onPageViewCreated and onHeaderCreated. It wires the page's MnjBaseRecyclerView to
 * the hosting MnjBaseActivity for next-page loading and stores the list in the caller's
 * recyclerViews array so the caller can reach it. While the list scrolls, the nearest
 * SwipeRefreshLayout above it is enabled only when the first row is fully in view.
 */
package com.dalvavio.support.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvavio.support.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;

import java.util.ArrayList;

public class RecyclerViewPagerAdapter extends PagerAdapter {

    private ArrayList<String> titles = new ArrayList<>();
    private RecyclerView[] recyclerViews;
    private View[] pageViews;
    private RecyclerAdapter[] adapters;

    /**
     * The arrays are indexed by tab position. getCount comes from titles while pageViews is sized
     * from recyclerViews, so the arrays should be at least as long as titles.
     */
    public RecyclerViewPagerAdapter(ArrayList<String> titles, RecyclerView[]
            recyclerViews, RecyclerAdapter[] adapters) {
        this.titles = titles;
        this.recyclerViews = recyclerViews;
        this.pageViews = new View[this.recyclerViews.length];
        this.adapters = adapters;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // A cached page is returned as is; destroyItem removes nothing, so the view is still in
        // the container and is not added again.
        if (pageViews[position] == null) {
            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = getLayoutId();
            View pageView = inflater.inflate(layoutId,
                    container, false);
            onPageViewCreated(pageView, position);


            // The layout must hold an MnjBaseRecyclerView with id recycle_view and a FrameLayout
            // with id fix_header_fl. The container's context must be an MnjBaseActivity for the
            // load callbacks.
            final MnjBaseRecyclerView recyclerView = (MnjBaseRecyclerView) pageView.findViewById
                    (R.id.recycle_view);
            onHeaderCreated((FrameLayout) pageView.findViewById(R.id.fix_header_fl),
                    position);
            recyclerView.setOnFinishInflate(new MnjBaseRecyclerView.OnInflateListener() {
                @Override
                public void onInflated(RecyclerView mnjBaseRecyclerView) {
                    MnjBaseActivity activity = ((MnjBaseActivity) container.getContext());
                    activity.loadFirstPage();
                }
            });

            recyclerView.setOnScrolledListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(RecyclerView rv, int ignoreX, int ignoreY) {
                    updateSwipeEnabled(rv);
                }
            });
            recyclerView.setLoadMoreListener(new MnjBaseRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    MnjBaseActivity activity = ((MnjBaseActivity) container.getContext());
                    activity.loadNextPage();
                }
            });


            // The layout manager is set before the adapter and must be a LinearLayoutManager,
            // because both MnjBaseRecyclerView and updateSwipeEnabled cast to it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            recyclerViews[position] = recyclerView;
            pageViews[position] = pageView;
            recyclerView.setAdapter(adapters[position]);
            container.addView(pageViews[position]);
        }
        return pageViews[position];
    }

    protected void onHeaderCreated(FrameLayout headerLayout, int position) {

    }

    protected void onPageViewCreated(View pageView, int position) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected int getLayoutId() {
        return R.layout.adapter_recycler_view;
    }

    /**
     * Example: with row 0 wholly on screen, pull-to-refresh is enabled; once scrolling clips row
     * 0, it is disabled, so the refresh gesture does not fire mid-list.
     */
    protected void updateSwipeEnabled(RecyclerView rv) {

        LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
        if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
            setSwipeEnabled((ViewGroup) rv.getParent(),true);
        }else{
            setSwipeEnabled((ViewGroup) rv.getParent(),false);
        }
    }

    /**
     * Climbs parent by parent until it meets a SwipeRefreshLayout, so the page must sit inside
     * one.
     */
    private void setSwipeEnabled(ViewGroup target,boolean enabled){
        if(target instanceof SwipeRefreshLayout){
            target.setEnabled(enabled);
        }else{
            setSwipeEnabled((ViewGroup) target.getParent(),enabled);
        }
    }
}

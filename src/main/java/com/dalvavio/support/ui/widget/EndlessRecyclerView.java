/*
 * A RecyclerView that calls an OnLoadMore listener when scrolling comes to rest with the last
 * adapter item visible, for loading data page by page. initRecyclerView must be called first: it
 * sets the adapter, creates the LinearLayoutManager that the scroll listener reads, and installs
 * that listener. The page counters and the loading flag are only stored here and are changed by
 * callers. plusRequestPage advances the requested page, and updateCurrentPage copies it into the
 * current page.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EndlessRecyclerView extends RecyclerView{


    private Context mContext;
    public EndlessRecyclerView(Context context) {
        super(context);
        mContext=context;
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    /**
     * currrentPage is the committed page and requestPage the one being asked for; the scroll
     * listener reads neither.
     */
    private int currrentPage = 0;
    private int requestPage = 0;
    /**
     * loadMore fires whatever this flag holds, so callers that want to skip overlapping requests
     * must check getIsLoading themselves.
     */
    private boolean isLoading = false;

    private Adapter<RecyclerView.ViewHolder> adapter;
    private LinearLayoutManager mLayoutManager;

    public int getCurrrentPage() {
        return currrentPage;
    }

    public void setCurrrentPage(int currrentPage) {
        this.currrentPage = currrentPage;
    }

    public int getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(int refreshPage) {
        this.requestPage = refreshPage;
    }

    public void plusRequestPage() {
        this.requestPage++;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void updateCurrentPage() {
        this.currrentPage = this.requestPage;
    }

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Swaps only the adapter; the layout manager and scroll listener from initRecyclerView stay in
     * place, and the listener reads the new adapter's item count through the field.
     */
    public void resetAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> $adapter) {
        adapter = null;
        adapter = $adapter;
        setAdapter(adapter);
    }
    public void initRecyclerView(RecyclerView.Adapter<RecyclerView.ViewHolder> $adapter){
        adapter=$adapter;
        setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        setLayoutManager(mLayoutManager);
        setItemAnimator(new DefaultItemAnimator());
        addItemDecoration(new DividerItemDecoration(mContext,
                LinearLayoutManager.VERTICAL));
        setOnScrollListener(new OnScrollListener() {
            // Updated on every scroll step and read when scrolling stops. It starts at 0, so with
            // a one-item adapter an idle event before any scroll already counts as reaching the
            // end.
            int lastVisibleItem = 0;

            //回调函数里的内容只会在滑动停止时执行
            //不是在滑动过程中执行
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

//            adapter.getItemCount()  适配器中item数目，例如6
//            lastVisibleItem 最后一个可见子项的position，例如5（position从0开始）

                    /* 这个判断是关键   可以简单理解为：
                     *      滑动停止 而且 滑到最后一个item
                     */
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {

                    //调用加载数据
                    if (onLoadMore != null) {
                        // Example: with 6 items and last visible position 5, 5 + 1 == 6 and
                        // loadMore runs; its boolean result is ignored.
                        onLoadMore.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Gives -1 (NO_POSITION) when nothing is visible, so an empty adapter makes -1 + 1
                // == 0, which matches an item count of 0 and triggers loadMore.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void setLoadMoreListener(OnLoadMore loadMoreListener) {
        onLoadMore = loadMoreListener;
    }

    private OnLoadMore onLoadMore;

    public interface OnLoadMore {
        boolean loadMore();
    }


}

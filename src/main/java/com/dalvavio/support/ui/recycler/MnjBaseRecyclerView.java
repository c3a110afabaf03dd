/*
 * RecyclerView that adds an optional divider and infinite scroll. After inflation it installs one
 * scroll listener that passes events on to an outside OnScrollListener and ScrollEdgeListener and
 * records the last visible row. When scrolling settles on the final row, it appends a LoadMoreItem
 * to the RecyclerAdapter and calls the LoadMoreListener. The loading flag blocks a second request
 * until removeFooter clears it and takes the LoadMoreItem back out. Attributes are read in the
 * constructor, before onFinishInflate, because decorationEnabled decides there whether the divider
 * is added.
 */
package com.dalvavio.support.ui.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalvavio.support.R;

public class MnjBaseRecyclerView extends RecyclerView {

    /**
     * True from the moment a load-more row is appended until removeFooter runs.
     */
    private boolean loading = false;
    /**
     * Checked each time scrolling goes idle; false turns off the automatic load-more while the
     * scroll listeners keep running.
     */
    private boolean canLoadMore = true;
    private OnInflateListener inflateListener;

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    public MnjBaseRecyclerView(Context context) {
        super(context);
    }

    public MnjBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public MnjBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public synchronized boolean isCanLoadMore() {
        return canLoadMore;
    }

    public synchronized void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public synchronized OnScrollListener getOnScrolledListener() {
        return scrolledListener;
    }

    public synchronized void setOnScrolledListener(OnScrollListener onScrolledListener) {
        this.scrolledListener = onScrolledListener;
    }

    /**
     * Read by the inner listener on every event, so it can be set or cleared at any time after
     * inflation.
     */
    private OnScrollListener scrolledListener;

    private ScrollEdgeListener scrollEdgeListener;

    public ScrollEdgeListener getOnScrolled() {
        return scrollEdgeListener;
    }

    public void setOnScrolled(ScrollEdgeListener scrollEdgeListener) {
        this.scrollEdgeListener = scrollEdgeListener;
    }

    /**
     * Stays true when no attribute set is given or in the layout editor.
     */
    private boolean decorationEnabled = true;
    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public LoadMoreListener getOnLoadMore() {
        return loadMoreListener;
    }


    public void setOnLoadMore(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public interface ScrollEdgeListener {
        public void onTopChanged(boolean topChanged);

        public void onBottomChanged(boolean bottomChanged);
    }

    public interface OnInflateListener {
        public void onInflated(RecyclerView mnjBaseRecyclerView);
    }

    public synchronized OnInflateListener getOnFinishInflate() {
        return inflateListener;
    }

    public synchronized void setOnFinishInflate(OnInflateListener inflateListener) {
        this.inflateListener = inflateListener;
    }

    /**
     * Reads only the decoration flag, and the TypedArray is recycled right after.
     */
    protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode() || attrs == null) {
            return;
        }
        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.MnjBaseRecyclerView, defStyle, 0);

        decorationEnabled = styleAttributes.getBoolean(R.styleable.MnjBaseRecyclerView_decoration, true);
        styleAttributes.recycle();
    }

    /**
     * The inflate listener is called only if it was set before this runs. In the editor everything
     * here is skipped, so there is no divider and no load-more.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        if (inflateListener != null) {
            inflateListener.onInflated(this);
        }
        if (decorationEnabled) {
            addItemDecoration(new DividerDecoration(1));
        }
        addOnScrollListener(new OnScrollListener() {

            // Updated in onScrolled through a cast to LinearLayoutManager, so this view needs that
            // layout manager. It starts at 0, which the load-more test never accepts.
            int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollEdgeListener != null) {
                    // canScrollVertically(-1) is false once the top has been reached
                    boolean topChanged = recyclerView.canScrollVertically(-1);

                    // canScrollVertically(1) is false once the bottom has been reached
                    boolean bottomChanged = recyclerView.canScrollVertically(1);

                    scrollEdgeListener.onTopChanged(!topChanged);
                    scrollEdgeListener.onBottomChanged(!bottomChanged);
                }
                if (scrolledListener != null){
                    scrolledListener.onScrollStateChanged(recyclerView, newState);
                }

                // Example: with 20 rows, scrolling stops with row 19 last visible and loading
                // false, so the request fires. A one-row list never fires, since position 0 fails
                // the greater-than-zero test.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isCanLoadMore()) {
                    RecyclerAdapter adapter = (RecyclerAdapter) getAdapter();
                    if (lastVisiblePosition > 0 && adapter != null && lastVisiblePosition == adapter
                            .getItemCount() - 1 && !isLoading()) {
                        // Loading is set before the row is added and the listener is called, so
                        // another idle event during the request is ignored.
                        setLoading(true);
                        // Scrolls to itemCount before the add, which is the index the new
                        // load-more row takes.
                        scrollToPosition(adapter.getItemCount());
                        adapter.addItem(new LoadMoreItem());
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) getLayoutManager())
                        .findLastVisibleItemPosition();
                if (scrolledListener != null){
                    scrolledListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }


    /**
     * Clears the loading flag even when no adapter is set. It then walks the items from the end
     * toward index 0 and removes the first LoadMoreItem it finds, at most one per call.
     */
    public synchronized void removeFooter() {
        setLoading(false);
        RecyclerAdapter adapter = (RecyclerAdapter) getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = itemCount; i >= 0; i--) {
                Object item = adapter.getItem(i);
                if (item instanceof LoadMoreItem) {
                    adapter.removeItem(item);
                    break;
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }
}

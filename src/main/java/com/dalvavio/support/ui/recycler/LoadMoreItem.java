package com.dalvavio.support.ui.recycler;

/** The item MnjBaseRecyclerView appends while the next page loads; it shows as the load-more row. */
public class LoadMoreItem {
    /** What the row stands for: the kind of list a "more" row opens, the package or course the list
     * belongs to; null for a plain row. */
    public Object data;

    public LoadMoreItem() {
    }

    public LoadMoreItem(Object data) {
        this.data = data;
    }
}

package com.dalvavio.support.ui.recycler;

/** The item MnjBaseRecyclerView appends while the next page loads; it shows as the load-more row. */
public class LoadMoreItem {

    // group A
    /** What the row stands for, such as the kind of list a "more" row opens. */
    public Object data;

    public LoadMoreItem() {
    }

    public LoadMoreItem(Object data) {
        this.data = data;
    }
}

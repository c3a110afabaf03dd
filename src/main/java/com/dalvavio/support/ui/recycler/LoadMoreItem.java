package com.dalvavio.support.ui.recycler;

/** The item MnjBaseRecyclerView appends while the next page loads; it shows as the load-more row. */
public class LoadMoreItem {
}

package com.dalvavio.support.ui.recycler;

/** An item that shows as the list's header row (view type 1); data is what the header shows. */
public class HeaderItem {
    public Object data;

    public HeaderItem(Object data) {
        this.data = data;
    }
}

package com.dalvavio.customer.ui.activity.service;

import com.dalvavio.customer.event.ItemDetailEvent;

/**
 * Hands the item details loaded elsewhere (ItemDetailEvent) to the comment list, which shows them
 * as its header from the next page 0 on.
 */
public class ServiceCommentsCallback {
    private final ServiceCommentsFragment fragment;

    public ServiceCommentsCallback(ServiceCommentsFragment fragment) {
        this.fragment = fragment;
    }

    public void onEventMainThread(ItemDetailEvent event) {
        fragment.detail = event.detail;
        fragment.reload();
    }
}

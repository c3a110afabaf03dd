package com.dalvavio.customer.ui.activity.discover;

import com.dalvavio.support.utils.KeyboardUtils;

/** Opens the keyboard on the tabbed search's keyword box. */
class SearchBarRunnable implements Runnable {
    private final DiscoverSearchActivity activity;

    SearchBarRunnable(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.showSoftInput(activity.keywordEditText);
    }
}

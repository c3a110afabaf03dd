/*
 * Watches the search box and, after each edit, shows or hides the history of the tab the pager is
 * on.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dalvavio.customer.R;

/** An empty keyword box shows the current tab's history, and any typed text hides it. */
class KeywordTextWatcher implements TextWatcher {
    private final DiscoverSearchActivity activity;

    KeywordTextWatcher(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // historyViews is indexed by the pager's current page; if that tab's entry is null it has
        // no history view, and nothing is changed.
        View historyView = activity.historyViews[((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem()];
        if (historyView != null) {
            historyView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
        }
    }
}

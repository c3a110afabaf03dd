package com.dalvavio.customer.ui.activity.discover;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalvavio.customer.R;

/**
 * The keyboard's search key: the keyword goes into the current tab's history, and a non-empty one
 * shows as the label and is searched on the current tab.
 */
class KeywordActionListener implements TextView.OnEditorActionListener {
    private final DiscoverSearchActivity activity;

    KeywordActionListener(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = activity.keywordEditText.getEditableText().toString();
        activity.submitSearch(keyword, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        if (!TextUtils.isEmpty(keyword)) {
            activity.showKeywordLabel(keyword);
        }
        return true;
    }
}

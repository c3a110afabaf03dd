package com.dalvavio.customer.ui.activity.discover;

import android.view.View;

import com.dalvavio.support.ui.widget.MnjTabLayout;

/**
 * The tab strip of the tabbed search hides while a keyword's results show: every tab's history
 * follows it, so a tab swiped to shows its results without its history.
 */
class TopBarListener implements MnjTabLayout.OnVisibilityChangeListener {
    private final DiscoverSearchActivity activity;

    TopBarListener(DiscoverSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        for (View historyView : activity.historyViews) {
            if (historyView != null) {
                historyView.setVisibility(visibility);
            }
        }
    }
}

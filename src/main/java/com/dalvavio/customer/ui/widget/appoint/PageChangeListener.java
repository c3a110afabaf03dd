package com.dalvavio.customer.ui.widget.appoint;

import android.support.v4.view.ViewPager;

/**
 * Paging the time-slot grids of an AppointmentBeauticianView moves the date strip with it and
 * tells the date listener.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AppointmentBeauticianView view;

    PageChangeListener(AppointmentBeauticianView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.selectedIndex = position;
        view.dateAdapter.notifyDataSetChanged();
        view.dateRecycler.scrollToPosition(position);
        if (view.dateListener != null) {
            view.dateListener.onDateSelected(view.dateList.get(position).date);
        }
    }
}

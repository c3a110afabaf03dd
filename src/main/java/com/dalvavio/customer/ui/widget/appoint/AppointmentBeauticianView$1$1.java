package com.dalvavio.customer.ui.widget.appoint;

import android.view.View;

/**
 * Date cell click: stores the index, redraws the date strip and smoothly scrolls the pager to that
 * date.
 */
class AppointmentBeauticianView$1$1 implements View.OnClickListener {
    final DateAdapter owner;
    final int position;

    AppointmentBeauticianView$1$1(DateAdapter owner, int i) {
        this.owner = owner;
        position = i;
    }

    @Override
    public void onClick(View view) {
        owner.view.selectedIndex = position;
        owner.view.dateAdapter.notifyDataSetChanged();
        owner.view.viewPager.setCurrentItem(owner.view.selectedIndex, true);
    }
}

/*
 * Binds the date strip's cells from DateTab data. The index of the chosen date is held in the
 * owning view's selectedIndex. Binding underlines the cell at that index, and a tap sets it,
 * redraws the strip and scrolls the pager to the same index. Date and page therefore share one
 * index.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ViewUtils;

import java.util.List;

/**
 * The date strip of an AppointmentBeauticianView: the chosen day is underlined, a tap turns the
 * pager to that day.
 */
class DateAdapter extends RecyclerAdapter {
    final AppointmentBeauticianView view;

    DateAdapter(AppointmentBeauticianView view, List<DateTab> dates) {
        super(dates);
        this.view = view;
    }

    @Override
    public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
        // Inflated with no parent, so layout params from the tab layout's root are not applied.
        return new RecyclerViewHolder(View.inflate(parent.getContext(), R.layout.tab, null));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Reads the DateTab stored on the item view under R.id.data.
        DateTab dateTab = (DateTab) holder.itemView.getTag(R.id.data);
        View tab = holder.itemView.findViewById(R.id.tab_ll);
        // The underline follows the owning view's selectedIndex, so redrawing after changing that
        // index moves it.
        if (view.selectedIndex == position) {
            tab.setBackgroundResource(R.drawable.bottom_line_pink);
        } else {
            tab.setBackgroundResource(R.color.white);
        }
        // A fresh listener carries this bind's position, so a recycled cell reports its current
        // date.
        holder.itemView.setOnClickListener(new DateClick(this, position));
        ((TextView) ViewUtils.findView(holder.itemView, R.id.week_tv)).setText(dateTab.weekLabel);
        ((TextView) ViewUtils.findView(holder.itemView, R.id.date_tv)).setText(dateTab.date);
    }

    /**
     * Date cell click: stores the index, redraws the date strip and smoothly scrolls the pager to that
     * date.
     */
    static class DateClick implements View.OnClickListener {
        final DateAdapter owner;
        final int position;

        DateClick(DateAdapter owner, int i) {
            this.owner = owner;
            position = i;
        }

        @Override
        public void onClick(View view) {
            // The index is stored before the redraw so the rebinding underlines the tapped cell.
            owner.view.selectedIndex = position;
            owner.view.dateAdapter.notifyDataSetChanged();
            // The true argument makes the pager animate to the page with the tapped date's index.
            owner.view.viewPager.setCurrentItem(owner.view.selectedIndex, true);
        }
    }
}

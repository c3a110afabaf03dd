/*
 * Base list screen for beautician summaries. It asks the inherited list machinery to load on
 * create and to use pull-to-refresh, and it builds each row as a BeauticianItemView. When a row is
 * tapped it opens BeauticianDetailActivity with that row's id. Both subclasses supply their own
 * requests in reload and loadMore.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.discover.BeauticianItemView;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.BeauticianSummary;

public abstract class BeauticianListFragment extends MnjBaseFragment {
    @Override
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup parent) {
        // Holder views are built in code as BeauticianItemView rather than inflated, which the
        // cast in bindItem depends on.
        BeauticianItemView view = new BeauticianItemView(getContext());
        return new RecyclerViewHolder(view);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Relies on the summary stored under the R.id.data tag by the time super.bindItem returns,
        // so that call must come first.
        final BeauticianSummary beautician = (BeauticianSummary) holder.itemView.getTag(R.id.data);
        ((BeauticianItemView) holder.itemView).set(beautician);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                // The detail screen receives the beautician's id under the key "id".
                arguments.putInt("id", beautician.getId());
                IntentUtils.startActivity(activity, BeauticianDetailActivity.class, arguments);
            }
        });
    }

    @Override
    protected void initContent(FrameLayout contentLayout) {
        super.initContent(contentLayout);
        // Looks up the swipe and list views again and gives both the theme gray background; either
        // may be absent, hence the null checks.
        swipeRefreshLayout = findSwipeRefresh(contentLayout);
        recyclerView = findRecyclerView(contentLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setBackgroundResource(R.color.theme_gray);
        }
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(R.color.theme_gray);
        }
    }

    public boolean isHeaderEnabled() {
        return true;
    }
}

package com.dalvavio.support.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerAdapter. The adapter puts the row's item on the view under R.id.data and its
 * position under R.id.position before each bind.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

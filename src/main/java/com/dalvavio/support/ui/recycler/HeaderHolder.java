package com.dalvavio.support.ui.recycler;

import android.view.View;

/** A label row of a RecyclerAdapter (view type 3). */
public class HeaderHolder extends RecyclerViewHolder {

    public HeaderHolder(View itemView) {
        super(itemView);
    }
}

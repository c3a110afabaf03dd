package com.dalvavio.support.ui.recycler;

import android.view.View;

/** The load-more row of a RecyclerAdapter (view type 2), by default a FooterView. */
public class FooterHolder extends RecyclerViewHolder {

    public FooterHolder(View itemView) {
        super(itemView);
    }
}

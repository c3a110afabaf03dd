package com.dalvavio.support.ui.recycler;

import android.view.View;

/** A header row of a RecyclerAdapter (view type 1). */
public class FooterHolder2 extends RecyclerViewHolder {

    public FooterHolder2(View itemView) {
        super(itemView);
    }
}

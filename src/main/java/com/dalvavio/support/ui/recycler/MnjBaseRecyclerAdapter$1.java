package com.dalvavio.support.ui.recycler;

import java.util.ArrayList;

class MnjBaseRecyclerAdapter$1 extends ArrayList {
    final RecyclerAdapter this$0;

    MnjBaseRecyclerAdapter$1(RecyclerAdapter adapter) {
        super();
        this$0 = adapter;
    }

    // Skip elements that are already in the list
    @Override
    public void add(int index, Object object) {
        // contains compares with equals and scans the whole list, so each insert is linear.
        if (!contains(object))
            super.add(index, object);
    }
}

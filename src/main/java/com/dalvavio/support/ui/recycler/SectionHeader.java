package com.dalvavio.support.ui.recycler;

/** A label row of a list (view type 3), such as the letter above a group of names. */
public class SectionHeader {
    public Object data;

    public SectionHeader(Object data) {
        this.data = data;
    }
}

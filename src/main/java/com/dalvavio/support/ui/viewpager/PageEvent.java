package com.dalvavio.support.ui.viewpager;

/** A result for one tab of a ViewPagerListActivity: the tab's index and the result itself. */
public class PageEvent {
    public int page;
    public Object payload;
}

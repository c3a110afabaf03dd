package com.dalvavio.support.ui.index;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Redraws the contact list's index bar as the list is flung or scrolled. */
public class ContactsGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ContactsRecycleView list;

    public ContactsGestureListener(ContactsRecycleView list) {
        this.list = list;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        list.invalidate();
        return false;
    }
}

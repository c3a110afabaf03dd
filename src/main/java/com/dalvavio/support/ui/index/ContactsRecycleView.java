/*
 * Adds a side index bar on top of a recycler list. The bar is created once the layout has been
 * inflated, and it is painted after the list so it sits over the items. It gets the first chance
 * at every intercept and touch event, and only the events it declines go on to a gesture detector
 * and the base class. Adapter and size changes are passed on so the bar follows the list's content
 * and size.
 */
package com.dalvavio.support.ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;

public class ContactsRecycleView extends MnjBaseRecyclerView {
    private boolean indexEnabled = false;
    SideIndexBar sideIndexBar = null;
    private GestureDetector gestureDetector = null;


    public ContactsRecycleView(Context context) {
        super(context);
    }

    public ContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar is only created here, after inflation, so a view built purely in code keeps a
        // null bar and every forwarding check below skips it.
        sideIndexBar = new SideIndexBar(getContext(), this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list draws first so that the bar, drawn next, appears above the items.
        super.draw(canvas);
        if (sideIndexBar != null) {
            sideIndexBar.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = false;
        // When the bar consumes the event, neither the gesture detector nor the base scrolling
        // sees it.
        if (sideIndexBar != null && sideIndexBar.onTouch(e)) {
            ret = true;
        } else {
            if (gestureDetector == null) {
                // The detector is made on the first touch the bar declines, and then reused.
                gestureDetector = new GestureDetector(getContext(), new ContactsGestureListener(this));
            }
            gestureDetector.onTouchEvent(e);
            ret = super.onTouchEvent(e);
        }

        return ret;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting here takes the gesture away from child item views, so touches on the bar
        // never reach them.
        if (sideIndexBar != null && sideIndexBar.onInterceptTouch(e.getX(), e.getY())) {
            return true;
        } else {
            return super.onInterceptTouchEvent(e);
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (sideIndexBar != null) {
            sideIndexBar.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sideIndexBar != null) {
            sideIndexBar.onSizeChanged(w, h, oldw, oldh);
        }
    }
}

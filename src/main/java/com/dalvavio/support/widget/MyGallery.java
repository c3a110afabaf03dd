/*
 * A `Gallery` that moves one item per fling and takes over touch streams from its children once a
 * drag is mainly horizontal. Vertical drags stay with the children. Flinging is done through left
 * and right key presses, so each fling changes the item by exactly one.
 */
package com.dalvavio.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {


    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context) {
        super(context);
    }


    /**
     * The down position that later move events are compared against.
     */
    private float lastTouchX, lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;

        switch(e.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                // Passes the down event to the Gallery's own touch handling, so it has a starting
                // point if a later move is intercepted.
                super.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(e.getX() - lastTouchX) ;
                float deltaY = Math.abs(e.getY() - lastTouchY) ;
                // Intercepts when horizontal travel is more than twice the vertical. For example,
                // dx=30 with dy=10 gives 20 < 30 and intercepts, while dy=20 gives 40 and does
                // not.
                if(deltaY * 2 < deltaX){
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        /**大于号表示鼠标是从左向右滑动*/
        if (e2.getX() > e1.getX()) {
            /**从左向右滑动（左滑）*/
            /**实现Gallery切换上一项 */
            this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            /**从右向左滑动（右滑）*/
            /**实现Gallery切换下一项 */
            this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // Returns false after changing the item; `CarouseWidget` overrides this and returns true.
        return false;
    }


}

/*
 * Holds a single boolean drawn as a rounded track with a white knob at the right end when on and
 * the left end when off. The view handles its own clicks: with no listener a click flips the state
 * itself; with a listener the state is left alone and the listener hears which way was asked, so
 * nothing changes until toggleSwitch or setState is called.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it over (toggleToOn / toggleToOff); the
 * listener decides and sets the new state with toggleSwitch.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private boolean on;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchView(Context context) {
        // Delegating makes both constructors register the click handler.
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself also makes the view clickable; another click listener set from
        // outside would replace this one.
        setOnClickListener(this);
    }

    public boolean getState() {
        return on;
    }

    public void setState(boolean on) {
        this.on = on;
        // Redraws so the track colour and knob position follow the new state.
        invalidate();
    }

    public void toggleSwitch(boolean on) {
        setState(on);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            setState(!on);
        } else if (on) {
            listener.toggleToOff();
        } else {
            listener.toggleToOn();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(on ? Color.parseColor("#C3A373") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // Example: in a 100 × 40 view the knob has radius 18, centred at x 20 when off and x 80
        // when on, leaving a 2 px rim of track around it.
        canvas.drawCircle(on ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}

package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map view (the map SDK and its tiles are not served): a plain view that
 * marks the map's centre and writes its coordinates.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xD8));
        paint.setTextSize(32);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MapStatus status = map.getMapStatus();
        if (status.target != null) {
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(status.target.latitude + ", " + status.target.longitude, 16, 48, paint);
        }
    }
}

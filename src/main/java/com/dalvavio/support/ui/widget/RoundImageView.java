/*
 * Shows its image clipped to a rounded rectangle. draw() first opens a layer and fills it with a
 * white rounded rectangle as a mask. It then opens a second layer whose paint uses SRC_IN and
 * draws the image into it. When the layer is composited, it keeps image pixels only where the mask
 * is opaque. The bounds come from the latest layout.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    // 圆角大小
    private float cornerRadius = 6.0f;

    // 圆角
    private final RectF bounds = new RectF();

    private final Paint xferPaint;
    private final Paint maskPaint;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xferPaint = new Paint();
        maskPaint = new Paint();
        initPaints();
    }


    public RoundImageView(Context context) {
        super(context);
        xferPaint = new Paint();
        maskPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
        // The default of 6 is read as dp and converted once. For example, density 3 gives 18
        // pixels.
        cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float adius) {
        // The value given here is used as raw pixels, without density scaling.
        cornerRadius = adius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // The mask and layers use these bounds, so they stay empty until the first layout.
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // mask out the corner for the image
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);

        // set the transfer mode for the image as we paint it
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        // The image is drawn into the SRC_IN layer, so restoring it blends the image against the
        // rounded mask beneath.
        super.draw(canvas);
        canvas.restore();
    }

}

/*
 * Masks an ImageView to a rounded rectangle or a circle. The image is drawn normally, then an
 * opaque RoundRectShape is painted over it with a DST_IN transfer mode, so only pixels inside the
 * shape remain. The mode and corner radius come from styled attributes read in initView. onLayout
 * builds and sizes the shape and onDraw applies it, so no mask is drawn before the first changed
 * layout.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvavio.customer.R;

import java.util.Arrays;

public class ShapedImageView extends ImageView {
    /**
     * Mode 0, the default of shapeMode, leaves the image unmasked.
     */
    private static final int MODE_CIRCLE = 2;
    private static final int MODE_ROUND_RECT = 1;
    private Paint paint;
    private Shape shape;
    private float cornerRadius = 0f;
    private int shapeMode = 0;

    private void initView(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Gives the view its own layer on API 11 and above, so DST_IN erases only this view's
            // pixels rather than what lies behind it.
            setLayerType(2, null);
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // Index 0 is the mode and index 1 the radius in pixels; each falls back to 0.
            shapeMode = typedArray.getInt(0, 0);
            cornerRadius = typedArray.getDimension(1, 0f);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(-16777216);
        // DST_IN keeps already drawn pixels only where the paint's opaque shape covers them;
        // everything outside turns transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public ShapedImageView(Context context) {
        super(context);
        initView(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            switch (shapeMode) {
                case MODE_CIRCLE:
                    // A 200x120 view gets radius 60, which gives a pill shape; only a square view
                    // becomes a true circle.
                    cornerRadius = ((float) Math.min(getWidth(), getHeight())) / 2.0f;
                    break;
            }
            // Round rect radii are fixed when the shape is first built; circle radii follow each layout.
            if (shape == null || shapeMode == MODE_CIRCLE) {
                float[] radii = new float[8];
                Arrays.fill(radii, cornerRadius);
                shape = new RoundRectShape(radii, null, null);
            }
            shape.resize((float) getWidth(), (float) getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        switch (shapeMode) {
            case MODE_ROUND_RECT:
            case MODE_CIRCLE:
                // The shape stays null until the first changed layout.
                if (shape != null) {
                    shape.draw(canvas, paint);
                    break;
                }
                break;
        }
        canvas.restoreToCount(count);
    }
}

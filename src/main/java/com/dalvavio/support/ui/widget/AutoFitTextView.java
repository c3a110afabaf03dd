/*
 * Fits text into the padded area of the view by lowering its text size one pixel at a time, after
 * first letting the text wrap onto more lines if the height allows. The starting size is the
 * view's own text size at construction. Every change of text or size reruns the fit with the
 * current dimensions.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动适应TextView宽带的TextView
 */
public class AutoFitTextView extends TextView {

    /**
     * These bounds are static, so all instances share them. Fitting never goes below minTextSize,
     * and a starting size at or under it is replaced by maxTextSize.
     */
    private static float minTextSize = 15;

    private static float maxTextSize = 50;

    private TextPaint textPaint;

    private float targetSize;

    private float minSize;


    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint = new TextPaint();
        // Trial sizes are applied to this copy of the paint. The view's own size changes only in
        // the final setTextSize.
        textPaint.set(this.getPaint());

        // For example, a text size of 12 px from the layout makes fitting start at 50 px.
        this.targetSize = getTextSize();
        if (targetSize <= minTextSize)
            targetSize = maxTextSize;

        this.minSize = minTextSize;
    }

    /**
     * 根据文本宽度自动缩放
     */
    private void autoFit(String text, int width, int height) {

        if (width <= 0 || height <= 0) {
            return;
        }
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingBottom() - getPaddingTop();
        float spacingMultiplier = 1;
        float spacingAdd = 0;
        if (android.os.Build.VERSION.SDK_INT > 16) {
            spacingMultiplier = this.getLineSpacingMultiplier();
            spacingAdd = this.getLineSpacingExtra();
        }
        // the current size
        float targetTextSize = targetSize;
        // set current size
        textPaint.setTextSize(targetTextSize);
        // width for start
        int targetTextWidth = availableWidth;
        int maxHeight = 1;
        int canHoldLine = 1;
        // Each pass measures the text as a single line. If it is too wide, the pass first checks
        // how many lines of the current height fit. A gain in lines multiplies the allowed width
        // and retries at the same size; otherwise the size drops by one. Example: 300×100 px with
        // 40 px lines gives 2 lines, so the allowed width becomes 600 px.
        for (; targetTextSize > minSize; ) {

            boolean textFits;

            int measuredWidth = (int) this.textPaint.measureText(text);

            int textWrappedHeight = scaleToInt((textPaint.getFontMetricsInt(null) * spacingMultiplier)
                    + spacingAdd);

            textFits = measuredWidth < targetTextWidth;

            if (textFits) {
                break;
            }
            canHoldLine = availableHeight / textWrappedHeight;
            if (canHoldLine > maxHeight) {
                // 行数增加
                maxHeight = canHoldLine;
                targetTextWidth = availableWidth * maxHeight;
                continue;
            }
            // Reduce the text size.
            targetTextSize -= 1;//逐渐递减
            if (targetTextSize <= minSize) {
                targetTextSize = minSize;
                break;
            }
            textPaint.setTextSize(targetTextSize);

        }
        // 设置字体大小
        if (canHoldLine >= 2) {
            setSingleLine(false);
            setMaxLines(canHoldLine);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

    }

    /**
     * Rounds half up by adding 0.5 in 8.24 fixed point: 2.5 gives 3 and 2.4 gives 2.
     */
    public static int scaleToInt(float floatVal) {
        // Rounds to the nearest integer using 8.24 fixed point
        int intval = (int) (((long) (floatVal * 16777216F) + 8388608L) >> 24);
        return intval;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Before the first layout, width and height are 0, so autoFit returns with the size
        // unchanged.
        autoFit(text.toString(), this.getWidth(), this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e("TagSizeChange", "new(" + w + "," + h + ") old(" + oldw + "" + oldh + ")");
        if (w != oldw || h != oldh) {
            autoFit(this.getText().toString(), w, h);
        }
    }

}

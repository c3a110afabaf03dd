/*
 * Before normal drawing, shifts the TextView's drawing by the font's top minus its ascent. This
 * moves text up by the space the font keeps above its ascent; e.g. top -40 and ascent -37 shift it
 * 3 px up.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoTopPaddingTextView extends TextView {

	public NoTopPaddingTextView(Context context) {
		super(context);
	}

	public NoTopPaddingTextView(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
	}

	public NoTopPaddingTextView(
			Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Reused on every draw to avoid allocating during onDraw.
	 */
	Paint.FontMetricsInt tFontMetricsInt = new Paint.FontMetricsInt();

	@Override
	protected void onDraw(Canvas canvas) {
		//Move the canvas
		getPaint().getFontMetricsInt(tFontMetricsInt);
		canvas.translate(0, tFontMetricsInt.top - tFontMetricsInt.ascent);

		super.onDraw(canvas);
	}
}

/*
 * Reports its left compound padding as a fixed 5 dp plus the intrinsic width of the button
 * drawable last passed to setButtonDrawable, ignoring the view's own left padding. As a result the
 * text starts 5 dp after the box.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dalvavio.support.utils.DensityUtils;

/**
 * CheckBox，用于设置左边距离
 */

public class MnjCheckBox extends CheckBox {

	public MnjCheckBox(Context context) {
		super(context);
	}

	public MnjCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MnjCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    private Drawable buttonDrawable;

	@Override
	public void setButtonDrawable(@Nullable Drawable buttonDrawable) {
		super.setButtonDrawable(buttonDrawable);
        // Kept so getCompoundPaddingLeft can measure it; a null drawable counts as zero width.
        this.buttonDrawable = buttonDrawable;
	}

    @Override
    public int getCompoundPaddingLeft() {
        // Example: at density 3 with a 48 px drawable, the padding is 15 + 48 = 63 px.
        int actualPadding = DensityUtils.dp2px(getContext(), 5);
        actualPadding += buttonDrawable !=null ? buttonDrawable.getIntrinsicWidth() : 0;
        return actualPadding;
    }
}

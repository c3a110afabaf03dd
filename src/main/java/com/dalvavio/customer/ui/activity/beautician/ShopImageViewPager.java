/*
 * A ViewPager whose measured height ignores the layout's height spec and is set from the screen
 * width, while the incoming width spec is kept.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.utils.DensityUtils;

public class ShopImageViewPager extends MnjViewPager
{
    
    public ShopImageViewPager(Context context)
    {
        super(context);
    }
    
    public ShopImageViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // height is fixed to 40% of the screen width
        if (!isInEditMode())
        {
            // E.g. a 1080px-wide screen gives an exact 432px height; in the layout editor the
            // original height spec is used instead.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (DensityUtils.getScreenWidth(getContext()) * 0.4), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
}

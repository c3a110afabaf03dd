/*
 * Shows a promo row made of a bonus icon, a price text and a subtitle, filled from a
 * PromoItemView.RedPackageInfo. Every constructor inflates the red_package layout into this frame
 * and caches its child views, so set can be called right after construction. set styles the price
 * by whether the status string is numeric, and loads a 12dp icon from the URL when one is given.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

public class RedPackageView extends FrameLayout
{
	
	private ImageView image;
	private TextView promoText;
	
	public RedPackageView(Context context)
	{
		super(context);
		initViews();
	}
	
	public RedPackageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	public RedPackageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}
	
	private View rmbView;
	private TextView priceText;
	
	
	private void initViews()
	{
		View view = View.inflate(getContext(), R.layout.red_package, this);
		image = (ImageView) view.findViewById(R.id.promo_iv);
		promoText = (TextView) view.findViewById(R.id.promo_tv);
		rmbView = ViewUtils.findView(view, R.id.rmb);
		priceText = (TextView) ViewUtils.findView(view, R.id.price_tv);
	}
	
	public void set(PromoItemView.RedPackageInfo info)
	{
		image.setImageResource(R.drawable.ic_appoint_bonus);
		String price = info.getStatus();
		// A null or empty status becomes "", which fails the numeric pattern below, so the
		// currency view is hidden and the text is grey.
		if (TextUtils.isEmpty(price))
		{
			price = "";
		}
		// numeric prices get the currency sign and highlight color
		if (price.matches("\\d+(\\.?\\d+)?"))
		{
			// The pattern accepts digits with an optional decimal part: "12" and "12.5" match,
			// while ".5" or "12a" don't.
			rmbView.setVisibility(View.VISIBLE);
			priceText.setTextColor(Color.parseColor("#ffae50"));
		}
		else
		{
			priceText.setTextColor(Color.parseColor("#999999"));
			rmbView.setVisibility(View.GONE);
		}
		priceText.setText(NumberUtils.format(price));
		
		// 12dp converted to pixels, used as both the width and the height of the requested resized
		// icon.
		int iconSize = DensityUtils.dp2px(getContext(), 12);
		
		if (TextUtils.isEmpty(info.getIconUrl()))
		{
			image.setBackgroundResource(R.drawable.ic_appoint_bonus);
		}
		else
		{
			String url = ImageUrlUtils.getResizedUrl(info.getIconUrl(), iconSize, iconSize);
			ImageLoader.with(getContext()).load(url).placeholder(R.drawable.ic_appoint_bonus).error(R.drawable.ic_appoint_bonus).build(getContext())
					.into(image);
			
		}
		promoText.setText(info.getSubtitle());
	}
	
}

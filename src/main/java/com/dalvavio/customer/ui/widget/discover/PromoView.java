/*
 * Shows one promotion line. initView inflates the layout and caches the flag icon, text, price and
 * currency views plus a 12dp icon size. set loads the icon, sets the promo text and shows the
 * price with its currency sign only when the price is non-empty.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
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
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.PromoModel;

public class PromoView extends FrameLayout {

    private ImageView flagView;
    private int iconSize;
    private TextView promoView;
    private TextView priceView;
    private View rmbView;

    public PromoView(Context context) {
        super(context);
        initView();
    }

    public PromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.promo_item, this);
        flagView = ViewUtils.findView(view, R.id.flag_iv);
        promoView = ViewUtils.findView(view, R.id.promo_tv);
        priceView = ViewUtils.findView(view, R.id.price_tv);
        rmbView = ViewUtils.findView(view, R.id.rmb);
        iconSize = DensityUtils.dp2px(getContext(), 12);
    }

    public void set(PromoModel source) {

        // The icon URL is requested at the 12dp size, and the ic_breaks drawable covers both
        // loading and failure.
        String picUrl2 = ImageUrlUtils.getResizedUrl(source.getIconUrl(), iconSize, iconSize);
        ImageLoader.with(getContext()).load(picUrl2).placeholder(R.drawable.ic_breaks).error(R.drawable.ic_breaks).crossFade().build(getContext()).into(flagView);
        promoView.setText(source.getContent());
        String price = source.getPrice();
        if (TextUtils.isEmpty(price)) {
            // The currency sign is INVISIBLE rather than GONE, so the line keeps its layout, and
            // the price text is cleared so a reused view drops the previous price.
            rmbView.setVisibility(View.INVISIBLE);
            priceView.setText("");
        } else {
            rmbView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }
    }
}

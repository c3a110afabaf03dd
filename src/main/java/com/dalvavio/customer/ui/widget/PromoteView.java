/*
 * One promotion row: an icon loaded from a URL, the promotion text and, when there is a price, the
 * amount with its unit. Construction inflates view_promote into this layout and finds the four
 * views. set fills them from a PromoModel and does nothing when given null.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

import io.swagger.client.model.PromoModel;

public class PromoteView extends LinearLayout {
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView moneyView;

    private TextView unitView;

    public PromoteView(Context context) {
        this(context, null);
    }

    public PromoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = View.inflate(getContext(), R.layout.view_promote, this);
        iconView = (ImageView) rootView.findViewById(R.id.iv_promote_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_promote_name);
        moneyView = (TextView) rootView.findViewById(R.id.tv_promote_money);
        // This lookup runs on this view rather than rootView, but inflating with this as the root
        // makes them the same tree.
        unitView = (TextView) findViewById(R.id.tv_money_unit);
    }

    public void set(PromoModel promoModel) {
        if (promoModel != null) {
            // The icon is requested at 15 dp converted to pixels on both sides; at 3x density that
            // is 45 px, so the resized URL asks for a 45x45 image.
            int iconSize = DensityUtils.dp2px(getContext(), 15.0f);
            String iconUrl = ImageUrlUtils.getResizedUrl(promoModel.getIconUrl(), iconSize, iconSize);
            // The default icon shows while loading and on failure, and noFade skips the fade-in
            // when the image arrives.
            ImageLoader.with(getContext()).load(iconUrl).centerCrop()
                    .noFade().placeholder(R.drawable.ic_default_icon)
                    .error(R.drawable.ic_default_icon)
                    .transform(getContext())
                    .into(iconView);

            nameView.setText(promoModel.getContent());
            // This only ever shows the amount and its unit. An empty price leaves their visibility
            // as the layout or an earlier call left it.
            if (!TextUtils.isEmpty(promoModel.getPrice())) {
                unitView.setVisibility(View.VISIBLE);
                moneyView.setVisibility(View.VISIBLE);
                moneyView.setText(promoModel.getPrice());
            }
        }
    }
}

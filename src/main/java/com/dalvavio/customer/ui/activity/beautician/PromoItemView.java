/*
 * Row that shows one promotion or one red-package entry. Each constructor inflates the layout into
 * this frame and caches its views. set fills the price, currency sign, icon and text from a
 * PromoModel, and setRedPackage puts a RedPackageInfo's status and subtitle into the same views.
 * Both setters first make the row visible, so a row that setRedPackage hid shows again when
 * reused.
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

import io.swagger.client.model.PromoModel;

public class PromoItemView extends FrameLayout {
    private ImageView image;
    private TextView promoText;
    private View rmbView;
    private TextView priceTv;

    public PromoItemView(Context context) {
        super(context);
        initViews();
    }

    public PromoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = View.inflate(getContext(), R.layout.fragment_beautician_details_promo, this);
        image = (ImageView) root.findViewById(R.id.promo_iv);
        promoText = (TextView) root.findViewById(R.id.promo_tv);
        rmbView = ViewUtils.findView(root, R.id.rmb);
        priceTv = ViewUtils.findView(root, R.id.price_tv);
    }

    public void set(PromoModel promo) {
        setVisibility(VISIBLE);
        rmbView.setVisibility(VISIBLE);
        priceTv.setVisibility(VISIBLE);
        // The price must be non-null, since it is matched against the pattern directly.
        String price = promo.getPrice();
        // The currency sign is only shown for numeric prices
        if (price.matches("\\d+(\\.\\d+)?")) {
            // For example, "99" and "12.5" show the sign, while "free" or "12." hide it.
            rmbView.setVisibility(VISIBLE);
        } else {
            rmbView.setVisibility(GONE);
        }
        priceTv.setTextColor(Color.parseColor("#ffae50"));
        priceTv.setText(NumberUtils.format(price));
        // The icon is requested at 12dp square. With no icon URL, the built-in bonus drawable is
        // set as the background instead.
        int w = DensityUtils.dp2px(getContext(), 12);
        if (TextUtils.isEmpty(promo.getIconUrl())) {
            image.setBackgroundResource(R.drawable.ic_appoint_bonus);
        } else {
            String url = ImageUrlUtils.getResizedUrl(promo.getIconUrl(), w, w);
            ImageLoader.with(getContext()).load(url).placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().noFade().transform(getContext()).into(image);
        }
        promoText.setText(promo.getContent());
    }

    public void setRedPackage(RedPackageInfo redPackage) {
        String status = redPackage.getStatus();
        setVisibility(View.VISIBLE);
        // A red package with this status hides the whole row and also makes the currency sign
        // invisible.
        if ("未使用红包".equals(status)) {
            setVisibility(View.GONE);
            rmbView.setVisibility(View.INVISIBLE);
        }
        // The status goes into the price field and the subtitle into the promo text; the icon and
        // price color keep whatever an earlier set left.
        priceTv.setText(redPackage.getStatus());
        promoText.setText(redPackage.getSubtitle());
    }

    /**
     * Minimal red-package view for setRedPackage, which reads only the status and subtitle;
     * getIconUrl defaults to null, so implementers need not provide it.
     */
    public interface RedPackageInfo {
        int getId();

        String getValue();

        String getSubtitle();

        String getStatus();

        default String getIconUrl() {
            return null;
        }
    }
}

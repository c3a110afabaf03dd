/*
 * Fills a beautician card on a shop page. initView inflates the layout, caches the views and
 * computes a 162dp square image size. set fills the avatar, a shortened name, a reservation-count
 * label and a title. It keeps no reference to the bound item and adds no click handling.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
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

import io.swagger.client.model.BeauticianSummary;

public class BeauticianItemViewShop extends FrameLayout {

    private TextView nameView;
    private TextView serviceNumView;
    private TextView titleView;
    private ImageView picView;
    /**
     * Square image edge in pixels, used to request a resized avatar URL.
     */
    private int imageSize;


    public BeauticianItemViewShop(Context context) {
        super(context);
        initView();
    }

    public BeauticianItemViewShop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BeauticianItemViewShop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.adapter_shop_discover_search_beautician_item, this);
        imageSize = DensityUtils.dp2px(getContext(), 162);

        picView = (ImageView) view.findViewById(R.id.pic_iv);
        nameView = (TextView) view.findViewById(R.id.beautician_name_tv);
        serviceNumView = (TextView) view.findViewById(R.id.service_num_tv);
        titleView = (TextView) view.findViewById(R.id.tv_item_title);
    }

    public void set(BeauticianSummary source) {
        String iconUrl = ImageUrlUtils.getResizedUrl(source.getAvatar(), imageSize, imageSize);

        ImageLoader.with(getContext()).load(iconUrl)
                .crossFade().centerCrop().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).crossFade().build(getContext()).into(picView);

        // Names longer than four characters are cut to four plus an ellipsis, e.g. a six-character
        // name shows its first four characters and "…". A null name leaves the previous text in
        // place, which a reused view would still show.
        if (source.getName() != null)
            nameView.setText(source.getName().length() > 4 ? source.getName().substring(0, 4) + "…" : source.getName());

        // A null or zero count shows a fixed no-reservations text; otherwise the count is followed
        // by a suffix, e.g. 12 becomes "12人预约".
        if (source.getReserveCount() == null || source.getReserveCount() == 0) {
            serviceNumView.setText("暂无预约");
        } else {
            Integer orderCount = source.getReserveCount();
            serviceNumView.setText(NumberUtils.toInt(orderCount) + "人预约");
        }

        titleView.setText(source.getTitle());
    }
}

/*
 * Fills a theme banner card. onFinishInflate looks up the child views, and onMeasure forces a box
 * of full screen width and 0.48 of that width in height. set fills the title and description, a
 * background image requested at that box size and up to three small logos. The lookups happen only
 * after XML inflation and outside edit mode, so set works only on a view inflated from a layout
 * that contains those ids.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ServiceTopic;

import java.util.List;

public class DiscoverThemeLabel extends RelativeLayout {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView backgroundView;
    /**
     * Logo edge, 30dp converted to pixels, used to request resized logo URLs.
     */
    private int iconSize;

    public DiscoverThemeLabel(Context context) {
        super(context);
    }

    public DiscoverThemeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverThemeLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the views are not looked up and stay null, so set must not be
        // called there.
        if (!isInEditMode()) {
            iconSize = DensityUtils.dp2px(getContext(), 30);
            titleView = (TextView) findViewById(R.id.service_title_tv);
            descView = (TextView) findViewById(R.id.service_desc_tv);
            iconView1 = (ImageView) findViewById(R.id.icon_iv1);
            iconView2 = (ImageView) findViewById(R.id.icon_iv2);
            iconView3 = (ImageView) findViewById(R.id.icon_iv3);
            backgroundView = ViewUtils.findView(this, R.id.bg_iv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
            // E.g. 1080 px width gives 518 px height (1080 × 0.48 = 518.4, truncated).
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (screenWidth * 0.48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void set(ServiceTopic source) {
        titleView.setText(source.getTitle());
        descView.setText(source.getDescription());
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        // Uses the same width × 0.48 rule as onMeasure, so the requested background matches the
        // box the view occupies.
        int ScreenHeight = (int) (screenWidth * 0.48);

        String picUrl = ImageUrlUtils.getResizedUrl(source.getImageUrl(), screenWidth, ScreenHeight);
        Glide.with(getContext()).load(picUrl)
                .placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().into(backgroundView);
        // All three logo slots are hidden first, so a reused view does not keep the previous
        // topic's logos in slots the new list doesn't fill.
        iconView1.setVisibility(View.INVISIBLE);
        iconView2.setVisibility(View.INVISIBLE);
        iconView3.setVisibility(View.INVISIBLE);

        // The logo list must be non-null. Each of the first three entries fills its slot in order,
        // blank entries leave their slot hidden, and further entries are ignored. E.g. ["a", ""]
        // shows only the first icon.
        List<String> proLogos = source.getLogos();

        if (proLogos.size() > 0) {
            String imageUrl = proLogos.get(0);
            if (DateUtils.isBlank(imageUrl)) {
                iconView1.setVisibility(View.INVISIBLE);
            } else {
                iconView1.setVisibility(View.VISIBLE);
                String picUrl1 = ImageUrlUtils.getResizedUrl(imageUrl, iconSize, iconSize);

                ImageLoader.with(getContext()).load(picUrl1)
                        .crossFade().centerCrop().placeholder(R.color.place_img_color).error(R.color.place_img_color).crossFade().build(getContext()).into(iconView1);
            }

        }
        // The second slot follows the same rule, using index 1.
        if (proLogos.size() > 1) {
            String imageUrl = proLogos.get(1);
            if (DateUtils.isBlank(imageUrl)) {
                iconView2.setVisibility(View.INVISIBLE);
            } else {
                iconView2.setVisibility(View.VISIBLE);
                String picUrl2 = ImageUrlUtils.getResizedUrl(imageUrl, iconSize, iconSize);

                ImageLoader.with(getContext()).load(picUrl2)
                        .crossFade().centerCrop().placeholder(R.color.place_img_color).error(R.color.place_img_color).crossFade().build(getContext()).into(iconView2);
            }

        }
        // The third and last slot uses index 2; a fourth logo has no view.
        if (proLogos.size() > 2) {
            String imageUrl = proLogos.get(2);
            if (DateUtils.isBlank(imageUrl)) {
                iconView3.setVisibility(View.INVISIBLE);
            } else {
                iconView3.setVisibility(View.VISIBLE);
                String picUrl3 = ImageUrlUtils.getResizedUrl(imageUrl, iconSize, iconSize);

                ImageLoader.with(getContext()).load(picUrl3)
                        .crossFade().centerCrop().placeholder(R.color.place_img_color).error(R.color.place_img_color).crossFade().build(getContext()).into(iconView3);
            }

        }
    }

}

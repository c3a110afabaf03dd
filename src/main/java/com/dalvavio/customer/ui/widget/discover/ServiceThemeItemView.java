/*
 * set() stores the entry, makes the topic container visible and fills the title, content and a
 * square image from the entry's topic. init() inflates the layout and registers the tap. The tap
 * reads the stored entry only when it happens, so it always uses the entry from the latest set(),
 * and set() must have run before the first tap.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServiceTopic;

/**
 * Topic row. Tapping it opens the topic's web page with the title, content, image, url and id of
 * the bound topic.
 */
public class ServiceThemeItemView extends FrameLayout {

    /**
     * Pixel size of the square image request, computed from 60dp in init().
     */
    private int imageSize;

    private DiscoverEntry themeData;

    public ServiceThemeItemView(Context context) {
        super(context);
        init();
    }

    public ServiceThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceThemeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // Inflates into this view, so the lookups in set() search the whole row.
        View.inflate(getContext(), R.layout.adapter_service_theme, this);
        imageSize = DensityUtils.dp2px(getContext(), 60.0F);

        this.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // The entry is read at tap time, so a rebound row opens the topic it currently
                // shows.
                ServiceTopic topic = themeData.getTopic();
                bundle.putString("title", topic.getTitle());
                bundle.putString("content", topic.getContent());
                bundle.putString("image", topic.getImage());
                bundle.putString("url", topic.getUrl());
                // The id goes through NumberUtils.toInt and is passed as a string, e.g. 42 becomes
                // "42".
                bundle.putString("id", NumberUtils.toInt(topic.getId()) + "");
                // The topic page is a web page: the customer web page screen shows it.
                IntentUtils.startActivity(getContext(), CustomerWebViewActivity.class, bundle);
            }
        });
    }

    public void set(DiscoverEntry entry) {
        this.themeData = entry;
        // Views are looked up on each set() instead of being cached in fields, and the container
        // is made visible on every bind.
        RelativeLayout relativeLayout = (RelativeLayout) ViewUtils.findView(this, R.id.service_item_adv);
        relativeLayout.setVisibility(VISIBLE);
        RoundedImageView picImageView = (RoundedImageView) ViewUtils.findView(this, R.id.service_image_iv_adv);
        TextView nameView = (TextView) ViewUtils.findView(this, R.id.service_name_tv_adv);
        TextView descView = (TextView) ViewUtils.findView(this, R.id.service_shop_tv_adv);
        // The title and content are shown as given; the image id feeds the resized URL below.
        ServiceTopic topic = themeData.getTopic();
        nameView.setText(topic.getTitle());
        descView.setText(topic.getContent());
        String imageId = topic.getImage();
        // The image id is run through NumberUtils.parseInt and turned back into a string before
        // building the URL.
        String url = ImageUrlUtils.getResizedUrl(NumberUtils.parseInt(imageId) + "", imageSize, imageSize);
        // 加载图片
        ImageLoader.with(getContext()).load(url).centerCrop().noFade().error(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(picImageView);
    }
}

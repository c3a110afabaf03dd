/*
 * Renders one beautician row in a discovery search list. initView inflates the layout once and
 * caches the child views, the 50dp avatar size and the GPS flag read at construction time. It also
 * wires the chat button, whose handler reads the beautician stored by set, so set must run before
 * that button is tapped. Each set call overwrites every displayed field, so a recycled view shows
 * only the new item.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.BeauticianSummary;

public class BeauticianItemView extends FrameLayout {

    private TextView shopNameView;
    private TextView nameView;
    private TextView serviceNumView;
    private StarLayoutView starLayout;
    private ImageView picView;
    private TextView scoreView;
    private TextView distanceView;
    private BeauticianSummary beautician;
    /**
     * Avatar edge in pixels, passed to ImageUrlUtils so the server returns an image already sized
     * to the displayed box.
     */
    private int iconSize;
    /**
     * Read once in initView, so a later change in GPS state only shows in views created
     * afterwards.
     */
    private boolean gpsEnabled;

    public BeauticianItemView(Context context) {
        super(context);
        initView();
    }

    public BeauticianItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BeauticianItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.adapter_discover_search_beautician_item, this);
        iconSize = DensityUtils.dp2px(getContext(), 50);
        picView = (ImageView) view.findViewById(R.id.pic_iv);
        nameView = (TextView) view.findViewById(R.id.beautician_name_tv);
        scoreView = (TextView) view.findViewById(R.id.score);
        shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
        starLayout = (StarLayoutView) view.findViewById(R.id.star_sl);
        serviceNumView = (TextView) view.findViewById(R.id.service_num_tv);
        distanceView = (TextView) view.findViewById(R.id.km_tv);
        gpsEnabled = MNJApplication.isGPSEnabled();
        //聊天
        view.findViewById(R.id.rl_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the chat screen with the bound beautician's user id, name, numeric id and
                // avatar; getId() must be non-null here for intValue() to succeed, and chatType 1
                // is handed to the chat activity as-is.
                Intent intent = new Intent(getContext(), CustomerEMChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", beautician.getUserId());
                intent.putExtra("title", beautician.getName());
                intent.putExtra("beautician_id", beautician.getId().intValue());
                //美容师头像
                intent.putExtra("extra_other_image", beautician.getAvatar());
                getContext().startActivity(intent);
            }
        });
    }

    public void set(BeauticianSummary source) {
        this.beautician = source;

        String iconUrl = ImageUrlUtils.getResizedUrl(source.getAvatar(), iconSize, iconSize);
        ImageLoader.with(getContext()).load(iconUrl)
                .crossFade().centerCrop().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).crossFade().build(getContext()).into(picView);

        nameView.setText(source.getName());

        Float avgPoint = source.getAvgPoint();
        // Scores of 5 or more show "5.0"; lower scores are cut to three characters, not rounded,
        // e.g. 4.76f gives "4.76" and then "4.7", while 3f gives "3.0".
        if (avgPoint >= 5) {
            scoreView.setText("5.0");
        } else {

            scoreView.setText(String.valueOf(source.getAvgPoint()).substring(0, 3));
        }

        shopNameView.setText(source.getShopName());

        Integer value = source.getStarLevel();
        // The star level goes through NumberUtils.toInt before it reaches the star layout, which
        // takes a plain int.
        starLayout.set(NumberUtils.toInt(value));

        String orderCount = "";
        // A service count of zero leaves the label empty instead of showing a zero count.
        if (NumberUtils.toInt(source.getServiceCount()) != 0) {
            orderCount = getResources().getString(R.string.service_parameter, NumberUtils.toInt(source.getServiceCount()));
        }
        serviceNumView.setText(orderCount);
        // When GPS is off the distance is INVISIBLE rather than GONE, so the row keeps the same
        // layout either way.
        if (gpsEnabled) {
            distanceView.setText(DateUtils.formatDistance(NumberUtils.toInt(source.getDistance())));
            distanceView.setVisibility(VISIBLE);
        } else {
            distanceView.setVisibility(INVISIBLE);
        }
    }
}

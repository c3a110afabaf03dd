/*
 * Shows one service package as a card: initViews inflates the layout into this FrameLayout and
 * caches its child views, then set fills them from a ServicePackage and the ServicePackageItem
 * that its getData returns. Service tags go in rows of three, and discount tags go in a vertical
 * list that addDiscountTags rebuilds and caps at a count. Clicking the expander flips the arrow
 * and calls addDiscountTags with a cap of 2 or 100. Each container is cleared before it is
 * refilled, so set can be called again on the same view.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ServiceTag;
import io.swagger.client.model.ServicePackageItem;

import java.util.List;

public class ServicePackageItemView extends FrameLayout {
    private ImageView serviceImage;
    private TextView serviceName;
    private TextView serviceDesc;
    private TextView discountPrice;
    private TextView originalPrice;
    private TextView durationView;
    private TextView distanceView;
    private ServicePackage servicePackage;
    /**
     * 60 dp in pixels, requested as both the width and the height of the thumbnail.
     */
    private int imageSize;

    public ServicePackageItemView(Context context) {
        super(context);
        initViews();
    }

    public ServicePackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ServicePackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so the cached views exist before set is called.
     */
    private void initViews() {
        View view = View.inflate(getContext(), R.layout.adapter_server_package, this);
        serviceImage = ViewUtils.findView(view, R.id.service_image_iv);
        serviceName = ViewUtils.findView(view, R.id.service_name_tv);
        distanceView = ViewUtils.findView(view, R.id.km_tv);
        serviceDesc = ViewUtils.findView(view, R.id.service_desc_tv);
        durationView = ViewUtils.findView(view, R.id.time_tv);
        discountPrice = ViewUtils.findView(view, R.id.discount_price);
        originalPrice = ViewUtils.findView(view, R.id.original_price);
        // Strike-through is added to the paint's existing flags, so the other flags are kept.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        imageSize = DensityUtils.dp2px(getContext(), 60);
    }

    public void set(final ServicePackage servicePackage) {
        this.servicePackage = servicePackage;
        String imageUrl = ImageUrlUtils.getResizedUrl(servicePackage.getImageUrl(), imageSize, imageSize);
        ImageLoader.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .noFade()
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .transform(getContext())
                .into(serviceImage);
        int distance = servicePackage.getDistance();
        // -1 hides the distance label; any other value, 0 included, is formatted and shown.
        if(distance != -1) {
            distanceView.setText(DateUtils.formatDistance(distance));
            distanceView.setVisibility(VISIBLE);
        } else {
            distanceView.setVisibility(GONE);
        }
        serviceName.setText(servicePackage.getName());
        serviceDesc.setText(servicePackage.getDescription());
        durationView.setText(getResources().getString(R.string.minute_parameter, servicePackage.getDuration()));
        // Prices are joined to the sign as they are, with no number formatting here.
        discountPrice.setText("¥ " + servicePackage.getDiscountPrice());
        originalPrice.setText("¥ " + servicePackage.getOriginalPrice());

        // 设置商户的简称
        TextView shopNameView = (TextView) ViewUtils.findView(this, R.id.shop_name_tv);
        // getData must return a ServicePackageItem, or this cast throws ClassCastException.
        ServicePackageItem servicePackageItem = (ServicePackageItem) servicePackage.getData();
        String shortName = servicePackageItem.getShortName();
        // An empty or null short name clears the label instead of leaving text from an earlier
        // bind.
        shopNameView.setText(TextUtils.isEmpty(shortName) ? "" : shortName);

        // 主打项目
        List<ServiceTag> serviceTags = servicePackageItem.getServiceTags();
        LinearLayout serviceTagLl = (LinearLayout) ViewUtils.findView(this, R.id.service_tags_ll);
        serviceTagLl.removeAllViews();
        View serviceTagLine = ViewUtils.findView(this, R.id.service_tags_line);
        // The tag rows and their separator line are hidden together when the list is empty.
        if(serviceTags.size() == 0) {
            serviceTagLl.setVisibility(GONE);
            serviceTagLine.setVisibility(GONE);
        } else {
            serviceTagLl.setVisibility(VISIBLE);
            serviceTagLine.setVisibility(VISIBLE);
        }

        int height = DensityUtils.dp2px(getContext(), 14);
        int margin = DensityUtils.dp2px(getContext(), 8);
        LinearLayout llSub = null;
        // Lay out the service tags in rows of three
        for(ServiceTag t : serviceTags) {
            DiscountTagsView serviceTagsView = new DiscountTagsView(getContext());
            serviceTagsView.set(t);
            // A row starts at the first tag and after every third, e.g. seven tags give rows of 3,
            // 3 and 1.
            if(llSub == null || llSub.getChildCount() >= 3) {
                llSub = new LinearLayout(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = margin;
                lp.bottomMargin = margin;
                llSub.setLayoutParams(lp);
                // A weight sum of 3, with each tag at width 0 and weight 1, keeps each tag at a
                // third of the row even when the row holds fewer than three.
                llSub.setWeightSum(3);
                llSub.setOrientation(LinearLayout.HORIZONTAL);
                serviceTagLl.addView(llSub);
            }
            llSub.addView(serviceTagsView, new LinearLayout.LayoutParams(0, height, 1));
        }

        // 折扣项目
        final List<ServiceTag> discountTags = servicePackageItem.getDiscountTags();
        final View more = ViewUtils.findView(this, R.id.flag_fl);
        // Each set call replaces this listener, so clicks use the discount tags of the latest
        // bind.
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) ViewUtils.findView(ServicePackageItemView.this, R.id.arrow_iv);
                // The tag holds the drawable to show next; set stores ic_up_arrow, so the first
                // click shows the up arrow and stores the down one.
                int tag = (int) imageView.getTag();
                imageView.setImageResource(tag);
                if(tag == R.drawable.ic_up_arrow) {
                    imageView.setTag(R.drawable.ic_down_arrow);
                } else {
                    imageView.setTag(R.drawable.ic_up_arrow);
                }
                LinearLayout llDiscountTag = (LinearLayout) ViewUtils.findView(ServicePackageItemView.this,
                        R.id.discount_tag_ll);
                // Toggle between showing all discount tags and only the first two
                int count = llDiscountTag.getChildCount() <= 2 ? 100 : 2;
                // E.g. with five tags, a collapsed list of 2 grows to 5, and the next click cuts
                // it back to 2.
                addDiscountTags(ServicePackageItemView.this, discountTags, count);
            }
        });
        TextView tvNum = (TextView) ViewUtils.findView(this, R.id.num_tv);
        ImageView imageView = (ImageView) ViewUtils.findView(this, R.id.arrow_iv);
        // Only the tag is reset here, not the drawn image, so the first click after a bind always
        // shows the up arrow.
        imageView.setTag(R.drawable.ic_up_arrow);
        int size = discountTags.size();
        tvNum.setText(size + "个");
        // The expander appears only when there are more than two tags, the most the collapsed list
        // shows; the count label shows the total either way.
        if(size > 2) {
            more.setVisibility(VISIBLE);
        } else {
            more.setVisibility(GONE);
        }

        View discountTagRl = ViewUtils.findView(this, R.id.discount_tag_rl);
        if(discountTags == null || discountTags.size() == 0) {
            discountTagRl.setVisibility(GONE);
        } else {
            discountTagRl.setVisibility(VISIBLE);
        }

        // Each bind starts collapsed, with at most two discount tags.
        addDiscountTags(this, discountTags, 2);
    }

    /**
     * Clears the discount list under container and refills it in list order, stopping once it
     * holds count views, so it shows min(count, size) tags; a count of 0 still adds one tag,
     * because the check follows each add.
     */
    final void addDiscountTags(View container, List<ServiceTag> discountTags, int count) {
        LinearLayout discountTagsLl = (LinearLayout) ViewUtils.findView(container, R.id.discount_tag_ll);
        discountTagsLl.removeAllViews();
        int margin = DensityUtils.dp2px(getContext(), 8);
        for(ServiceTag t : discountTags) {
            DiscountTagsView tagsView = new DiscountTagsView(getContext());
            tagsView.set(t);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            tagsView.setLayoutParams(lp);
            discountTagsLl.addView(tagsView);
            if(discountTagsLl.getChildCount() >= count) {
                break;
            }
        }
    }
}

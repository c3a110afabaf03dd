/*
 * Shows one DiscoverEntry service as a list row: image, name, distance, description, duration,
 * prices, shop name, service tags, discount tags and a package icon. Every constructor inflates
 * the layout through initViews(). Every bind goes through bindData(), which also re-registers the
 * tap through the overridable setOnClickListener(entry). A tap opens the package list for type 1
 * entries and the service detail screen for others, passing the entry id plus any extras from
 * setBundle(). Rows are rebound in place, so each tag container is emptied before it is refilled.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServicePackageListActivity;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServiceTag;

import java.util.List;

/**
 * Base list row for a service. Subclasses override initViews() to find extra views and
 * setOnClickListener(DiscoverEntry) to change what a tap does.
 */
public class ServiceItemView extends FrameLayout {
    /**
     * Default layout; the constructor taking a layout id replaces it before initViews() inflates.
     */
    private int layoutId = R.layout.adapter_service_item;

    private ImageView serviceImage;

    private TextView nameView;

    private TextView distanceView;

    private TextView cardTimesView;

    private TextView descView;

    private TextView timeView;

    /**
     * 折扣价
     */
    private TextView discountPriceView;

    /**
     * 原价
     */
    private TextView originalPriceView;

    /**
     * Pixel size of the square image request, set at the end of initViews(). bindData() relies on
     * initViews() having run first.
     */
    private int imageSize;

    protected DiscoverEntry serviceData;

    /**
     * Extras copied into every tap bundle. They are read when the tap happens, so setBundle()
     * affects later taps even without a rebind.
     */
    protected Bundle extraBundle;

    private View discountTagLine;

    private View groupIcon;

    /**
     * Calls initViews() from the constructor, so a subclass's fields are still unset until its own
     * initViews() assigns them. Those fields must have no initializers, which would run afterwards
     * and overwrite them.
     */
    public ServiceItemView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        initViews();
    }

    public ServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ServiceItemView(Context context) {
        this(context, R.layout.adapter_service_item);
    }

    protected void initViews() {
        // Inflates into this view, so the returned view is this FrameLayout and every lookup
        // searches the whole row.
        View view = View.inflate(getContext(), layoutId, this);
        serviceImage = (ImageView) ViewUtils.findView(view, R.id.service_image_iv);
        nameView = (TextView) ViewUtils.findView(view, R.id.service_name_tv);
        distanceView = (TextView) ViewUtils.findView(view, R.id.km_tv);
        cardTimesView = (TextView) ViewUtils.findView(view, R.id.tv_card_times);
        descView = (TextView) ViewUtils.findView(view, R.id.service_desc_tv);
        timeView = (TextView) ViewUtils.findView(view, R.id.time_tv);
        discountPriceView = (TextView) ViewUtils.findView(view, R.id.discount_price);
        originalPriceView = (TextView) ViewUtils.findView(view, R.id.original_price);
        // 设置删除线
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        discountTagLine = (View) ViewUtils.findView(view, R.id.discount_tag_line);
        groupIcon = (View) ViewUtils.findView(view, R.id.iv_item_group);
        // 默认显示60dp图片
        imageSize = DensityUtils.dp2px(getContext(), 60.0F);
    }

    /**
     * Binds with the distance shown, the description hidden and no card-times badge.
     */
    public void set(DiscoverEntry entry) {
        bindData(entry, true, false, false, 0);
    }

    /**
     * Same as set(), except that isShowMore decides whether the description is shown.
     */
    public void bind(DiscoverEntry entry, boolean isShowMore) {
        bindData(entry, true, isShowMore, false, 0);
    }

    /**
     * isPullRefersh shows the distance, isShowMore shows the description, and isCardTimesVisible
     * shows a badge with cardTimes. The name, description, duration, price, distance, badge and
     * package-icon views are skipped when the layout lacks them (null).
     */
    public void bindData(DiscoverEntry entry, boolean isPullRefersh, boolean isShowMore, boolean isCardTimesVisible,
            int cardTimes) {

        this.serviceData = entry;
        // 设置image
        String url = ImageUrlUtils.getResizedUrl(entry.getImageUrl(), imageSize, imageSize);
        ImageLoader.with(getContext()).load(url).centerCrop().noFade().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop()
                .transform(getContext()).into(serviceImage);
        setDistance(isPullRefersh, entry);
        setCardTimes(isCardTimesVisible, cardTimes);
        // 设置名称
        if (nameView != null) {
            nameView.setText(entry.getName());
        }
        // 设置描述
        if (descView != null) {
            if (isShowMore) {
                descView.setVisibility(VISIBLE);
            } else {
                descView.setVisibility(GONE);
            }
            descView.setText(entry.getDescription());
        }

        // 设置时长
        if (timeView != null) {
            timeView.setText(getResources().getString(R.string.minute_parameter, entry.getDuration()));
        }

        // 设置折扣价
        if (discountPriceView != null) {
            String temp = "\u00a5 " + entry.getDiscountPrice();
            // Strips a trailing dot followed only by zeros, so "¥ 88.0" becomes "¥ 88" while "¥
            // 88.50" stays as it is.
            discountPriceView.setText(temp.replaceAll("\\.0+$", ""));
        }

        // 设置原价
        if (originalPriceView != null) {
            String temp = "\u00a5 " + entry.getOriginalPrice();
            originalPriceView.setText(temp.replaceAll("\\.0+$", ""));
        }

        // 所属商店
        bindShopName(entry);

        bindServiceTags(entry);
        // 设置折扣tag
        bindDiscountTags(entry);

        // 绑定点击事件
        setOnClickListener(entry);

        // 设置是否是套餐，是则显示组图标
        if (groupIcon != null) {
            // Only type 1 shows the icon; any other type hides it.
            if (NumberUtils.toInt(entry.getType()) == 1) { // 套餐
                groupIcon.setVisibility(VISIBLE);
            } else {
                groupIcon.setVisibility(GONE);
            }
        }

    }

    /**
     * The listener keeps the entry passed in. bindData() calls this on every bind, so the tap
     * always matches the entry on screen.
     */
    protected void setOnClickListener(final DiscoverEntry entry) {
        this.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle;
                if (extraBundle != null) {
                    // Copies the extras so that writing id and isShow below leaves the bundle
                    // given to setBundle() unchanged. Any "id" or "isShow" already in the extras
                    // is overwritten.
                    bundle = new Bundle(extraBundle);
                } else {
                    bundle = new Bundle();
                }
                bundle.putInt("id", entry.getId());
                bundle.putBoolean("isShow", true);
                if (NumberUtils.toInt(entry.getType()) == 1) { // 套餐
                    IntentUtils.startActivity(getContext(), ServicePackageListActivity.class, bundle);
                } else {
                    IntentUtils.startActivity(getContext(), ServiceDetailActivity.class, bundle);
                }
            }
        });
    }

    public void setBundle(Bundle bundle) {
        this.extraBundle = bundle;
    }

    private void bindShopName(DiscoverEntry entry) {
        // 设置所属店铺名称
        TextView shopNameView = (TextView) ViewUtils.findView(this, R.id.shop_name_tv);
        if (shopNameView != null) {
            String name = entry.getShopName();
            shopNameView.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    private void bindServiceTags(DiscoverEntry entry) {
        // 设置服务标签
        final List<String> tags = entry.getTags();
        ViewGroup tagsLayout = (ViewGroup) ViewUtils.findView(this, R.id.service_tags_ll);
        // Cleared first because the row is rebound in place; without this, tags from an earlier
        // entry would remain and new ones would pile up.
        tagsLayout.removeAllViews();

        View tagsLine = (View) ViewUtils.findView(this, R.id.service_tags_line);
        if (tags.size() == 0) {
            tagsLayout.setVisibility(GONE);
            tagsLine.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(VISIBLE);
            tagsLine.setVisibility(View.VISIBLE);
        }

        // 分隔线总是隐藏
        tagsLine.setVisibility(View.GONE);

        for (String tagBean : tags) {
            // Inflated with the container as parent but not attached, so the tag gets layout
            // params suited to the container before addView().
            View view = LayoutInflater.from(getContext()).inflate(R.layout.product_tags_item, tagsLayout, false);
            TextView tagNameTv = (TextView) ViewUtils.findView(view, R.id.tags_name);
            String name = tagBean;
            // Shows the tag's name, blank if it is empty.
            name = TextUtils.isEmpty(name) ? "" : name;
            tagNameTv.setText(name);
            tagsLayout.addView(view);
        }
    }

    private void bindDiscountTags(DiscoverEntry entry) {
        final List<ServiceTag> tags = entry.getDiscountTags();
        View flagView = ViewUtils.findView(this, R.id.flag_fl);
        if (flagView != null) {
            // Toggles the discount list between collapsed and expanded. The arrow's tag holds the
            // drawable to show on the next tap; it starts as the up arrow, and each tap shows it
            // and then flips it. With 5 tags, the first tap finds 2 shown, fills up to 100 and
            // shows the up arrow. The next tap finds 5 shown, collapses to 2 and shows the down
            // arrow.
            flagView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ImageView arrowIv = (ImageView) ViewUtils.findView(ServiceItemView.this, R.id.arrow_iv);
                    int tag = (int) arrowIv.getTag();
                    arrowIv.setImageResource(tag);
                    if (tag == R.drawable.ic_up_arrow) {
                        arrowIv.setTag(R.drawable.ic_down_arrow);
                    } else {
                        arrowIv.setTag(R.drawable.ic_up_arrow);
                    }

                    int maxLine;
                    final LinearLayout linearLayout = (LinearLayout) ViewUtils.findView(ServiceItemView.this, R.id.discount_tag_ll);
                    if (linearLayout.getChildCount() <= 2) {
                        maxLine = 100;
                    } else {
                        maxLine = 2;
                    }
                    fillDiscountTags(ServiceItemView.this, tags, maxLine);
                }
            });
        }
        TextView numTv = (TextView) ViewUtils.findView(this, R.id.num_tv);
        ImageView arrowIv = (ImageView) ViewUtils.findView(this, R.id.arrow_iv);
        // Resets the toggle on every bind to match the collapsed list filled at the end.
        arrowIv.setTag(R.drawable.ic_up_arrow);
        int size = tags.size();
        // Shows the tag count followed by the counter word 个, e.g. "3个".
        numTv.setText(size + "个");
        // The expand control appears only when there are more tags than the 2 shown collapsed.
        if (size > 2) {
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }

        View discountView = ViewUtils.findView(this, R.id.discount_tag_rl);
        // 优惠Tag
        if (tags.isEmpty()) {
            discountView.setVisibility(GONE);
        } else {
            if (discountTagLine != null) {
                // 如果是套餐,那么不显示discount tag分隔线
                if (NumberUtils.toInt(entry.getType()) == 1) { // 套餐
                    discountTagLine.setVisibility(GONE);
                } else {
                    discountTagLine.setVisibility(VISIBLE);
                }
            }
            discountView.setVisibility(VISIBLE);
        }
        // Always starts collapsed to at most 2 tags; an empty list adds nothing.
        fillDiscountTags(ServiceItemView.this, tags, 2);
    }

    private void setCardTimes(boolean isCardTimesVisible, int cardTimes) {
        if (cardTimesView != null) {
            if (isCardTimesVisible) {
                // E.g. a cardTimes of 3 reads "x3".
                cardTimesView.setText("x" + cardTimes);
                cardTimesView.setVisibility(VISIBLE);
            } else {
                cardTimesView.setVisibility(GONE);
            }
        }
    }

    private void setDistance(boolean isPullRefersh, DiscoverEntry entry) {
        if (distanceView != null) {
            if (isPullRefersh) {
                // The distance goes through NumberUtils.toInt and DateUtils.formatDistance. When
                // isPullRefersh is false it is hidden with GONE, so it takes no space.
                distanceView.setText(DateUtils.formatDistance(NumberUtils.toInt(entry.getDistance())));
                distanceView.setVisibility(VISIBLE);
            } else {
                distanceView.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds the discount list with one DiscountTagsView per tag and an 8dp top margin, stopping
     * once maxLine views exist. The check runs after each add, so a non-empty list always shows at
     * least one tag. A maxLine of 2 with 5 tags gives 2 views; 100 gives all 5.
     */
    private void fillDiscountTags(View view, List<ServiceTag> tags, int maxLine) {
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findView(view, R.id.discount_tag_ll);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            int topMargin = DensityUtils.dp2px(getContext(), 8.0F);
            for (ServiceTag tag : tags) {
                DiscountTagsView discountTagView = new DiscountTagsView(getContext());
                discountTagView.set(tag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = topMargin;
                discountTagView.setLayoutParams(params);
                linearLayout.addView(discountTagView);
                if (linearLayout.getChildCount() >= maxLine) {
                    break;
                }
            }
        }
    }

}

/*
 * A service detail screen that loads one service item by the "id" intent extra and fills a
 * scrolling page with its banner, prices, tags, discounts, multi-course list, steps, products,
 * comments, shop info, related package and an optional web detail page. reload asks the presenter
 * for details, steps, products and packages, and setResultData tells each result apart by api name
 * before updating views. The detail result sets the shared detail, shopId and itemId fields that
 * almost every other method reads. The cart lives in MNJApplication, keyed by shop id and then
 * item id. The stepper, the add button and the bottom cart bar are kept in step with it on load,
 * on resume and on every cart action.
 */
package com.dalvavio.customer.ui.activity.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ShopDetailEvent;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianCommentItemView;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.NumberChangeView;
import com.dalvavio.customer.ui.widget.ProductTagsView;
import com.dalvavio.customer.ui.widget.ShopCarBottomBarView;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.FlowLayout;
import com.dalvavio.support.ui.widget.ObservableScrollView;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.widget.CarouseWidget;

import im.delight.android.webview.AdvancedWebView;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.City;
import io.swagger.client.model.ServiceDetail;
import io.swagger.client.model.PackageInfo2;
import io.swagger.client.model.MultiCourseItem;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShopInfo;
import io.swagger.client.model.ServiceTag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceDetailFragment extends MnjBaseFragment implements NumberChangeView.OnNumberChangeListener, ShopCarBottomBarView.OnCartActionListener {

    /**
     * Intent extra key for a JSON payload; when it is present, onAppointment opens the card
     * appointment screen instead of the plain one.
     */
    private static final String JAVA_BEAN_KEY = "java_bean";
    /**
     * Last service detail received from the details api. It stays null until that result arrives,
     * and most view-filling helpers dereference it.
     */
    public ServiceDetail detail;
    private ShareInfo shareData;
    private TextView productNameView, priceView, originPriceView, originalPriceView, discountView, startView, timeView, appointedView,
            suitableCrowdView, descView, packageNameView, scoreView, commentNumView, shopAddressView, shopNameView;
    private CarouseWidget bannerCarousel;
    private LinearLayout ovalLayout, parentLayout,commentLayout, stepLayout, productLayout,topScrollLayout;
    /**
     * shopId comes from the detail's shop and keys the cart, so it is 0 until the detail loads.
     * serviceId is the "id" intent extra and drives every request in reload.
     */
    private int shopId,serviceId;
    private StarLayoutView starView;
    private Button appointButton;
    private FrameLayout backLayout, shareLayout;
    private RelativeLayout discountLayout, suitableCrowdRelative, packageLayout,
            shopInfoLayout, commentRelative, useProductLayout, stepsRelative, descRelative,commerceControlLayout;
    private BeauticianListPresenter2 presenter;
    /**
     * From the "isShow" extra, default true. When true the cart controls show and the appoint
     * button hides; when false it is the other way round.
     */
    private boolean showMode;
    private NumberChangeView numberChangeView;
    private TextView addShopCarView;
    private StarLayoutView commentStarView;
    private View scrollContainer, titleView, coverView, descLine,stepLine,productLine;
    /**
     * From the "is_from_card" extra. When true, the package, discount and multi-course sections
     * are hidden.
     */
    private boolean fromCard;
    private LinearLayout discountTagLayout, discLayout;
    private ImageView discLine,lineView, line6View, shopIcon, commerceControlImage;
    private ShopCarBottomBarView shopCarBar;
    /**
     * itemId mirrors detail.getId(). packageId is the id of the last package bound in
     * bindPackageList and is sent to the package list screen.
     */
    private int itemId, packageId;
    /**
     * Local copy of this item's cart count; plus and minus change it, and refreshShopCarState and
     * onResume reload it from the cart.
     */
    private int shopCarCount;
    private MnjBaseRecyclerView recyclerView3;
    /**
     * Items of the last package in the packages result; setResultData hands them to the recycler
     * adapter.
     */
    private List<DiscoverEntry> packageList = new ArrayList<>();
    /**
     * This shop's cart from MNJApplication, keyed by item id; it is re-read after every cart
     * change so the bottom bar shows current totals.
     */
    private Map<Integer, DiscoverEntry> shopCarMap;
    private View dividerView, multiCourseLine;
    private FlowLayout multiCourseLayout;
    /**
     * Set after the web view's first finished load so that the one forced reload in setupWebView
     * happens only once.
     */
    private boolean pageLoaded = false;
    private View stepsLayout, useProductsLayout, suitablePeopleLayout, shopInfoLinearLayout;
    private View shopInfoLine;
    /**
     * Scroll distance in pixels over which the cover fades in, taken from 100dp in initContent.
     */
    private int coverHeight;
    private ObservableScrollView scrollView;
    private AdvancedWebView webView;

    @Override
    protected void initContent(FrameLayout frameLayout) {
        super.initContent(frameLayout);
        // Clears whatever the base class put in the frame, so only this fragment's layout remains.
        // Passing the frame as root attaches the inflated layout to it.
        frameLayout.removeAllViews();
        coverHeight = DensityUtils.dp2px(activity, 100.0F);
        View view = View.inflate(getContext(), R.layout.fragment_service_detail, frameLayout);
        coverView = ViewUtils.findView(view, R.id.v_cover);
        titleView = ViewUtils.findView(view, R.id.tv_title);
        scrollContainer = ViewUtils.findView(view, R.id.my_scrollView);
        // The content stays disabled here; setResultData and bindServiceInfo make it visible once
        // a detail arrives.
        scrollContainer.setEnabled(false);
        scrollView = (ObservableScrollView) ViewUtils.findView(view, R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Cover opacity grows linearly with scroll offset. At 2x density coverHeight is
                // 200px: y=100 gives alpha 0.5 and the title stays invisible, while y=200 gives
                // 1.0 and the title shows.
                float alpha = (y * 1.0f) / coverHeight;
                coverView.setAlpha(alpha);
                if (alpha >= 1.0f) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new BeauticianListPresenter2(this);
        // Reads the launch flags once. serviceId falls back to 0 when no "id" extra was passed.
        showMode = activity.getIntent().getBooleanExtra("isShow", true);
        serviceId = activity.getIntent().getIntExtra("id", 0);
        fromCard = activity.getIntent().getBooleanExtra("is_from_card", false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void reload() {
        super.reload();
        presenter.loadItemDetails(serviceId);
        presenter.loadItemSteps(serviceId);
        presenter.loadItemProducts(serviceId);
        presenter.loadItemPackages(serviceId);
    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup parent) {
        // Inflated with no parent, so the layout's own root layout params are not applied until
        // the recycler attaches the view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.product_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The entry comes from the item view's tag under R.id.data, so the adapter must have set
        // that tag before binding.
        DiscoverEntry data = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        TextView productname = (TextView) ViewUtils.findView(holder.itemView, R.id.product_name);
        TextView product_price = (TextView) ViewUtils.findView(holder.itemView, R.id.product_price);
        TextView product_original_jg = (TextView) ViewUtils.findView(holder.itemView, R.id.product_original_jg);
        ImageView iv_product = (ImageView) ViewUtils.findView(holder.itemView, R.id.iv_product);
        ImageView iv_logo_connect = (ImageView) ViewUtils.findView(holder.itemView, R.id.iv_connect);
        // These are the view's current laid-out size; before the first layout pass both are 0, and
        // the resize URL is built from those values.
        int width = iv_product.getWidth();
        int height = iv_product.getHeight();
        String url = data.getImageUrl();
        url = ImageUrlUtils.getResizedUrl(url, width, height);
        ImageLoader.with(getContext()).load(url).fit()
                .centerCrop().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon)
                .fit().tag(getContext()).into(iv_product);
        productname.setText(data.getName());
        // The connector icon links an item to the next one, so the last item in the adapter has
        // none.
        if (position == getCurrentAdapter().getItemCount() - 1) {
            iv_logo_connect.setVisibility(View.GONE);
        } else {
            iv_logo_connect.setVisibility(View.VISIBLE);
        }
        DecimalFormat df = new DecimalFormat(getTextRes(R.string.format_float));
        String price = df.format(data.getPrice());
        String original = df.format(data.getOriginalPrice());
        product_price.setText(NumberUtils.format(price));
        // Strike-through marks the original price as crossed out; ANTI_ALIAS is set again because
        // setFlags replaces every existing paint flag.
        product_original_jg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        product_original_jg.setText(getTextRes(R.string.yuan) + NumberUtils.format(original));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServicePackageList();
            }
        });
    }

    @Override
    protected void setupExtras() {
        // Attaches click handling to views that are assigned only in setupListeners, so
        // setupListeners must have run before this method or these fields are still null.
        super.setupExtras();
        packageLayout.setOnClickListener(this);
        // With the "clickable" extra set to false, the shop row gets no listener and its enter
        // arrow is hidden, so the user cannot open the shop from here.
        boolean clickable = activity.getIntent().getBooleanExtra("clickable", true);
        if (clickable) {
            shopInfoLayout.setOnClickListener(this);
        } else {
            findView(getView(), R.id.iv_shop_enter).setVisibility(View.GONE);
        }
        commentRelative.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        addShopCarView.setOnClickListener(this);
        appointButton.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {
        // Looks up every view field used by the rest of the fragment; nothing that touches these
        // fields may run before it.
        super.setupListeners();
        //网络问题处理
        if (!EaseCommonUtils.isNetWorkConnected(getActivity())) {
            // With no network the content container is hidden so the empty state can show instead.
            scrollContainer.setVisibility(View.GONE);
        }
        lineView = (ImageView) getView().findViewById(R.id.line);
        shopIcon = (ImageView) getView().findViewById(R.id.iv_shop);
        shopNameView = (TextView) getView().findViewById(R.id.tv_shop_name);
        shopCarBar = (ShopCarBottomBarView) getView().findViewById(R.id.shop_car_view);
        line6View = (ImageView) getView().findViewById(R.id.line6);
        multiCourseLine = getView().findViewById(R.id.line13);
        descLine= getView().findViewById(R.id.desc_line);
        stepLine= getView().findViewById(R.id.step_line);
        productLine= getView().findViewById(R.id.product_line);
        commerceControlImage = (ImageView) getView().findViewById(R.id.commerce_control_img);
        discLine = (ImageView) getView().findViewById(R.id.line8);
        discountLayout = (RelativeLayout) getView().findViewById(R.id.zhe_rk);
        suitableCrowdRelative = (RelativeLayout) getView().findViewById(R.id.rl_suitable_crowd);
        shopInfoLayout = (RelativeLayout) getView().findViewById(R.id.rl_shop_info);
        commerceControlLayout = (RelativeLayout) getView().findViewById(R.id.commerce_control_rl);
        useProductLayout = (RelativeLayout) getView().findViewById(R.id.rl_use_product);
        packageLayout = (RelativeLayout) getView().findViewById(R.id.rl_zuhe);
        stepsRelative = (RelativeLayout) getView().findViewById(R.id.rl_steps);
        descRelative = (RelativeLayout) getView().findViewById(R.id.rl_des);
        suitableCrowdView = (TextView) getView().findViewById(R.id.tv_suitable_crowd);
        descView = (TextView) getView().findViewById(R.id.tv_desc);
        stepLayout = (LinearLayout) getView().findViewById(R.id.fl_step);
        productLayout = (LinearLayout) getView().findViewById(R.id.fl_product);
        commentRelative = (RelativeLayout) getView().findViewById(R.id.comment_rl);
        commentLayout = (LinearLayout) getView().findViewById(R.id.comment_ll);
        multiCourseLayout = (FlowLayout) getView().findViewById(R.id.fl_multi_course);
        backLayout = (FrameLayout) getView().findViewById(R.id.fl_back);
        shareLayout = (FrameLayout) getView().findViewById(R.id.fl_share);
        discLayout = (LinearLayout) getView().findViewById(R.id.ll_disc);
        discountTagLayout = (LinearLayout) ViewUtils.findView(getView(), R.id.discount_tag);
        dividerView = ViewUtils.findView(getView(), R.id.lin9);
        shopInfoLine = ViewUtils.findView(getView(), R.id.shop_info_line);
        appointButton = (Button) getView().findViewById(R.id.btn_appoint);
        productNameView = (TextView) getView().findViewById(R.id.product_name);
        priceView = (TextView) getView().findViewById(R.id.price);
        packageNameView = (TextView) getView().findViewById(R.id.tv_item_package_name);
        shopAddressView = (TextView) getView().findViewById(R.id.tv_shop_address);
        scoreView = (TextView) getView().findViewById(R.id.score_tv);
        bannerCarousel = (CarouseWidget) getView().findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) getView().findViewById(R.id.ovalLayout);
        parentLayout = (LinearLayout) getView().findViewById(R.id.ll_parent);
        commentStarView = (StarLayoutView) getView().findViewById(R.id.comment_star_slv);
        addShopCarView = (TextView) getView().findViewById(R.id.tv_add_shop_car);
        commentNumView = (TextView) getView().findViewById(R.id.comment_num_tv);
        originPriceView = (TextView) getView().findViewById(R.id.origin_jg);
        originalPriceView = (TextView) getView().findViewById(R.id.original_price);
        startView = (TextView) getView().findViewById(R.id.start_tv);
        appointedView = (TextView) getView().findViewById(R.id.appointed_tv);
        timeView = (TextView) getView().findViewById(R.id.tv_time);
        discountView = (TextView) getView().findViewById(R.id.tv_zhe);
        recyclerView3 = (MnjBaseRecyclerView) getView().findViewById(R.id.recycle_view);
        starView = (StarLayoutView) getView().findViewById(R.id.star_sl);
        numberChangeView = (NumberChangeView) getView().findViewById(R.id.number_change_view);
        topScrollLayout = (LinearLayout) getView().findViewById(R.id.ll_top_scroll_view);
        webView=(AdvancedWebView)getView().findViewById(R.id.wv_device_detail);
        stepsLayout = getView().findViewById(R.id.ll_steps);
        useProductsLayout = getView().findViewById(R.id.ll_use_products);
        suitablePeopleLayout = getView().findViewById(R.id.ll_suitable_people);
        shopInfoLinearLayout = getView().findViewById(R.id.ll_shop_info);

        // Widens the stepper's plus and minus touch targets with 15px of horizontal padding.
        numberChangeView.getmIvMinus().setPadding(15, 0, 15, 0);
        numberChangeView.getmIvPlus().setPadding(15, 0, 15, 0);
        numberChangeView.setOnNumberChangeListener(this);
        // Routes bottom-bar actions (clear, pay, appoint) to the OnCartActionListener methods
        // below.
        shopCarBar.setOnClickLister(this);
    }

    private void updateViews() {
        // Order matters. updateAppointMode and updateDetailVisibility set line visibilities first,
        // and the fromCard block at the end then overrides some of them, such as line6View and
        // descLine.
        updateAppointMode();
        updateDetailVisibility();
        setupWebView();
        showDiscItems();
        initBanner();
        bindServiceInfo();
        showProductTags();
        showComments();
        listenSizeChange();
        if (fromCard) {
            packageLayout.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
            discLayout.setVisibility(View.GONE);
            multiCourseLayout.setVisibility(View.GONE);
            line6View.setVisibility(View.GONE);
        } else {
            line6View.setVisibility(View.VISIBLE);
            recyclerView3.setVisibility(View.VISIBLE);
            descLine.setVisibility(View.VISIBLE);
            multiCourseLayout.setVisibility(View.VISIBLE);
        }
        // Fixes the bottom bar's display mode after every detail update.
        shopCarBar.setShowMode(1);
    }
    private void listenSizeChange() {
        scrollView.setOnSizeChangeListener(new ObservableScrollView.OnSizeChangeListener() {
            @Override
            public void onSizeChange() {
                // Reads the window's visible frame into rect whenever the scroll view reports a
                // size change.
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            }
        });
    }
    private void showProductTags() {
        // One tag view per service tag, each with a fixed height of 20dp and content width. A null
        // tag list just leaves the row empty.
        List<ServiceTag> tags = detail.getTags();
        discountTagLayout.removeAllViews();
        if (tags != null) {
            int margin = DensityUtils.dp2px(activity, 20.0F);
            for (ServiceTag serviceTag : tags) {
                ProductTagsView productTagsView = new ProductTagsView(getContext());
                productTagsView.set(serviceTag);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        margin);
                productTagsView.setLayoutParams(layoutParams);
                discountTagLayout.addView(productTagsView);
            }
        }
    }

    private void bindServiceInfo() {
        String address = null;
        try {
            // Any failure along the shop, location and address chain is swallowed and leaves
            // address null, which falls through to the placeholder text.
            address = detail.getShop().getLocation().getAddress();
        } catch (Exception e) {}
        if (TextUtils.isEmpty(address)) {
            shopAddressView.setText("暂无地址");
        } else {
            shopAddressView.setText(address);
        }
        // Makes the content visible again in case setupListeners or an earlier null result had
        // hidden it.
        scrollContainer.setVisibility(View.VISIBLE);
        commentStarView.set(detail.getStarLevel());
        try {
            productNameView.setText(detail.getName());
            // A score of 0 hides both score labels; otherwise a score of 4 shows as "4.0" and
            // 12.34 as "12.3" through the "##0.0" pattern.
            if (detail.getScore() == 0) {
                startView.setVisibility(View.INVISIBLE);
                scoreView.setVisibility(View.INVISIBLE);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                float ik = (float) NumberUtils.doubleValue(detail.getScore());
                startView.setText(decimalFormat.format(ik));
                scoreView.setText(decimalFormat.format(ik));
            }
            starView.set(detail.getStarLevel());
            // Prices always show two decimals, so 5 becomes "5.00" and 0.5 becomes "0.50", before
            // NumberUtils.format post-processes the string.
            DecimalFormat df = new DecimalFormat("##0.00");
            String price = df.format(detail.getPrice());
            String original = df.format(detail.getOriginalPrice());
            priceView.setText(NumberUtils.format(price));
            timeView.setText(getFormattedText(R.string.minute_parameter, detail.getDuration()));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceView.setText(getTextRes(R.string.yuan) + NumberUtils.format(original));
            // Ensures the suitable-crowd text ends with exactly one added newline; text that
            // already ends in one is shown as is.
            if (!TextUtils.isEmpty(detail.getSuitableCrowd())) {
                if (detail.getSuitableCrowd().endsWith("\n")) {
                    suitableCrowdView.setText(detail.getSuitableCrowd());
                } else {
                    suitableCrowdView.setText(detail.getSuitableCrowd() + "\n");
                }
            }
            // showComments runs after this method in updateViews and writes the same count again,
            // falling back to 0 when there is no comment list.
            if (detail.getCommentList() != null) {
                commentNumView.setText(getFormattedText(R.string.custom_comment, detail.getCommentList().getTotal()));
            }
            descView.setText(detail.getDescription());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void initBanner() {
        List<String> imageUrl = new ArrayList<>();
        int width = bannerCarousel.getWidth();
        int height = bannerCarousel.getHeight();

        for (int i = 0; i < detail.getImages().size(); i++) {
            // Each image URL is resized to the carousel's current size, which is 0 by 0 if it has
            // not been laid out yet.
            imageUrl.add(ImageUrlUtils.getResizedUrl("" + (String) detail.getImages().get(i), width, height));
        }

        // The carousel is built only on the first detail result; later reloads collect URLs but do
        // not rebuild it.
        if (!bannerCarousel.initialized) {
            bannerCarousel.init(activity, imageUrl, null, 3000, ovalLayout, R.drawable.points_press, R.drawable.points_normal, R.drawable.ic_default_banner);
            bannerCarousel.initialized = true;
        }
    }

    private void showComments() {
        CommentList list = detail.getCommentList();
        int total = 0;
        if (null != list) {
            total = list.getTotal();
        }
        commentNumView.setText(getFormattedText(R.string.custom_comment, total));
        commentLayout.removeAllViews();
        if (null != list) {
            // When a comment list is present, its inner list must not be null. Each comment gets
            // its own item view, appended in list order.
            for (BeauticianComment comment : list.getList()) {
                BeauticianCommentItemView commentItemView = new BeauticianCommentItemView(getContext());
                commentItemView.set(comment);
                commentLayout.addView(commentItemView);
            }
        }
    }

    private void showDiscItems() {
        // getDiscounts is dereferenced directly, so it must return a list, which may be empty.
        List<ServiceTag> list = detail.getDiscounts();
        discLayout.removeAllViews();
        if (!list.isEmpty()) {
            discLayout.setVisibility(View.VISIBLE);
            discLine.setVisibility(View.VISIBLE);
            int height = DensityUtils.dp2px(activity, 50.0F);
            for (int i = 0; i < list.size(); i++) {
                ServiceTag tag = list.get(i);
                // Every row but the last shows its link line, so for 3 discounts rows 0 and 1 show
                // it and row 2 does not.
                boolean linkVisible = (i == list.size() - 1) ? false : true;
                ServiceDiscItemView serviceDiscItemView = new ServiceDiscItemView(getContext());
                serviceDiscItemView.bindData(tag, linkVisible);
                // Each discount row is fixed at 50dp high and spans the full width.
                serviceDiscItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                discLayout.addView(serviceDiscItemView);
            }
        } else {
            discLayout.setVisibility(View.GONE);
            line6View.setVisibility(View.VISIBLE);
            discLine.setVisibility(View.GONE);
        }
    }

    private void setupWebView(){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // reload once after the first load has finished
                if (!pageLoaded) {
                    view.reload();
                    pageLoaded=true;
                }
            }
        });

        // JavaScript is enabled so scripted detail pages render. The plain WebChromeClient lets
        // the page use the default Chrome client callbacks.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
    }
    private void updateDetailVisibility() {
        // A hidden detail collapses the description, steps, products and suitable-crowd sections
        // together with their divider lines.
        if (detail.getDetailHidden()){
            productLayout.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
            shopInfoLine.setVisibility(View.GONE);
            stepsRelative.setVisibility(View.GONE);
            useProductLayout.setVisibility(View.GONE);
            descRelative.setVisibility(View.GONE);
            productLine.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            stepLine.setVisibility(View.GONE);
            suitableCrowdRelative.setVisibility(View.GONE);
        }else {
            productLayout.setVisibility(View.VISIBLE);
            descLine.setVisibility(View.VISIBLE);
            useProductLayout.setVisibility(View.VISIBLE);
            stepsRelative.setVisibility(View.VISIBLE);
            descRelative.setVisibility(View.VISIBLE);
            shopInfoLine.setVisibility(View.VISIBLE);
            productLine.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);
            stepLine.setVisibility(View.VISIBLE);
            suitableCrowdRelative.setVisibility(View.VISIBLE);
        }
    }
    private void updateAppointMode() {
        // Show mode offers cart controls; otherwise only the appoint button shows and the bottom
        // padding that made room for the cart bar is removed.
        if (showMode) {
            appointButton.setVisibility(View.GONE);
            addShopCarView.setVisibility(View.VISIBLE);
            shopCarBar.setVisibility(View.VISIBLE);
            descLine.setVisibility(View.GONE);
            shopInfoLine.setVisibility(View.GONE);
        } else {
            parentLayout.setPadding(0, 0, 0, 0);
            appointButton.setVisibility(View.VISIBLE);
            addShopCarView.setVisibility(View.GONE);
            shopCarBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResultData(String api, Object result) {
        // A null result hides the content and skips the api branches below.
        if (result == null) {
            scrollContainer.setVisibility(View.GONE);
            return;
        }
        // The details api is matched exactly; steps and products further down are matched
        // case-insensitively.
        if (Constants.Item_Api.getItemDetailsForCustomer.toString().equals(api)) {
            //商品详情
            int iconWidth = DensityUtils.dp2px(getContext(), 50.0F);
            // detail must be assigned before any helper below runs, since bindMultiCourse,
            // updateViews and the visibility checks all read it.
            detail = (ServiceDetail) result;
            shareData = detail.getShareInfo();
            shopId = detail.getShop().getId();
            shopNameView.setText(detail.getShop().getName());
            String url = detail.getShop().getLogo();
            url = ImageUrlUtils.getResizedUrl(url, iconWidth, iconWidth);
            ImageLoader.with(getContext()).load(url).fit()
                    .centerCrop().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon)
                    .fit().tag(getContext()).into(shopIcon);
            // The multi-course rows are built before the toggle is wired, because the toggle's
            // click handler works on those child views.
            bindMultiCourse();
            setupMultiCourseToggle();
            scrollContainer.setVisibility(View.VISIBLE);
            itemId = detail.getId();
            // Broadcasts the loaded detail on the event bus so other listeners can use the same
            // object.
            ShopDetailEvent event = new ShopDetailEvent();
            event.detail = detail;
            EventBusUtils.post(event);
            updateViews();

            //商品步骤为空隐藏商品步骤
            if(detail.getSteps()!=null && detail.getSteps().size()>0){
                stepsLayout.setVisibility(View.VISIBLE);
            }else {
                stepsLayout.setVisibility(View.GONE);
            }
            //使用商品为空隐藏商品使用
            if(detail.getProducts()!=null && detail.getProducts().size()>0){
                useProductsLayout.setVisibility(View.VISIBLE);
            }else {
                useProductsLayout.setVisibility(View.GONE);
            }
            //是否适合特殊人群
            if(TextUtils.isEmpty(detail.getSuitableCrowd())){
                suitablePeopleLayout.setVisibility(View.GONE);
            }else {
                suitablePeopleLayout.setVisibility(View.VISIBLE);
            }
            // An item whose type converts to 2 hides the shop info block; every other value shows
            // it.
            Integer itemType = NumberUtils.toInt(detail.getType());
            if(2 == itemType ){
                shopInfoLinearLayout.setVisibility(View.GONE);
            }else {
                shopInfoLinearLayout.setVisibility(View.VISIBLE);
            }
            //uri
            if(!TextUtils.isEmpty(detail.getDetailUrl())){
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(detail.getDetailUrl());
            }else {
                webView.setVisibility(View.GONE);
            }
        } else if (Constants.Item_Api.getItemPackageByItem.toString().equals(api)) {
            //单项关联套餐列表
            RecyclerAdapter adapter = getCurrentAdapter();
            adapter.clear();
            // This local list shadows the field of the same name; the field is refilled by
            // bindPackageList from the last package's items.
            List<PackageInfo2> packageList = (List<PackageInfo2>) result;
            // With no packages the package row, its line and the recycler hide. The divider stays
            // visible only outside card mode.
            if (packageList.size() == 0) {
                packageLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                if(fromCard){
                    dividerView.setVisibility(View.GONE);
                }else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                recyclerView3.setVisibility(View.GONE);
            } else {
                packageLayout.setVisibility(View.VISIBLE);
                if (fromCard) {
                    recyclerView3.setVisibility(View.GONE);
                } else {
                    recyclerView3.setVisibility(View.VISIBLE);
                }
            }
            adapter.clear();
            // bindPackageList must run before addItems, because it is what fills this.packageList.
            bindPackageList(packageList);
            adapter.addItems(this.packageList);
        }else if(api.equalsIgnoreCase(Constants.Item_Api.getItemSteps.toString())){
            List<String> steps=(List<String>)result;
            // An empty steps or products list returns before refreshShopCarState, so the cart
            // state is not refreshed for that result.
            if(steps.size()==0){
                return;
            }else{
                showSteps(steps);
            }
        }else if(api.equalsIgnoreCase(Constants.Item_Api.getItemProducts.toString())){
            List<String> products=(List<String>)result;
            if(products.size()==0){
                return;
            }else{
                showProducts(products);
            }
        }
        // Runs after every non-empty result, so the stepper and add button reflect the stored cart
        // as each response arrives.
        refreshShopCarState();

    }
    private void setupMultiCourseToggle() {
        // The toggle shows only with more than two courses, matching bindMultiCourse, which hides
        // every row after the first two.
        if (detail.getMultiCourses().size() > 2) {
            commerceControlLayout.setVisibility(View.VISIBLE);
            commerceControlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The last row's visibility serves as the expanded or collapsed state.
                   if(multiCourseLayout.getChildAt(multiCourseLayout.getChildCount()-1).getVisibility()==View.VISIBLE){
                       commerceControlLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                       // Collapses by hiding children 2 and up. With 4 children, i=0 is skipped,
                       // i=1 hides child 2 and i=2 hides child 3, so the first two rows stay.
                       for(int i=0; i<multiCourseLayout.getChildCount()-1; i++){
                           if(i>0){
                               multiCourseLayout.getChildAt(i+1).setVisibility(View.GONE);
                           }
                       }
                       commerceControlImage.setImageResource(R.drawable.ic_open_arrow);
                   }else {
                       commerceControlLayout.setBackgroundResource(R.drawable.top_line);
                       // Expands by showing children 1 through the last. With 4 children that is
                       // children 1, 2 and 3.
                       for(int i=0;i<multiCourseLayout.getChildCount()-1; i++){
                           multiCourseLayout.getChildAt(i+1).setVisibility(View.VISIBLE);
                       }
                       commerceControlImage.setImageResource(R.drawable.ic_close_arrow);
                   }
                }
            });
        }
    }

    private void bindPackageList(List<PackageInfo2> packageList) {
        // Each package overwrites the same views and fields, so with several packages the last
        // one's name, items, prices and packageId remain.
        for (PackageInfo2 packageInfo : packageList) {
            DecimalFormat df = new DecimalFormat(getTextRes(R.string.format_float));
            if(TextUtils.isEmpty(packageInfo.getName())){
               packageNameView.setText("优惠套餐");
            }else {
                packageNameView.setText(packageInfo.getName());
            }
            this.packageList = packageInfo.getItems();
            if(this.packageList.isEmpty()){
                line6View.setVisibility(View.GONE);
            }
            float discount = NumberUtils.toFloat(packageInfo.getDiscount());
            // The discount badge shows only for values strictly between 0 and 10; 8.5 shows it,
            // while 0 or 10 hide it.
            if (discount >= 10 || discount <= 0) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountView.setText(getFormattedText(R.string.discount_parameter, NumberUtils.format(packageInfo.getDiscount())));
            }
            String original = df.format(packageInfo.getOriginalPrice());
            String appointed = df.format(packageInfo.getPrice());
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originPriceView.setText(getTextRes(R.string.yuan) + NumberUtils.format(original));
            appointedView.setText(NumberUtils.format(appointed));
            packageId = packageInfo.getId();
        }
    }
    private void showSteps(List<String> steps) {
        stepLayout.removeAllViews();
        int i=0;
        // Steps are numbered from 1, so three steps are labelled 1, 2 and 3.
        for (int index = 0; index < steps.size(); index++) {
            i++;
            String name = steps.get(index);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final View tagView = LayoutInflater.from(getContext()).inflate(R.layout.steps_items, stepLayout, false);
            TextView stepNameView = (TextView) ViewUtils.findView(tagView, R.id.steps_desc);
            TextView stepNum=(TextView)ViewUtils.findView(tagView,R.id.tv_step);
            stepNum.setText(i+"");
            stepNameView.setText(name);
            tagView.setLayoutParams(params);
            stepLayout.addView(tagView);
        }
    }
    private void showProducts(List<String> product) {
        productLayout.removeAllViews();
        int i=0;
        // Uses the same row layout and 1-based numbering as showSteps but fills productLayout.
        for (int index = 0; index < product.size(); index++) {
            i++;
            String name = product.get(index);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final View tagView = LayoutInflater.from(getContext()).inflate(R.layout.steps_items, stepLayout, false);
            TextView stepNameView = (TextView) ViewUtils.findView(tagView, R.id.steps_desc);
            TextView stepNum=(TextView)ViewUtils.findView(tagView,R.id.tv_step);
            stepNum.setText(i+"");
            stepNameView.setText(name);
            tagView.setLayoutParams(params);
            productLayout.addView(tagView);
        }

    }
    private void bindMultiCourse() {
        multiCourseLayout.removeAllViews();
        if (!detail.getMultiCourses().isEmpty()) {
            multiCourseLine.setVisibility(View.VISIBLE);
            // A reduced shop record with only name and logo is passed to every course row.
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.setName(detail.getShop().getName());
            shopInfo.setLogo(detail.getShop().getLogo());
            int height = DensityUtils.dp2px(activity, 50.0F);
            for (int i = 0; i < detail.getMultiCourses().size(); i++) {
                MultiCourseItem item = (MultiCourseItem) detail.getMultiCourses().get(i);
                // Every row but the last shows its link line, as with the discount rows.
                boolean visible = (i == detail.getMultiCourses().size() - 1) ? false : true;
                MultiCourseItemView multiCourseItemView = new MultiCourseItemView(getContext());
                multiCourseItemView.bindData(item, showMode, visible, shopInfo);
                multiCourseItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                // Only rows 0 and 1 start visible; setupMultiCourseToggle expands the rest.
                if(i > 1){
                    multiCourseItemView.setVisibility(View.GONE);
                }
                multiCourseLayout.addView(multiCourseItemView);
            }
        }
    }

    /**
     * The cart is looked up by shop id, then by item id. If the item has an entry with a count
     * above 0, the add button is hidden, and the stepper only shows in show mode.
     */
    private void refreshShopCarState() {
        // A null cart for this shop leaves all cart views untouched. So does an entry with count 0
        // or below.
        shopCarMap = MNJApplication.getShopCar(shopId);
        if (shopCarMap != null) {
            shopCarBar.setShopCarMap(shopCarMap);
            // Looks up the entry by the detail's id, so the detail must already be loaded.
            DiscoverEntry discoverEntry = shopCarMap.get(detail.getId());
            if (discoverEntry != null) {
                shopCarCount = discoverEntry.getCount();
                if (shopCarCount > 0) {
                    //把加入购物车的按钮隐藏，显示数量
                    addShopCarView.setVisibility(View.GONE);
                    numberChangeView.setNum(shopCarCount);
                    if(showMode){
                        numberChangeView.setVisibility(View.VISIBLE);
                    }else {
                        numberChangeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_network;
    }

    @Override
    protected String getEmptyText() {
        return getTextRes(R.string.net_work_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The appoint button reuses the same login check and routing as the bottom bar's
            // appointment action.
            case R.id.btn_appoint:
                onAppointment();
                break;
            case R.id.tv_add_shop_car:
                addShopCarView.setVisibility(View.GONE);
                numberChangeView.setVisibility(View.VISIBLE);
                // The stepper is set to 1 before saving because saveShopCarItem reads the count
                // from the stepper, not from shopCarCount.
                numberChangeView.setNum(1);
                shopCarCount = 1;
                saveShopCarItem();
                // The cart is re-read after the save so the bottom bar shows the new entry.
                shopCarMap = MNJApplication.getShopCar(shopId);
                shopCarBar.setShopCarMap(shopCarMap);
                break;
            case R.id.comment_rl:
                Bundle bundle1 = new Bundle();
                // Hands the comments screen the item id, the whole detail as JSON and a fixed type
                // value of 10.
                bundle1.putInt("id", NumberUtils.toInt(Integer.valueOf(itemId)));
                bundle1.putString("data", JsonUtil.toJson(detail));
                bundle1.putInt("type", 10);
                IntentUtils.startActivity(activity, CommentsListActivity.class, bundle1);
                break;
            case R.id.rl_zuhe:{
                openServicePackageList();
                break;
            }
            case R.id.rl_shop_info: {
                Bundle bundle = new Bundle();
                bundle.putInt("shop_id", shopId);
                IntentUtils.startActivity(activity, ShopDetailActivity.class, bundle);
                break;
            }
            case R.id.fl_back:
                activity.finish();
                break;
            case R.id.fl_share: {
                detail.getShareInfo();
                // Share data is taken from the detail result; before it loads nothing opens. The
                // share screen slides in from the bottom.
                if (shareData != null) {
                    Bundle b = new Bundle();
                    b.putString("data", JsonUtil.toJson(shareData));
                    IntentUtils.startActivity(activity, ShareInterfaceActivity.class, b);
                    activity.overridePendingTransition(R.anim.push_bottom_in, 0);
                }
                break;
            }
        }
    }

    /**
     * The cart is read again on return from other screens. With no entry for this item, the count
     * resets to 0 and the add button returns in show mode. shopId is 0 until the detail has loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        shopCarMap = MNJApplication.getShopCar(shopId);
        shopCarBar.setShopCarMap(shopCarMap);
        //返回重新刷新一下购物车数量
        if (shopCarMap != null && detail!=null && shopCarMap.get(detail.getId())!=null) {
            shopCarCount = shopCarMap.get(detail.getId()).getCount();
            numberChangeView.setNum(shopCarCount);
        }else {
            shopCarCount =0;
            numberChangeView.setNum(0);
            numberChangeView.setVisibility(View.GONE);
            addShopCarView.setVisibility(showMode ? View.VISIBLE : View.GONE);
        }

    }

    private void openServicePackageList() {
        // Opens the package list for packageId, passing the shop's id, name and logo along with
        // the current show mode.
        Integer shopId = detail.getShop().getId();
        Bundle bundle = new Bundle();
        bundle.putInt("shop_id", shopId);
        bundle.putInt("id", packageId);
        bundle.putBoolean("isShow", showMode);
        bundle.putString("shop_name", detail.getShop().getName());
        bundle.putString("shop_logo", detail.getShop().getLogo());
        IntentUtils.startActivity(activity, ServicePackageListActivity.class, bundle);
    }

    @Override
    public void onPlusClick() {
        // The stepper has already changed its own number, and saveShopCarItem stores that number
        // while shopCarCount is kept alongside it.
        shopCarCount += 1;
        saveShopCarItem();
        shopCarMap = MNJApplication.getShopCar(shopId);
        shopCarBar.setShopCarMap(shopCarMap);
    }

    @Override
    public void onMinusClick() {
        shopCarCount -= 1;
        saveShopCarItem();
        // The bar total is count times unit price; at price 98.0 with a count of 2 that is 196.0.
        shopCarBar.setCartTotal(shopCarCount, detail.getPrice().floatValue() * shopCarCount);
        // At zero the stepper shrinks away; the listener swaps it for the add button only after
        // the shrink animation ends.
        if (numberChangeView.getNum() == 0) {
            numberChangeView.getShrinkAnim().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    numberChangeView.setVisibility(View.GONE);
                    addShopCarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        shopCarBar.setShopCarMap(shopCarMap);
    }

    @Override
    public void onNumberChanged() {
    }

    @Override
    public void onMaxReached() {
    }

    private void saveShopCarItem() {
        // Builds a fresh cart entry each time and stores it under shop id, then item id. The type
        // converts to 0 when it is missing.
        DiscoverEntry carItem = new DiscoverEntry();
        carItem.setName(detail.getName());
        carItem.setPrice(detail.getPrice());
        carItem.setId(detail.getId());
        // The count comes from the stepper, so callers must update the stepper first.
        carItem.setCount(Integer.valueOf(numberChangeView.getNum()));
        carItem.setType(Integer.valueOf(NumberUtils.toIntOrDefault(detail.getType(), 0)));
        MNJApplication.putShopCar(shopId, detail.getId().intValue(), carItem);
    }

    @Override
    public void onClearList() {
        // Resets only this item's controls after the bar clears its list; no cart data is changed
        // here.
        numberChangeView.setNum(0);
        numberChangeView.setVisibility(View.GONE);
        addShopCarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoPay() {
        // Without a login token the login screen opens with "close" set, and the order is not
        // placed.
        if (MNJApplication.getToken() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("close", true);
            IntentUtils.startActivity(activity, LoginActivity.class, bundle);
        } else {
            confirmOrderFromCar();
        }
    }

    @Override
    public void onAppointment() {
        if (MNJApplication.getToken() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("close", true);
            IntentUtils.startActivity(activity, LoginActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("shop_id", shopId);
            bundle.putInt("item_id", itemId);
            // The type falls back to the single-item order value when the detail's type does not
            // convert.
            bundle.putInt("item_type", NumberUtils.toIntOrDefault(detail.getType(), OrderType.SINGLE_ITEM.getValue()));
            // A non-empty JSON payload in the launch intent routes to the card appointment screen
            // and is passed on to it.
            String json = activity.getIntent().getStringExtra(JAVA_BEAN_KEY);
            if (TextUtils.isEmpty(json)) {
                IntentUtils.startActivity(activity, AppointServiceActivity.class, bundle);
            } else {
                bundle.putString(JAVA_BEAN_KEY, json);
                IntentUtils.startActivity(activity, AppointCardServiceActivity.class, bundle);
            }
        }
    }

    private void confirmOrderFromCar() {
        // Builds the order from the bottom bar's cart list, not from this item alone.
        openConfirmOrder(shopCarBar.getShopCarList());
    }

    private void openConfirmOrder(List<DiscoverEntry> shopCarList) {
        Bundle bundle = new Bundle();
        List<City> result = new ArrayList<>();
        // one order entry per unit in the cart
        for (DiscoverEntry e : shopCarList) {
            // Entries with a null or zero count are skipped. The rest add one order entry per
            // unit, so an item with count 2 yields two entries with the same id and type, and a
            // count-0 item yields none.
            if (e.getCount() == null || e.getCount() == 0) {
                continue;
            }
            for (int i = 0; i < e.getCount(); i++) {
                City courseItem = new City();
                courseItem.setId(e.getId());
                courseItem.setType("" + e.getType());
                result.add(courseItem);
            }
        }
        // The list is sent as JSON with order type 0.
        bundle.putString("json_shop_car_list", JsonUtil.toJson(result));
        bundle.putInt("order_type", 0);
        IntentUtils.startActivity(getActivity(), ConfirmOrderActivity.class, bundle);
    }
}

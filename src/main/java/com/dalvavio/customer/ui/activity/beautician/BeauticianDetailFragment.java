/*
 * Shows one beautician's profile, their shop, their comments and a two-week booking calendar, and
 * lets the user book, call the shop, open the shop, read comments or share. The beautician id
 * comes from the host activity's intent, and the presenter sends its answers back through
 * setResultData, keyed by request URL. A detail answer fills the header and shop views through
 * bindDetail. A schedule answer refills the shared schedules list and rebuilds the pager pages.
 * The date tab strip and the pager are kept in step through selectedIndex and today: picking
 * either one moves the other and asks the presenter for that date's time slots.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointBeauticianActivity;
import com.dalvavio.customer.ui.activity.service.CommentsListActivity;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.beautician.AppointCircleView;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.ui.widget.ObservableScrollView;
import com.dalvavio.support.ui.widget.TouchInterceptor;
import com.dalvavio.support.utils.BlurUtils;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.customer.event.BeauticianDetailEvent;
import com.squareup.picasso.Callback;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.BeauticianDetail;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceTag;
import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShopSummary;
import io.swagger.client.model.TimeSlotEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BeauticianDetailFragment extends MnjBaseFragment {

    private TextView appointButton;
    private BeauticianListPresenter p;
    private ImageView avatar;
    private TextView beauticianName;
    private TextView serverNum;
    private TextView startTv;
    private TextView datailsTv;
    private ImageView back;
    private ImageView share;
    private MnjBaseRecyclerView recycleView;
    private RecyclerAdapter adapter;

    private TextView commentNumTv;
    /**
     * One entry per day for the next 14 days, built once in initDateTabs; both the tab strip
     * adapter and CirclePagerAdapter index into this same list.
     */
    private ArrayList<DateTab> dateTabs = new ArrayList<>();
    /**
     * Position of the highlighted date, shared by the tab strip and the pager; written by tab
     * clicks and by onPageSelected.
     */
    private int selectedIndex;
    /**
     * Beautician id from the intent extra "id", falling back to 0 when the extra is absent; it is
     * sent with every detail and schedule request.
     */
    private int id = 0;
    /**
     * The date currently shown, as yyyy-MM-dd. It starts as the current date and then follows the
     * selected page; only the pager page whose date equals it receives the schedules.
     */
    private String today;
    private LinearLayout commentLl,shopIconLl;
    private RelativeLayout shopAreaRl;
    private TextView shopName;
    private RelativeLayout shopPhoneRl;
    private RelativeLayout shopHeaderRl;
    private ImageView shopLogo, shopPortrait;
    private TextView shopAddress;
    private BeauticianDetail detail;
    public ShopSummary shopInfo;
    /**
     * Time slots for the date in today. The list object is kept and its contents are replaced in
     * place, so pages that already hold a reference see new data.
     */
    private List<TimeSlotEntity> schedules = new ArrayList<>();
    private TextView shopNameTv;
    private TextView shopPhoneTv;
    private ImageView headShowBg;
    public ShareInfo shareInfo;
    private View avatarll;
    /**
     * Scroll distance (150dp in px) over which the cover view fades from transparent to opaque.
     */
    private int scrollHeight;
    /**
     * Read from the "can_appoint" intent extra, default true; when false the book button is hidden
     * entirely, whatever the detail says about bookability.
     */
    private boolean canAppoint = true ;
    @Override
    protected void initContent(FrameLayout contentLayout) {
        super.initContent(contentLayout);
        contentLayout.removeAllViews();
        View view = View.inflate(getContext(), R.layout.fragment_beautician_detail, contentLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(view,R.id.swipe_fresh);
        // Stretches the avatar header while the user drags the refresh layout, and snaps it back
        // to 203dp when the finger lifts or the gesture is cancelled.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            float lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams layoutParams = avatarll.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        layoutParams.height = DensityUtils.dp2px(activity,203);
                        avatarll.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The header grows by half the finger movement. For example, a 40px
                        // downward move adds 20px. The fallback of 2px is used only while lastY is
                        // still 0, before any event has been recorded.
                        float dy = 2;
                        if (lastY != 0){
                            dy = (event.getY() - lastY)/2;
                        }
                        layoutParams.height += dy;
                        // Clamped so an upward drag can shrink the stretched header but never
                        // below its resting 203dp.
                        layoutParams.height = Math.max(DensityUtils.dp2px(activity,203),layoutParams.height);
                        avatarll.setLayoutParams(layoutParams);
                        break;
                    default:
                }
                // Recorded for every action, including DOWN, so the first MOVE of a gesture
                // measures from the touch-down point.
                lastY = event.getY();
                // Returning false leaves the event unconsumed, so the SwipeRefreshLayout still
                // runs its own pull-to-refresh handling.
                return false;
            }
        });
        rootView2 = ViewUtils.findView(view,R.id.root_fl);
        rootView2.setVisibility(View.INVISIBLE);
        avatarll = findView(view, R.id.rl_avatar);
        scrollHeight = DensityUtils.dp2px(activity, 150);
        TextView titleView = (TextView) ViewUtils.findView(view, R.id.tv_title);
        coverView = ViewUtils.findView(view, R.id.v_cover);
        scrollView = (ObservableScrollView) ViewUtils.findView(view,R.id.scrollView);
        // The scroll view takes every gesture except a clearly horizontal move. Once horizontal
        // travel exceeds the paging touch slop and beats vertical travel, it returns false so the
        // date pager or tab strip inside can swipe sideways.
        scrollView.setOnInterceptTouchEvent(new TouchInterceptor() {
            private float x;
            private float y;
            final ViewConfiguration vc = ViewConfiguration.get(context);
            float touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
            @Override
            public boolean interceptTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float xx = event.getX();
                    float yy = event.getY();
                    float diffX = Math.abs(xx - x);
                    float diffY = Math.abs(yy - y);

                    if (diffX > touchSlop && diffX > diffY) {
                        return false;
                    }
                }


                // The reference point is updated only on events that are intercepted; the early
                // return above leaves the previous point in place.
                x = event.getX();
                y = event.getY();
                return true;
            }
        });
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // For example, with scrollHeight 300px, a scroll of 150px gives alpha 0.5. The
                // title appears only after scrolling past the full 300px, when alpha exceeds 1.
                float alpha = t * 1.0f / scrollHeight;
                coverView.setAlpha(alpha);
                if (alpha > 1){
                    titleView.setVisibility(View.VISIBLE);
                }else {
                    titleView.setVisibility(View.INVISIBLE);
                }
                // Pull-to-refresh is allowed only at the very top, so a downward drag in the
                // middle of the page scrolls the content instead of refreshing.
                if (t == 0){
                    swipeRefreshLayout.setEnabled(true);
                }else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected SwipeRefreshLayout findSwipeRefresh(View view) {
        return swipeRefreshLayout;
    }

    private ObservableScrollView scrollView;
    private StarLayoutView starView;
    private MnjViewPager pager;
    private View rootView2;

    @Override
    public void setResultData(String url, Object data) {
        // Dispatches presenter results by the request URL; any other URL goes to the base
        // fragment.
        if (Constants.BEAUTICIAN_TYPE.getBeauticianDetailsForCustomer.toString().equals(url)) {
            // The content stays invisible from initContent until the first detail result arrives,
            // so empty views are never shown.
            rootView2.setVisibility(View.VISIBLE);
            detail = ((BeauticianDetail) data);
            shareInfo = detail.getShareInfo();
            shopInfo = detail.getShop();
            // A beautician counts as bookable when detail.getBookable() is true. Otherwise the button loses
            // its click listener and shows the grey offline label.
            if (NumberUtils.toBoolean(detail.getBookable())){
                appointButton.setOnClickListener(this);
                appointButton.setText("预约");
                appointButton.setBackgroundResource(R.drawable.selector_appoint_service_package);
            }else {
                appointButton.setOnClickListener(null);
                appointButton.setText("已下线");
                appointButton.setBackgroundResource(R.color.theme_light_grey);
            }
            BeauticianDetailEvent detailEvent = new BeauticianDetailEvent();
            detailEvent.detail = detail;
            // Publishes the loaded detail on the event bus before binding, so other subscribers
            // get the same object this fragment renders.
            EventBusUtils.post(detailEvent);
            bindDetail();
        } else if (Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString().equals(url)) {
            schedules.clear();
            // The unchecked cast assumes the schedule request always yields a list of
            // TimeSlotEntity.
            schedules.addAll((List<TimeSlotEntity>) data);
            // Because CirclePagerAdapter returns POSITION_NONE, this rebuilds every page, and the
            // page for today picks up the new slots.
            pager.getAdapter().notifyDataSetChanged();
        } else super.setResultData(url, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity().getIntent() != null) {
            // If the extra is missing, id stays 0 and requests are still made with 0.
            id = getActivity().getIntent().getIntExtra("id", 0);
        }
        p = new BeauticianListPresenter(this);
    }

    @Override
    public void reload() {
        super.reload();
        p.getBeauticianDetails(id);
        // Both requests run on every reload. The schedule uses whatever date is selected at that
        // moment, not necessarily the current day.
        p.getSchedulerById(id, today);
    }

    @Override
    protected void setupExtras() {
        // Attaches click handlers to views that are looked up in setupListeners; those fields are
        // null until that lookup has run.
        super.setupExtras();
        shopPhoneRl.setOnClickListener(this);
        shopHeaderRl.setOnClickListener(this);
        shopAreaRl.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        getView().findViewById(R.id.comment_rl).setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        canAppoint = activity.getIntent().getBooleanExtra("can_appoint",true);
        // Initial schedule date; it matches the first date tab, which initDateTabs also formats as
        // yyyy-MM-dd from the current time.
        today = DateUtils.formatNow("yyyy-MM-dd");
        avatar = (ImageView) getView().findViewById(R.id.avatar_iv);
        back = (ImageView) getView().findViewById(R.id.iv_back);
        share = (ImageView) getView().findViewById(R.id.iv_share);

        shopNameTv = (TextView) getView().findViewById(R.id.shop_name_tv);
        shopPhoneTv = (TextView) getView().findViewById(R.id.shop_phone_tv);
        shopHeaderRl = (RelativeLayout) getView().findViewById(R.id.rl_shop_header);
        shopPhoneRl = (RelativeLayout) getView().findViewById(R.id.shop_phone_rl);
        shopPortrait = (ImageView) getView().findViewById(R.id.shop_portrait_iv);

        shopIconLl = (LinearLayout) ViewUtils.findView(getView(),R.id.shop_icon_ll);
        beauticianName = (TextView) getView().findViewById(R.id.beautician_name_tv);
        serverNum = (TextView) getView().findViewById(R.id.server_num_tv);
        headShowBg = (ImageView) getView().findViewById(R.id.head_show_bg);

        shopAreaRl = (RelativeLayout) getView().findViewById(R.id.shop_area);
        shopName = (TextView) getView().findViewById(R.id.shop_name);
        shopAddress = (TextView) getView().findViewById(R.id.shop_address);
        shopLogo = (ImageView) getView().findViewById(R.id.shop_logo);


        startTv = (TextView) getView().findViewById(R.id.start_tv);
        starNumTv = (TextView) getView().findViewById(R.id.star_num);
        starLayout = (StarLayoutView) getView().findViewById(R.id.star_sl);

        starView = (StarLayoutView) getView().findViewById(R.id.star_view);
        datailsTv = (TextView) getView().findViewById(R.id.beautican_details_tv);
         pager = (MnjViewPager) ViewUtils.findView(getView(),R.id.view_pager);
        commentNumTv = (TextView) getView().findViewById(R.id.comment_num_tv);
        commentLl = (LinearLayout) getView().findViewById(R.id.comment_ll);
        appointButton = (TextView) ViewUtils.findView(getView(), R.id.appoint_tv);
        if (canAppoint){
            appointButton.setVisibility(View.VISIBLE);
        }else {
            appointButton.setVisibility(View.GONE);
        }
        recycleView = (MnjBaseRecyclerView) getView().findViewById(R.id.recycle_view);
        pager.installDefaultInterceptor();
        // When the pager settles on a new page, the tab highlight moves, today switches to that
        // page's date, and that day's time slots are requested.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                today = dateTabs.get(position).date;
                p.getSchedulerById(id,today);
                // Keeps the selected date tab scrolled into view in the horizontal tab strip.
                recycleView.getLayoutManager().scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip holds a fixed 14 days, so load-more paging is turned off.
        recycleView.setCanLoadMore(false);
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Tabs must exist before the pager adapter is set, because getCount and instantiateItem
        // read dateTabs and the page listener uses the adapter created here.
        initDateTabs();
        pager.setAdapter(new CirclePagerAdapter());
    }

    private View coverView;
    private StarLayoutView starLayout;
    /**
     * Fills every view from detail: the avatar and a blurred copy for the header background,
     * counts, score, stars, introduction, shop phone, the shop block with its tags, and the
     * comment list. Rebuilt containers are cleared first, so binding again does not duplicate
     * rows.
     */
    private void bindDetail(){
        String url = detail.getAvatar();
        final int topHeight = 66;
        int topWidth = DensityUtils.dp2px(activity,topHeight);
        // Asks for a square image sized to the 66dp avatar in pixels, and the same URL is used for
        // the background.
        String newUrl = ImageUrlUtils.getResizedUrl(url, topWidth, topWidth);
        ImageLoader.with(getContext()).load(newUrl).placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(avatar);
        ImageLoader.with(getContext()).load(newUrl).centerCrop().noFade().placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(headShowBg,new Callback() {
            @Override
            public void onSuccess() {
                final BitmapDrawable drawable = ((BitmapDrawable) headShowBg.getDrawable());

                Bitmap blurImage = drawable.getBitmap();
                // Once the header image has loaded, its bitmap is blurred with radius 25 and the
                // blurred copy replaces the displayed image.
                Bitmap  temp = BlurUtils.blur(activity, blurImage, 25);

                headShowBg.setImageBitmap(temp);

                Log.d("call back status", "onSuccess");
            }
            @Override
            public void onError() {
                Log.d("call back status", "onError");
            }
        });

        beauticianName.setText(detail.getName());
        // A service count of zero hides the label instead of showing a zero.
        if (detail.getServiceCount() == 0) {
            serverNum.setVisibility(View.GONE);
        } else {
            serverNum.setVisibility(View.VISIBLE);
            String template = getFormattedText(R.string.service_parameter, NumberUtils.toInt(detail.getServiceCount()));
            serverNum.setText(template);
        }
        //星星
        if (detail.getScore()==0) {
            startTv.setVisibility(View.GONE);
        }else {
            startTv.setVisibility(View.VISIBLE);
            // One decimal place with a leading zero. For example, 4.56 shows as "4.6", and 0.5
            // shows as "0.5".
            DecimalFormat decimalFormat = new DecimalFormat("##0.0");
            float aFloat = NumberUtils.toFloat(detail.getScore());
            startTv.setText(decimalFormat.format(aFloat));
            starNumTv.setText(decimalFormat.format(aFloat));
        }
        starLayout.set(detail.getStarLevel());
        starView.set(detail.getStarLevel());
        datailsTv.setText(detail.getIntroduction());
        // numbers starting with 0 or 4 are shown with dashes
        String phone = detail.getShop() != null ? detail.getShop().getPhone() : "";
        if (phone.startsWith("0")) {
            // The first replace inserts a dash after the first three digits, and the second after
            // the next run of four. For example, 02112345678 becomes 021-1234-5678, and 4001234567
            // becomes 400-1234-567.
            String  phoneStr = phone.replaceFirst("(?<=\\d{3})", "-")
                    .replaceFirst("(?<=\\d{4})", "-");
            shopPhoneTv.setText(phoneStr);
        }else if (phone.startsWith("4")) {
            String  phoneStr = phone.replaceFirst("(?<=\\d{3})", "-")
                    .replaceFirst("(?<=\\d{4})", "-");
            shopPhoneTv.setText(phoneStr);
        }else {
            shopPhoneTv.setText(phone);
        }


        ShopSummary shopInfo = detail.getShop();
        if (shopInfo != null) {
        String picUrl = shopInfo.getLogo();
        // The same logo URL is fetched at two sizes: a 20dp icon for the shop row and a 50dp
        // portrait for the shop header.
        final int shopIconWidth = 20;
        int width = DensityUtils.dp2px(getContext(), shopIconWidth);
        String url2 = ImageUrlUtils.getResizedUrl("" + picUrl, width, width);
        ImageLoader.with(getContext()).load(url2).centerCrop().noFade().placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(shopLogo);
        shopName.setText(shopInfo.getName());
        shopAddress.setText(shopInfo.getLocation().getName());

        final int outWidth = 50;
        int width2 = DensityUtils.dp2px(getContext(), outWidth);
        String url3 = ImageUrlUtils.getResizedUrl("" + picUrl, width2, width2);
        ImageLoader.with(getContext()).load(url3).centerCrop().noFade().placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(shopPortrait);
        shopNameTv.setText(shopInfo.getName());

        List<ServiceTag> serviceTags = shopInfo.getTags();
        shopIconLl.removeAllViews();
        // Each shop tag becomes a DiscountTagsView 14dp tall with wrap-content width, added in
        // list order.
        int height = DensityUtils.dp2px(getContext(), 14);
        if (serviceTags != null){
            for (ServiceTag serviceTag : serviceTags) {
                DiscountTagsView view = new DiscountTagsView(getContext());
                view.set(serviceTag);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height);
                view.setLayoutParams(layoutParams);
                shopIconLl.addView(view);
            }
        }
        }

        CommentList commentList = detail.getComments();
        // The header count uses the server's total, which can exceed the number of comments
        // actually listed below.
        int commentNum = commentList!=null?commentList.getTotal():0;
        commentNumTv.setText(getFormattedText(R.string.custom_comment,commentNum));
        commentLl.removeAllViews();
        if (commentList != null) {
            for (BeauticianComment beauticianComment : commentList.getList()) {
                BeauticianCommentItemView itemView = new BeauticianCommentItemView(getContext());
                itemView.set(beauticianComment);
                commentLl.addView(itemView);
            }
        }
    }

    /**
     * Builds 14 consecutive days starting now. The first three get fixed labels and the rest show
     * the weekday name from DateUtils. It then attaches the tab strip adapter over the same list.
     */
    private void initDateTabs() {
        Date date = new Date();
        for (int i = 0; i < 14; i++) {
            DateTab dataTab = new DateTab();
            Date temp = DateUtils.addDays(date, i);
            dataTab.date = DateUtils.format(temp, "yyyy-MM-dd");
            if (i == 0) {
                dataTab.weekLabel = "今天";
            } else if (i == 1) {
                dataTab.weekLabel = "明天";
            } else if (i == 2) {
                dataTab.weekLabel = "后天";
            } else {
                dataTab.weekLabel = DateUtils.getWeekDay(temp);
            }
            dateTabs.add(dataTab);
        }
        // A tab is highlighted with the pink bottom line when its position equals selectedIndex,
        // and all others get a white background.
        adapter = new RecyclerAdapter(dateTabs) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                View view = View.inflate(BeauticianDetailFragment.this.getContext(), R.layout.tab, null);
                return new RecyclerViewHolder(view);
            }

            @Override
            public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
                // The date tab is read back from the item view's tag rather than from dateTabs by
                // position.
                DateTab tag = (DateTab) holder.itemView.getTag(R.id.data);
                View view = holder.itemView.findViewById(R.id.tab_ll);
                if (selectedIndex == position) {
                    view.setBackgroundResource(R.drawable.bottom_line_pink);
                } else {
                    view.setBackgroundResource(R.color.white);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                        // Smooth-scrolls the pager to the tapped date; the pager's onPageSelected
                        // then updates today and requests that day's slots.
                        pager.setCurrentItem(selectedIndex,true);
                    }
                });

                TextView weekTv = (TextView) ViewUtils.findView(holder.itemView, R.id.week_tv);
                TextView dateTv = (TextView) ViewUtils.findView(holder.itemView, R.id.date_tv);
                weekTv.setText(tag.weekLabel);
                dateTv.setText(tag.date);
            }
        };
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This local id is the clicked view's id and hides the beautician id field; the beautician
        // is read from detail instead.
        int id = v.getId();
        if (id == R.id.appoint_tv){ //点击去预约
            // A user with no token is sent to login with "close" set to true, and the booking
            // screen is not opened.
            if (MNJApplication.getToken() == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("close", true);
                IntentUtils.startActivity(activity, LoginActivity.class, bundle);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("id", detail.getId());
            bundle.putString("name", detail.getName());
            bundle.putString("image", detail.getAvatar());
            ShopSummary shop = detail.getShop();
            if (shop!=null) {
                // The shop is passed as JSON and only added when present, so the booking screen
                // may receive no "shop" extra.
                bundle.putString("shop", JsonUtil.toJson(shop));
            }
            IntentUtils.startActivity(activity, AppointBeauticianActivity.class, bundle);
        }else if (id ==R.id.comment_rl){//点击评论
            Bundle bundle = new Bundle();
            bundle.putInt("id", detail.getId());
            bundle.putString("data", JsonUtil.toJson(detail));
            // The comments screen gets the beautician id, the full detail as JSON, and a type
            // value of 30.
            bundle.putInt("type", 30);
            IntentUtils.startActivity(activity, CommentsListActivity.class, bundle);
        }else if (id ==R.id.shop_area && detail.getShop() != null){
            Bundle bundle = new Bundle();
            bundle.putInt("shop_id",detail.getShop().getId());
            IntentUtils.startActivity(activity, ShopDetailActivity.class, bundle);
        }else if (id ==R.id.shop_phone_rl && detail.getShop() != null){
            final String phone = detail.getShop().getPhone();
            // Shows the phone with the same dash formatting as the phone row and asks for
            // confirmation before dialling.
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                    .setContentText(phone.replaceFirst("(?<=\\d{3})", "-")
                            .replaceFirst("(?<=\\d{4})", "-"))
                    .hideTitleBar().setYesButtonRes(R.string.call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Dials only after the CALL_PHONE permission is granted, using request
                            // code 12; the host context is cast to MnjBaseActivity.
                            PermissionUtils.requestPermission((MnjBaseActivity) getContext(), Manifest.permission.CALL_PHONE, 12, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    ((MnjBaseActivity) getContext()).callPhone(phone);
                                }
                            });

                        }
                    }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }else if (id == R.id.rl_shop_header){

        }else if (id == R.id.iv_back){
            getActivity().finish();
        }else if (id == R.id.iv_share){
            // Sharing needs share data from a loaded detail; tapping before it arrives does
            // nothing.
            if (shareInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtil.toJson(shareInfo));
                IntentUtils.startActivity(activity, ShareInterfaceActivity.class, bundle);
                // The share screen slides up from the bottom, with no exit animation for this
                // screen.
                activity.overridePendingTransition(R.anim.push_bottom_in,0);
            }
        }
    }

    /**
     * One page per date tab, each an AppointCircleView. Pages are created fresh and removed on
     * destroy, with no caching.
     */
    class CirclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dateTabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
            // live pages, which is how new schedules reach the view.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AppointCircleView view = (AppointCircleView) LayoutInflater.from(getContext()).inflate(R.layout.appoint_circle, container, false);
            view.setTag(R.id.data,dateTabs.get(position));
            String dataItem = dateTabs.get(position).date;
            // Only the page for the selected date receives the schedules; pages for other dates
            // are built without any.
            if (today.equals(dataItem)) view.setSchedules(schedules);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

    }

    private TextView starNumTv;
    @Override
    protected String getPageName() {
        // Fixed key that names this screen to the base fragment.
        return "beautician_detail";
    }
}

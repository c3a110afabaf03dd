/*
 * Runs a discover tab screen inside a recycler list. reload asks the settings presenter for
 * main-page activities and keyed settings for the selected city, and setResultData routes each
 * answer by method name. An activities answer rebuilds the adapter with a carousel header, a
 * section header and a label item, then pages the discover list through the second presenter,
 * whose rows are appended in applyResult. Settings go into settingsByKey, which the header and
 * label bind methods read on every bind to replace default titles and icons. The fragment also
 * keeps a pinned search bar in step with scrolling, shows the selected city's name in two labels,
 * and may offer once to switch to the GPS city.
 */
package com.dalvavio.customer.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.HeaderItem;
import com.dalvavio.customer.discover.SeasonHotActivity;
import com.dalvavio.customer.discover.SelectCityActivity;
import com.dalvavio.customer.service.ServicesActivity;
import com.dalvavio.customer.store.AroundStoreActivity;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.discover.SearchActivity;
import com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.discover.DiscoverTopBarView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemView;
import com.dalvavio.customer.ui.widget.discover.ShopItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.ActivityType;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.presenter.impl.AppointPresenter;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.DiscoverActivity;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.SettingEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RequestOptions;

public class DiscoverFragment extends MnjBaseFragment {
    /**
     * Activities from the latest getActivities answer, replaced whole on each answer. The same
     * list is handed to the top bar in bindHeader, so both read this one list.
     */
    private ArrayList<DiscoverActivity> activityList = new ArrayList<>();
    private DiscoverTopBarView topBarView;
    private BeauticianListPresenter2 discoverPresenter;
    private View headerView;
    private TextView fixedCityText;
    private TextView topCityText;
    /**
     * Settings keyed by entry key. Answers are merged in and the map is never cleared, so a later
     * entry with the same key overwrites the earlier one, and a key missing from a new answer
     * keeps its old value.
     */
    private Map<String, SettingEntry> settingsByKey = new HashMap<>();
    private View searchLayout;
    /**
     * Slide animations for the pinned search bar, built on first use and then reused. Their
     * hasEnded state is what stops a second start while one is still running.
     */
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;
    protected View labelView;
    protected AppointPresenter settingsPresenter;
    /**
     * Setting keys read by bindHeader (three category tiles) and bindLoadMore (two panels plus the
     * newbie block). Each must match the key the server sends for the value to appear.
     */
    private final static String YANGSHENG_ICON_KEY = "yangsheng-icon";
    private final static String YANGSHENG_KEY = "yangsheng";
    private final static String MEITI_ICON_KEY = "meiti-icon";
    private final static String MEITI_KEY = "meiti";
    private final static String XIAOBIAN_SUBTITLE_KEY = "xiaobian-subtitle";
    private final static String XIAOBIAN_TITLE_KEY = "xiaobian-title";
    private final static String MEILI_TITLE_KEY = "meili-title";
    private final static String XIAOBIAN_ICON_KEY = "xiaobian-icon";
    private final static String MEIRONG_KEY = "meirong";
    private final static String MEIRONG_ICON_KEY = "meirong-icon";
    private final static String MEILI_SUBTITLE_KEY = "meili-subtitle";
    protected HeaderItem headerItem;
    private final static String NEWBIE_TITLE_KEY = "newbie-title";
    private final static String NEWBIE_ICON_KEY = "newbie-icon";
    private final static String MEILI_ICON_KEY = "meili-icon";
    public static final String NEWBIE_SUBTITLE_KEY = "newbie-subtitle";
    public  DebugLogger logger;
    /**
     * createItemHolder checks these view types before asking the base class, so a base type equal
     * to 4 or 5 would be built as a label or shop row.
     */
    public static final int VIEW_TYPE_LABEL = 4;
    public static final int VIEW_TYPE_SHOP = 5;
    /**
     * Setting key whose value is mirrored into shared preferences under the same name, or removed
     * from them when empty.
     */
    public static final String INVITE_IMAGE_KEY = "invite-image";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Both requests use the city code read once here, so the activities and settings asked for in
     * one reload describe the same city. The list itself is not requested here; it follows the
     * activities answer.
     */
    @Override
    public void reload() {
        super.reload();
        int cityId = MNJBaseApplication.getSelectCityCode();
        loadActivities(cityId);
        loadSettings(cityId);
    }

    /**
     * Quiet settings request; the answer returns through setResultData as method getSettings.
     */
    protected void loadSettings(int cityId) {
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        settingsPresenter.getSettings(cityId, 0, options);
    }

    /**
     * Asks for the customer main-page activities; the answer drives the whole adapter rebuild in
     * setResultData.
     */
    protected void loadActivities(int cityId) {
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        settingsPresenter.getActivities(cityId, 0, ActivityType.CUSTOMER_MAIN_PAGE.getType(), options);
    }

    /**
     * Only the discover list is paged, using pageIndex and pageSize from the base class;
     * activities and settings are not fetched again.
     */
    @Override
    public void loadMore() {
        super.loadMore();
        loadDiscoverList();
    }

    @Override
    public void setResultData(String method, Object result) {
        if ("getSettings".toString().equals(method)) {
            // Each entry is put by key, so duplicate keys within one answer keep the last entry.
            List<SettingEntry> settings = (List<SettingEntry>) result;
            for (SettingEntry settingEntry : settings) {
                settingsByKey.put(settingEntry.getKey(), settingEntry);
            }
            // Refreshing the whole adapter makes bindHeader and bindLoadMore run again with the
            // new values. The check is on the whole map, so an empty answer still triggers a
            // refresh once earlier settings are present.
            if (!settingsByKey.isEmpty()) {
                getCurrentAdapter().notifyDataSetChanged();
            }
            // An absent entry and an empty value both clear the preference; any other value
            // overwrites it.
            String inviteImage = getSettingValue(settingsByKey.get(INVITE_IMAGE_KEY));
            if (TextUtils.isEmpty(inviteImage)) {
                SharedPreferenceUtil.removePref(INVITE_IMAGE_KEY);
            } else {
                SharedPreferenceUtil.setPrefString(INVITE_IMAGE_KEY, inviteImage);
            }
        } else if ("getActivities".toString().equals(method)) {
            // The order of the rebuild matters: clear, then the carousel header holding the
            // activity list, then a section header, then the label item. Only after that is the
            // first page requested, so its rows follow these three.
            activityList.clear();
            activityList.addAll((List<DiscoverActivity>) result);
            getCurrentAdapter().clear();
            // This is the library's recycler HeaderItem, not the imported bean; only the bean type
            // maps to VIEW_TYPE_LABEL in getItemViewTypeFor.
            getCurrentAdapter().addItem(new com.dalvavio.support.ui.recycler.HeaderItem(activityList));
            getCurrentAdapter().addItem(new SectionHeader(null));
            // The bean instance is kept in headerItem and placed third, where getItemViewTypeFor
            // turns it into the label row.
            headerItem = new HeaderItem();
            getCurrentAdapter().addItem(headerItem);
            loadDiscoverList();
        } else {
            // Any other method name, the discover list answer among them, falls through to the
            // base handling.
            super.setResultData(method, result);
        }
    }

    /**
     * On the first page the request is quiet only for list type 0 and also sets flag d; later
     * pages use default options. Example: with getListType returning 0 and pageIndex 0, quiet is
     * true and usePageIndex is true. City and location are read at call time, so each page uses
     * the current values.
     */
    protected void loadDiscoverList() {
        RequestOptions requestOptions = new RequestOptions();
        if (pageIndex == 0) {
            requestOptions.quiet = getListType() == 0;
            requestOptions.d = true;
        }
        int cityId = MNJBaseApplication.getSelectCityCode();
        double latitude = MNJBaseApplication.getLatitude();
        double longitude = MNJBaseApplication.getLongitude();
        boolean usePageIndex = getListType() == 0;
        discoverPresenter.getDiscoverList(MNJApplication.getId()
                , cityId, usePageIndex, getListType(), latitude, longitude
                , pageSize, pageIndex, requestOptions);
    }

    /**
     * Returns list type 0 for this screen. The value decides both the quiet flag and usePageIndex,
     * so an override changes both together.
     */
    protected int getListType() {
        return 0;
    }

    /**
     * Appends each page's rows after the three fixed items, then lets the base class show or hide
     * the empty view based on the adapter's contents.
     */
    @Override
    protected void applyResult(String method, List result, RecyclerAdapter adapter) {
        adapter.addItems(result);
        updateEmptyView(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // Prompts only if no dialog has been shown in this process (switchCityConfirm is set
            // when the dialog opens) and the user never tapped cancel, which stores a non-empty
            // preference.
            if (!MNJApplication.getInstance().switchCityConfirm&& TextUtils.isEmpty(SharedPreferenceUtil.getPrefString("cancel_switch_city", null))) {
                // online_city holds a JSON list of cities; when it is absent or empty, nothing is
                // prompted.
                String onlineCity = SharedPreferenceUtil.getPrefString("online_city", null);
                if(!TextUtils.isEmpty(onlineCity)){
                    List<City> onlineCities =MNJApplication.getGson().fromJson(onlineCity,new TypeToken<List<City>>() {}.getType());
                    // The GPS city id is a string and is compared with each online city's numeric
                    // id turned into text, so a GPS city outside the online list never triggers
                    // the dialog.
                    String currentCode = MNJApplication.getInstance().getGpsInfo().getCityId();
                    for (City city : onlineCities) {
                        if (String.valueOf(city.getId()).equals(currentCode)) {
                            // Example: selected code 10 and GPS id "20", with city 20 online,
                            // compares "10" with "20", so the dialog names city 20. If the GPS
                            // city is already selected, nothing happens.
                            if (!(MNJApplication.getSelectCityCode() + "").equals(currentCode)) {
                                // runOnUiThread calls run on the main thread directly; no separate
                                // thread is started.
                                activity.runOnUiThread(new SwitchCityThread(city));

                            }
                        }
                    }
                }

            }
    } catch (Exception e) {
            // Any failure, such as bad JSON or missing GPS info, only prints a stack trace and
            // leaves the prompt unshown.
            e.printStackTrace();
        }
    }

    /**
     * Used here only as a Runnable that carries the city into showSwitchCityDialog on the main
     * thread.
     */
    class SwitchCityThread extends Thread {
        private City city;

        public SwitchCityThread(City city) {
            this.city = city;
        }

        @Override
        public void run() {
            super.run();
            showSwitchCityDialog(city);
        }
    }

    private void showSwitchCityDialog(final City city) {
        final String cityName = city.getName();
        // The flag is set before the dialog shows, so later calls in this process skip the prompt
        // whatever the user picks.
        MNJApplication.getInstance().switchCityConfirm = true;
        // The confirm text's format string receives the city name twice.
        new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText(getFormattedText(R.string.switch_city_confirm,cityName,cityName)).hideTitleBar()
                .setYesButtonRes(R.string.confirm,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        // Confirm stores the city as the selection and posts CityChangedEvent so
                        // listeners can update to the new city.
                        MNJBaseApplication.setSelectCity(city);
                        EventBusUtils.post(new CityChangedEvent());

                    }
                }).setNoButtonRes(R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // Cancel stores the string "true", which keeps the prompt away on later launches
                // as long as the preference remains.
                SharedPreferenceUtil.setPrefString("cancel_switch_city", true + "");
            }
        }).show();

    }

    /**
     * The presenters are created here, so reload and loadMore need setupData to have run first.
     * Each presenter reports back to this fragment.
     */
    @Override
    protected void setupData() {
        super.setupData();
        settingsPresenter = new AppointPresenter(this);
        discoverPresenter = new BeauticianListPresenter2(this);
    }



    @Override
    protected void setupListeners() {
        // Wires the pinned bar outside the list (city button, search field, right button) to
        // onClick, and caches the pinned city label for later name updates.
        super.setupListeners();

        ViewUtils.findView(getView(), R.id.city_fl).setOnClickListener(this);
        fixedCityText = (TextView) ViewUtils.findView(getView(), R.id.city_tv);
        searchLayout = ViewUtils.findView(getView(), R.id.search_ll);
        ViewUtils.findView(getView(), R.id.top_key_word_et).setOnClickListener(this);
        ViewUtils.findView(getView(), R.id.right_fl).setOnClickListener(this);
        // Assigning recyclerView here means findRecyclerView later returns this same instance.
        recyclerView = (MnjBaseRecyclerView) getView().findViewById(R.id.recycle_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrolledListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] positionFixed = new int[2];
                recyclerView.getLocationInWindow(positionFixed);
                int[] position = new int[2];
                View layout = recyclerView.findViewById(R.id.search_layout_ll);
                // When the row holding the inner bar is not attached, the lookup gives null and
                // the pinned bar keeps its current state.
                if (layout != null) {
                    layout.getLocationInWindow(position);
                    if (position[1] <= positionFixed[1]) {
                        showSearchLayout();
                    } else {
                        hideSearchLayout();
                    }
                }
            }
        });
    }

    /**
     * Skips when the bar is already gone, so repeated scroll events don't restart the slide, and
     * also while an earlier hide slide is still running. The slide moves the bar up by its own
     * height over 100 ms, and visibility is changed right after it starts.
     */
    protected void hideSearchLayout() {
        if (searchLayout.getVisibility() != View.GONE) {
            if (hideAnimation == null || hideAnimation.hasEnded()) {
                if (hideAnimation == null) {
                    hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                            , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                            , Animation.RELATIVE_TO_SELF, -1);
                    hideAnimation.setDuration(100);
                }
                searchLayout.startAnimation(hideAnimation);
                searchLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Mirrors hideSearchLayout. It slides the bar down from one height above into place over 100
     * ms, guarded the same way by current visibility and by any show slide still running.
     */
    protected void showSearchLayout() {
        if (searchLayout.getVisibility() != View.VISIBLE) {
            if (showAnimation == null || showAnimation.hasEnded()) {
                if (showAnimation == null) {
                    showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                            , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1
                            , Animation.RELATIVE_TO_SELF, 0);
                    showAnimation.setDuration(100);
                }
                searchLayout.startAnimation(showAnimation);
                searchLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected MnjBaseRecyclerView findRecyclerView(View parent) {
        // The parent argument is ignored. Lookup goes through getView, so it works only once the
        // fragment's view exists, and the first result is cached.
        if (recyclerView == null) {
            recyclerView = (MnjBaseRecyclerView) getView().findViewById(R.id.recycle_view);
        }
        return recyclerView;
    }


    @Override
    protected SwipeRefreshLayout findSwipeRefresh(View parent) {
        // Uses the same caching as findRecyclerView, here for the swipe refresh layout.
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_fresh);
        }
        return swipeRefreshLayout;
    }

    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup parent) {
        // Builds the carousel top bar and keeps it in topBarView for bindHeader, which depends on
        // this having run first. Both city labels get the selected name here; an absent or empty
        // name leaves them unchanged.
        topBarView = (DiscoverTopBarView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_top_bar, null);
        topCityText = (TextView) ViewUtils.findView(topBarView, R.id.city_tv);
        City selectedCity = MNJBaseApplication.getSelectCity();
        if (selectedCity != null) {
            String cityName = selectedCity.getName();
            if (!TextUtils.isEmpty(cityName)) {
                if (topCityText != null) {
                    topCityText.setText(cityName);
                }
                if (fixedCityText != null)
                    fixedCityText.setText(cityName);
            }
        }

        return new FooterHolder2(topBarView);
    }

    @Override
    public HeaderHolder createLoadMoreHolder(ViewGroup parent) {
        labelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_label, null);
        // Splits the screen width 39/61 between the two panels. The casts truncate, so 1080 px
        // gives 421 and 658, one pixel short of the full width.
        int screeWidth = DensityUtils.getScreenWidth(activity);
        labelView.findViewById(R.id.left_rl).getLayoutParams().width = (int) (screeWidth * 0.39);
        labelView.findViewById(R.id.ll_right).getLayoutParams().width = (int) (screeWidth * 0.61);
        return new HeaderHolder(labelView);
    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup parent) {
        // Rows built as ServiceItemView are later bound in bindEmptyHolder.
        ServiceItemView itemView = new ServiceItemView(activity);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // Label rows come from the headerItem bean. Shop rows return at once; every other type
        // goes to the base class.
        if (viewType == VIEW_TYPE_LABEL) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View labelItem = inflater.inflate(R.layout.adapter_service_recommend_label, null);
            holder = new RecyclerViewHolder(labelItem);
        } else if(viewType == VIEW_TYPE_SHOP ) {
            ShopItemView itemView = new ShopItemView(activity);
            return new RecyclerViewHolder(itemView);
        } else {
            holder = super.createItemHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void bindLoadMore(RecyclerView.ViewHolder holder, int position) {
        // Fills the two-panel row from settings on each bind. Each title, subtitle and icon
        // changes only when its value is non-empty, so missing settings keep the layout's
        // defaults. The click listeners are attached again on every bind.
        super.bindLoadMore(holder, position);
        TextView leftTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.left_title_tv);
        TextView leftSubTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.left_subtitle_tv);
        ImageView leftImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.left_iv);
        TextView rightTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.right_title_tv);
        TextView rightSubTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.right_subtitle_tv);
        ImageView rightImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.right_iv);

        // The newbie views are null-checked below, unlike the panel views, so a layout without
        // them still binds.
        TextView newbieTitle =(TextView) ViewUtils.findView(holder.itemView, R.id.tv_newbie_title);
        TextView newbieSubTitle =(TextView) ViewUtils.findView(holder.itemView, R.id.tv_newbie_subtitle);
        ImageView newbieImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.iv_newbie);
        View newbieImageRight=ViewUtils.findView(holder.itemView, R.id.newbie_right_rl);

        String xiaobianTitle =getSettingValue(settingsByKey.get(XIAOBIAN_TITLE_KEY));
        String xiaobianSubTitle =getSettingValue(settingsByKey.get(XIAOBIAN_SUBTITLE_KEY));
        String xiaobianPicUrl=getSettingValue(settingsByKey.get(XIAOBIAN_ICON_KEY));
        String meiliTitle =getSettingValue(settingsByKey.get(MEILI_TITLE_KEY));
        String meiliSubTitle =getSettingValue(settingsByKey.get(MEILI_SUBTITLE_KEY));
        String meiliPicUrl=getSettingValue(settingsByKey.get(MEILI_ICON_KEY));

        String newbieTitleV =getSettingValue(settingsByKey.get(NEWBIE_TITLE_KEY));
        String newbieSubTitleV =getSettingValue(settingsByKey.get(NEWBIE_SUBTITLE_KEY));
        String newbiePicUrl=getSettingValue(settingsByKey.get(NEWBIE_ICON_KEY));
        if(!TextUtils.isEmpty(xiaobianTitle)){
            leftTitleTextView.setText(xiaobianTitle);
        }
        if(!TextUtils.isEmpty(xiaobianSubTitle)){
            leftSubTitleTextView.setText(xiaobianSubTitle);
        }
        if(!TextUtils.isEmpty(xiaobianPicUrl)){
            // Icons go through getOriginalUrl before loading. Glide caches the downloaded source
            // and shows the placeholder color while loading and on error.
            String url = ImageUrlUtils.getOriginalUrl(xiaobianPicUrl);
            Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(leftImageView));

        }
        if(!TextUtils.isEmpty(meiliTitle)){
            rightTitleTextView.setText(meiliTitle);
        }
        if(!TextUtils.isEmpty(meiliSubTitle)){
            rightSubTitleTextView.setText(meiliSubTitle);
        }
        if(!TextUtils.isEmpty(meiliPicUrl)){
            String url = ImageUrlUtils.getOriginalUrl(meiliPicUrl);
            Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(rightImageView));

        }

        holder.itemView.findViewById(R.id.right_rl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳转到门店列表页
                        IntentUtils.startActivity(activity, AroundStoreActivity.class);

                    }
                });

        /**
         * 当季热卖
         */
        holder.itemView.findViewById(R.id.left_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(activity,
                        SeasonHotActivity.class);
            }
        });

        if(newbieImageRight!=null){
            newbieImageRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The web page address is built by UrlUtils.buildUrl from a fixed base and
                    // passed to the web view under the key url.
                    bundle.putString("url", UrlUtils.buildUrl(
                            "http://social.app.example/privilege/index.html"));
                    IntentUtils.startActivity(activity,
                            CustomerWebViewActivity.class,
                            bundle);

                }
            });
        }
        if(newbieTitle!=null){
            if(!TextUtils.isEmpty(newbieTitleV)){
                newbieTitle.setText(newbieTitleV);
            }

        }
        if(newbieSubTitle!=null){
            if(!TextUtils.isEmpty(newbieSubTitleV)) {
                newbieSubTitle.setText(newbieSubTitleV);
            }
        }
        if(newbieImageView!=null){
            if(!TextUtils.isEmpty(newbiePicUrl)){
                String url = ImageUrlUtils.getOriginalUrl(newbiePicUrl);
                Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(newbieImageView));
            }


        }
    }

    private String getSettingValue(SettingEntry entry) {
        // Null-safe read of a setting value. A missing key gives null, which the TextUtils.isEmpty
        // checks treat like an empty value.
        return entry == null ? null : entry.getValue();
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        // Relies on topBarView from createHeaderHolder and on activityList from the last
        // activities answer, which is passed again on each bind. The city, category and service
        // views route to onClick, while the search box opens search directly. Category titles and
        // icons change only for non-empty settings.
        super.bindHeader(holder, position);
        headerView = holder.itemView;
        topBarView.set(activityList);
        headerView.findViewById(R.id.search_box_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(activity, SearchActivity.class);
            }
        });
        headerView.findViewById(R.id.city_rl).setOnClickListener(this);
        headerView.findViewById(R.id.mr_ll).setOnClickListener(this);
        headerView.findViewById(R.id.mt_ll).setOnClickListener(this);
        headerView.findViewById(R.id.ys_ll).setOnClickListener(this);
        ViewUtils.findView(headerView, R.id.service_iv).setOnClickListener(this);

        ImageView mrImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.mr_iv);
        TextView mrTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.mr_title_tv);

        ImageView mtImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.mt_iv);
        TextView mtTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.mt_title_tv);

        ImageView ysImageView =(ImageView) ViewUtils.findView(holder.itemView, R.id.ys_iv);
        TextView ysTitleTextView =(TextView) ViewUtils.findView(holder.itemView, R.id.ys_title_tv);
        String meirongTitle =getSettingValue(settingsByKey.get(MEIRONG_KEY));
        String meirongPicUrl =getSettingValue(settingsByKey.get(MEIRONG_ICON_KEY));
        String meitiTitle =getSettingValue(settingsByKey.get(MEITI_KEY));
        String meitiPicUrl =getSettingValue(settingsByKey.get(MEITI_ICON_KEY));
        String yangshengTitle =getSettingValue(settingsByKey.get(YANGSHENG_KEY));
        String yangshengPicUrl =getSettingValue(settingsByKey.get(YANGSHENG_ICON_KEY));
        if(!TextUtils.isEmpty(meirongTitle)){
            mrTitleTextView.setText(meirongTitle);
        }
        if(!TextUtils.isEmpty(meirongPicUrl)){
            String url = ImageUrlUtils.getOriginalUrl(meirongPicUrl);
            Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(mrImageView));

        }
        if(!TextUtils.isEmpty(meitiTitle)){
            mtTitleTextView.setText(meitiTitle);
        }
        if(!TextUtils.isEmpty(meitiPicUrl)){
            String url = ImageUrlUtils.getOriginalUrl(meitiPicUrl);
            Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(mtImageView));
        }
        if(!TextUtils.isEmpty(yangshengTitle)){
            ysTitleTextView.setText(yangshengTitle);
        }
        if(!TextUtils.isEmpty(yangshengPicUrl)){
            String url = ImageUrlUtils.getOriginalUrl(yangshengPicUrl);
            Glide.with(getContext())
                .fromUri()
                .load(Uri.parse(url))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.place_img_color)
                .error(R.color.place_img_color)
                .into(new GlideDrawableImageViewTarget(ysImageView));
        }

    }

    public void bindEmptyHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the row's DiscoverEntry from the R.id.data tag and renders it with isShow set to
        // false. The bundle is handed over before the entry.
        DiscoverEntry service = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        ServiceItemView itemView = (ServiceItemView) holder.itemView;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", false);
        itemView.setBundle(bundle);
        itemView.set(service);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // After the base bind, shop rows render the entry's shop data, and any other row that is a
        // ServiceItemView goes through bindEmptyHolder. Other views get only the base binding.
        super.bindItem(holder, position);
        if (getItemViewTypeFor(position) == VIEW_TYPE_SHOP) {
            DiscoverEntry item = (DiscoverEntry) holder.itemView.getTag(R.id.data);
            ((ShopItemView) holder.itemView).set(item.getShopData());

        } else if (holder.itemView instanceof ServiceItemView) {
            bindEmptyHolder(holder, position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.right_fl || viewId == R.id.service_iv) {
            // A null token sends both chat buttons to login, with exit_app false, instead of to
            // the chat screen.
            if(MNJApplication.getToken()==null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit_app",false);
                IntentUtils.startActivity(activity, LoginActivity.class,bundle);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("userId", "CS0001");
                bundle.putString("title",getTextRes(R.string.mnj_call_center));
                IntentUtils.startActivity(activity, CustomerEMChatActivity.class, bundle);
            }

        } else if (viewId == R.id.top_key_word_et) {
            IntentUtils.startActivity(activity, SearchActivity.class);
        } else  if (viewId == R.id.city_rl
                || viewId == R.id.city_fl) {
            // 选择城市
            IntentUtils.startActivity(activity, SelectCityActivity.class);
        } else if (viewId == R.id.mr_ll) {
            // The category tiles open ServicesActivity with id 1, 2 and 3 for the mr, mt and ys
            // tiles.
            Bundle mrbundle = new Bundle();
            mrbundle.putInt("id", 1);
            IntentUtils.startActivity(activity, ServicesActivity.class, mrbundle);
        } else if (viewId == R.id.mt_ll) {
            Bundle mrbundle = new Bundle();
            mrbundle.putInt("id", 2);
            IntentUtils.startActivity(activity, ServicesActivity.class, mrbundle);
        } else if (viewId == R.id.ys_ll) {
            Bundle mrbundle = new Bundle();
            mrbundle.putInt("id", 3);
            IntentUtils.startActivity(activity, ServicesActivity.class, mrbundle);
        }
    }

    @Override
    public int getItemViewTypeFor(int position) {
        // Only the HeaderItem bean and DiscoverEntry rows whose itemType parses to 2 get custom
        // types. An itemType of 1, any other entry and any other object use the base type.
        Object obj = getCurrentAdapter().getItem(position);
        if (obj instanceof HeaderItem) {
            return VIEW_TYPE_LABEL;
        } else  if (obj instanceof DiscoverEntry) {
            DiscoverEntry item = (DiscoverEntry) obj;
            int type = NumberUtils.toInt(item.getItemType());
            switch (type) {
                case 2:
                    return VIEW_TYPE_SHOP;
            }
        }

        return super.getItemViewTypeFor(position);
    }

    @Override
    protected ArrayList getInitialItems() {
        // Adds one CityChangedEvent subclass whose main-thread handler refreshes the city labels
        // and then reloads.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CityChangedEvent() {
            @Override
            public void onEventMainThread(CityChangedEvent event) {
                super.onEventMainThread(event);
                refreshCityName();
            }
        });
        return arrayList;
    }

    private void refreshCityName() {
        // Any failure here, such as no selected city, is swallowed. reload still runs afterwards,
        // so data is fetched again for the current city code.
        try {
            String cityName = MNJBaseApplication.getSelectCity().getName();
            System.err.println("city_tv:" + topCityText + ",fix_city_tv:" + fixedCityText + ",city_name:" + cityName);
            if (topCityText != null)
                topCityText.setText(cityName);
            if (fixedCityText != null)
                fixedCityText.setText(cityName);

        } catch (Exception e) {

        }
        reload();
    }

    @Override
    protected String getPageName() {
        return "discover_tab";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs only when the tab becomes shown and a logger has been set.
        if(!hidden) {
            if (logger != null)
                logger.onEvent("onHiddenChanged", hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the selected city's name in both labels on each resume, so a change made on
        // another screen appears. Labels not yet created are skipped.
        City selectedCity = MNJBaseApplication.getSelectCity();
        if (selectedCity != null) {
            String cityName = selectedCity.getName();
            if (!TextUtils.isEmpty(cityName)) {
                if (topCityText != null) {
                    topCityText.setText(cityName);
                }
                if (fixedCityText != null)
                    fixedCityText.setText(cityName);
            }
        }
    }
}

/*
 * Shows one beautician's profile screen. It reads "bid" and "isChatable" from the launching
 * intent, builds a header and a three-page ViewPager (introduction with a 14-day schedule, service
 * items, comments), then asks BeauticianPresenter for the profile and for appointments from today
 * through day 13. The presenter answers through the IView methods, chiefly setResultData, which
 * switches on a type string to fill the introduction, one of the two list adapters, or the
 * schedule grid. The shared currentIndex, set when a page is selected, decides whether item
 * clicks, paging and error handling act on the service-item list. Clicks lead to chat, booking,
 * the shop screen, or expanding the two-week schedule.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.EMChatActivity;
import com.easemob.easeui.domain.EaseUser;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.BeauticianTagGridAdapter;
import com.dalvavio.customer.ui.adapter.CommentsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.ui.IView;
import android.support.v7.widget.DividerItemDecoration;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.AppointmentTimeUtil;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ContactUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.Beautician;
import io.swagger.client.model.Comment;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen acts as its own click listener, presenter view, list-item listener and load-more
 * source, so all callbacks run against the fields below on the UI thread.
 */
public class BeauticianDetailsActivity extends BaseActivity implements View.OnClickListener,IView,IOnRecyclerViewListener,EndlessRecyclerView.OnLoadMore{
    private static final String TAG = BeauticianDetailsActivity.class.getSimpleName();

    private LinearLayout backLL;
    private ImageView backIV;
    private TextView title;
    private Dialog loadingDialog;
    private ImageButton chatIB;

    private CircleImageView circleImageView;
    private RelativeLayout blurImgBackground;

    private GridView gridView;
    private TextView beauticianName;
    private TextView beauticianScores;
    private TextView beauticianDetailsTag1;
    private TextView beauticianDetailsTag2;
    private TextView beauticianDetailsTag3;

    private TextView beauticianData;
    private TextView beauticianLocation;
    private TextView beauticianExpriences;

    /**
     * Holds the three header tag labels in display order; initBeauticianIntroduction writes at
     * most one tag into each, starting from index 0.
     */
    private TextView beauticianDetailsTags[];

    private TextView viewPagerTab1;
    private TextView viewPagerTab2;
    private TextView viewPagerTab3;

    private ViewPager viewPager;
    private ImageView mImageView;
    private Button orderHerBtn;
    private RelativeLayout shopLocation;
    private View introductionView;
    private View serviceItemsView;
    private View evaluationView;
    private List<View> views;

    //viewPager游标
    private int offset = 0;
    private int bmpW;
    //私有成员
    private BeauticianPresenter beauticianPresenter;
    private RecyclerView commentsRecyclerView;
    private SwipeRefreshLayout commentsSRL;
    private CommentsAdapter commentsAdapter;
    /**
     * Keeps the service-item paging state: the requested page, the last loaded page and a loading
     * flag that stops a second request while one is running.
     */
    private EndlessRecyclerView itemsRecyclerView;
    private SwipeRefreshLayout itemsSRL;
    private ServiceItemsAdapter serviceItemsAdapter;

    /**
     * This list and commentList are the backing lists passed to the adapters when they are built;
     * later data reaches the adapters through their updateDataSet methods.
     */
    private List<ServiceItem> serviceItemList;
    private List<Comment> commentList;

    private RadioGroup radioGroup;
    /**
     * Index of the shown ViewPager page: 0 introduction, 1 service items, 2 comments. It changes
     * only in onPageSelected, and loadMore, showError and onRecyclerViewItemClick act only when it
     * is 1.
     */
    private int currentIndex = 0;

    private int[] scheduleRecentResIds = {R.id.beautican_details_schedule_jintian,R.id.beautican_details_schedule_zuotian,R.id.beautican_details_schedule_houtian};
    /**
     * Labels for the first three schedule rows, indexed by day offset 0 to 2; later rows get a
     * date label computed in renderScheduleView.
     */
    private String []scheduleRecentDate = {"今天","明天","后天"};
    private LinearLayout scheduleRecentLL;
    /**
     * Eleven ids, matching the eleven two-week rows that cover day offsets 3 to 13.
     */
    private int[] schedule2WeeksResIds = {R.id.beautican_details_schedule_1,R.id.beautican_details_schedule_2,
                                          R.id.beautican_details_schedule_3,R.id.beautican_details_schedule_4,
                                          R.id.beautican_details_schedule_5,R.id.beautican_details_schedule_6,
                                          R.id.beautican_details_schedule_7,R.id.beautican_details_schedule_8,
                                          R.id.beautican_details_schedule_9,R.id.beautican_details_schedule_10,
                                          R.id.beautican_details_schedule_11};
    private String []schedule2WeeksDate = {"今天","明天","后天"};
    private LinearLayout schedule2WeeksLL;

    /**
     * Rebuilt on every appointment result. Index i holds the bucket for day offset i from today,
     * so it has 14 entries once filled.
     */
    private List<List<AppointmentItem>> appointmentItemAllDays = new ArrayList<List<AppointmentItem>>();
    private List<AppointmentItem> appointmentItemListToday = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemListTomorrow = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemListTheDayAfterTomorrow = new ArrayList<AppointmentItem>();
    /**
     * The per-day buckets appointmentItemList1 to appointmentItemList14 (day offsets 0 to 13) are
     * reused across results and cleared before each fill.
     */
    private List<AppointmentItem> appointmentItemList1 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList2 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList3 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList4 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList5 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList6 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList7 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList8 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList9 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList10 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList11 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList12 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList13 = new ArrayList<AppointmentItem>();
    private List<AppointmentItem> appointmentItemList14 = new ArrayList<AppointmentItem>();
    /**
     * The raw appointment list from the most recent "List<AppointmentItem>" result, before it is
     * split by day.
     */
    private List<AppointmentItem> appointmentItemList;

    private RelativeLayout openAllScheduleRL;
    /**
     * Tracks whether the two-week schedule rows are expanded; it starts false and each click on
     * the "all times" row flips it.
     */
    boolean isAllScheduleOpen = false;


    /**
     * The image load in initBeauticianIntroduction uses its own local ImageView of the same name,
     * not this field.
     */
    private ImageView myImage;

    //为传递过来的参数
    int bid;
    //传递的店铺的shopId
    int shopId;
    /**
     * Stays null until the "BeauticianDetails" result arrives; the chat and booking clicks check
     * for null before using it.
     */
    Beautician beautician;

    //是否显示聊天按钮
    private boolean isChatable = false;
    
    /**
     * setContentView must come before init, because init and the view setup it calls look up views
     * in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautician_details);

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On KitKat and later the window draws under translucent status and navigation bars,
            // so the header background extends to the top of the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        myImage = new ImageView(this);
        init();
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    /**
     * 公共类初始化
     */
    private void init(){

        // The activity expects extras; a missing "bid" key reads as 0 through Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        bid = bundle.getInt("bid");
        // Must be read before initViews, which decides from it whether to show and wire up the
        // chat button.
        isChatable = bundle.getBoolean("isChatable",false);
        LogUtil.verbose(TAG,"bid: " + bid);
        LogUtil.verbose(TAG,"isChatable: " + Boolean.toString(isChatable));

        // Views and pages are built before the presenter is created, so every field a presenter
        // callback touches (lists, adapters, refresh layout) already exists.
        initViews();
        InitViewPager();
        beauticianPresenter = new BeauticianPresenter(this);
        beauticianPresenter.getBeauticianDetails(bid);
        // Requests appointments from day offset 0 to 13, the same 14-day window that setResultData
        // splits into buckets.
        beauticianPresenter.getBeauticianAppointments(bid, AppointmentTimeUtil.getAppointmentTime(0).getAppointmentTime(),
                                                           AppointmentTimeUtil.getAppointmentTime(13).getAppointmentTime(),false);
    }


    /**
     * 设置控件
     */
    private void initViews(){
        // Shown and cancelled by showLoading and hideLoading when the presenter calls them.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        backLL = (LinearLayout)findViewById(R.id.activity_header_common_back);
        backIV = (ImageView)findViewById(R.id.activity_header_common_iv_back);
        title = (TextView)findViewById(R.id.activity_header_common_title);

        blurImgBackground = (RelativeLayout)findViewById(R.id.beautician_details_rl_head);
        circleImageView = (CircleImageView)findViewById(R.id.beautician_details_circleImg);

        beauticianName = (TextView)findViewById(R.id.beautician_details_name);
        beauticianScores = (TextView)findViewById(R.id.beautician_details_scores);
        beauticianDetailsTag1 = (TextView)findViewById(R.id.beautician_details_tag1);
        beauticianDetailsTag2 = (TextView)findViewById(R.id.beautician_details_tag2);
        beauticianDetailsTag3 = (TextView)findViewById(R.id.beautician_details_tag3);
        beauticianDetailsTags = new TextView[]{beauticianDetailsTag1,beauticianDetailsTag2,beauticianDetailsTag3};

        // When chat is off, chatIB stays null and the header button gets no listener, so the chat
        // branch in onClick cannot be reached.
        if(isChatable){
            chatIB = (ImageButton)findViewById(R.id.activity_header_common_right_ib);
            chatIB.setBackgroundResource(R.drawable.chat_jishi);
            chatIB.setVisibility(View.VISIBLE);
            chatIB.setOnClickListener(this);
        }

        //参数初始化
        title.setText("美容师");
        //监听事件

        backLL.setOnClickListener(this);
        backIV.setBackgroundResource(R.drawable.back_shadow);
    }

    /**
     * 初始化viewpager
     */
    private void InitViewPager(){

        viewPagerTab1 = (TextView)findViewById(R.id.beautician_details_viewpager_tab1);
        viewPagerTab2 = (TextView)findViewById(R.id.beautician_details_viewpager_tab2);
        viewPagerTab3 = (TextView)findViewById(R.id.beautician_details_viewpager_tab3);

        mImageView = (ImageView)findViewById(R.id.beautician_details_viewpager_cursor);
        // getWidth returns 0 until the view has been laid out, and here it runs during onCreate.
        bmpW = mImageView.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // One tab width, a third of the screen; on a 1080-pixel-wide screen offset is 360, and the
        // cursor moves by that much per page.
        offset = (screenW / 3);

        Matrix matrix = new Matrix();
        // Shifts the cursor's image content by one tab width through its image matrix; page
        // changes then move the whole view with a TranslateAnimation.
        matrix.postTranslate(offset, 0);
        mImageView.setImageMatrix(matrix);

        // Each tab maps to a fixed page index, 0 to 2, used by MyViewPagerOnClickListener.
        viewPagerTab1.setOnClickListener(new MyViewPagerOnClickListener(0));
        viewPagerTab2.setOnClickListener(new MyViewPagerOnClickListener(1));
        viewPagerTab3.setOnClickListener(new MyViewPagerOnClickListener(2));

        viewPager = (ViewPager)findViewById(R.id.beautician_details_viewpager);
        views = new ArrayList<View>();

        getLayoutInflater();
        introductionView  =  LayoutInflater.from(this).inflate(R.layout.beautician_details_viewpager1, null);
        serviceItemsView =   LayoutInflater.from(this).inflate(R.layout.beautician_details_viewpager2, null);
        evaluationView =  LayoutInflater.from(this).inflate(R.layout.beautician_details_viewpager3, null);

        // These calls create the list views, adapters and the refresh layout that hideLoading,
        // showError and setResultData use, so they must run before any presenter call.
        initIntroductionView(introductionView);
        initServiceItemsView(serviceItemsView);
        initEvaluationView(evaluationView);

        // The order added here sets the page indices that currentIndex and the tab listeners rely
        // on.
        views.add(introductionView);
        views.add(serviceItemsView);
        views.add(evaluationView);

        viewPager.setAdapter(new ViewPagerAdapter(views));
        // The change listener is attached only after page 0 is selected, so building the pager
        // starts no item or comment load.
        viewPager.setCurrentItem(0);
        // The listener reads offset when it is constructed, so offset must already be set above.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化项目RecyclerView
     */
    private void initItemsRecyclerView(View v){

        // Sets up the service-item page: pull-to-refresh and scrolling to the end both request
        // pages of 10 items by beautician id.
        serviceItemList = new ArrayList<>();
        itemsSRL = (SwipeRefreshLayout)v.findViewById(R.id.beautician_details_viewpager2_swipeRefresh);
        itemsSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: the request page goes back to 0 and page 0 is asked for
                // again.
                itemsRecyclerView.setRequestPage(0);
                beauticianPresenter.getItembyBeautician(bid, 10, 0, true);
            }
        });
        itemsRecyclerView = (EndlessRecyclerView) v.findViewById(R.id.beautician_details_viewpager2_recyclerView);
        // The adapter draws from serviceItemList and is told it is listing items for one
        // beautician.
        serviceItemsAdapter =new ServiceItemsAdapter(this,R.layout.serviceitems_recyclerviewitem,serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_BEAUTICIAN);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        // The EndlessRecyclerView takes the adapter here and, through the next line, calls
        // loadMore on this activity when more rows are needed.
        itemsRecyclerView.initRecyclerView(serviceItemsAdapter);
        itemsRecyclerView.setLoadMoreListener(this);

    }

    /**
     * 初始化评论RecyclerView
     */
    private void initCommentsRecyclerView(View v){
        // Sets up the comment list; comments are fetched whenever page 2 is selected or its tab is
        // tapped again, not paged.
        commentList = new ArrayList<>();
        commentsRecyclerView = (RecyclerView)v.findViewById(R.id.beautician_details_viewpager3_recyclerView);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is DividerItemDecoration.VERTICAL, giving a divider between rows of the vertical list.
        commentsRecyclerView.addItemDecoration(new DividerItemDecoration(this,1));
        commentsAdapter = new CommentsAdapter(this,R.layout.beautician_details_viewpager3_recyclerviewitem,commentList, Constants.COMMENTS_TYPE.ITEMS_BY_COMMENT);
        // Comment row clicks also reach onRecyclerViewItemClick, which ignores them because
        // currentIndex is 2 then.
        commentsAdapter.setOnRecyclerViewListener(this);
        commentsRecyclerView.setAdapter(commentsAdapter);
    }



    /**
     * 初始化view   完成view映射
     */
    private void initIntroductionView(View v){

        // Maps the introduction page's views into fields; they stay empty until
        // initBeauticianIntroduction fills them.
        beauticianData = (TextView)v.findViewById(R.id.beautician_details_tv_data_content);
        beauticianLocation = (TextView)v.findViewById(R.id.beautician_details_tv_location_content);
        beauticianExpriences = (TextView) v.findViewById(R.id.beautician_details_tv_experience_content);
        shopLocation = (RelativeLayout)v.findViewById(R.id.beautician_details_rl_location);

        gridView = (GridView)v.findViewById(R.id.beautician_details_viewpager1_gridview);
        orderHerBtn = (Button)v.findViewById(R.id.beautician_details_viewpager1_btn_order);

        orderHerBtn.setOnClickListener(this);

        // Day offsets 0 to 2 are drawn into scheduleRecentLL's children, offsets 3 to 13 into
        // schedule2WeeksLL's.
        scheduleRecentLL = (LinearLayout)v.findViewById(R.id.beautican_details_schedule_recent);
        schedule2WeeksLL = (LinearLayout)v.findViewById(R.id.beautican_details_schedule_2Weeks);
        openAllScheduleRL = (RelativeLayout)v.findViewById(R.id.beautician_details_schedule_content_allTimes);

        // The "all times" row and the shop row share the activity's onClick and are told apart
        // there by view id.
        openAllScheduleRL.setOnClickListener(this);
        shopLocation.setOnClickListener(this);

    }

    /**
     * ItemView的ui初始化
     * @param v
     */
    private void initServiceItemsView(View v){
        //项目
        initItemsRecyclerView(v);
    }

    /**
     * 评论View的ui初始化
     * @param v
     */
    private void initEvaluationView(View v){
        //评论
        initCommentsRecyclerView(v);
    }

    /**
     * 点击事件监听
     * @param v 监听v
     */
    @Override
    public void onClick(View v) {

        // Routes each click by view id; ids not listed fall through to default and do nothing.
        switch (v.getId()){
            case R.id.activity_header_common_back:
                finish();
                break;

            case R.id.activity_header_common_right_ib:
                // Before the profile has loaded there is no chat id, so the tap is ignored.
                if (beautician == null) {
                    break;
                }
                String emUsername = beautician.getChatId();
                LogUtil.verbose(TAG,"beautician chatId: " + emUsername);
                // Opens chat with the beautician's chat id as "userId"; setResultData has already
                // saved a matching contact when the profile arrived.
                Intent intent = new Intent(this, EMChatActivity.class);
                intent.putExtra("userId", emUsername);
                startActivity(intent);
                break;

            case R.id.beautician_details_viewpager1_btn_order:
                // Booking needs an id, a name and a shop name; if any is missing, for example
                // because the profile has not loaded, the toast shows instead.
                if (beautician != null && beautician.getId() != null
                        && !TextUtils.isEmpty(beautician.getName()) && !TextUtils.isEmpty(beautician.getShopName())){

                    // A user who is not logged in is sent to login and no booking screen opens;
                    // tapping again after login starts the booking.
                    if (!MNJApplication.isMNJLoggedIn()){
                        MNJApplication.forceLogin();
                        break;
                    }

                    // The booking screen gets the beautician, shop and image id through this
                    // bundle, with "appointmentFromWhere" set to 2.
                    Bundle bundle = new Bundle();
                    bundle.putInt("appointmentFromWhere", 2);
                    bundle.putInt("bid", beautician.getId().intValue());
                    bundle.putString("beauticianName", beautician.getName());
                    bundle.putString("beauticianImage", beautician.getImgId());
                    bundle.putString("shopName", beautician.getShopName());
                    bundle.putInt("shopId", beautician.getShopId());
                    // Coordinates are passed only when a location exists and both its latitude and
                    // longitude are numbers. The receiving screen must cope with both keys being absent.
                    if (beautician.getLocation() != null && !beautician.getLocation().getLatitude().isNaN() && !beautician.getLocation().getLongitude().isNaN()){
                        bundle.putDouble("latitude", beautician.getLocation().getLatitude());
                        bundle.putDouble("longitude", beautician.getLocation().getLongitude());
                    }
                    CommonUtil.skipActivity(this, bundle, AppointmentOrderActivity.class);

                }else {
                    Toast.makeText(this, "网络不给力，获取数据失败", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.beautician_details_rl_location:
                // shopId is set by initBeauticianIntroduction; before the profile arrives it is
                // still 0, and that 0 is passed on.
                Bundle bundle = new Bundle();
                bundle.putInt("shopId",shopId);
                CommonUtil.skipActivity(this,bundle,ShopDetailsActivity.class);
                break;

            case R.id.beautician_details_schedule_content_allTimes:
                // Relies on openAllScheduleRL having the expand label as child 0 and the collapse
                // label as child 1. When closed, a click shows the collapse label and the two-week
                // rows; the next click reverses both.
                if(isAllScheduleOpen){
                    isAllScheduleOpen = false;
                    TextView zhankai = (TextView)openAllScheduleRL.getChildAt(0);
                    TextView shouqi = (TextView)openAllScheduleRL.getChildAt(1);
                    zhankai.setVisibility(View.VISIBLE);
                    shouqi.setVisibility(View.GONE);
                    schedule2WeeksLL.setVisibility(View.GONE);
                }else{
                    isAllScheduleOpen = true;
                    TextView zhankai = (TextView)openAllScheduleRL.getChildAt(0);
                    TextView shouqi = (TextView)openAllScheduleRL.getChildAt(1);
                    zhankai.setVisibility(View.GONE);
                    shouqi.setVisibility(View.VISIBLE);
                    schedule2WeeksLL.setVisibility(View.VISIBLE);

                }
                break;

            default:
                break;
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beautician_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecyclerViewItemClick(View v, int index){
        LogUtil.verbose(TAG,"onRecyclerViewItemClick:" + index);
        // Only taps on the service-item list open a screen; comment taps arrive here while
        // currentIndex is 2 and are ignored.
        if (currentIndex == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("sid", serviceItemsAdapter.getItem(index).getId());
            CommonUtil.skipActivity(this, bundle, ServiceDetailsActivity.class);
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int index){

    }

    @Override
    public boolean loadMore() {
        if (currentIndex == 1){
            if (!itemsRecyclerView.getIsLoading()) {
                itemsRecyclerView.setIsLoading(true);
                itemsRecyclerView.plusRequestPage();
                beauticianPresenter.getItembyBeautician(bid, 10, itemsRecyclerView.getRequestPage(), true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }

        // Clearing the flag here lets loadMore request the next page once the current load ends.
        itemsRecyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String msg) {
        // Prefixing "" turns a null message into the text "null", so the log and toast still get a
        // string.
        LogUtil.error(TAG, "" + msg);
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        itemsSRL.setRefreshing(false);
        itemsRecyclerView.setIsLoading(false);
        if(currentIndex == 1){
            serviceItemsAdapter.onRequestFailed();
        }


    }

    @Override
    public void setResultData(String dataInterfaceType, Object objetData) {
        itemsSRL.setRefreshing(false);
        itemsRecyclerView.setIsLoading(false);
        if (objetData != null){
            if (dataInterfaceType.equalsIgnoreCase("BeauticianDetails")){
                beautician = (Beautician) objetData;
                initBeauticianIntroduction(beautician);

                // Storing the beautician as a chat contact lets the chat screen opened from the
                // header show this contact.
                EaseUser chatContact = ContactUtil.getBeauticianContact(beautician);
                if(chatContact != null){
                    DemoHelper.getInstance().saveContact(chatContact);
                }

            }else if (dataInterfaceType.equalsIgnoreCase("List<ServiceItem>")){
                // The page counter advances first, so the adapter receives the number of the page
                // just loaded.
                itemsRecyclerView.updateCurrentPage();
                serviceItemsAdapter.updateDataSet((List<ServiceItem>)objetData,itemsRecyclerView.getCurrrentPage());
            }else if (dataInterfaceType.equalsIgnoreCase("List<Comment>")){
                // Comments arrive as one whole list per request.
                commentsAdapter.updateDataSet((List<Comment>)objetData);
            }else if (dataInterfaceType.equalsIgnoreCase("List<AppointmentItem>".toString())){
                // Splits the result into 14 day buckets by exact string match between each item's
                // date and the date for each day offset.
                appointmentItemList = (List<AppointmentItem>)objetData;

                // Dates for day offsets 0 to 13, formatted by AppointmentTimeUtil; an item matches
                // only if getDate returns the same string.
                String firstDay = AppointmentTimeUtil.getAppointmentTime(0).getAppointmentTime();
                String secondDay = AppointmentTimeUtil.getAppointmentTime(1).getAppointmentTime();
                String thirdDay = AppointmentTimeUtil.getAppointmentTime(2).getAppointmentTime();
                String fourthDay = AppointmentTimeUtil.getAppointmentTime(3).getAppointmentTime();
                String fifthDay = AppointmentTimeUtil.getAppointmentTime(4).getAppointmentTime();
                String sixthDay = AppointmentTimeUtil.getAppointmentTime(5).getAppointmentTime();
                String seventhDay = AppointmentTimeUtil.getAppointmentTime(6).getAppointmentTime();

                String eighthDay = AppointmentTimeUtil.getAppointmentTime(7).getAppointmentTime();
                String ninthDay = AppointmentTimeUtil.getAppointmentTime(8).getAppointmentTime();
                String tenthDay = AppointmentTimeUtil.getAppointmentTime(9).getAppointmentTime();
                String eleventhDay = AppointmentTimeUtil.getAppointmentTime(10).getAppointmentTime();
                String twelfthDay = AppointmentTimeUtil.getAppointmentTime(11).getAppointmentTime();
                String thirteenthDay = AppointmentTimeUtil.getAppointmentTime(12).getAppointmentTime();
                String fourteenthDay = AppointmentTimeUtil.getAppointmentTime(13).getAppointmentTime();



                //将二维数组复位
                appointmentItemAllDays.clear();
                // Buckets are emptied before refilling, so a repeated result does not add the same
                // hours twice.
                appointmentItemList1.clear();
                appointmentItemList2.clear();
                appointmentItemList3.clear();
                appointmentItemList4.clear();
                appointmentItemList5.clear();
                appointmentItemList6.clear();
                appointmentItemList7.clear();

                appointmentItemList8.clear();
                appointmentItemList9.clear();
                appointmentItemList10.clear();
                appointmentItemList11.clear();
                appointmentItemList12.clear();
                appointmentItemList13.clear();
                appointmentItemList14.clear();

                // Each item goes into the first day whose date equals its own; items dated outside
                // the 14 days match no branch and are dropped.
                for(int i = 0; i < appointmentItemList.size();i++){
                    AppointmentItem appointmentItem = appointmentItemList.get(i);
                    if(firstDay.equals(appointmentItem.getDate())){
                        appointmentItemList1.add(appointmentItem);
                    }else if(secondDay.equals(appointmentItem.getDate())) {
                        appointmentItemList2.add(appointmentItem);
                    }else if(thirdDay.equals(appointmentItem.getDate())) {
                        appointmentItemList3.add(appointmentItem);
                    }else if(fourthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList4.add(appointmentItem);
                    }else if(fifthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList5.add(appointmentItem);
                    }else if(sixthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList6.add(appointmentItem);
                    }else if(seventhDay.equals(appointmentItem.getDate())) {
                        appointmentItemList7.add(appointmentItem);
                    }else if(eighthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList8.add(appointmentItem);
                    }else if(ninthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList9.add(appointmentItem);
                    }else if(tenthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList10.add(appointmentItem);
                    }else if(eleventhDay.equals(appointmentItem.getDate())) {
                        appointmentItemList11.add(appointmentItem);
                    }else if(twelfthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList12.add(appointmentItem);
                    }else if(thirteenthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList13.add(appointmentItem);
                    }else if(fourteenthDay.equals(appointmentItem.getDate())) {
                        appointmentItemList14.add(appointmentItem);
                    }
                }
                // The order of these adds sets index i to day offset i, which renderScheduleView
                // uses to choose a row.
                appointmentItemAllDays.add(appointmentItemList1);
                appointmentItemAllDays.add(appointmentItemList2);
                appointmentItemAllDays.add(appointmentItemList3);
                appointmentItemAllDays.add(appointmentItemList4);
                appointmentItemAllDays.add(appointmentItemList5);
                appointmentItemAllDays.add(appointmentItemList6);
                appointmentItemAllDays.add(appointmentItemList7);
                appointmentItemAllDays.add(appointmentItemList8);
                appointmentItemAllDays.add(appointmentItemList9);
                appointmentItemAllDays.add(appointmentItemList10);
                appointmentItemAllDays.add(appointmentItemList11);
                appointmentItemAllDays.add(appointmentItemList12);
                appointmentItemAllDays.add(appointmentItemList13);
                appointmentItemAllDays.add(appointmentItemList14);

                renderScheduleView(appointmentItemAllDays);
            }
        }
    }

    /**
     * 渲染日程视图
     * @param appointmentItemAllDays
     */
    private void renderScheduleView(List<List<AppointmentItem>> appointmentItemAllDays){

        // Colours booked hours on the schedule rows. Index i below 3 uses child i of the recent
        // rows, with a fixed label; otherwise it uses child i - 3 of the two-week rows. For
        // example, i = 5 uses two-week child 2, labelled with the date for offset 5.
        if(appointmentItemAllDays != null && appointmentItemAllDays.size() != 0){

            int arraySize = appointmentItemAllDays.size();
            for(int i = 0; i < arraySize; i++){
                View dayScheduleView = null;
                if(i < 3){
                    dayScheduleView = scheduleRecentLL.getChildAt(i);
                    TextView textView = (TextView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_date);
                    textView.setText(scheduleRecentDate[i]);
                }else{
                    dayScheduleView = schedule2WeeksLL.getChildAt(i - 3);
                    TextView textView = (TextView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_date);
                    // Rows from day offset 3 on show the date produced by getAppointmentDate_HM
                    // for that day.
                    textView.setText(AppointmentTimeUtil.getAppointmentTime(i).getAppointmentDate_HM());
                }

                List<AppointmentItem> itemDay = appointmentItemAllDays.get(i);
                int hourNum = itemDay.size();
                for(int j = 0; j < hourNum; j++){
                    AppointmentItem appointmentItem = itemDay.get(j);
                    // Hours 9 to 21 each map to the one-hour slot that starts at that hour, for
                    // example 13 to the 13–14 slot, painted yellow. Any other hour is skipped.
                    switch (appointmentItem.getHour()){
                        case 9:
                            ImageView imageView9 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_9_10);
                            imageView9.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 10:
                            ImageView imageView10 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_10_11);
                            imageView10.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 11:
                            ImageView imageView11 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_11_12);
                            imageView11.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 12:
                            ImageView imageView12 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_12_13);
                            imageView12.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 13:
                            ImageView imageView13 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_13_14);
                            imageView13.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 14:
                            ImageView imageView14 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_14_15);
                            imageView14.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 15:
                            ImageView imageView15 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_15_16);
                            imageView15.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 16:
                            ImageView imageView16 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_16_17);
                            imageView16.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 17:
                            ImageView imageView17 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_17_18);
                            imageView17.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 18:
                            ImageView imageView18 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_18_19);
                            imageView18.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 19:
                            ImageView imageView19 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_19_20);
                            imageView19.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 20:
                            ImageView imageView20 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_20_21);
                            imageView20.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        case 21:
                            ImageView imageView21 = (ImageView)dayScheduleView.findViewById(R.id.beautician_details_schedule_item_21_22);
                            imageView21.setBackgroundColor(getResources().getColor(R.color.mnj_style_yellow));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    @Override
    public Context getContext() {
        return this;
    }


    private void initBeauticianIntroduction(Beautician beautician){
        // Fills the introduction from the loaded profile and starts the avatar and background
        // image loads.
        beauticianName.setText(beautician.getName());
        beauticianScores.setText(Float.toString(beautician.getScores().floatValue()));

        int tagNum = beautician.getTags().size();
        // At most three tags reach the header. With 5 tags, tags 0 to 2 are shown. With 2 tags,
        // the third label keeps its layout text. The grid below gets the full list.
        if(tagNum > 3) tagNum = 3;
        for(int i = 0; i < tagNum; i++){
            beauticianDetailsTags[i].setText(((Tag) beautician.getTags().get(i)).getKey());
        }
        beauticianData.setText(beautician.getIntroduction());
        beauticianLocation.setText(beautician.getShopName());

        BeauticianTagGridAdapter beauticianTagGridAdapter = new BeauticianTagGridAdapter(this, beautician.getTags());
        gridView.setAdapter(beauticianTagGridAdapter);

        StringBuilder stringBuilder = new StringBuilder();
        // Each experience entry becomes its own line, and the text ends with a newline.
        for (String experience : beautician.getExperience()) {
            stringBuilder.append(experience + "\n");
        }

        beauticianExpriences.setText(stringBuilder.toString());

        //shop的id
        shopId = beautician.getShopId();

        // A detached, final ImageView the callback can reach; it only receives the downloaded
        // bitmap and is never added to the layout.
        final ImageView myImage = new ImageView(this);
        myImage.setDrawingCacheEnabled(true);
        // The avatar is requested and cropped at 130 by 130, with the default picture shown while
        // loading and on error.
        Picasso.with(this).load(ImageUtil.getImgURL(beautician.getImgId(), 130, 130))
                .placeholder(R.drawable.default_beautician)
                .resize(130, 130).centerCrop()
                .error(R.drawable.default_beautician)
                .into(circleImageView);

        // 头像加载完成后，用模糊处理后的图片作为头部背景
        Picasso.with(this).load(ImageUtil.getImgURL(beautician.getImgId(), 480, 480))
                .resize(480, 270).centerCrop()
                .error(R.drawable.default_beautician)
                .into(myImage, new ImageLoadedCallback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = ((BitmapDrawable)myImage.getDrawable()).getBitmap();

                        if (bitmap != null){
                            ImageUtil.applyBlur(BeauticianDetailsActivity.this, bitmap, blurImgBackground);
                        }
                    }
                });

    }

    /**
     * An empty Picasso callback; callers override onSuccess. Because onError does nothing, a
     * failed load leaves the header background as it was.
     */
    private class ImageLoadedCallback implements com.squareup.picasso.Callback {

        public ImageLoadedCallback() {
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }


    /**
     * viewpager发生滚动事件的时候，游标位置发生改变，同时为viewpager添加切换更新监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        /**
         * Copied from offset when the listener is created in InitViewPager, after offset has been
         * computed.
         */
        int cursorOffset = offset;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int item) {
            //移动一个item距离的过度动画，
            Animation animation = new TranslateAnimation(cursorOffset *currentIndex, cursorOffset * item, 0, 0);
            // Updated after the animation start is computed, because the start uses the old index.
            currentIndex = item;
            // Fill-after keeps the cursor at its end position instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mImageView.startAnimation(animation);

            // Each visit to page 1 resets both page counters, empties the adapter and loads page 0
            // again; each visit to page 2 reloads comments; page 0 loads nothing.
            if (item == 1){

                itemsRecyclerView.setCurrrentPage(0);
                itemsRecyclerView.setRequestPage(0);
                serviceItemsAdapter.clearDataSet();
                beauticianPresenter.getItembyBeautician(bid, 10, 0, true);
            }else if (item == 2){
                beauticianPresenter.getCommentsByBeautician(bid);
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 点击事件获取到活动点击的view，通过activity的函数更改viewpager的item
     */
    private class MyViewPagerOnClickListener implements View.OnClickListener{
        /**
         * The page index this tab selects, fixed when the listener is created.
         */
        private int index = 0;

        public MyViewPagerOnClickListener(int index) {
            super();
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Computed before setCurrentItem because selecting the page already shown fires no
            // onPageSelected, so that reload is done here instead; switching pages leaves the
            // reload to the page listener, and the data is loaded only once.
            boolean alreadyShowing = viewPager.getCurrentItem() == index;
            viewPager.setCurrentItem(index);

            if (alreadyShowing && index == 1){
                itemsRecyclerView.setCurrrentPage(0);
                itemsRecyclerView.setRequestPage(0);
                serviceItemsAdapter.clearDataSet();
                beauticianPresenter.getItembyBeautician(bid, 10, 0, true);
            }else if (alreadyShowing && index == 2){
                beauticianPresenter.getCommentsByBeautician(bid);
            }

        }

    }


    /**
     * 为viewpager制作的adapter,对页面控制
     */
    class ViewPagerAdapter extends PagerAdapter {

        /**
         * The same page list built in InitViewPager, so page positions 0 to 2 map to the
         * introduction, items and comments views.
         */
        private List<View> listViews;

        public ViewPagerAdapter(List<View> mListViews){
            listViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is detached, and the same instance is added again by
            // instantiateItem when the page returns.
            container.removeView(listViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            // Returns the page view itself as the key object, which is why isViewFromObject can
            // compare by identity.
            container.addView(listViews.get(position), 0);//添加页卡
            return listViews.get(position);
        }

        @Override
        public int getCount() {
            return listViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }

}

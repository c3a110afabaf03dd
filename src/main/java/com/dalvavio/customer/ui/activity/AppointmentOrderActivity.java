/*
 * Lets the current customer book one service with one beautician at an hour from 9 to 21 on one of
 * four days in a row, then passes the created booking to the payment screen. The launch extras fix
 * either the service (mode 1) or the beautician (mode 2), and the other is picked in a child
 * activity whose answer comes back through onActivityResult. Presenters answer through
 * setResultData, keyed by a type string: a booking list is split into four per-day buckets, and
 * renderTimeRadio hides the booked hours of whichever day the tab row or the day radio row
 * selects. The hour radio groups, the time field and appointDateIsSet form a shared selection
 * state that the submit button checks before it builds the request.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.DateTimePickerDialog;
import com.dalvavio.support.utils.AppointmentTimeUtil;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.ServiceItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约activity
 *
 */
public class AppointmentOrderActivity extends BaseActivity implements View.OnClickListener, IView {

    /**
     * 选择requst code
     */
    public final static int SELECTING_REQUSET = 1;
    private final static String TAG = AppointmentOrderActivity.class.getSimpleName();
    /**
     * Re-entrancy guard for the hour listener. It lives on the activity, so all four listener
     * instances share it: while one hour group clears the other two, the callbacks fired by those
     * clears see it as true and skip their own handling.
     */
    private Boolean changeedGroup = false;
    /**
     * Becomes true when any hour group fires the listener. The submit button refuses to book while
     * it is false, and renderTimeRadio sets it back to false when the chosen hour turns out to be
     * booked.
     */
    private boolean appointDateIsSet = false;

    private Button appointmentBtn;
    private TextView nameTV, phoneTV, hourTV, costTV, weekTV, dateTV, beauticianNameTV;
    private TextView shopNameTV, locationNameTV, itemNameTV;
    // header
    private TextView activity_header_common_title;
    private LinearLayout activity_header_common_back;

    /**
     * Day radio row inside radioGroup0; the listener handles dataRB1 to dataRB4, each mapping to a
     * day offset 0 to 3 from currDate.
     */
    private RadioButton dataRB1, dataRB2, dataRB3, dataRB4, dataRB5;// 预约日期的第一个，第二个
    /**
     * One button per hour from 9 to 21. renderTimeRadio hides a button when its hour is booked on
     * the shown day.
     */
    private RadioButton timeRB9, timeRB10, timeRB11, timeRB12, timeRB13, timeRB14, timeRB15, timeRB16, timeRB17, timeRB18, timeRB19, timeRB20, timeRB21;
    /**
     * Each ll view stands in for the hour button with the same number. After renderTimeRadio,
     * exactly one of each button/ll pair is visible: the button when the hour is free, the ll view
     * when it is booked.
     */
    private LinearLayout ll9, ll10, ll11, ll12, ll13, ll14, ll15, ll16, ll17, ll18, ll19, ll20, ll21;
    private RelativeLayout timeselect, appointment_time_info;

    /**
     * radioGroup0 is the day row. The three hour groups hold hours 9–13, 14–18 and 19–21, and the
     * listener clears the other two whenever one of them is checked, so the hour choice spans all
     * three.
     */
    private RadioGroup radioGroup0;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;

    /**
     * Read only by getPayMethod, which turns them into the payment code sent with the request and
     * passed on to the payment screen.
     */
    private RadioButton radioButtonALIPAY, radioButtonWechat, radioOFFLINE;
    /**
     * Every presenter is built with this activity as its IView, so its answers come back through
     * setResultData and the loading callbacks.
     */
    private AppointmentPresenter appointmentPresenter;
    private BeauticianPresenter beauticianPresenter;
    private ItemPresenter itemPresenter;
    private RelativeLayout itemSelectingRL, beauticianSelectingRL;
    /**
     * A ProgressDialog kept as a Dialog; it is shown and hidden only through showLoading and
     * hideLoading.
     */
    private Dialog loadingDialog;
    private boolean progressShow;

    /**
     * Chosen service id. A value of 0 means none is chosen yet, and the submit button rejects
     * that.
     */
    private int sid;
    private String itemName;
    /**
     * Chosen beautician id, with 0 meaning none; it is also the key for every booking-list
     * request.
     */
    private int bid;
    private String beauticianName;
    private String beauticianImage;
    private int shopId;
    private String shopName;
    private String locationName;
    private float saleCost;
    /**
     * Filled from the login token only at submit time, then reused as customerId in the bundle for
     * the payment screen.
     */
    private int cid;

    private ImageView beauticianIV;
    private TextView lookmapTV;

    LinearLayout selectedDate1, selectedDate2, selectedDate3, selectedDate4, selectedDate5;
    /**
     * Chosen hour in 24-hour form (9 to 21) that is sent as the request time. It is 0 before any
     * pick and after renderTimeRadio finds the hour booked.
     */
    private int time;

    /**
     * The day the booking will be made for. Tab clicks, day-row changes and each booking-list
     * reload rewrite it, and its getAppointmentTime() string is sent as the request date.
     */
    AppointmentTimeUtil.AppointmentTime appointmentTime = null;
    private List<AppointmentTimeUtil.AppointmentTime> appointmentTimes = new ArrayList<AppointmentTimeUtil.AppointmentTime>();

    // 支付方式
    private Constants.PAY_METHOD currentPay = Constants.PAY_METHOD.NONE;

    // 已预约时段
    private List<AppointmentItem> appointmentItemList, appointmentItemListToday = new ArrayList<AppointmentItem>(),//
                                  appointmentItemListTomorrow = new ArrayList<AppointmentItem>(),//
                                  appointmentItemListTheDayAfterTommroy = new ArrayList<AppointmentItem>(),//
                                  appointmentItemListThreeDaysFromNow = new ArrayList<AppointmentItem>();//

    /**
     * 1 when launched with a fixed service, 2 when launched with a fixed beautician. Any other
     * extra value leaves the default and fills no booking data.
     */
    private int appointmentFromWhere = 1;

    /**
     * Map position from the launch extras. Both default to 0.0 when the extras lack them, which
     * still passes the NaN check in onClick.
     */
    Double longitude = 0.0, latitude = 0.0;

    // 当前日期
    private Date currDate = null ,todayDate = null;

    // 选中日期的 index
    private int appointSelectedTab = 0;
    /**
     * Sets the two dates, builds the views and presenters, and then fills the screen from the
     * launch mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order);

        // currDate must be set before initView, which builds the day headers and appointmentTime
        // from it.
        currDate = new Date() ;
        // todayDate keeps the launch day while the date picker can move currDate. setResultData
        // compares the two to decide whether the first three tabs get relative-day labels.
        todayDate = currDate;

        // initView creates the presenters, so it must run before the mode-2 branch uses
        // beauticianPresenter.
        initView();

        // Bundle.getInt returns 0 for a missing key, so a launch without appointmentFromWhere
        // matches neither branch and leaves sid and bid at 0.
        Bundle bundle = getIntent().getExtras();
        // Mode 1: the service, shop and price are fixed by the caller. No bookings are fetched
        // until a beautician is chosen, because bid is still 0.
        if (bundle.getInt("appointmentFromWhere") == 1) {
            appointmentFromWhere = 1;
            sid = bundle.getInt("sid");
            Log.v(TAG, "sid: " + sid);
            itemName = bundle.getString("itemName");
            shopId = bundle.getInt("shopId");
            shopName = bundle.getString("shopName");
            locationName = bundle.getString("locationName");
            saleCost = bundle.getFloat("saleCost");
            longitude = bundle.getDouble("longitude", 0);
            latitude = bundle.getDouble("latitude", 0);
            itemNameTV.setText(itemName);
            shopNameTV.setText(shopName);
            locationNameTV.setText(locationName);
            costTV.setText("￥" + saleCost);
            // With the service row disabled, only the beautician row can open a selector in this
            // mode.
            itemSelectingRL.setEnabled(false);
            beauticianSelectingRL.setEnabled(true);
        } else if (bundle.getInt("appointmentFromWhere") == 2) {
            // Mode 2: the beautician is fixed and the service is chosen later through the item
            // row.
            appointmentFromWhere = 2;
            bid = bundle.getInt("bid");
            Log.v(TAG, "bid: " + bid);
            longitude = bundle.getDouble("longitude", 0);
            latitude = bundle.getDouble("latitude", 0);
            beauticianName = bundle.getString("beauticianName");
            // The image URL is requested at 156×156 and center-cropped to the same size, with the
            // launcher icon shown while loading and on error.
            beauticianImage = bundle.getString("beauticianImage");
            // beauticianIV
            Picasso.with(getContext()).load(ImageUtil.getImgURL(beauticianImage, 156, 156))//
                    .placeholder(R.drawable.ic_launcher)//
                    .resize(156, 156)//
                    .centerCrop()//
                    .error(R.drawable.ic_launcher).into(beauticianIV);
            shopName = bundle.getString("shopName");
            beauticianNameTV.setText(beauticianName);
            shopNameTV.setText(shopName);
            // Locks the beautician row so bid cannot change, and opens the service row for
            // picking.
            beauticianSelectingRL.setEnabled(false);
            itemSelectingRL.setEnabled(true);
            // Requests this beautician's bookings for the window from day offset 0 to offset 3 of
            // currDate. The reply arrives in setResultData as a booking list and fills the four
            // day buckets.
            beauticianPresenter.getBeauticianAppointments(bid, AppointmentTimeUtil.getAppointmentTime(currDate, 0).getAppointmentTime(), //
                    AppointmentTimeUtil.getAppointmentTime(currDate, 3).getAppointmentTime(), //
                    false);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Built once here; showLoading and hideLoading only toggle it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        // Starts the booking day at offset 0, today, so a submit without a tab click uses the
        // current day.
        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,0);

        // header
        activity_header_common_title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_title.setText("预约单");
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);

        shopNameTV = (TextView) findViewById(R.id.shopNameTV);
        locationNameTV = (TextView) findViewById(R.id.locationNameTV);
        itemNameTV = (TextView) findViewById(R.id.itemNameTV);
        costTV = (TextView) findViewById(R.id.costTV);

        nameTV = (TextView) findViewById(R.id.nameTV);
        lookmapTV = (TextView) findViewById(R.id.lookmap);
        // Name and phone come from the application-wide customer profile and are shown read-only.
        nameTV.setText(MNJApplication.getCustomerProfile().getName());
        phoneTV = (TextView) findViewById(R.id.phoneTV);
        phoneTV.setText(MNJApplication.getCustomerProfile().getPhone());

        beauticianIV = (ImageView) findViewById(R.id.beauticianIV);

        // 具体时间，日期label
        weekTV = (TextView) findViewById(R.id.weekTV);
        hourTV = (TextView) findViewById(R.id.hourTV);
        dateTV = (TextView) findViewById(R.id.dateTV);
        // 选择 天 日期
        dataRB1 = (RadioButton) findViewById(R.id.dataRB1);
        // Checked before radioGroup0 gets its listener below, so this initial check fires no
        // day-row callback.
        dataRB1.setChecked(true);

        dataRB2 = (RadioButton) findViewById(R.id.dataRB2);
        dataRB3 = (RadioButton) findViewById(R.id.dataRB3);
        dataRB4 = (RadioButton) findViewById(R.id.dataRB4);
        dataRB5 = (RadioButton) findViewById(R.id.dataRB5);

        beauticianNameTV = (TextView) findViewById(R.id.beauticianNameTV);

        // 选择 日期 与 小时 9 - 21
        radioGroup0 = (RadioGroup) findViewById(R.id.radioGroup00);
        // Each group gets its own listener object, but they all read and write the same activity
        // fields: time, appointDateIsSet, appointmentTime and changeedGroup.
        radioGroup0.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup01);
        radioGroup1.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup02);
        radioGroup2.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

        radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup03);
        radioGroup3.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

        appointment_time_info = (RelativeLayout) findViewById(R.id.appointment_time_info);
        appointment_time_info.setOnClickListener(this);
        timeselect = (RelativeLayout) findViewById(R.id.timeselect);

        // 确认按钮
        appointmentBtn = (Button) findViewById(R.id.appointmentBtn);
        // The submit button; its checks and the request building live in onClick.
        appointmentBtn.setOnClickListener(this);

        itemSelectingRL = (RelativeLayout) findViewById(R.id.appointment_service_info);
        beauticianSelectingRL = (RelativeLayout) findViewById(R.id.appointment_ammount_info);

        // Both selector rows open child activities under the same request code, and onCreate later
        // disables one of the two depending on the launch mode.
        itemSelectingRL.setOnClickListener(this);
        beauticianSelectingRL.setOnClickListener(this);
        lookmapTV.setOnClickListener(this);

        radioButtonALIPAY = (RadioButton) findViewById(R.id.radioButtonALIPAY);
        radioButtonWechat = (RadioButton) findViewById(R.id.radioButtonWechat);
        radioOFFLINE = (RadioButton) findViewById(R.id.radioOFFLINE);



        // Tabs 1 to 4 pick day offsets 0 to 3 from currDate and show that day's bookings. Tab 5
        // opens a date picker that moves the whole window instead.
        selectedDate1= (LinearLayout) findViewById(R.id.selectedDate1);
        selectedDate1.setOnClickListener(this);
        selectedDate2 = (LinearLayout) findViewById(R.id.selectedDate2);
        selectedDate2.setOnClickListener(this);
        selectedDate3 = (LinearLayout) findViewById(R.id.selectedDate3);
        selectedDate3.setOnClickListener(this);
        selectedDate4 = (LinearLayout) findViewById(R.id.selectedDate4);
        selectedDate4.setOnClickListener(this);
        selectedDate5 = (LinearLayout) findViewById(R.id.selectedDate5);
        selectedDate5.setOnClickListener(this);

        timeRB9 = (RadioButton) findViewById(R.id.radio9);
        timeRB10 = (RadioButton) findViewById(R.id.radio10);
        timeRB11 = (RadioButton) findViewById(R.id.radio11);
        timeRB12 = (RadioButton) findViewById(R.id.radio12);
        timeRB13 = (RadioButton) findViewById(R.id.radio13);
        timeRB14 = (RadioButton) findViewById(R.id.radio14);
        timeRB15 = (RadioButton) findViewById(R.id.radio15);
        timeRB16 = (RadioButton) findViewById(R.id.radio16);
        timeRB17 = (RadioButton) findViewById(R.id.radio17);
        timeRB18 = (RadioButton) findViewById(R.id.radio18);
        timeRB19 = (RadioButton) findViewById(R.id.radio19);
        timeRB20 = (RadioButton) findViewById(R.id.radio20);
        timeRB21 = (RadioButton) findViewById(R.id.radio21);

        ll9 = (LinearLayout) findViewById(R.id.ll9);
        ll10 = (LinearLayout) findViewById(R.id.ll10);
        ll11 = (LinearLayout) findViewById(R.id.ll11);
        ll12 = (LinearLayout) findViewById(R.id.ll12);
        ll13 = (LinearLayout) findViewById(R.id.ll13);
        ll14 = (LinearLayout) findViewById(R.id.ll14);
        ll15 = (LinearLayout) findViewById(R.id.ll15);
        ll16 = (LinearLayout) findViewById(R.id.ll16);
        ll17 = (LinearLayout) findViewById(R.id.ll17);
        ll18 = (LinearLayout) findViewById(R.id.ll18);
        ll19 = (LinearLayout) findViewById(R.id.ll19);
        ll20 = (LinearLayout) findViewById(R.id.ll20);
        ll21 = (LinearLayout) findViewById(R.id.ll21);


        // presenters
        appointmentPresenter = new AppointmentPresenter(this);
        // The item presenter is created here but not called anywhere in this activity.
        itemPresenter = new ItemPresenter(this);
        beauticianPresenter = new BeauticianPresenter(this);

        // Only dataRB4 is relabelled, with the weekday of offset 3; the other day buttons keep
        // their layout text.
        dataRB4.setText(AppointmentTimeUtil.getAppointmentTime(currDate,3).getWeekStr());

        // 置顶 selected view
        setTimeHeaderDate(selectedDate1,0);
        // The first tab's top line is overwritten with the "today" label right after
        // setTimeHeaderDate fills it with a weekday.
        TextView tv = (TextView)selectedDate1.getChildAt(0);
        tv.setText("今天");
        // Clears every tab to white before the first tab is painted as selected, which is the same
        // pattern each tab click follows.
        resetSelectedDate();
        selectedDate1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianji_shijian));


        // 选择 日期的第一个
        renderTimeRadio(appointmentItemListToday);
        // The today bucket is still empty at this point, so the renderTimeRadio call just before
        // shows all thirteen hours as open until a booking list arrives.
        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,0);
        dateTV.setText(appointmentTime.getdateAndMonthsStr());
        weekTV.setText(appointmentTime.getWeekStr());
        // 初始化  header_date
        setTimeHeaderDate(selectedDate2,1);

        // Tabs 2 and 3 get the "tomorrow" and "day after" labels, while tab 4 keeps its weekday
        // text from setTimeHeaderDate.
        TextView tv2 = (TextView)selectedDate2.getChildAt(0);
        tv2.setText("明天");

        setTimeHeaderDate(selectedDate3,2);
        TextView tv3 = (TextView)selectedDate3.getChildAt(0);
        tv3.setText("后天");

        setTimeHeaderDate(selectedDate4, 3);

    }

    /**
     * Fills a tab's two child TextViews for the day at offset index from currDate: child 0 gets
     * getWeekStr2 and child 1 gets getdateAndMonthsStr2. The layout's first two children must be
     * TextViews, or the casts fail.
     */
    private void setTimeHeaderDate(LinearLayout ll,int index)
    {
        TextView tv = (TextView)ll.getChildAt(0);
        tv.setText(AppointmentTimeUtil.getAppointmentTime(currDate,index).getWeekStr2());
        TextView tv1 = (TextView)ll.getChildAt(1);
        tv1.setText(AppointmentTimeUtil.getAppointmentTime(currDate,index).getdateAndMonthsStr2());
    }

    private String getFormatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(time);
        String date = formatter.format(curDate);
        return date;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    // *****************************************************

    @Override
    public void showLoading() {
        // Does nothing while the activity is finishing or the dialog is already up, so repeated
        // calls do not stack dialogs or show one on a closing window.
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The mirror guard: it cancels only a dialog that is showing on an activity that is not
        // finishing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {
    }

    /**
     * Single entry point for presenter answers, dispatched on the type string with
     * equalsIgnoreCase. A null payload is dropped before any branch runs, so no screen state
     * changes.
     */
    @Override
    public void setResultData(String dataSetType, Object object) {
        if (object == null) {
            return;
        }
        // beauticians
        if (dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {
            if (object != null) {
                if (dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {
                    // Beautician list: only the first entry is used. It becomes the chosen
                    // beautician, and its bookings are fetched for the current four-day window.
                    List<BeauticianItem> list = (List<BeauticianItem>) object;
                    if (list.size() > 0) {
                        beauticianNameTV.setText(list.get(0).getName());
                        bid = list.get(0).getId();
                        // beauticianIV
                        Picasso.with(getContext()).load(ImageUtil.getImgURL(list.get(0).getImgId(), 156, 156))//
                                .placeholder(R.drawable.ic_launcher)//
                                .resize(156, 156)//
                                .centerCrop()//
                                .error(R.drawable.ic_launcher).into(beauticianIV);

                        // A new presenter bound to this view makes the request, so its reply still
                        // comes back here as a booking list.
                        BeauticianPresenter beauticianPresenter = new BeauticianPresenter(this);
                        beauticianPresenter.getBeauticianAppointments(bid,//
                                AppointmentTimeUtil.getAppointmentTime(currDate,0).getAppointmentTime(),//
                                AppointmentTimeUtil.getAppointmentTime(currDate,3).getAppointmentTime(),//
                                false);
                    }
                }
            }
        } else if (dataSetType.equalsIgnoreCase("List<ServiceItem>")) {
            // Service list: the first entry becomes the chosen service, and its id and sale cost
            // replace the current ones. An empty list changes nothing.
            List<ServiceItem> list = (List<ServiceItem>) object;
            if (list.size() > 0) {
                itemNameTV.setText(list.get(0).getName());
                sid = list.get(0).getId();
                costTV.setText(String.valueOf(list.get(0).getSaleCost()));
            }
        } else if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.CREATE_APPOINTMENT.toString())) {
            // For a created booking, the payload is the order id string, which is cast directly.
            LogUtil.verbose(TAG, "orderId: " + (String) object);
            // 界面显示预约成功，并给出 orderID，
            Bundle bundle = new Bundle();
            // Everything the payment screen needs is passed as extras: the order id, beautician,
            // customer, payment code and shop name.
            bundle.putString("appointmentId", (String) object);
            bundle.putInt("beauticianId", bid);
            bundle.putInt("customerId", cid);
            bundle.putInt("payMethod", getPayMethod());
            bundle.putString("shopName", shopName);

            // After the payment screen starts, this activity finishes, so going back from payment
            // does not return to the booking form.
            Intent intent = new Intent(this, AppointmentOrderPayActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        } else if (dataSetType.equalsIgnoreCase(("List<AppointmentItem>").toString())) {

            // 清空默认选中
            resetSelectedDate();
            // Booking list for the window starting at currDate. The steps below rebuild the
            // headers, relabel the tabs, refill the buckets and redraw the hour grid.
            appointmentItemList = (List<AppointmentItem>) object;
            // All four tabs are recomputed because currDate may have moved through the date picker
            // since they were last drawn.
            setTimeHeaderDate(selectedDate1, 0);
            setTimeHeaderDate(selectedDate2, 1);
            setTimeHeaderDate(selectedDate3, 2);
            setTimeHeaderDate(selectedDate4, 3);

            // Points the booking day back at the last tapped tab, so a list reload keeps the tab
            // the user was on.
            appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,appointSelectedTab);
            dateTV.setText(appointmentTime.getdateAndMonthsStr());
            weekTV.setText(appointmentTime.getWeekStr());

            // Per-day keys for bucketing, built the same way as the request window. A booking is
            // matched by exact string equality with its getDate().
            String today = AppointmentTimeUtil.getAppointmentTime(currDate,0).getAppointmentTime();
            String tommory = AppointmentTimeUtil.getAppointmentTime(currDate,1).getAppointmentTime();
            String theDayAfterTommroy = AppointmentTimeUtil.getAppointmentTime(currDate, 2).getAppointmentTime();
            String threeDaysFromNow = AppointmentTimeUtil.getAppointmentTime(currDate, 3).getAppointmentTime();

            // The comparison is by calendar day (yyyy-MM-dd), so a picked time on today's date
            // still counts as today. Other days keep the weekday text set just above.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currDateStr = formatter.format(currDate);
            String todayDateStr = formatter.format(todayDate);
            if ( currDateStr.equals(todayDateStr)) {
                TextView tv = (TextView)selectedDate1.getChildAt(0);
                tv.setText("今天");

                TextView tv2 = (TextView)selectedDate2.getChildAt(0);
                tv2.setText("明天");

                TextView tv3 = (TextView)selectedDate3.getChildAt(0);
                tv3.setText("后天");
            }

            // The buckets are emptied before refilling, so a repeated or newer reply replaces the
            // old bookings instead of adding to them.
            appointmentItemListToday.clear();
            appointmentItemListTomorrow.clear();
            appointmentItemListTheDayAfterTommroy.clear();
            appointmentItemListThreeDaysFromNow.clear();
            // Each booking goes to the first day whose key equals its date. For example, with
            // currDate on the 10th, a booking dated the 12th lands in the day-after bucket.
            // Bookings outside the four days are dropped.
            for (int i = 0; i < appointmentItemList.size(); ++i) {
                AppointmentItem appointmentItem = appointmentItemList.get(i);
                if (today.equals(appointmentItem.getDate()))
                    appointmentItemListToday.add(appointmentItem);
                else if (tommory.equals(appointmentItem.getDate()))
                    appointmentItemListTomorrow.add(appointmentItem);
                else if (theDayAfterTommroy.equals(appointmentItem.getDate()))
                    appointmentItemListTheDayAfterTommroy.add(appointmentItem);
                else if (threeDaysFromNow.equals(appointmentItem.getDate()))
                    appointmentItemListThreeDaysFromNow.add(appointmentItem);
            }

            // After each reload, the day row is set back to its first day, and the last tapped tab
            // is shown again with that day's bookings.
            dataRB1.setChecked(true);
            // onClick dispatches on the view id, so passing the tab view runs the same branch a
            // real tap would, including renderTimeRadio with the matching bucket.
            onClick(appointSelectedTab == 1 ? selectedDate2 : appointSelectedTab == 2 ? selectedDate3
                    : appointSelectedTab == 3 ? selectedDate4 : selectedDate1);
        }
    }

    /**
     * Redraws the hour grid for one day's bookings. Every hour first becomes open; then each
     * booked hour swaps its button for its ll view. A chosen hour that is booked on this day is
     * cleared.
     */
    void renderTimeRadio(List<AppointmentItem> appointmentItemList) {
        // This full reset comes first so that booked marks from the previously shown day do not
        // carry over when switching days.
        timeRB9.setVisibility(View.VISIBLE);
        timeRB10.setVisibility(View.VISIBLE);
        timeRB11.setVisibility(View.VISIBLE);
        timeRB12.setVisibility(View.VISIBLE);
        timeRB13.setVisibility(View.VISIBLE);
        timeRB14.setVisibility(View.VISIBLE);
        timeRB15.setVisibility(View.VISIBLE);
        timeRB16.setVisibility(View.VISIBLE);
        timeRB17.setVisibility(View.VISIBLE);
        timeRB18.setVisibility(View.VISIBLE);
        timeRB19.setVisibility(View.VISIBLE);
        timeRB20.setVisibility(View.VISIBLE);
        timeRB21.setVisibility(View.VISIBLE);

        ll9.setVisibility(View.GONE);
        ll10.setVisibility(View.GONE);
        ll11.setVisibility(View.GONE);
        ll12.setVisibility(View.GONE);
        ll13.setVisibility(View.GONE);
        ll14.setVisibility(View.GONE);
        ll15.setVisibility(View.GONE);
        ll16.setVisibility(View.GONE);
        ll17.setVisibility(View.GONE);
        ll18.setVisibility(View.GONE);
        ll19.setVisibility(View.GONE);
        ll20.setVisibility(View.GONE);
        ll21.setVisibility(View.GONE);

        // A null or empty list leaves all thirteen hours open and keeps the current hour choice.
        if (appointmentItemList == null || appointmentItemList.size() == 0) {
            return;
        }
        int size = appointmentItemList.size();
        AppointmentItem appointmentItem;
        for (int i = 0; i < size; ++i) {
            appointmentItem = appointmentItemList.get(i);
            // A booking at the chosen hour cancels the pick. For example, with time 15 and a
            // booking at 15, all hour checks are cleared, time becomes 0 and submit is blocked
            // until a new pick.
            if (appointmentItem.getHour() == time) {
                // Each clearCheck fires the hour listener with id -1, and that listener sets
                // appointDateIsSet to true, so the reset to false has to come after the three
                // clears.
                radioGroup1.clearCheck();
                radioGroup2.clearCheck();
                radioGroup3.clearCheck();
                appointDateIsSet = false;
                time = 0;
            }
            // Hours outside 9 to 21 hit the default case and change nothing. A duplicate hour only
            // repeats the same hide-and-show.
            switch (appointmentItem.getHour()) {
                case 9:
                    timeRB9.setVisibility(View.GONE);
                    ll9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    timeRB10.setVisibility(View.GONE);
                    ll10.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    timeRB11.setVisibility(View.GONE);
                    ll11.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    timeRB12.setVisibility(View.GONE);
                    ll12.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    timeRB13.setVisibility(View.GONE);
                    ll13.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    timeRB14.setVisibility(View.GONE);
                    ll14.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    timeRB15.setVisibility(View.GONE);
                    ll15.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    timeRB16.setVisibility(View.GONE);
                    ll16.setVisibility(View.VISIBLE);
                    break;
                case 17:
                    timeRB17.setVisibility(View.GONE);
                    ll17.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    timeRB18.setVisibility(View.GONE);
                    ll18.setVisibility(View.VISIBLE);
                    break;
                case 19:
                    timeRB19.setVisibility(View.GONE);
                    ll19.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    timeRB20.setVisibility(View.GONE);
                    ll20.setVisibility(View.VISIBLE);
                    break;
                case 21:
                    timeRB21.setVisibility(View.GONE);
                    ll21.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, which lets setResultData call this method with a tab view to
        // replay that tab's behavior.
        switch (v.getId()) {
            case R.id.appointment_service_info:
                // The service selector gets the current bid and the beautician selector gets sid
                // and shopId. Both use SELECTING_REQUSET, and the returned selectType tells
                // onActivityResult which one answered.
                startActivityForResult(new Intent(this, ServiceSelectingActivity.class).//
                        putExtra("bid", bid), SELECTING_REQUSET);
                break;
            case R.id.appointment_ammount_info:
                startActivityForResult(new Intent(this, BeauticianSelectingActivity.class)//
                        .putExtra("sid", sid).putExtra("shopId", shopId), SELECTING_REQUSET);
                break;

            case R.id.lookmap:
                // Blocks only NaN coordinates; with no extras both values are 0.0 and the map
                // still opens at that point.
                if (!longitude.isNaN() && !latitude.isNaN()) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("longitude", longitude);
                    bundle.putDouble("latitude", latitude);
                    CommonUtil.skipActivity(this, bundle, BaiduMapActivity.class);
                }
                break;

            case R.id.appointmentBtn:
                // Checks run in this order, hour then service then beautician, so the user sees
                // only the first missing choice.
                if (!appointDateIsSet) {
                    Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sid == 0) {
                    Toast.makeText(this, "请选择需要预约的服务", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bid == 0) {
                    Toast.makeText(this, "请选择需要预约的美容师", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The customer id is taken from the login token at submit time and kept in cid for
                // the success bundle built in setResultData.
                cid = MNJApplication.getToken().getId();
                AppointmentRequest appointmentRequest = new AppointmentRequest();
                appointmentRequest.setSid(sid);
                appointmentRequest.setBid(bid);
                appointmentRequest.setCid(cid);
                // The request sends the hour as a 24-hour integer and the date as
                // appointmentTime's string. Whichever of the tab row or the day row acted last
                // decides that date.
                appointmentRequest.setTime(time);
                appointmentRequest.setPayment(getPayMethod());
                appointmentRequest.setDate(appointmentTime.getAppointmentTime());
                // Asynchronous; a successful result returns to setResultData under the
                // CREATE_APPOINTMENT type and opens the payment screen.
                appointmentPresenter.createAppointment(appointmentRequest);
                break;
            case R.id.selectedDate1:
                // 清空默认选中
                resetSelectedDate();
                // resetSelectedDate paints all tabs white first, so only this tab carries the
                // selected drawable.
                selectedDate1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianji_shijian));
                // Shows day 0's bookings. The hour chosen earlier stays checked unless this day
                // has it booked.
                renderTimeRadio(appointmentItemListToday);
                appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,0);
                // Remembered so that the next booking-list reload reopens this same tab.
                appointSelectedTab = 0;
                dateTV.setText(appointmentTime.getdateAndMonthsStr());
                weekTV.setText(appointmentTime.getWeekStr());
                break;
            case R.id.selectedDate2:
                // 清空默认选中
                resetSelectedDate();
                selectedDate2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianji_shijian));
                renderTimeRadio(appointmentItemListTomorrow);
                appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,1);
                appointSelectedTab = 1;
                dateTV.setText(appointmentTime.getdateAndMonthsStr());
                weekTV.setText(appointmentTime.getWeekStr());
                break;
            case R.id.selectedDate3:
                // 清空默认选中
                resetSelectedDate();
                selectedDate3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianji_shijian));
                renderTimeRadio(appointmentItemListTheDayAfterTommroy);
                appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,2);
                appointSelectedTab = 2;
                dateTV.setText(appointmentTime.getdateAndMonthsStr());
                weekTV.setText(appointmentTime.getWeekStr());
                break;
            case R.id.selectedDate4:
                // 清空默认选中
                resetSelectedDate();
                selectedDate4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianji_shijian));
                renderTimeRadio(appointmentItemListThreeDaysFromNow);
                appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,3);
                appointSelectedTab = 3;
                dateTV.setText(appointmentTime.getdateAndMonthsStr());
                weekTV.setText(appointmentTime.getWeekStr());
                break;
            case R.id.selectedDate5:
                // Opens a date-time picker. Its last argument is currDate plus four days in
                // milliseconds: 86400000 × 4 = 345600000, which fits in an int before being added
                // to the long.
                DateTimePickerDialog dialog = new DateTimePickerDialog(
                    this,
                    new DateTimePickerDialog.DateTimeAcceptor() {
                        @Override
                        public void accept(long datetime) {
                            // A picked time becomes the new start of the four-day window;
                            // todayDate is left unchanged.
                            Date date = new Date(datetime);
                            if (date != null) {
                                currDate = date;
                                // Reloads the bookings for offsets 0 to 3 of the new currDate.
                                // setResultData then redraws the tabs and buckets from that reply.
                                beauticianPresenter.getBeauticianAppointments(bid,
                                        AppointmentTimeUtil.getAppointmentTime(currDate,0).getAppointmentTime(),//
                                        AppointmentTimeUtil.getAppointmentTime(currDate,3).getAppointmentTime(),//
                                        false);
                            }

                        }
                    },
                    currDate.getTime() + (86400000 * 4)
                );
                dialog.show();
                break;
            // Closes the form without booking.
            case R.id.activity_header_common_back:
            	this.finish();
            	break;
            default:
                break;
        }

    }

    /**
     * Paints all five tabs white. Callers then paint the chosen tab with the selected drawable, so
     * at most one tab stands out.
     */
    private void resetSelectedDate()
    {
        selectedDate1.setBackgroundColor(getResources().getColor(R.color.white));
        selectedDate2.setBackgroundColor(getResources().getColor(R.color.white));
        selectedDate3.setBackgroundColor(getResources().getColor(R.color.white));
        selectedDate4.setBackgroundColor(getResources().getColor(R.color.white));
        selectedDate5.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * The first checked button wins, in the order Alipay, WeChat, offline. With none checked, the
     * code is NONE's value. The result is used both in the request and in the payment screen's
     * extras.
     */
    public int getPayMethod() {
        Constants.PAY_METHOD mPay = Constants.PAY_METHOD.NONE;
        if (radioButtonALIPAY.isChecked()) {
            mPay = Constants.PAY_METHOD.ALIPAY;
        } else if (radioButtonWechat.isChecked()) {
            mPay = Constants.PAY_METHOD.WECHAT;
        } else if (radioOFFLINE.isChecked()) {
            mPay = Constants.PAY_METHOD.OFFLINE;
        }
        return mPay.value();
    }


    /**
     * Applies a selector's answer. Only OK results for SELECTING_REQUSET are read, and an unknown
     * selectType is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTING_REQUSET && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // 1 means a service was chosen and 2 means a beautician was chosen; the child activity
            // puts this value in its result extras.
            int selectType = bundle.getInt("selectType");
            if (selectType == 1) {
                // A new service replaces the id, name and cost shown. No booking reload is needed,
                // because bookings depend on the beautician only.
                sid = bundle.getInt("sid");
                itemNameTV.setText(bundle.getString("itemName"));
                costTV.setText(String.valueOf(bundle.getFloat("saleCost")));
            } else if (selectType == 2) {
                // A new beautician changes whose bookings apply, so the image is refreshed and the
                // four-day window is fetched again.
                bid = bundle.getInt("bid");
                beauticianNameTV.setText(bundle.getString("beauticianName"));
                // beauticianIV
                beauticianImage = bundle.getString("beauticianImage");
                Picasso.with(getContext()).load(ImageUtil.getImgURL(beauticianImage, 156, 156))//
                        .placeholder(R.drawable.ic_launcher)//
                        .resize(156, 156)//
                        .centerCrop()//
                        .error(R.drawable.ic_launcher).into(beauticianIV);
                beauticianPresenter.getBeauticianAppointments(bid,//
                        AppointmentTimeUtil.getAppointmentTime(currDate,0).getAppointmentTime(),//
                        AppointmentTimeUtil.getAppointmentTime(currDate,3).getAppointmentTime(),//
                        false);
            }
        }
    }

    /**
     * Shared by the day row and the three hour groups. It tells them apart by comparing the group
     * with the activity's fields, and uses the activity's changeedGroup flag to ignore callbacks
     * it triggers itself.
     */
    class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Day row: this switches the hour grid and appointmentTime to the chosen day. It
            // leaves appointSelectedTab as it is, and keeps the checked hour unless it is booked.
            if (group == radioGroup0) {

                // dataRB5, and the -1 id from a cleared check, fall to default, so they leave the
                // grid and the booking day unchanged.
                switch (checkedId) {
                    case R.id.dataRB1:
                        renderTimeRadio(appointmentItemListToday);
                        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,0);
                        dateTV.setText(appointmentTime.getdateAndMonthsStr());
                        weekTV.setText(appointmentTime.getWeekStr());
                        break;
                    case R.id.dataRB2:
                        renderTimeRadio(appointmentItemListTomorrow);
                        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,1);
                        dateTV.setText(appointmentTime.getdateAndMonthsStr());
                        weekTV.setText(appointmentTime.getWeekStr());
                        break;
                    case R.id.dataRB3:
                        renderTimeRadio(appointmentItemListTheDayAfterTommroy);
                        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,2);
                        dateTV.setText(appointmentTime.getdateAndMonthsStr());
                        weekTV.setText(appointmentTime.getWeekStr());
                        break;
                    case R.id.dataRB4:
                        renderTimeRadio(appointmentItemListThreeDaysFromNow);
                        appointmentTime = AppointmentTimeUtil.getAppointmentTime(currDate,3);
                        dateTV.setText(appointmentTime.getdateAndMonthsStr());
                        weekTV.setText(appointmentTime.getWeekStr());
                        break;
                    default:
                        break;
                }

                // Day-row changes return here, before appointDateIsSet is touched, so changing
                // days never marks an hour as chosen.
                return;
            }
            // Reached by every hour-group callback, including the -1 from clearCheck, so this flag
            // alone does not prove a real hour is checked.
            appointDateIsSet = true;
            // 防止 clearCheck 触发的回调再次处理
            if (!changeedGroup) {
                // Set before the clears below, because each clearCheck fires this method again at
                // once; those nested calls see true and stop after setting the flag.
                changeedGroup = true;

                if (group == radioGroup1) {
                    // Clearing the other two groups keeps a single hour checked across all three
                    // groups.
                    radioGroup2.clearCheck();
                    radioGroup3.clearCheck();
                    appointDateIsSet = true;
                    switch (checkedId) {
                        case R.id.radio9:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            // Each case stores the hour in 24-hour form in time and shows a
                            // morning or afternoon label. For example, radio13 gives time 13 and
                            // the label 下午01:00.
                            hourTV.setText("上午9:00");
                            time = 9;
                            break;
                        case R.id.radio10:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("上午10:00");
                            time = 10;
                            break;
                        case R.id.radio11:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            time = 11;
                            hourTV.setText("上午11:00");
                            break;
                        case R.id.radio12:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            time = 12;
                            hourTV.setText("上午12:00");
                            break;
                        case R.id.radio13:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午01:00");
                            time = 13;
                            break;
                        default:
                            break;
                    }
                } else if (group == radioGroup2) {
                    // Afternoon group, 14 to 18: same pattern, clearing the morning and evening
                    // groups.
                    radioGroup1.clearCheck();
                    radioGroup3.clearCheck();
                    appointDateIsSet = true;
                    switch (checkedId) {
                        case R.id.radio14:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午02:00");
                            time = 14;
                            break;
                        case R.id.radio15:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午03:00");
                            time = 15;
                            break;
                        case R.id.radio16:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午04:00");
                            time = 16;
                            break;
                        case R.id.radio17:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午05:00");
                            time = 17;
                            break;
                        case R.id.radio18:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午06:00");
                            time = 18;
                            break;
                        default:
                            break;
                    }
                } else if (group == radioGroup3) {
                    // Evening group, 19 to 21: same pattern, clearing the other two groups.
                    radioGroup1.clearCheck();
                    radioGroup2.clearCheck();
                    appointDateIsSet = true;
                    switch (checkedId) {
                        case R.id.radio19:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午07:00");
                            time = 19;
                            break;
                        case R.id.radio20:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午08:00");
                            time = 20;
                            break;
                        case R.id.radio21:
                            appointDateIsSet = true;
                            dateTV.setText(appointmentTime.getdateAndMonthsStr());
                            weekTV.setText(appointmentTime.getWeekStr());
                            hourTV.setText("下午09:00");
                            time = 21;
                            break;
                        default:
                            break;
                    }
                }
                // Released only after both clears have fired their nested callbacks, so the next
                // real tap on any group is handled normally.
                changeedGroup = false;

            }

        }
    }

}

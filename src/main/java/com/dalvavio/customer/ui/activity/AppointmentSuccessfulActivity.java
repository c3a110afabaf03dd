/*
 * Shows the details of one appointment, looked up by the "appointmentId" intent extra, and lets
 * the user cancel it or go on to payment. onCreate builds the views and then has
 * AppointmentPresenter fetch the details. setResultData dispatches on the dataSetType string.
 * "AppointmentDetails" fills the arrival time, shop, item, beautician and payment texts. "Payment"
 * turns the pay info JSON into a map and hands it to WeixinPay. "AppointmentCancel" shows a toast
 * and opens MyOrderActivity. onClick sends cancel requests to the presenter, opens
 * AppointmentOrderPayActivity for payment, or closes the screen.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.pays.weixin.WeixinPay;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.CustomImageButton;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Appointment;
import io.swagger.client.model.Payment;

import java.util.Calendar;
import java.util.Map;

/**
 * 预约单
 */
public class AppointmentSuccessfulActivity extends BaseActivity implements View.OnClickListener, IView {
    private static final String TAG = AppointmentSuccessfulActivity.class.getSimpleName();

    private AppointmentPresenter appointmentPresenter;
    private String appointmentId;

    private LinearLayout activity_header_common_back;

    private TextView submitNameTV;
    private RelativeLayout timeselect;


    private Dialog loadingDialog;

    private float cost;

    private int parentId;
    private int shopId;
    private String shopName;
    private String locationName;
    private String itemName;
    private int payMode;
    private Constants.PAY_METHOD currentPay = Constants.PAY_METHOD.NONE;//支付场景，默认none

    //其他
    private TextView activity_header_common_title;

    private RelativeLayout appointment_time_info;
    private TextView itemNameTV;

    private TextView orderIdValueTV;
    private TextView payValueTV;
    private TextView arrivalValueTV;
    private TextView storeValueTV;
    private TextView beauticianServiceValueTV;
    private TextView beauticianValueTV;
    private TextView goPayTV;
    private CustomImageButton appointmentCancelBtn;

    private boolean isPayed = false;
    private int payMethod;

    private boolean progressShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_successful);

        Bundle extras = this.getIntent().getExtras();
        // The starting intent must supply extras with "appointmentId"; without extras getExtras
        // returns null and this line fails.
        appointmentId = extras.getString("appointmentId");

        LogUtil.verbose(TAG, "appointmentId: " + appointmentId);

        // initViews must run before the detail request below: it looks up the TextViews that
        // setResultData fills.
        initViews();

        appointmentPresenter = new AppointmentPresenter(this);
        appointmentPresenter.getAppointmentDetailsById(appointmentId);
    }

    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");


        activity_header_common_title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_title.setText("预约单");
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);


        itemNameTV = (TextView) findViewById(R.id.itemNameTV);

        orderIdValueTV = (TextView) findViewById(R.id.orderIdValueTV);
        // The order number shown is the appointment id itself, set before any details arrive.
        orderIdValueTV.setText(appointmentId);

        payValueTV = (TextView) findViewById(R.id.payValueTV);
        //预约时间
        arrivalValueTV = (TextView) findViewById(R.id.arrivalValueTV);
        //预约门店
        storeValueTV = (TextView) findViewById(R.id.storeValueTV);
        //预约技师服务类型
        beauticianServiceValueTV = (TextView) findViewById(R.id.beauticianServiceValueTV);
        //预约技师
        beauticianValueTV = (TextView) findViewById(R.id.beauticianValueTV);

        //支付
        goPayTV = (TextView) findViewById(R.id.goPayTV);
        goPayTV.setOnClickListener(this);

        //取消预约
        appointmentCancelBtn = (CustomImageButton) findViewById(R.id.appointmentCancelBtn);
        appointmentCancelBtn.setOnClickListener(this);

        appointmentCancelBtn.setText("取消预约");
        appointmentCancelBtn.setTextColor(0xffffcc66);
        appointmentCancelBtn.setTextSize(14.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showLoading() {
        // Skips the dialog once the activity is finishing, since a dialog window cannot be shown
        // for an activity that is going away.
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Same finishing check as showLoading, so cancel() is not called on a dialog whose
        // activity is going away.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // A null payload is ignored for every result type, so nothing on screen changes.
        if (object != null) {
            //调用微信支付
            if (dataSetType.equalsIgnoreCase("Payment")) {
                Payment payment = (Payment) object;
                String paymentInfo = payment.getPayInfo();
                LogUtil.verbose(TAG, "paymentInfo: " + paymentInfo);
                // The TypeToken subclass keeps the Map<String, String> type through erasure, so
                // the pay info JSON object is parsed into string keys and values.
                Map<String, String> mpPayReq = JsonUtil.json2Map(paymentInfo, new TypeToken<Map<String, String>>() {
                });
                for (String key : mpPayReq.keySet()) {
                    // Each payment request field is written to standard output before the request
                    // is sent.
                    System.out.println("key:" + key + " values:" + mpPayReq.get(key));
                }
                // The parsed map is passed unchanged to WeixinPay as the payment request.
                WeixinPay.getInstance(this).sendPayReq(mpPayReq);
            } else if (dataSetType.equalsIgnoreCase("AppointmentDetails")) {
                //最新的appointment详细信息
                Appointment appointment = (Appointment) object;
                String date = appointment.getDate();

                // The date is split on "-" into year, month and day. Any other shape leaves the
                // arrival text untouched.
                String[] dateArr = date.split("-");
                if (dateArr.length == 3) {
                    int year = Integer.valueOf(dateArr[0]);
                    int month = Integer.valueOf(dateArr[1]);
                    int day = Integer.valueOf(dateArr[2]);
                    Calendar cal = Calendar.getInstance();
                    // Calendar months are zero-based, hence month - 1. Only the date fields are
                    // reset; the time of day stays at the current time, which does not affect the
                    // weekday.
                    cal.set(year, month - 1, day);
                    int dayofWeekInt = cal.get(Calendar.DAY_OF_WEEK);// 获取指定日期为星期几。1为周日，7为周六

                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is
                    // never read and index 1 is Sunday.
                    String[] dateTemp = new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                    String dayofweek = dateTemp[dayofWeekInt];

                    //"上午" or "下午"
                    String time;
                    // Hours up to 12 are shown as they are with the morning label, later hours
                    // minus 12 with the afternoon label. For example, 9 gives 上午9:00 and 14 gives
                    // 下午2:00.
                    if(appointment.getHour()<=12){
                        time="上午"+appointment.getHour()+":00";
                    }else {
                        time="下午"+(appointment.getHour()-12)+":00";
                    }
                    // Only the month, day, time and weekday are shown; the year is used only to
                    // find the weekday.
                    arrivalValueTV.setText(month + "月" + day + "日" + " " + time + " " +dayofweek);
                }
                //预约门店
                storeValueTV.setText(appointment.getShopLocation().getName());

                //预约技师服务类型
                beauticianServiceValueTV.setText(appointment.getItemName());

                //预约技师
                beauticianValueTV.setText(appointment.getBeauticianName());


                //支付方式/支付结果

                String appointmentState = appointment.getState();
                // The payment field is an int code, compared below against the PAY_METHOD enum
                // values.
                int payment = appointment.getPayment();

                //pay_state为pay，修改支付结果and支付方式
                if (appointmentState.equalsIgnoreCase(Constants.PAY_RESULT.PAYED.value())) {
                    //success
                    itemNameTV.setText("预约支付成功！");

                    // A paid appointment shows the success title and the method name from
                    // PAY_METHOD. goPayTV is not touched here.
                    payValueTV.setText(Constants.PAY_METHOD.getPayMethodName(payment));
                }
                //pay_state为paying
                else if (appointmentState.equalsIgnoreCase(Constants.PAY_RESULT.WAIT_FOR_PAY.value())) {
                    itemNameTV.setText("预约成功！");
                    // The pay button appears only while the appointment waits for payment. States
                    // other than paid or waiting leave all these texts as they were.
                    goPayTV.setVisibility(View.VISIBLE);

                    //支付方式为到店支付
                    if (Constants.PAY_METHOD.OFFLINE.value() == payment) {
                        payValueTV.setText("到店支付");
                        // For pay-at-shop, the button is relabelled so the user can switch to
                        // another method.
                        goPayTV.setText("更换支付方式");
                    } else if (Constants.PAY_METHOD.NONE.value() == payment) {
                        payValueTV.setText("等待支付");
                    }
                    //支付方式为线上支付
                    else {
                        // Any other code is treated as an online method and gets a
                        // waiting-for-payment suffix.
                        payValueTV.setText(Constants.PAY_METHOD.getPayMethodName(payment) + " (等待支付)");
                    }
                }
            } else if (dataSetType.equalsIgnoreCase("AppointmentCancel")) {
                Toast.makeText(this.getContext(), "取消预约成功", Toast.LENGTH_SHORT).show();

                // After cancelling, the user goes to MyOrderActivity and this screen finishes, so
                // back does not return to the cancelled appointment.
                Intent intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public Context getContext() {
        return AppointmentSuccessfulActivity.this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.appointmentCancelBtn:
                //取消预约
                appointmentPresenter.cancelById(appointmentId);
                break;
            case R.id.goPayTV:
                Bundle bundle = new Bundle();
                bundle.putString("appointmentId", appointmentId);

                // Payment continues in AppointmentOrderPayActivity with the same appointment id.
                // This screen then finishes, so it is not left in the back stack.
                Intent intent = new Intent(this, AppointmentOrderPayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                finish();
                break;
            case R.id.activity_header_common_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

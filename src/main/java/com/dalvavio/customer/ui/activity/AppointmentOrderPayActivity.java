/*
 * Shows an existing appointment order, lets the user apply a bonus and pick a pay method, then
 * submits payment by Alipay, WeChat or offline. onCreate asks OrderPresenter for the order
 * details. Both presenters report back through setResultData, which branches on a type string:
 * "OrderDetails" fills the screen, "Payment" starts the chosen pay flow, and "AppointmentDetails"
 * reads the server-side state after Alipay returns. The method chosen at submit time is kept in
 * payMethod and the order id in MNJApplication.APPOINTMENT_ID, so these later callbacks know which
 * flow and order they belong to.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.pays.ali.PayResult;
import com.dalvavio.pays.weixin.WeixinPay;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.OrderPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.Appointment;
import io.swagger.client.model.Order;
import io.swagger.client.model.Payment;
import io.swagger.client.model.PaymentRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Serves as the IView for both presenters, so their loading and result callbacks land here, and as
 * the click handler for the header back, the coupon row and the submit text.
 */
public class AppointmentOrderPayActivity extends BaseActivity implements View.OnClickListener, IView {
    private static final String TAG = AppointmentOrderPayActivity.class.getSimpleName();

    /**
     * Progress dialog that showLoading shows and hideLoading cancels around presenter requests.
     */
    private Dialog loadingDialog;
    private boolean progressShow;

    private TextView activity_header_common_title;
    private LinearLayout activity_header_common_back;

    private TextView shopNameTV, itemNameTV, beauticianValueTV, payValueTV, createTimeValueTV,
            salesCostValueTV, factAmmountTV;
    private ImageView selectedServiceIV;
    private RadioButton radioButtonWechat, radioButtonALIPAY, radioOFFLINE;

    private TextView locationNameTV, orderIdValueTV;
    private Button appointmentBtn;

    private TextView submitNameTV;


    private AppointmentPresenter appointmentPresenter;
    private OrderPresenter orderPresenter;

    private Order order;
    private String shopName, locationName, itemName, beauticianValue;
    private String appointmentId;
    /**
     * payMethod is captured from getPayMethod when submit is clicked; the Payment branch of
     * setResultData compares it with the PAY_METHOD values to pick a flow.
     */
    private int payMethod, shopId, cid, parentId, bid;
    /**
     * bonusAmount is subtracted from the order amount in computeAndSetRealCost; selecting offline
     * pay resets it to 0.
     */
    private float bonusAmount, bonusAmountLimit, saleCost;

    /**
     * Null means no bonus is applied. It is sent as-is as the bid of the PaymentRequest.
     */
    private Integer bonusId = null;
    private Constants.PAY_METHOD currentPay = Constants.PAY_METHOD.NONE;

    /**
     * Maps the checked radio button to its PAY_METHOD value, testing Alipay, then WeChat, then
     * offline; with none checked it returns NONE's value.
     */
    public int getPayMethod() {
        Constants.PAY_METHOD payMethod = Constants.PAY_METHOD.NONE;
        if (radioButtonALIPAY.isChecked()) {
            payMethod = Constants.PAY_METHOD.ALIPAY;
        } else if (radioButtonWechat.isChecked()) {
            payMethod = Constants.PAY_METHOD.WECHAT;
        } else if (radioOFFLINE.isChecked()) {
            payMethod = Constants.PAY_METHOD.OFFLINE;
        }

        return payMethod.value();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order_pay);
        // initView must run first, because it assigns orderIdValueTV, which is written on the next
        // lines.
        initView();
        // The launching intent must carry an "appointmentId" extra; it identifies the order for
        // every later request.
        appointmentId = (String) getIntent().getExtras().getString("appointmentId");
        orderIdValueTV.setText(appointmentId);
        submitNameTV = (TextView) findViewById(R.id.submitNameTV);
        submitNameTV.setOnClickListener(this);

        // Both presenters are built before the details request, and each receives this activity as
        // its view so results come back through setResultData.
        appointmentPresenter = new AppointmentPresenter(this);
        orderPresenter = new OrderPresenter(this);
        orderPresenter.getOrderDetailsById(appointmentId);
    }

    private void initView() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        activity_header_common_title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_title.setText("订单支付");
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);

        itemNameTV = (TextView) findViewById(R.id.itemNameTV);
        beauticianValueTV = (TextView) findViewById(R.id.beauticianValueTV);

        orderIdValueTV = (TextView) findViewById(R.id.orderIdValueTV);
        salesCostValueTV = (TextView) findViewById(R.id.salesCostValueTV);


        payValueTV = (TextView) findViewById(R.id.payValueTV);
        shopNameTV = (TextView) findViewById(R.id.shopNameTV);
        locationNameTV = (TextView) findViewById(R.id.locationNameTV);
        createTimeValueTV = (TextView) findViewById(R.id.createTimeValueTV);
        salesCostValueTV = (TextView) findViewById(R.id.salesCostValueTV);
        factAmmountTV = (TextView) findViewById(R.id.factAmmountTV);

        selectedServiceIV = (ImageView) findViewById(R.id.selectedServiceIV);

        radioButtonALIPAY = (RadioButton) findViewById(R.id.radioButtonALIPAY);
        radioButtonWechat = (RadioButton) findViewById(R.id.radioButtonWechat);
        radioOFFLINE = (RadioButton) findViewById(R.id.radioOFFLINE);
        // Offline payment cannot use a bonus, so checking it drops any chosen bonus, clears the
        // coupon label and recomputes the shown amount back to the full order amount.
        radioOFFLINE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 选择了线下支付后
                    bonusId = null;
                    bonusAmount = 0.0f;
                    bonusAmountLimit = 0.0f;
                    couponTV.setText("");
                    computeAndSetRealCost();
                }
            }
        });

        // Tapping the coupon row opens bonus selection; its result arrives in onActivityResult.
        appointment_coupon = (RelativeLayout) findViewById(R.id.appointment_coupon);
        appointment_coupon.setOnClickListener(this);
        couponTV = (TextView) findViewById(R.id.couponTV);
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
        // Skips showing when the activity is finishing or the dialog is already up, so repeated
        // calls never stack dialogs.
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Only cancels a dialog that is showing and only while the activity is not finishing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, final Object object) {
        if (object != null) {
            if (dataSetType.equalsIgnoreCase("Payment")) {
                // The id is stored application-wide, because the Alipay handler and the
                // AppointmentDetails branch read it from there rather than from this field.
                MNJApplication.APPOINTMENT_ID = appointmentId;
                LogUtil.verbose(TAG, "暂存订单号： " + MNJApplication.APPOINTMENT_ID);
                if (Constants.PAY_METHOD.ALIPAY.value() == payMethod) {
                    final String payInfo = ((Payment) object).getPayInfo();
                    if (payInfo != null && !payInfo.isEmpty()) {
                        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on
                        // a worker thread. Its raw result string is posted to mHandler so the
                        // follow-up UI work runs on the main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(AppointmentOrderPayActivity.this);
                                String result = alipay.pay(payInfo);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(this, "亲，该笔订单无需支付", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("appointmentId", appointmentId);
                        bundle.putBoolean("isPayed", true);
                        bundle.putString("payMode", "1");
                        CommonUtil.skipActivity(this, bundle, AppointmentSuccessfulActivity.class);
                        finish();
                    }
                } else if (Constants.PAY_METHOD.WECHAT.value() == payMethod) {
                    String paymentInfo = ((Payment) object).getPayInfo();
                    if (paymentInfo != null && !paymentInfo.isEmpty()) {
                        LogUtil.verbose(TAG, "paymentInfo: " + paymentInfo);
                        // The WeChat payInfo is a JSON object that is parsed into string pairs.
                        // Those pairs are passed unchanged to WeixinPay as the pay request.
                        Map<String, String> payReqMap = JsonUtil.json2Map(paymentInfo, new TypeToken<Map<String, String>>() {
                        });
                        for (String key : payReqMap.keySet()) {
                            System.out.println("key:" + key + " values:" + payReqMap.get(key));
                        }
                        WeixinPay.getInstance(this).sendPayReq(payReqMap);

                        // The activity finishes right after handing off the request, so no WeChat
                        // result comes back to this screen.
                        finish();
                    } else {
                        Toast.makeText(this, "亲，该笔订单无需支付", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("appointmentId", appointmentId);
                        bundle.putBoolean("isPayed", true);
                        // Same no-payment path as Alipay, but with payMode "2".
                        bundle.putString("payMode", "2");
                        CommonUtil.skipActivity(this, bundle, AppointmentSuccessfulActivity.class);
                        finish();
                    }
                } else if (Constants.PAY_METHOD.OFFLINE.value() == payMethod) {
                    // Offline payment needs no SDK call. The success screen opens with isPayed
                    // false and payMode "3".
                    Bundle bundle = new Bundle();
                    bundle.putString("appointmentId", appointmentId);
                    bundle.putBoolean("isPayed", false);
                    bundle.putString("payMode", "3");
                    CommonUtil.skipActivity(this, bundle, AppointmentSuccessfulActivity.class);
                    finish();
                }
            } else if (dataSetType.equalsIgnoreCase("OrderDetails")) {
                // Keeps the order so computeAndSetRealCost can read its amount later. Until a
                // bonus is chosen, both the sales and the actual amount show the raw amount
                // string.
                order = (Order) object;
                itemNameTV.setText(order.getItemName());
                beauticianValueTV.setText(order.getBeauticianName());
                payValueTV.setText(Constants.PAY_METHOD.getPayMethodName(order.getPayment().intValue()));
                createTimeValueTV.setText(getFormatDate(order.getTimestamp()));
                salesCostValueTV.setText("￥" + order.getAmount());
                factAmmountTV.setText("￥" + order.getAmount());
                // Requests a 100x100 image URL and center-crops it to 100x100; default_item is
                // shown while loading and on error.
                Picasso.with(getContext()).load(ImageUtil.getImgURL(String.valueOf(order.getItemImg()), 100, 100)).placeholder(R.drawable.default_item)
                        .resize(100, 100).centerCrop()
                        .error(R.drawable.default_item)
                        .into(selectedServiceIV);

                // Preselects the radio button matching the order's stored payment. Any other
                // value, including offline, leaves the buttons as they are.
                if (Constants.PAY_METHOD.ALIPAY.value() == order.getPayment().intValue()) {
                    radioButtonALIPAY.setChecked(true);
                } else if (Constants.PAY_METHOD.WECHAT.value() == order.getPayment().intValue()) {
                    radioButtonWechat.setChecked(true);
                }
            } else if (dataSetType.equalsIgnoreCase("AppointmentDetails")) {
                // Reached after mHandler asks for appointment details once Alipay returns. Only
                // the PAYED state leaves this screen; every other recognised state only shows a
                // toast.
                Appointment appointment = (Appointment) object;
                String payResult = appointment.getState();
                LogUtil.verbose(TAG,"后台返回 支付宝支付状态：" + payResult);
                Bundle extras = new Bundle();
                if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.PAYED.value())) {
                    // The date must split into exactly three dash-separated parts. Otherwise the
                    // extras carry only isPayed, and the success screen opens without arrival
                    // details.
                    String[] date = appointment.getDate().split("-");
                    if (date.length == 3) {
                        int year = Integer.valueOf(date[0]);
                        int month = Integer.valueOf(date[1]);
                        int day = Integer.valueOf(date[2]);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, so month 3 is set as 2; the unchanged
                        // month is still used in the text, for example "3月5日".
                        calendar.set(year, month - 1, day);
                        int number = calendar.get(Calendar.DAY_OF_WEEK);
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is a
                        // blank filler and 1 maps to "星期日".
                        String[] weekNames = new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                        String dayofweek = weekNames[number];
                        String time = "";
                        // Hours up to 12 are labelled morning as-is, and later hours drop 12; hour
                        // 14 becomes "下午2" and hour 12 stays "上午12".
                        if (appointment.getHour() <= 12) {
                            time = "上午" + appointment.getHour();
                        } else {
                            time = "下午" + (appointment.getHour() - 12);
                        }
                        extras.putString("arrivalTime", month + "月" + day + "日" + " " + time + " " + dayofweek);
                        extras.putString("shopName", appointment.getShopLocation().getName());
                        extras.putString("itemName", appointment.getItemName());
                        extras.putString("beauticianName", appointment.getBeauticianName());
                        extras.putString("appointmentId", MNJApplication.APPOINTMENT_ID);
                        extras.putString("payMode", Constants.PAY_METHOD.getPayMethodName(appointment.getPayment()) + "(已支付)");
                    }
                    extras.putBoolean("isPayed", true);
                    CommonUtil.skipActivity(this, extras, AppointmentSuccessfulActivity.class);
                    finish();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.PAY_FAILED.value())) {
                    // The toast shows the state value itself as its text.
                    Toast.makeText(this, "" + Constants.PAY_RESULT.PAY_FAILED.value(), Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.PAY_TIMEOUT.value())) {
                    Toast.makeText(this, "" + Constants.PAY_RESULT.PAY_TIMEOUT.value(), Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.CANCELLED.value())) {
                    Toast.makeText(this, "" + Constants.PAY_RESULT.CANCELLED.value(), Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.CLOSED.value())) {
                    Toast.makeText(this, "" + Constants.PAY_RESULT.CLOSED.value(), Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.COMPLETED.value())) {
                    Toast.makeText(this, "" + Constants.PAY_RESULT.COMPLETED.value(), Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase(Constants.PAY_RESULT.WAIT_FOR_PAY.value())) {
                    Toast.makeText(this, "" + Constants.PAY_RESULT.WAIT_FOR_PAY.value(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a Chinese date-time string from a millisecond timestamp in the device's default time
     * zone. For 13:05:09 it gives "...日 下午01:05:09".
     */
    private String getFormatDate(long time) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(time);
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added for display.
        int month = cal.get(Calendar.MONTH) + 1;
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR is the 12-hour field (0 to 11), so the AM_PM check below supplies the
        // 上午/下午 label.
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        int ampm = cal.get(Calendar.AM_PM);
        String formatedDate;
        if (ampm == Calendar.AM) {
            formatedDate = year + "年" + month + "月" + day_of_month + "日 上午" + String.format("%02d",hour) + ":" + String.format("%02d",minute) + ":" + String.format("%02d",second);
        } else {
            formatedDate = year + "年" + month + "月" + day_of_month + "日 下午" + String.format("%02d",hour) + ":" + String.format("%02d",minute) + ":" + String.format("%02d",second);
        }
        return formatedDate;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * SDK_PAY_FLAG marks the Alipay result message posted from the pay thread; mHandler also
     * accepts SDK_CHECK_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_coupon:
                // Bonuses are refused while offline pay is selected, matching the reset done by
                // the offline radio listener.
                if (radioOFFLINE.isChecked()) {
                    Toast.makeText(this, "线下支付无法使用红包", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", appointmentId);
                    Intent i = new Intent(this, AppointmentSelectBonusActivity.class);
                    i.putExtras(bundle);
                    // SELECTING_REQUSET lets onActivityResult recognise the bonus selection
                    // result.
                    startActivityForResult(i, SELECTING_REQUSET);
                }

                break;
            case R.id.submitNameTV:
                // The request carries the order id, the bonus id (null when none is chosen), the
                // user id from the login token and the pay method.
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.setId(appointmentId);
                paymentRequest.setBid(bonusId);
                paymentRequest.setCid(MNJApplication.getToken().getId());
                // payMethod is stored before the request is sent, because setResultData relies on
                // it when the Payment result arrives.
                payMethod = getPayMethod();
                paymentRequest.setPayment(payMethod);
                orderPresenter.pay(paymentRequest);
                break;
            case R.id.activity_header_common_back:
                // Header back leaves through the success screen marked unpaid, the same as the
                // system back button.
                Bundle bundle = new Bundle();
                bundle.putString("appointmentId", appointmentId);
                bundle.putBoolean("isPayed", false);
                CommonUtil.skipActivity(this, bundle, AppointmentSuccessfulActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    private TextView couponTV;
    public static final int SELECTING_REQUSET = 1;
    private RelativeLayout appointment_coupon;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTING_REQUSET:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extra = data.getExtras();
                    // The bonus id arrives as an int and is boxed, so once a bonus is chosen
                    // bonusId is no longer null.
                    bonusId = extra.getInt("bonusId");
                    bonusAmount = extra.getFloat("bonusAmount");
                    bonusAmountLimit = extra.getFloat("bonusAmountLimit");
                    // The label shows the raw float, for example "-￥20.0", while the total below
                    // uses two decimals.
                    couponTV.setText("-￥" + bonusAmount);
                    computeAndSetRealCost();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the order details have loaded. It parses the order amount and subtracts
     * the bonus, clamping at zero: with amount "128.00", a 20 bonus shows "￥108.00" and a 200
     * bonus shows "￥0.00".
     */
    private void computeAndSetRealCost() {
        if (order != null) {
            float saleCost = Float.parseFloat(order.getAmount());
            float realCost = saleCost - bonusAmount;
            if (realCost < 0) {
                realCost = 0;
            }
            // The format has a grouping flag, so 1234.5 is shown as "￥1,234.50".
            factAmmountTV.setText(String.format("￥%1$,.2f", realCost));
        }
    }

    /**
     * Created with the no-argument Handler constructor during construction, so it handles messages
     * on the main thread and can update the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Asks the server for the appointment state. The server state decides
                    // navigation in setResultData, while the status code below only chooses a
                    // toast.
                    appointmentPresenter.getAppointmentDetailsById(MNJApplication.APPOINTMENT_ID);
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AppointmentOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(AppointmentOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppointmentOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the message object as the check result text.
                    Toast.makeText(AppointmentOrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Opens the success screen marked unpaid, and then super.onBackPressed closes this
        // activity.
        Bundle bundle = new Bundle();
        bundle.putString("appointmentId", appointmentId);
        bundle.putBoolean("isPayed", false);
        CommonUtil.skipActivity(this, bundle, AppointmentSuccessfulActivity.class);
        super.onBackPressed();
    }
}

/*
 * Shows a payment page with the order number, amount, a barcode and a QR code, and polls the
 * order's status until it leaves the unpaid state. Polling runs on the base class handler:
 * onResume schedules a query after three seconds, the query goes to the customer or shopkeeper
 * presenter chosen by the app_type string resource, and the answer arrives in setResultData, which
 * either finishes or schedules the next query. Errors also reschedule, and onPause cancels every
 * pending message. Leaving the page always goes through finishWithResult, which launches the next
 * screen, posts OrderPayEvent and closes this one.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.support.R;
import com.dalvavio.support.bean.AppType;
import com.dalvavio.support.bean.SKOrderStatus;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.event.OrderPayEvent;
import com.dalvavio.support.presenter.impl.CustomerOrderPresenter;
import com.dalvavio.support.presenter.impl.ShopKeeperOrderPresenter;
import com.dalvavio.support.utils.CodeUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.CustomerOrderDetail;
import io.swagger.client.model.FirmOrderDetail;

import java.util.Iterator;

import org.json.JSONObject;

public class POSPayActivity extends MnjBaseActivity {
    /**
     * Message code whose delayed delivery triggers one status query.
     */
    private static final int MSG_QUERY_ORDER = 0x157;
    /**
     * Delay in milliseconds between the end of one status check and the next query.
     */
    private static final int QUERY_INTERVAL = 3 * 1000; // 刷新的时间
    protected String orderNo;
    /**
     * Payment type read from the "pay_type" extra, 10 when the extra is absent; the customer app
     * passes it on when finishing.
     */
    protected int payType;
    private TextView tvOrderNum;
    private TextView tvAmount;
    private ImageView ivBarCode;
    private ImageView ivQrCode;
    private TextView tvBarCodeOrderNum;
    private View rlBarCode;
    private String amount;
    private CustomerOrderPresenter customerOrderPresenter;
    private ShopKeeperOrderPresenter shopKeeperOrderPresenter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_pos_order);
    }

    @Override
    protected void initData() {
        // The order number, amount and pay type come only from the launching intent, so orderNo
        // must be present before initView trims it.
        orderNo = getIntent().getStringExtra("order_num");
        amount = getIntent().getStringExtra("amount");
        payType = getIntent().getIntExtra("pay_type", 10);
        customerOrderPresenter = new CustomerOrderPresenter(this);
        shopKeeperOrderPresenter = new ShopKeeperOrderPresenter(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initView() {
        setTopBarCenterText("在线支付");
        rlBarCode = findViewCompat(R.id.rl_bar_code);
        rlBarCode.setOnClickListener(this);

        tvOrderNum = (TextView) findViewCompat(R.id.tv_order_num);
        tvAmount = (TextView) findViewCompat(R.id.tv_amount);
        ivBarCode = (ImageView) findViewCompat(R.id.iv_bar_code);
        ivQrCode = (ImageView) findViewCompat(R.id.iv_qr_code);
        tvBarCodeOrderNum = (TextView) findViewCompat(R.id.tv_bar_code_order_num);
        // The spaced form is shown in both text views, while the barcode and QR code below encode
        // the unspaced orderNo.
        String orderNum = formatOrderNum(orderNo.trim());
        tvOrderNum.setText(orderNum);
        tvBarCodeOrderNum.setText(orderNum);
        tvAmount.setText(amount);
        // Sizes are given in dp and converted to pixels so the codes keep the same physical size
        // across screen densities.
        final int barWidth = DensityUtils.dp2px(activity, 288);
        final int barHeight = DensityUtils.dp2px(activity, 100);
        try {
            // A failure to draw a code is only logged, leaving that image view empty while the
            // rest of the page still works.
            ivBarCode.setImageBitmap(CodeUtils.createBarCode(orderNo, barWidth, barHeight));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final int qrSize = DensityUtils.dp2px(activity, 173);
        try {
            ivQrCode.setImageBitmap(CodeUtils.createQrCode(orderNo, qrSize));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Clearing every queued message first keeps at most one query pending, even when onResume,
     * showError and setResultData all ask for a restart.
     */
    protected void startQueryTimer() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, QUERY_INTERVAL);
    }

    // Inserts a space after every fourth character of the order number
    protected String formatOrderNum(String a) {
        String[] split = a.split("");
        StringBuffer b = new StringBuffer();
        int length = split.length;
        for (int i = 0; i < length; i++) {
            b.append(split[i]);
            if (i == 3 || i == 7 || i == 11) {
                b.append(" ");
            }
        }
        return b.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts each time the page returns to the foreground, because onPause cancels
        // it.
        startQueryTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        if (msg.what == MSG_QUERY_ORDER) {
            // Skips the query once the activity is closing, so a message delivered late does not
            // start a request.
            if (!isFinishing()) {
                queryOrderStatus();
            }
        }
    }

    /**
     * If app_type matches neither app type, no request is made and nothing reschedules, so polling
     * stops until the next onResume.
     */
    protected void queryOrderStatus() {
        String appType = getStringRes(R.string.app_type);
        if (AppType.CUSTOMER.getName().equals(appType)) {
            customerOrderPresenter.getOrderDetail(orderNo, false);
        } else if (AppType.SHOP_KEEPER.getName().equals(appType)) {
            shopKeeperOrderPresenter.getOrderDetail(orderNo, false);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed request schedules another attempt instead of ending the polling.
        startQueryTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_bar_code) {
            Bundle b = new Bundle();
            b.putString("order_num", orderNo);
            // Both follow-up actions are forwarded so the barcode screen can finish the same way
            // this page does.
            b.putString("order_detail_action", getIntent().getStringExtra("order_detail_action"));
            b.putString("order_pay_fail_action", getIntent().getStringExtra("order_pay_fail_action"));
            b.putInt("pay_type", payType);
            IntentUtils.startActivity(activity, BarcodeActivity.class, b);
        }
    }

    @Override
    public void setResultData(String type, Object data) {
        super.setResultData(type, data);
        // Customer orders count as paid only when the status is PAYED or DONE; any other status
        // schedules another query.
        if (Constants.ORDER_TYPE.getOrderDetailsForCustomer.toString().equals(type)) {
            CustomerOrderDetail bill = (CustomerOrderDetail) data;
            String status = bill.getStatus();
            if (Constants.ORDER_STATE.PAYED.getValue().equals(status) || Constants.ORDER_STATE.DONE.getValue().equals(status)) {
                onPaySuccess();
            } else {
                startQueryTimer();
            }
        } else if (Constants.DATASET_TYPE.FIRM_BUSINESS_API.getOrderDetail.toString().equalsIgnoreCase(type)) {
            FirmOrderDetail result = (FirmOrderDetail) data;
            // A null shopkeeper result neither finishes nor reschedules, so polling halts until
            // the next onResume.
            if (null != result) {
                String status = result.getStatus();
                // Every listed status, including closed, cancelled and refunded, finishes the page
                // through onPaySuccess; other statuses keep polling.
                if (SKOrderStatus.PAYED.getValue().equals(status)
                        || SKOrderStatus.SHIPPED.getValue().equals(status)
                        || SKOrderStatus.DELIVERED.getValue().equals(status)
                        || SKOrderStatus.REFUNDED.getValue().equals(status)
                        || SKOrderStatus.DONE.getValue().equals(status)
                        || SKOrderStatus.CLOSED.getValue().equals(status)
                        || SKOrderStatus.CANCELLED.getValue().equals(status)) {
                    onPaySuccess();
                } else {
                    startQueryTimer();
                }
            }
        }
    }

    @Override
    public void onClickTopBarLeft() {
        super.onClickTopBarLeft();
        // Leaving with the top bar back button is reported as a failed payment.
        onPayFail();
    }

    protected void onPayFail() {
        finishWithResult(getPackageName() + ".intent.action.POS_PAY_FAIL", false);
    }

    protected void onPaySuccess() {
        finishWithResult(getPackageName() + ".intent.action.POS_PAY_SUCCESS", true);
    }

    /**
     * The default action is the package name plus a success or fail suffix; a non-empty
     * "order_detail_action" extra replaces it, and on failure a non-empty "order_pay_fail_action"
     * extra takes priority over both.
     */
    private void finishWithResult(String action, boolean isSuccess) {
        Intent intent = new Intent();
        intent.setAction(action);
        String orderDetailsAction = getIntent().getStringExtra("order_detail_action");
        if (!isSuccess && !TextUtils.isEmpty(getIntent().getStringExtra("order_pay_fail_action"))) {
            orderDetailsAction = getIntent().getStringExtra("order_pay_fail_action");
        }
        if (!TextUtils.isEmpty(orderDetailsAction)) {
            intent.setAction(orderDetailsAction);
        }
        String appType = getStringRes(R.string.app_type);
        if (AppType.CUSTOMER.getName().equals(appType)) {
            intent.putExtra("order_id", orderNo);
            // Any pay type other than 10 is passed on as 20, so a pay type of 30 arrives as 20.
            intent.putExtra("pay_type", payType == 10 ? 10 : 20);
        } else if (AppType.SHOP_KEEPER.getName().equals(appType)) {
            intent.putExtra("order_id", orderNo);
        }
        // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target screen instead
        // of stacking a new one when it is already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Copies only top-level string, boolean and integer values of the "order_detail_data"
            // JSON into extras; other value types are skipped. If the extra is absent or is not
            // valid JSON, the exception is swallowed and the intent goes out without these extras.
            JSONObject datas = new JSONObject(getIntent().getStringExtra("order_detail_data"));
            Iterator<String> keys = datas.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object object = datas.get(key);
                if (object instanceof String) {
                    intent.putExtra(key, object.toString());
                } else if (object instanceof Boolean) {
                    intent.putExtra(key, (Boolean) object);
                } else if (object instanceof Integer) {
                    intent.putExtra(key, (Integer) object);
                }
            }
        } catch (Exception e) {
            // ignored
        }
        IntentUtils.startActivityWithAnim(activity, intent, IntentUtils.ENTER_ANIM, IntentUtils.EXIT_ANIM);
        // The event is posted after the next screen is launched and before this page closes, for
        // both success and failure.
        EventBusUtils.post(new OrderPayEvent());
        finish();
    }
}

/*
 * Hosts the shared web view screen with this app's additions: request headers with the customer
 * id, a RatingListener on the JS bridge, a custom loading dialog, an empty-state icon and text,
 * and a VIP card recharge that leads to payment. recharge sends the request with the amount in the
 * options tag, and setResultData reads the amount and the new order id back and opens PayActivity.
 * A beautician picked on another screen returns through onActivityResult and is handed to the page
 * over the JS bridge.
 */
package com.dalvavio.customer.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.dalvavio.customer.R;
import com.dalvavio.customer.bridge.RatingListener;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.activity.MnjBaseWebViewActivity;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.RechargeRequest;
import io.swagger.client.model.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestOptions;

public class CustomerWebViewActivity extends MnjBaseWebViewActivity {
    private AppointmentPresenter rechargePresenter;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        rechargePresenter = new AppointmentPresenter(this);
    }

    @Override
    protected void addHeaders(JSONObject jsonObject) throws Exception {
        super.addHeaders(jsonObject);
        // Every header set carries the customer id; the content id is added as a number only when
        // it consists of digits.
        jsonObject.put("c_id", MNJApplication.getId());
        if(TextUtils.isDigitsOnly(contentId)){
            jsonObject.put("id", NumberUtils.parseInt(contentId));
        }
    }

    @Override
    protected void setupUrlListener() {
        super.setupUrlListener();
        // Registers a RatingListener, bound to this activity and its web view, on the JS bridge
        // after the base listeners are set up.
        RatingListener listener = new RatingListener(this, webView);
        listener.register(jsBridge);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The beautician picked for request 5874 (id, name, image)
        // goes to the page's "selectBeautician" handler as JSON.
        if (resultCode == 0) {
            return;
        }
        if (data != null && requestCode == 5874) {
            Map<String, Object> pick = new HashMap<String, Object>();
            // A missing id is sent as -1.
            pick.put("id", data.getIntExtra("id", -1));
            pick.put("name", data.getStringExtra("name"));
            pick.put("image", data.getStringExtra("image"));
            String result = new JSONObject(pick).toString();
            jsBridge.callHandler("selectBeautician", result);
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_network;
    }

    @Override
    protected String getEmptyText() {
        return "当前网络异常，加载失败";
    }

    @Override
    public void showLoadingDialog(String msg) {
        // The dialog is built and shown only once; later calls while a dialog exists do nothing
        // here, and the message argument is not used.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity, R.style.style_progress_dialog);
            loadingDialog.setTitle("");
            loadingDialog.setMessage("");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(null);
            // Displayed through VdsAgent.showDialog with an empty title and message, before its
            // content is replaced by the loading image.
            VdsAgent.showDialog(loadingDialog);
            ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.dialog_progress_c, null);
            // The image is sized 30 by 56 dp, converted to pixels for this screen's density.
            int width = DensityUtils.dp2px(activity, 30.0F);
            int height = DensityUtils.dp2px(activity, 56.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Glide loads the drawable resource without animation, using the same image as
            // placeholder and error image.
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_c_loading))
                    .placeholder(R.drawable.ic_c_loading).error(R.drawable.ic_c_loading).dontAnimate()
                    .into(view);
            loadingDialog.setContentView(view, params);
            // Back can still cancel the dialog because it is cancelable, but a touch outside it
            // cannot.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void recharge(int amount) {
        RechargeRequest model = new RechargeRequest();
        model.setAmount(Integer.valueOf(amount));
        RequestOptions options = new RequestOptions();
        // The amount travels in the options tag so it is available again when the reply reaches
        // setResultData.
        options.tag = amount;
        rechargePresenter.rechargeVipCard(MNJApplication.getId(), model, options);
    }

    @Override
    public void setResultData(String action, Object result) {
        super.setResultData(action, result);
        if (Constants.DATASET_TYPE.CUSTOMER_API.rechargeMeiningjiaCard.toString()
                .equals(action)) {
            RequestOptions options = (RequestOptions) result;
            // In the result, g holds an array. Index 0 is the amount used as the payment amount,
            // and index 1 is the Response whose result is the new order id.
            Object[] requestObjects = ((Object[]) options.tag);
            String orderId = ((Response) requestObjects[1]).getResult();
            Bundle bundle = new Bundle();
            bundle.putString("amount", requestObjects[0].toString());
            bundle.putString("order_id", orderId);
            bundle.putString("order_total_desc", "悦享全国通用VIP金卡");
            // The same fixed pay type and false VIP-card flag that ConfirmOrderActivity sends for
            // a cart order.
            bundle.putInt("pay_type", 20);
            bundle.putBoolean("mnj_vip_card", false);
            IntentUtils.startActivity(activity,
                    PayActivity.class, bundle);
        }
    }
}

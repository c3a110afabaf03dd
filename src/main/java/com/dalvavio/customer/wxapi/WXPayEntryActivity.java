/*
 * Handles WeChat's payment result using the extra data string carried in msg.obj. On success, pay
 * type 20 passes the shop id and item ids to MNJApplication.clearShopCar. Then PaySuccessActivity
 * opens with the pay type and this screen closes. On failure, only the normal pay type reopens
 * Home with details for an order-detail screen. Every path closes this screen, even when parsing
 * fails.
 */
package com.dalvavio.customer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.support.ui.activity.BasePayActivity;
import com.dalvavio.support.ui.activity.BaseWXPayEntryActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * WeChat's answer to a payment. msg.obj is the extra data PayActivity built (id, pay_type, shop_id,
 * item_id); the answer goes on as PayActivity goes on after a payment paid or cancelled there.
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {

    @Override
    protected void onPaySuccess(Message msg) {
        Bundle bundle = new Bundle();
        try {
            JSONObject extraData = new JSONObject((String) msg.obj);
            // A missing pay_type counts as the normal type.
            int payType = extraData.optInt("pay_type", BasePayActivity.TYPE_NORMAL);
            if (payType == 20) {
                // item_id holds a JSON array string such as "[5,7]", read as integers through
                // Gson's TypeToken.
                List<Integer> itemIds = JsonUtil.fromJson(extraData.optString("item_id"),
                        new TypeToken<List<Integer>>() {
                        }.getType());
                // For extra data with shop_id 3 and item_id "[5,7]", the call receives 3 and the
                // list [5, 7].
                MNJApplication.clearShopCar(extraData.optInt("shop_id"), itemIds);
            }
            // If parsing failed earlier, the bundle goes out without pay_type.
            bundle.putInt("pay_type", payType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the success screen opens even when the extra data cannot be
        // parsed.
        IntentUtils.startActivity(activity, PaySuccessActivity.class, bundle);
        finish();
    }

    @Override
    protected void onPayFailure(Message msg) {
        try {
            JSONObject extraData = new JSONObject((String) msg.obj);
            // As on the pay screen, only an unpaid appointment opens its order detail from Home.
            if (extraData.optInt("pay_type", BasePayActivity.TYPE_NORMAL) == BasePayActivity.TYPE_NORMAL) {
                Bundle bundle = new Bundle();
                // getString throws when id is absent, which skips opening Home entirely.
                bundle.putString("id", extraData.getString("id"));
                bundle.putBoolean("close", true);
                bundle.putString("extra_data", extraData.toString());
                // Home receives OrderDetailActivity's class name and the order id in the bundle.
                bundle.putString("class_name", OrderDetailActivity.class.getCanonicalName());
                // Clear-top with single-top reuses a Home already in the task and removes the
                // screens above it.
                IntentUtils.startActivityWithFlags(activity, HomeActivity.class, bundle,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try so this screen always closes.
        finish();
    }
}

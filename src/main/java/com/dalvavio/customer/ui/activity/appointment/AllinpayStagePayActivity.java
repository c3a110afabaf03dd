/*
 * Shows a web page for an order and, when the top bar's back button is pressed, reopens the home
 * screen with a bundle naming OrderDetailActivity and the same order id, then runs the parent's
 * back handling. The order id comes from the launching intent's "order_id" extra. getExtraBundle
 * passes that id on again.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Intent;
import android.os.Bundle;

import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.support.utils.IntentUtils;

import org.json.JSONObject;

public class AllinpayStagePayActivity extends CustomerWebViewActivity {

    @Override
    public void onClickTopBarLeft() {
        try {
            String orderId = getIntent().getStringExtra("order_id");
            JSONObject extraData = new JSONObject();

            extraData.put("id", orderId);
            extraData.put("close", true);

            Bundle bundle = new Bundle();

            bundle.putString("id", orderId);
            bundle.putBoolean("close", true);
            // extra_data carries the same id and close flag as the plain bundle entries, encoded
            // as a JSON string such as {"id":"42","close":true}.
            bundle.putString("extra_data", extraData.toString());
            bundle.putString("class_name", OrderDetailActivity.class.getCanonicalName());

            // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and removes the
            // screens above it, instead of stacking a second home instance.
            IntentUtils.startActivityWithFlags(activity, HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even if building the bundle threw, because the exception is caught and only
        // printed.
        super.onClickTopBarLeft();
    }

    @Override
    protected Bundle getExtraBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("order_id", getIntent().getStringExtra("order_id"));

        return bundle;
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // The flag is set after the parent's initialisation, so it overrides whatever value the
        // parent left.
        internalNavigation = true;
    }
}

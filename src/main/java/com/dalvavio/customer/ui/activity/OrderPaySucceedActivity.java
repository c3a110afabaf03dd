/*
 * Shows a read-only summary after an appointment payment succeeds. onCreate passes the starting
 * intent's extras to initViews. initViews copies six string extras (arrival time, shop, item,
 * beautician, appointment id and pay mode) into matching labels and sets the header title. The
 * only interaction is the header back area, which finishes the activity.
 */
package com.dalvavio.customer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;

public class OrderPaySucceedActivity extends BaseActivity implements View.OnClickListener {

    private TextView activity_header_common_title;
    private LinearLayout activity_header_common_back;

    TextView arrivalValueTV;
    TextView storeValueTV;
    TextView beauticianServiceValueTV;
    TextView beauticianValueTV;
    TextView orderIdValueTV;
    TextView payValueTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_pay_successful);

        // The starting intent must carry extras, because initViews reads from this bundle without
        // a null check.
        Bundle bundle = getIntent().getExtras();
        initViews(bundle);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(Bundle bundle) {
        activity_header_common_title = (TextView) findViewById(R.id.activity_header_common_title);

        arrivalValueTV = (TextView) findViewById(R.id.arrivalValueTV);
        storeValueTV = (TextView) findViewById(R.id.storeValueTV);
        beauticianServiceValueTV = (TextView) findViewById(R.id.beauticianServiceValueTV);
        beauticianValueTV = (TextView) findViewById(R.id.beauticianValueTV);
        orderIdValueTV = (TextView) findViewById(R.id.orderIdValueTV);
        payValueTV = (TextView) findViewById(R.id.payValueTV);

        activity_header_common_title.setText("支付结果");

        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);

        // Each label takes exactly one extra key. A key the caller leaves out gives a null string
        // for that label, and the other labels are unaffected.
        arrivalValueTV.setText(bundle.getString("arrivalTime"));
        storeValueTV.setText(bundle.getString("shopName"));
        beauticianServiceValueTV.setText(bundle.getString("itemName"));
        beauticianValueTV.setText(bundle.getString("beauticianName"));
        orderIdValueTV.setText(bundle.getString("appointmentId"));
        payValueTV.setText(bundle.getString("payMode"));



    }

    /**
     * Only the header back id is handled. Any other view routed to this listener does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;
        }
    }


}

/*
 * Appointment confirmation screen. It reads an AppointSuccess parcelable passed under the "order"
 * extra, formats each of its six fields into its own string resource and text view, and closes
 * when the close area is tapped.
 */
package com.dalvavio.customer.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.bean.AppointSuccess;

public class AppointSuccessActivity extends CustomerBaseActivity {

    private RelativeLayout closeLayout;
    private TextView orderNumText, serviceNameText, beauticianNameText, contactNameText, paymentMethodText, appointTimeText;
    private AppointSuccess appointSuccess;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_appoint_success);
    }

    @Override
    protected void initViews() {
        closeLayout = (RelativeLayout) findViewCompat(R.id.rl_close);
        serviceNameText = (TextView) findViewCompat(R.id.tv_appoint_service_name);
        orderNumText = (TextView) findViewCompat(R.id.tv_order_num);
        beauticianNameText = (TextView) findViewCompat(R.id.tv_beautician_name);
        contactNameText = (TextView) findViewCompat(R.id.tv_contact_name);
        paymentMethodText = (TextView) findViewCompat(R.id.tv_payment_method);
        appointTimeText = (TextView) findViewCompat(R.id.tv_appoint_time);
        closeLayout.setOnClickListener(this);
        // getExtras must return a bundle, so this screen has to be started with extras. If the
        // "order" entry is missing, appointSuccess is left null.
        appointSuccess = getIntent().getExtras().getParcelable("order");
        bindOrderDetails();
    }

    private void bindOrderDetails() {
        // With no order, the texts stay as the layout defines them. Each line comes from
        // getStringFormat with a single value as its format argument.
        if (appointSuccess != null) {
            orderNumText.setText(getStringFormat(R.string.order_num, new Object[]{appointSuccess.getOrderId()}));
            serviceNameText.setText(getStringFormat(R.string.appoint_service_name, new Object[]{appointSuccess.getProductName()}));
            beauticianNameText.setText(getStringFormat(R.string.beautician_name, new Object[]{appointSuccess.getBeauticianName()}));
            contactNameText.setText(getStringFormat(R.string.contact_name, new Object[]{appointSuccess.getContactName()}));
            paymentMethodText.setText(getStringFormat(R.string.payment_method, new Object[]{appointSuccess.getPayment()}));
            appointTimeText.setText(getStringFormat(R.string.appoint_time, new Object[]{appointSuccess.getTime()}));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close area is handled, and tapping it finishes the screen.
            case R.id.rl_close:
                finish();
                break;
        }
    }
}

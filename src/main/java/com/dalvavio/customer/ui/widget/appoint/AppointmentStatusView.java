/*
 * A four-step progress indicator for an order, built on BaseAppointmentStatusView. Its layout is
 * inflated into the status container that the base passes to onStatusLayoutReady. set first resets
 * all four steps to grey text and a grey circle, then highlights the one step that matches status
 * 1 to 4 and writes that step's label into the base's statusTv.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.bean.AppointmentStatus;
import com.dalvavio.support.utils.ViewUtils;

public class AppointmentStatusView extends BaseAppointmentStatusView {
    protected TextView inAppointTv;
    protected ImageView inAppointIv;
    protected TextView payTv;
    protected ImageView payIv;
    protected TextView inStoreTv;
    protected ImageView inStoreIv;
    protected TextView completeTv;
    protected ImageView completeIv;

    public AppointmentStatusView(Context context) {
        super(context);
    }

    public AppointmentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onStatusLayoutReady(FrameLayout statusLayout) {
        // The base handling runs before this layout is added to statusLayout.
        super.onStatusLayoutReady(statusLayout);
        View view = inflate(getContext(), R.layout.appoint_progress, statusLayout);
        inAppointTv = (TextView) ViewUtils.findView(view, R.id.in_appoint_tv);
        inAppointIv = (ImageView) ViewUtils.findView(view, R.id.in_appoint_iv);
        payTv = (TextView) ViewUtils.findView(view, R.id.pay_tv);
        payIv = (ImageView) ViewUtils.findView(view, R.id.pay_iv);
        inStoreTv = (TextView) ViewUtils.findView(view, R.id.in_store_tv);
        inStoreIv = (ImageView) ViewUtils.findView(view, R.id.in_store_iv);
        completeTv = (TextView) ViewUtils.findView(view, R.id.complete_tv);
        completeIv = (ImageView) ViewUtils.findView(view, R.id.complete_iv);
    }

    public void set(AppointmentStatus appointmentOrderInfo) {
        int orderStatus = appointmentOrderInfo.status;
        // Resetting every step first matters on reuse: without it, a step highlighted earlier
        // would stay red.
        inAppointTv.setTextColor(Color.parseColor("#6e6e6e"));
        payTv.setTextColor(Color.parseColor("#6e6e6e"));
        completeTv.setTextColor(Color.parseColor("#6e6e6e"));
        inStoreTv.setTextColor(Color.parseColor("#6e6e6e"));

        inAppointIv.setImageResource(R.drawable.ic_gray_cycle);
        payIv.setImageResource(R.drawable.ic_gray_cycle);
        inStoreIv.setImageResource(R.drawable.ic_gray_cycle);
        completeIv.setImageResource(R.drawable.ic_gray_cycle);

        // A status outside 1 to 4 leaves all steps grey and leaves the statusTv text as it was.
        if (orderStatus == 1) {
            inAppointIv.setImageResource(R.drawable.ic_red_cycle);
            statusTv.setText("预约中");
            inAppointTv.setTextColor(Color.parseColor("#ff9999"));
        } else if (orderStatus == 2) {
            payIv.setImageResource(R.drawable.ic_red_cycle);
            statusTv.setText("订单支付");
            payTv.setTextColor(Color.parseColor("#ff9999"));
        } else if (orderStatus == 3) {
            inStoreIv.setImageResource(R.drawable.ic_red_cycle);
            statusTv.setText("到店服务");
            inStoreTv.setTextColor(Color.parseColor("#ff9999"));
        } else if (orderStatus == 4) {
            completeIv.setImageResource(R.drawable.ic_red_cycle);
            statusTv.setText("完成订单");
            completeTv.setTextColor(Color.parseColor("#ff9999"));
        }
    }
}

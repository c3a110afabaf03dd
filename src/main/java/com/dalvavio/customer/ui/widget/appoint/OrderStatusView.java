/*
 * Renders an order's state as a three-step progress strip inside the base banner.
 * onStatusLayoutReady inflates order_progress into the base class's status container and caches
 * each step's dot and label. setOrderStatus then resets every step to gray, highlights one step,
 * and sets the banner text and image for the matched state. setOrderStatus depends on the hook
 * having run, which always happens during construction, and it never reads its order argument.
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
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.OrderDetailResponse;

public class OrderStatusView extends BaseAppointmentStatusView {
    private ImageView step1Iv, step2Iv, step3Iv;
    private TextView step1Tv, step2Tv, step3Tv;

    public OrderStatusView(Context context) {
        super(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onStatusLayoutReady(FrameLayout statusLayout) {
        super.onStatusLayoutReady(statusLayout);
        // Runs inside the base constructor, before this class's constructor body, and attaches the
        // progress row to the base class's status container.
        View root = View.inflate(getContext(), R.layout.order_progress, statusLayout);
        step1Tv = (TextView) ViewUtils.findView(root, R.id.tv1);
        step2Tv = (TextView) ViewUtils.findView(root, R.id.tv2);
        step3Tv = (TextView) ViewUtils.findView(root, R.id.tv3);

        step1Iv = (ImageView) ViewUtils.findView(root, R.id.iv1);
        step2Iv = (ImageView) ViewUtils.findView(root, R.id.iv2);
        step3Iv = (ImageView) ViewUtils.findView(root, R.id.iv3);

    }

    /**
     * Each call starts from a full reset, so repeated calls with different statuses carry over no
     * highlight or hidden step. Each state constant is the receiver of equals, so a null status
     * matches no branch. An unmatched status leaves all steps gray and the banner text and image
     * as the previous call left them.
     */
    public void setOrderStatus(String status, OrderDetailResponse order) {
        step1Tv.setTextColor(Color.parseColor("#6e6e6e"));
        step2Tv.setTextColor(Color.parseColor("#6e6e6e"));
        step3Tv.setTextColor(Color.parseColor("#6e6e6e"));

        step1Iv.setImageResource(R.drawable.ic_gray_cycle);
        step2Iv.setImageResource(R.drawable.ic_gray_cycle);
        step3Iv.setImageResource(R.drawable.ic_gray_cycle);
        // Step 2 is made visible again because the cancelled and closed branches hide it.
        step2Iv.setVisibility(View.VISIBLE);
        step2Tv.setVisibility(View.VISIBLE);
        // Step 3's label is restored because the cancelled and closed branches overwrite it.
        step3Tv.setText("服务完成");
        // Paid and needs-refund share the same display, with step 2 highlighted.
        if (Constants.ORDER_STATE.PAYED.getValue().equals(status)
                || Constants.ORDER_STATE.NEED_REFUND.getValue().equals(status)) {
            step2Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("请在预约时间到店");
            statusTv.setText("预约成功");
            step2Tv.setTextColor(Color.parseColor("#ff9999"));
            imageIv.setImageResource(R.drawable.ic_yuyuechenggong);

        } else if (Constants.ORDER_STATE.SERVICE_COMPLETED.getValue().equals(status)) {
            step3Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("可对服务进行评价");
            statusTv.setText("服务完成");
            step3Tv.setTextColor(Color.parseColor("#ff9999"));
            imageIv.setImageResource(R.drawable.ic_service_complete);
        } else if (Constants.ORDER_STATE.WAIT_FOR_PAY.getValue().equals(status)) {
            step1Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("逾期未支付订单将自动取消");
            statusTv.setText("等待支付");
            step1Tv.setTextColor(Color.parseColor("#ff9999"));
            imageIv.setImageResource(R.drawable.ic_appoint_pay);
        } else if (Constants.ORDER_STATE.CANCELLED.getValue().equals(status)) {
            step3Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("逾期未完成支付，订单已自动取消");
            statusTv.setText("订单已取消");
            step3Tv.setTextColor(Color.parseColor("#ff9999"));
            step3Tv.setText("订单已取消");
            step2Iv.setVisibility(View.GONE);
            step2Tv.setVisibility(View.GONE);
            imageIv.setImageResource(R.drawable.ic_appoint_cancel);
        } else if (Constants.ORDER_STATE.DONE.getValue().equals(status)) {
            step3Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("已评价");
            statusTv.setText("服务完成");
            step3Tv.setTextColor(Color.parseColor("#ff9999"));
            imageIv.setImageResource(R.drawable.ic_service_complete);
        } else if (Constants.ORDER_STATE.CLOSED.getValue().equals(status)) {
            step3Iv.setImageResource(R.drawable.ic_red_cycle);
            descTv.setText("退款成功");
            statusTv.setText("订单已关闭");
            step3Tv.setTextColor(Color.parseColor("#ff9999"));
            step3Tv.setText("订单已关闭");
            step2Iv.setVisibility(View.GONE);
            step2Tv.setVisibility(View.GONE);
            imageIv.setImageResource(R.drawable.ic_order_close);
        }

    }
}

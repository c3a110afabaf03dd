/*
 * Runs the second rating step, which scores the service items, with a `ServiceRatePresenter` given
 * this activity twice. `onCreate` sets up the layout, titles and binds the default appraise view,
 * and lets the presenter read the intent. Further criteria arrive through `addAppraiseItem`.
 * `showCommentView` appends a comment box marked as step 2 straight into the appraise group, with
 * no animation. When the presenter delivers the finished rating through `onOrderRateInfo`, the
 * order id is kept and the rating is submitted. A non-null "commentOrder" result then shows a
 * success toast and opens the order detail.
 */
package com.dalvavio.customer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.OrderRateInfo;
import com.dalvavio.customer.order.presenter.ServiceRateContract;
import com.dalvavio.customer.order.presenter.ServiceRatePresenter;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.widget.order.AppraiseView;
import com.dalvavio.customer.ui.widget.order.OrderCommentView;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.IntentUtils;

/**
 * 类描述：订单 服务评价
 */
public class OrderRateServiceDialogActivity extends MnjBaseActivity implements ServiceRateContract.ServiceRateView {

    private LinearLayout appraiseGroup;
    private AppraiseView defaultAppraiseView;

    /**
     * Set only in `onOrderRateInfo` and read by `setResultData`, so a submit result is expected
     * after the rating info has arrived.
     */
    private String orderId;
    private ServiceRatePresenter presenter;

    /**
     * The three base-class hooks are left empty; this activity does all its setup in `onCreate`.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rate_service_dialog);
        findViews();
        presenter = new ServiceRatePresenter(this, this);
        presenter.handleIntent(getIntent());
        // The title is set in `findViews` before this binding, so the presenter binds a view that
        // is already labelled.
        presenter.bindAppraise(defaultAppraiseView);
    }

    private void findViews() {
        appraiseGroup = (LinearLayout) findViewById(R.id.order_app_group);
        defaultAppraiseView = (AppraiseView) findViewById(R.id.order_app_default);
        defaultAppraiseView.setTitle("描述相符");
    }

    /**
     * Empty: this step shows no beautician header, so the presenter's header callback has no
     * effect here.
     */
    @Override
    public void showBeautician(String orderId, String name, String url) {
    }

    @Override
    public void addAppraiseItem(String name) {
        AppraiseView appraise = new AppraiseView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appraise.setLayoutParams(params);
        appraise.setTitle(name);
        appraiseGroup.addView(appraise);
        presenter.bindAppraise(appraise);
        // Each added criterion animates in on its own once it is bound to the presenter.
        appraise.startAnimation();
    }

    @Override
    public void showCommentView() {
        OrderCommentView orderCommentView = new OrderCommentView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        orderCommentView.setLayoutParams(params);
        // Marks the comment box as step 2 with its own caption and routes its clicks to the
        // presenter, which then reports back through `onOrderRateInfo`.
        orderCommentView.updateStep("评价服务项目", 2);
        orderCommentView.setCommentClick(presenter);
        appraiseGroup.addView(orderCommentView);
    }

    @Override
    public void onOrderRateInfo(OrderRateInfo rateInfo) {
        // The id is stored before submitting, because the success handler needs it to open the
        // order detail.
        orderId = rateInfo.getOrderId();
        presenter.submitRate(rateInfo);
    }

    @Override
    public void setResultData(String requestType, Object data) {
        // The request type is compared ignoring case and must not be null. Null data or any other
        // type does nothing, so no toast or navigation happens.
        if ((data != null) && requestType.equalsIgnoreCase("commentOrder")) {
            // 评价成功后直接跳转到订单界面
            showToastRes(R.string.order_rate_success);
            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            bundle.putBoolean("close", true);
            // `CLEAR_TOP` with `SINGLE_TOP` reuses an existing `OrderDetailActivity` in the task
            // and removes the screens above it, including this dialog. The "close" flag travels in
            // the bundle.
            IntentUtils.startActivityWithFlags(activity, OrderDetailActivity.class, bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Clicks are only reported to the analytics agent; no other handling happens here.
        VdsAgent.onClick(this, view);
    }
}

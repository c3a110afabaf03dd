/*
 * Shows one customer order and turns its status into the actions offered at the bottom of the
 * screen. The order id comes from the intent's "id" extra or a deep-link "id" query parameter.
 * loadFirstPage asks CustomerPayHelper for the detail, and the reply comes back through
 * setResultData, which stores orderDetail and createTime and then calls refreshViews.
 * refreshViews, onClick and handleMessage2 all branch on the same status value, so each status
 * means the same thing on screen and in the click actions: refund or cancel, pay, comment, or book
 * again. For unpaid orders, a handler message re-posts itself each second to count down the
 * payment window.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.config.AppConstants;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.OrderChangedEvent;
import com.dalvavio.customer.event.OrderRefreshEvent;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.order.presenter.OrderCommentsActivity;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServicePackageListActivity;
import com.dalvavio.customer.ui.widget.appoint.AppointServicePackageView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.ui.widget.ObservableScrollView;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.Response;
import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.RefundRequest;
import io.swagger.client.model.ServicePackageInfo;
import io.swagger.client.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends MnjBaseActivity {
    /**
     * 下单时间
     */
    private long createTime;
    /**
     * Filled from the whole order in refreshViews; its inner views also hold the service-row and
     * shop-row click targets wired in initViews.
     */
    private AppointServicePackageView appointServicePackageView;

    /**
     * Sends the detail, refund and cancel requests; their replies arrive in setResultData, told
     * apart by caller id.
     */
    private CustomerPayHelper orderPresenter;
    private TextView orderNumText;
    private TextView beauticianText;
    private TextView orderStatusText;
    private TextView contactPersonText;
    private TextView payText;
    private TextView appointTimeText;
    private TextView createOrderTimeText;
    private TextView applyRefundText;
    /**
     * Null until the first detail reply and set only in setResultData. Apart from the service-row
     * listener, the paths that read it do not check for null, so they expect an order to be loaded
     * already.
     */
    private OrderDetailResponse orderDetail;
    private ObservableScrollView scrollView;
    private TextView nextText;
    /**
     * Never null after initLayout or onNewIntent: it becomes an empty string when no source
     * supplies an id, and that empty value is still sent to the load request.
     */
    private String orderId;

    /**
     * Re-read from the "close" extra in refreshViews; when true, the top-left button shows a close
     * icon and first brings HomeActivity forward.
     */
    private boolean closeOnBack;

    /**
     * The message code set here is the one handleMessage2 matches and refreshViews posts;
     * refreshViews clears all pending messages before posting it again.
     */
    public OrderDetailActivity() {
        countdownMessage = 0xd4;
    }

    @Override
    protected void initLayout() {
        orderPresenter = new CustomerPayHelper(this);
        // The "id" extra wins; the Uri query parameter is only consulted when the extra is empty.
        orderId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(orderId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                orderId = uri.getQueryParameter("id");
            }
        }
        // Normalized to an empty string so later calls never receive null.
        if (TextUtils.isEmpty(orderId)) {
            orderId = "";
        }
    }

    @Override
    protected void onTopBarAttached(FrameLayout frameLayout) {
        // Replaces the frame's default content with the order layout; swipeRefreshLayout is an
        // inherited field first assigned here.
        frameLayout.removeAllViews();
        View contentView = View.inflate(getContext(), R.layout.activity_order_status, frameLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(contentView, R.id.swipe_fresh);
        scrollView = (ObservableScrollView) ViewUtils.findView(contentView, R.id.scrollView);
        // Kept invisible until the first detail reply makes it visible in setResultData, so empty
        // fields are never shown.
        scrollView.setVisibility(View.INVISIBLE);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Pull-to-refresh is enabled only at the top of the scroll, so a downward drag in
                // the middle of the content scrolls instead of reloading.
                if (y <= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // After the base class handles its own first-page logic, the order is requested; the reply
        // is handled in setResultData under the order-detail caller id.
        orderPresenter.loadOrderDetail(orderId);
    }

    @Override
    protected void refreshList() {
        // A swipe refresh takes the same path as the first load.
        loadFirstPage();
    }

    @Override
    public void setResultData(String callerId, Object responseData) {
        super.setResultData(callerId, responseData);
        // Three caller ids are handled here; any other reply gets only the base class handling.
        if (Constants.ORDER_TYPE.getOrderDetailsForCustomer.toString().equals(callerId)) {
            //更新订单
            EventBusUtils.post(new OrderRefreshEvent());
            // The phone icon appears only once a detail exists, because onClickTopBarRight reads
            // the shop phone from it.
            setTopBarRightImageRes(R.drawable.ic_telphone);
            scrollView.setVisibility(View.VISIBLE);
            orderDetail = (OrderDetailResponse) responseData;
            try {
                // Converts the creation string in the yyyy-MM-dd HH:mm:ss pattern to epoch
                // milliseconds. If parsing fails, createTime keeps its earlier value (zero before
                // any load), and the countdown's lower-bound check then skips ticking.
                createTime = DateUtils.parse(orderDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss").getTime();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Runs after both orderDetail and createTime are set, because the WAIT_FOR_PAY branch
            // starts the countdown, which reads createTime.
            refreshViews();
        } else if (Constants.REQUEST_TYPE.refundOrder.toString().equals(callerId)) {
            //通知服务订单刷新
            EventBusUtils.post(new OrderRefreshEvent());
            // Dismisses the loading dialog shown before the refund request, then shows the
            // server's message. The reload and the OrderChangedEvent happen only when the user
            // confirms that dialog.
            dismissLoadingDialog();
            String text = ((Response) responseData).getMessage();
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM).setContentText(text).setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadFirstPage();
                    //订单状态发生变化
                    EventBusUtils.post(new OrderChangedEvent());
                }
            }).show();
        } else if (Constants.REQUEST_TYPE.cancelById.toString().equals(callerId)) {
            //通知服务订单刷新
            EventBusUtils.post(new OrderRefreshEvent());
            // The cancel reply follows the same path as the refund reply: show the message, then
            // reload and post OrderChangedEvent on confirm.
            dismissLoadingDialog();
            String text = ((Response) responseData).getMessage();
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM).setContentText(text).setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadFirstPage();
                    //订单状态发生变化
                    EventBusUtils.post(new OrderChangedEvent());
                }
            });
            customAlertDialog.show();
        }
    }

    /**
     * Rebuilds every field from orderDetail after each detail reply, resetting shared button state
     * before the status-specific changes.
     */
    private void refreshViews() {

        // Read again from the current intent on every refresh, so a new intent delivered through
        // onNewIntent can change it.
        closeOnBack = (boolean) getIntent().getBooleanExtra("close", false);
        if (closeOnBack) {
            setTopBarLeftImageRes(R.drawable.ic_black_close);

        }

        appointServicePackageView.set(orderDetail);
        // Hides the next_iv arrow inside packet_piv; each lookup is null-checked, so a layout
        // without those views is skipped.
        View packageSelectionLy = ViewUtils.findView(appointServicePackageView, R.id.packet_piv);
        if (packageSelectionLy != null) {
            View enterImg = ViewUtils.findView(packageSelectionLy, R.id.next_iv);
            if (enterImg != null) {
                enterImg.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(orderDetail.getOrderId())) {
            orderNumText.setText("");
        } else {
            orderNumText.setText(getStringFormat(R.string.order_num_parameter, orderDetail.getOrderId()));
        }
        if (TextUtils.isEmpty(orderDetail.getStatusText())) {
            orderStatusText.setText("");
        } else {
            orderStatusText.setText("" + orderDetail.getStatusText());
        }
        if (TextUtils.isEmpty(orderDetail.getBeauticianName())) {
            beauticianText.setVisibility(View.GONE);
        } else {
            beauticianText.setVisibility(View.VISIBLE);
            beauticianText.setText(getStringFormat(R.string.beautician_parameter, orderDetail.getBeauticianName()));
        }
        // The joined string always contains at least the space, so isEmpty never matches and the
        // formatted contact label is always set.
        String person = orderDetail.getContactName() + " " + orderDetail.getContactPhone();
        if (TextUtils.isEmpty(person)) {
            contactPersonText.setText("");
        } else {
            contactPersonText.setText(getStringFormat(R.string.contact_person_parameter, person));
        }

        String pay = orderDetail.getPayInfo();
        if (TextUtils.isEmpty(pay)) {
            payText.setText("");
        } else {
            payText.setText(getStringFormat(R.string.pay_parameter, pay));
        }
        // The time part defaults to empty; the label is cleared only when both date and time are
        // empty.
        String appointTime1 = orderDetail.getAppointTime();
        if (TextUtils.isEmpty(appointTime1)) {
            appointTime1 = "";
        }
        String appointTime = orderDetail.getAppointDate() + " " + appointTime1;
        if (TextUtils.isEmpty(orderDetail.getAppointDate()) && TextUtils.isEmpty(appointTime1)) {
            appointTimeText.setText("");
        } else {
            appointTimeText.setText(getStringFormat(R.string.appoint_time_parameter, appointTime));
        }
        String createOrderTime = orderDetail.getCreateTime();
        if (TextUtils.isEmpty(createOrderTime)) {
            createOrderTimeText.setText("");
        } else {
            createOrderTimeText.setText(getStringFormat(R.string.create_order_time_parameter, createOrderTime.replaceAll("", "")));
        }
        String orderStatus = orderDetail.getStatus();
        // Resets state before branching: hides next_tv, re-enables the refund button and drops any
        // pending countdown tick, so a reload cannot run two countdown chains or keep state from
        // the previous status.
        nextText.setVisibility(View.INVISIBLE);
        applyRefundText.setEnabled(true);
        handler.removeCallbacksAndMessages(null);
        applyRefundText.setVisibility(View.VISIBLE);
        // Status mapping: PAYED shows only apply_refund_tv. SERVICE_COMPLETED also shows next_tv.
        // WAIT_FOR_PAY shows next_tv and starts the countdown. CANCELLED or CLOSED hides
        // apply_refund_tv and shows next_tv only for real and vip orders. NEED_REFUND disables the
        // button. DONE shows apply_refund_tv. Any other status keeps the reset state.
        if (Constants.ORDER_STATE.PAYED.getValue().equals(orderStatus)) {
            applyRefundText.setText("");
        } else if (Constants.ORDER_STATE.SERVICE_COMPLETED.getValue().equals(orderStatus)) {
            applyRefundText.setText("");
            nextText.setText("");
            nextText.setVisibility(View.VISIBLE);
        } else if (Constants.ORDER_STATE.WAIT_FOR_PAY.getValue().equals(orderStatus)) {
            applyRefundText.setText("");
            nextText.setText("");
            nextText.setVisibility(View.VISIBLE);
            // Sends the first tick immediately; handleMessage2 schedules each later tick one
            // second apart.
            handler.sendEmptyMessage(countdownMessage);
        } else if (Constants.ORDER_STATE.CANCELLED.getValue().equals(orderStatus) || Constants.ORDER_STATE.CLOSED.getValue().equals(orderStatus)) {
            applyRefundText.setVisibility(View.GONE);
            Boolean real = orderDetail.getReal();
            Boolean vip = orderDetail.getVip();
            // Rebooking through next_tv is offered only when both flags convert to true.
            if (NumberUtils.toBoolean(real) && NumberUtils.toBoolean(vip)) {
                nextText.setText("");
                nextText.setVisibility(View.VISIBLE);
            } else {
                nextText.setVisibility(View.INVISIBLE);
            }
        } else if (Constants.ORDER_STATE.NEED_REFUND.getValue().equals(orderStatus)) {
            // Disabled so a second refund cannot be requested while one is pending.
            applyRefundText.setText("退款申请处理中");
            applyRefundText.setEnabled(false);
        } else if (Constants.ORDER_STATE.DONE.getValue().equals(orderStatus)) {
            applyRefundText.setText("");
        }
        try {
            // Titles the screen with the shop name; the catch means a missing package or shop
            // leaves the title unchanged.
            setTopBarCenterText(orderDetail.getServicePackage().getShop().getName());
        } catch (Exception e) {

        }
    }

    @Override
    protected void initViews() {
        appointServicePackageView = (AppointServicePackageView) findViewCompat(R.id.appoint_service_package_aspv);
        nextText = (TextView) findViewCompat(R.id.next_tv);
        nextText.setOnClickListener(this);
        // Opens the package list when the service is a package and the service detail otherwise,
        // passing the service id as "id" in both cases.
        ViewUtils.findView(appointServicePackageView, R.id.service_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    ServicePackageInfo servicePackage = orderDetail.getServicePackage();
                    int id = servicePackage.getId();
                    if (servicePackage.getIsPackage()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", id);
                        IntentUtils.startActivity(activity, ServicePackageListActivity.class, bundle);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", id);
                        IntentUtils.startActivity(activity, ServiceDetailActivity.class, bundle1);
                    }
                }
            }
        });
        appointServicePackageView.findViewById(R.id.enter_iv).setVisibility(View.VISIBLE);
        // Opens the shop page with "shop_id". Exceptions are caught, so a tap before the order
        // loads, or on an order with no package or shop, only prints a stack trace.
        appointServicePackageView.findViewById(R.id.shop_layout_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int id = orderDetail.getServicePackage().getShop().getId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("shop_id", id);
                    IntentUtils.startActivity(activity, ShopDetailActivity.class, bundle);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });

        orderNumText = (TextView) findViewCompat(R.id.order_num_tv);
        beauticianText = (TextView) findViewCompat(R.id.beautician_tv);
        orderStatusText = (TextView) findViewCompat(R.id.order_status);
        contactPersonText = (TextView) findViewCompat(R.id.contact_person_tv);
        payText = (TextView) findViewCompat(R.id.pay_tv);
        appointTimeText = (TextView) findViewCompat(R.id.appoint_time_tv);
        createOrderTimeText = (TextView) findViewCompat(R.id.create_order_time_tv);
    }

    @Override
    protected void initData() {
        // Wired in initData rather than initViews; both apply_refund_tv and next_tv lead to this
        // activity's onClick.
        applyRefundText = (TextView) findViewCompat(R.id.apply_refund_tv);
        applyRefundText.setOnClickListener(OrderDetailActivity.this);
    }

    @Override
    public void onClick(View v) {

        // What apply_refund_tv does depends on the status: PAYED asks to confirm a refund,
        // SERVICE_COMPLETED or DONE offers the call center, and WAIT_FOR_PAY asks to cancel. Every
        // other status does nothing here.
        if (v.getId() == R.id.apply_refund_tv) {
            final String orderStatus = orderDetail.getStatus();
            if (Constants.ORDER_STATE.PAYED.getValue().equals(orderStatus)) {
                MobclickAgent.c(this, "apply_refund");
                CustomAlertDialog alertDialog1 = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setContentText("您是否要申请退款?").setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RefundRequest refundRequest = new RefundRequest();
                        refundRequest.setOrderId(orderId);
                        // The loading dialog stays up until the refundOrder reply reaches
                        // setResultData.
                        showLoadingRes(R.string.wait);
                        orderPresenter.refundOrder(refundRequest);
                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog1.show();
            } else if (Constants.ORDER_STATE.SERVICE_COMPLETED.getValue().equals(orderStatus) || Constants.ORDER_STATE.DONE.getValue().equals(orderStatus)) {
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setContentText(getStringRes(R.string.call_center)).setYesButtonRes(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Requests CALL_PHONE with request code 12; the call is placed only in
                        // onGranted. The call_center string serves as both the dialog text and the
                        // number dialled.
                        PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                activity.callPhone(getStringRes(R.string.call_center));
                            }
                        });
                    }
                }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (Constants.ORDER_STATE.WAIT_FOR_PAY.getValue().equals(orderStatus)) {
                MobclickAgent.c(this, "cancel_order");
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setContentText("你是否要取消该订单?").setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        orderPresenter.cancelOrder(orderId);
                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else if (v.getId() == R.id.next_tv) {
            // What next_tv does depends on the status: WAIT_FOR_PAY opens payment,
            // SERVICE_COMPLETED opens the comment page, and CANCELLED or CLOSED books the same
            // service again.
            String orderStatus = orderDetail.getStatus();
            if (Constants.ORDER_STATE.WAIT_FOR_PAY.getValue().equals(orderStatus)) {

                Bundle bundle = new Bundle();
                bundle.putString("amount", orderDetail.getServicePackage().getAmount());
                bundle.putString("order_id", orderDetail.getOrderId());
                try {
                    // The bonus is optional; when it or its parent is missing, the "bonus_id" key
                    // is left out of the bundle.
                    bundle.putInt("bonus_id", orderDetail.getServicePackage().getBonus().getId());
                } catch (Exception ignored) {

                }
                UserProfile customer = MNJApplication.getProfile();
                if (customer != null) {
                    // The vip card balance is passed only when a user profile is present.
                    bundle.putDouble("vip_card_account", NumberUtils.parseDouble(customer.getVipCardAccount()));
                }
                ArrayList<Integer> list = new ArrayList<>();
                // Works out the item type for payment. A package order with a non-empty device
                // package list becomes DEVICE_ITEM, and DEVICE_ITEM is then sent as 2. For
                // example, an ITEM_PACKAGE order with one device package ends as 2. Either card
                // type sets "mnj_vip_card" to false.
                int itemType = NumberUtils.toInt(orderDetail.getItemType());
                if (itemType == OrderType.ITEM_PACKAGE.getValue()) {
                    List<String> deviceValidityPackages = orderDetail.getServicePackage().getDevicePackages();
                    if (deviceValidityPackages != null && !deviceValidityPackages.isEmpty()) {
                        itemType = OrderType.DEVICE_ITEM.getValue();
                    }
                } else if (itemType == OrderType.SHOP_CARD.getValue()) {
                    bundle.putBoolean("mnj_vip_card", false);
                } else if (itemType == OrderType.MEININGJIA_CARD.getValue()) {
                    bundle.putBoolean("mnj_vip_card", false);
                }
                if (itemType == OrderType.DEVICE_ITEM.getValue()) {
                    itemType = 2;
                }

                list.add(itemType);
                // PayActivity receives the item type as a one-entry integer list.
                bundle.putIntegerArrayList("item_type", list);
                try {
                    // "shop_id" is left out when the package or shop is missing.
                    bundle.putInt("shop_id", orderDetail.getServicePackage().getShop().getId());
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                bundle.putBoolean("support_allinpay_stage_pay", true);
                IntentUtils.startActivity(activity, PayActivity.class, bundle);

            } else if (Constants.ORDER_STATE.SERVICE_COMPLETED.getValue().equals(orderStatus)) {
                Bundle bundle = new Bundle();
                // Passes the comment page the order id along with the service name, shop name,
                // beautician name and image.
                bundle.putString("id", orderId);
                bundle.putString("name", orderDetail.getServicePackage().getName());
                bundle.putString("shop_name", orderDetail.getServicePackage().getShop().getName());
                bundle.putString("beautician_name", orderDetail.getBeauticianName());
                bundle.putString("url", orderDetail.getImageUrl());
                IntentUtils.startActivity(activity, OrderCommentsActivity.class, bundle);
            } else if (Constants.ORDER_STATE.CANCELLED.getValue().equals(orderStatus) || Constants.ORDER_STATE.CLOSED.getValue().equals(orderStatus)) {
                Bundle bundle = new Bundle();
                Integer selectedTypeId = orderDetail.getServicePackage().getId();
                // Booking again uses item_type 1 for packages and 0 for single services, together
                // with the service id and the original beautician.
                Integer itemType = orderDetail.getServicePackage().getIsPackage() ? 1 : 0;
                bundle.putInt("beautician_id", orderDetail.getBeauticianId());
                bundle.putString("name", orderDetail.getBeauticianName());
                bundle.putString("image", orderDetail.getImageUrl());
                try {
                    bundle.putInt("shop_id", orderDetail.getServicePackage().getShop().getId());
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                bundle.putInt("item_type", itemType);
                bundle.putInt("item_id", selectedTypeId);
                IntentUtils.startActivity(activity, AppointServiceActivity.class, bundle);
            }
        }
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();

        // The top button calls the service center and the bottom button calls the shop; both place
        // the call only after the CALL_PHONE permission is granted.
        new BottomDialog(activity)
                .setTopButton("" + getStringRes(R.string.call_center), new BottomDialog.OnBtnClickListener() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        dialog.dismiss();
                        PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                callPhone(getStringRes(R.string.call_center));
                            }
                        });
                    }
                }).setBottomButton("" + orderDetail.getServicePackage().getShop().getPhone(), new BottomDialog.OnBtnClickListener() {
            @Override
            public void onClick(BottomDialog dialog) {
                dialog.dismiss();
                PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callPhone(orderDetail.getServicePackage().getShop().getPhone());
                    }
                });
            }
        }).show();
    }

    @Override
    public void onClickTopBarLeft() {

        // In close mode, HomeActivity is brought forward with CLEAR_TOP and SINGLE_TOP before the
        // base back handling runs.
        if (closeOnBack) {
            IntentUtils.startActivityWithFlags(activity, HomeActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        super.onClickTopBarLeft();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the extra is read here, not the Uri query parameter that initLayout also checks.
        orderId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(orderId)) {
            orderId = "";
        }
        loadFirstPage();
        boolean isShow = intent.getBooleanExtra("isShow", false);
        // Reads orderDetail as it stands when this runs, so it needs an earlier load; the reload
        // started above is handled separately in setResultData.
        int beauticianId = NumberUtils.toInt(orderDetail.getBeauticianId());
        // Opens the reward dialog with the order serialized as JSON under "data", but only when
        // the "isShow" extra is true and the beautician id is non-zero.
        if (isShow && beauticianId != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("data", JsonUtil.toJson(orderDetail));
            IntentUtils.startActivity(activity, RewardBeauticianDialogActivity.class, bundle);
        }
        //通知订单界面
        EventBusUtils.post(new OrderChangedEvent());
    }

    /**
     * Message code for countdown ticks; assigned in the constructor.
     */
    private int countdownMessage;

    // 待支付订单的付款倒计时，每秒刷新一次
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Each tick first re-checks the status, so the chain stops as soon as a reload shows the
        // order is no longer waiting for payment.
        if (msg.what == countdownMessage) {
            String orderStatus = orderDetail.getStatus();
            if (Constants.ORDER_STATE.WAIT_FOR_PAY.getValue().equals(orderStatus)) {
                long currentTime = DateUtils.getCurrentTime();
                // createTime must exceed a fixed lower bound; a zero left by a failed parse fails
                // this check, and no tick is scheduled.
                if (createTime > 946688985000L) {
                    long timeDiffInSec = (currentTime - createTime) / 1000;
                    // Once the elapsed seconds pass FOR_PAY_MAX_TIME, the chain stops without
                    // reloading.
                    if (timeDiffInSec <= AppConstants.FOR_PAY_MAX_TIME) {
                        long restSecond = AppConstants.FOR_PAY_MAX_TIME - timeDiffInSec;
                        // Splits the remaining seconds; for example, 125 seconds gives minute 2
                        // and second 5.
                        long minute = restSecond / 60;
                        long second = restSecond - minute * 60;
                        String minuteText = null;
                        if (minute > 0) {
                            if (second > 0) {
                                minuteText = "" + minute + "" + second + "";
                            } else {
                                minuteText = "" + minute + "";
                            }
                        } else if (second > 0) {
                            minuteText = "" + second + "";
                        }
                        // The text is empty only when exactly zero seconds remain; that case
                        // reloads the order to pick up the server's new status, and any other
                        // value schedules the next tick.
                        if (!TextUtils.isEmpty(minuteText)) {
                            nextText.setText(minuteText);
                            handler.sendEmptyMessageDelayed(countdownMessage, 1000);
                        } else {
                            loadFirstPage();
                        }
                    }
                }
            }
        }
    }

}

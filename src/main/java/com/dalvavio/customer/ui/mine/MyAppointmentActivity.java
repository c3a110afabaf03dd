/*
 * Lists the signed-in customer's appointment orders in a pull-to-refresh list without paging, and
 * lets the user cancel an order, ask for a refund or call the shop. initLayout creates the two
 * presenters. loadFirstPage asks the appointment presenter for the list using
 * MNJApplication.getId(). bindItem fills each row from the AppointmentOrder stored in that row's
 * R.id.data tag. A row's action button goes to handleOrderAction, which picks a dialog from the
 * order status and how far ahead the appointment is. setResultData reacts to refundOrder and
 * cancelById results by posting an OrderRefreshEvent, closing the loading dialog and showing the
 * server message; the subscriber built in getInitialList reloads the list when it gets that event.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.config.AppConstants;
import com.dalvavio.customer.event.OrderRefreshEvent;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.AppointmentOrder;
import io.swagger.client.model.RefundRequest;
import io.swagger.client.model.Response;
import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RequestOptions;

/**
 * 我的预约
 *
 */

public class MyAppointmentActivity extends CustomerBaseActivity {

    /**
     * Created in initLayout and used by loadFirstPage, so initLayout has to run before the first
     * load.
     */
    private AppointmentPresenter appointPresenter;
    /**
     * Sends the refund and cancel requests that the confirm dialogs start.
     */
    private CustomerPayHelper actionPresenter;

    @Override
    protected void initLayout() {
        appointPresenter = new AppointmentPresenter(this);
        actionPresenter = new CustomerPayHelper(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The padding is set after super.setContentView so that getRecyclerView looks in the newly
        // set layout. The null check skips layouts that have no list.
        super.setContentView(layoutResID);
        MnjBaseRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Adds a 12dp gap above the first row, converted to pixels for the screen density, and
            // leaves the other sides at zero.
            recyclerView.setPadding(0, DensityUtils.dp2px(activity, 12f), 0, 0);
        }
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_orders);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off, so the single request made in loadFirstPage fills the whole list.
        return false;
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("我的预约");
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.adapter_appoint_item, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        try {
            // The order comes from the row view's R.id.data tag, not from position. A missing tag
            // or one of the wrong type throws inside the try, and the row stays partly bound.
            final AppointmentOrder item = (AppointmentOrder) holder.itemView.getTag(R.id.data);
            View rootView = ViewUtils.findView(holder.itemView, R.id.srl_root);
            TextView shopName = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_shop_name);
            TextView tvAddress = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_address);
            View ivPhone = ViewUtils.findView(holder.itemView, R.id.iv_phone);
            ImageView ivPic = (ImageView) ViewUtils.findView(holder.itemView, R.id.iv_pic);
            TextView tvServicesLabel = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_service_items);
            LinearLayout servicesItem = (LinearLayout) ViewUtils.findView(holder.itemView, R.id.ll_service_items);
            TextView tvOrderNum = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_order_num);
            TextView tvAppointStatus = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_appoint_status);
            TextView tvBeautician = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_beautician);
            TextView tvContact = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_contact);
            TextView tvPayMethod = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_pay_method);
            TextView tvAppointTime = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_appoint_time);
            TextView tvOrderTime = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_order_time);
            TextView tvButton = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_button);

            // Tapping anywhere on the card opens the detail screen of the order's shop.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The shop id is passed under the "shop_id" key.
                    bundle.putInt("shop_id", NumberUtils.toInt(item.getShop().getId()));
                    IntentUtils.startActivity(activity, ShopDetailActivity.class, bundle);
                }
            });


            shopName.setText(item.getShop().getName());

            tvAddress.setText(item.getShop().getLocation().getName());

            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallShopDialog(item);
                }
            });

            // The shop's image id becomes an original-size URL. The placeholder colour shows while
            // the image loads, and the default banner is shown if loading fails.
            String logoUrl = ImageUrlUtils.getOriginalUrl(item.getShop().getImgId());
            ImageLoader.with(getContext()).load(logoUrl).centerCrop().dontAnimate().placeholder(R.color.place_img_color)
                    .error(R.drawable.ic_default_banner).centerCrop().transform(getContext()).into(ivPic);


            tvOrderNum.setText(getStringFormat(R.string.order_num_parameter, item.getOrderNum()));

            List<ServiceItem> services = item.getServices();
            tvServicesLabel.setText("服务项目");
            // Rows are recycled, so the service views from a previous binding are removed before
            // one TextView per service is added. A null services list throws here and ends binding
            // for this row.
            servicesItem.removeAllViews();
            for (ServiceItem service : services) {
                TextView textView = (TextView) View.inflate(activity, R.layout.adapter_appoint_text_view, null);
                textView.setText(service.getName());
                servicesItem.addView(textView);
            }

            tvAppointStatus.setText(getStringFormat(R.string.appoint_status, item.getStatusText()));
            String beautician = item.getBeauticianName();
            // An empty or null beautician name becomes an empty string, so the formatted text
            // never shows "null".
            if (TextUtils.isEmpty(beautician)) {
                beautician = "";
            }
            tvBeautician.setText(getStringFormat(R.string.beautician_name, beautician));

            String contactName = item.getContactName();
            String mobile = item.getContactPhone();
            tvContact.setText(getStringFormat(R.string.contact_name, contactName + " " + mobile));

            tvPayMethod.setText(getStringFormat(R.string.payment_method, item.getPayMethod()));
            String appointTime = item.getAppointTime();
            // A null time becomes an empty string so that replaceAll and length below do not
            // throw. Any " null" text inside the value is then removed, so "X null" shows as "X".
            if (appointTime == null) {
                appointTime = "";
            }
            appointTime = appointTime.replaceAll(" null", "");
            tvAppointTime.setText(getStringFormat(R.string.appoint_time, appointTime));
            String createdAt = item.getCreateTime();
            // Drops a trailing colon and two digits, so a time ending in 10:30:15 shows as 10:30.
            // An empty or null value is passed through unchanged.
            if (!TextUtils.isEmpty(createdAt)) {
                createdAt = createdAt.replaceAll(":\\d{2}$", "");
            }
            tvOrderTime.setText(getStringFormat(R.string.create_order_time_parameter, createdAt));

            final String orderStatus = item.getStatus();
            // A value longer than 10 characters is read as a date with hour and minute; a shorter
            // one is read as a date only. An empty string has length 0 and takes the date-only
            // pattern.
            Date orderDate = appointTime.length() > 10 ? DateUtils.parse(appointTime, "yyyy-MM-dd HH:mm") : DateUtils.parse(appointTime, "yyyy-MM-dd");
            // If parsing gives null, the difference is Long.MIN_VALUE, which can never exceed the
            // limit, so cancel is not offered. Otherwise it is the milliseconds from now until the
            // appointment: 3,600,000 for one hour ahead, and negative once the time has passed.
            long timeDiff = orderDate == null ? Long.MIN_VALUE : orderDate.getTime() - DateUtils.getCurrentTime();
            boolean canCancel = timeDiff > AppConstants.CANCEL_LIMIT_MILLIS;

            // Cancel is offered only for a PAYED order still more than CANCEL_LIMIT_MILLIS away.
            // NEED_REFUND shows the in-progress label. Every other status shows the refund label,
            // including a PAYED order that is too close or already past.
            if (Constants.ORDER_STATE.PAYED.getValue().equals(orderStatus) && canCancel) {
                tvButton.setText("取消预约");
            } else if (Constants.ORDER_STATE.NEED_REFUND.getValue().equals(orderStatus)) {
                tvButton.setText("退款中");
            } else {
                tvButton.setText("申请退款");
            }

            // The status is captured when the row is bound, but handleOrderAction redoes the time
            // check when the button is tapped.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOrderAction(item, orderStatus);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A PAYED order more than CANCEL_LIMIT_MILLIS ahead opens the cancel dialog. Otherwise,
     * NEED_REFUND only shows a notice, and any other status asks to confirm a refund.
     */
    private void handleOrderAction(AppointmentOrder item, String orderStatus) {
        // Repeats the time test at tap time. A row bound while cancel was still allowed therefore
        // opens the refund dialog instead if the limit has passed since.
        String appointTime = item.getAppointTime();
        if (TextUtils.isEmpty(appointTime)) {
            appointTime = "";
        }
        Date orderDate = appointTime.length() > 10 ? DateUtils.parse(appointTime, "yyyy-MM-dd HH:mm") : DateUtils.parse(appointTime, "yyyy-MM-dd");
        long timeDiff = orderDate == null ? Long.MIN_VALUE : orderDate.getTime() - DateUtils.getCurrentTime();
        if (Constants.ORDER_STATE.PAYED.getValue().equals(orderStatus) && timeDiff > AppConstants.CANCEL_LIMIT_MILLIS) {
            showCancelConfirm(item);
        } else {
            if (Constants.ORDER_STATE.NEED_REFUND.getValue().equals(orderStatus)) {
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM)
                        .setContentText("退款申请处理中...").hideTitleBar()
                        .setConfirmButtonRes(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                showRefundConfirm(item);
            }
        }
    }

    private void showRefundConfirm(final AppointmentOrder item) {
        MobclickAgent.c(activity, "apply_refund");
        new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText("您是否要申请退款?").hideTitleBar()
                .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request carries item.getOrderNum(), the same value shown as the order number.
                        RefundRequest request = new RefundRequest();
                        request.setOrderId(item.getOrderNum());
                        // The loading dialog opens before the request is sent and is closed in the
                        // refundOrder branch of setResultData.
                        showLoadingRes(R.string.wait);
                        actionPresenter.refundOrder(request);
                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showCancelConfirm(final AppointmentOrder item) {
        MobclickAgent.c(activity, "cancel_order");
        new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText("预约取消后，你的支付金额将会退还至原支付路径.")
                .setTitleText("你是否要取消该订单?")
                .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The order number is sent as the cancel key, and no loading dialog is
                        // shown first.
                        actionPresenter.cancelOrder(item.getOrderNum());
                    }
                })
                .setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showCallShopDialog(final AppointmentOrder item) {
        new BottomDialog(activity)
                .setTopButton("星禾客服电话:" + getStringRes(R.string.call_center), new BottomDialog.OnBtnClickListener() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        dialog.dismiss();
                        // Each button closes the sheet first, then asks for CALL_PHONE with
                        // request code 12. This code places the call only in onGranted.
                        PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Dials the number kept in the call_center string resource, the
                                // same text shown on the top button.
                                activity.callPhone(getStringRes(R.string.call_center));
                            }
                        });
                    }
                }).setBottomButton("门店电话:" + item.getShop().getPhone(), new BottomDialog.OnBtnClickListener() {
            @Override
            public void onClick(BottomDialog dialog) {
                dialog.dismiss();
                PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Reads the shop number from the order again when permission is granted,
                        // so it matches the text on the bottom button.
                        activity.callPhone(item.getShop().getPhone());
                    }
                });
            }
        }).show();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        RequestOptions option = new RequestOptions();
        option.quiet = true;
        // Asks for the appointments of the id from MNJApplication.getId(). This method also runs
        // from the refresh event subscriber and from the result dialogs.
        appointPresenter.getAppointments(MNJApplication.getId(), option);
    }

    @Override
    protected ArrayList getInitialList() {
        ArrayList list = new ArrayList();
        // The anonymous OrderRefreshEvent calls its parent handler and then reloads the first page
        // each time onEventMainThread gets an event, including the events setResultData posts.
        list.add(new OrderRefreshEvent() {
            @Override
            public void onEventMainThread(OrderRefreshEvent event) {
                super.onEventMainThread(event);
                loadFirstPage();
            }
        });
        return list;
    }

    @Override
    public void setResultData(String request_type, Object entity) {
        // The base handling runs first. Only refundOrder and cancelById get extra steps here; any
        // other request type ends after super.
        super.setResultData(request_type, entity);
        if (Constants.REQUEST_TYPE.refundOrder.toString().equals(request_type)) {
            // The refresh event is posted before the dialog is shown, and the dialog's confirm
            // button reloads the list once more.
            EventBusUtils.post(new OrderRefreshEvent());
            dismissLoadingDialog();
            // The entity is cast to Response, and its message is shown as the message without change.
            String content = ((Response) entity).getMessage();
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM)
                    .setContentText(content).hideTitleBar()
                    .setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadFirstPage();
                        }
                    }).show();
        } else if (Constants.REQUEST_TYPE.cancelById.toString().equals(request_type)) {
            EventBusUtils.post(new OrderRefreshEvent());
            dismissLoadingDialog();
            // Follows the same steps as the refund branch: the entity is read as a Response, its
            // message is shown, and confirming reloads the first page.
            String content = ((Response) entity).getMessage();
            new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM)
                    .setContentText(content).hideTitleBar()
                    .setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loadFirstPage();
                        }
                    }).show();
        }
    }
}

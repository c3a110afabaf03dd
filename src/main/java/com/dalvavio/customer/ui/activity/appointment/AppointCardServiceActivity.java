/*
 * Books an appointment paid with a prepaid card, read as JSON from the "java_bean" extra. Payment
 * counts as always selected, payMethod is fixed to 1, and the subtotal and bonus views are hidden.
 * submitAppoint opens a confirmation dialog showing the card, the order name and the item names.
 * Its positive button calls onClick, which builds a device request when serviceType is 2 and a
 * regular appointment request otherwise, and sends it through CardAppointPresenter. When either
 * create result returns, setResultData reports analytics and conversion events, posts an
 * AppointmentCache event, opens the pay-success screen and finishes.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.admaster.square.api.ConvMobiSDK;
import com.admaster.square.utils.Order;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.cache.AppointmentCache;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.CardType;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CardAppointPresenter;
import com.dalvavio.support.ui.widget.AppointmentDialog;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.AppointRequest;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.CardItem;
import io.swagger.client.model.City;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Function: 付费卡预约
 */
public class AppointCardServiceActivity extends AppointServiceActivity implements DialogInterface.OnClickListener {

    /**
     * Parsed in initLayout; onClick reads its id and type into every request.
     */
    private CardItem cardInfo;
    private CardAppointPresenter orderSubmitter;

    @Override
    protected boolean isPaymentSelected() {
        return true;
    }

    @Override
    protected void initServiceView(FrameLayout ll_service) {
        super.initServiceView(ll_service);

        ViewUtils.findView(serviceView, R.id.rl_subtotal).setVisibility(View.GONE);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The presenter is created before the extras check, so it exists even on the path that
        // calls finish.
        orderSubmitter = new CardAppointPresenter(this);

        // Without extras the activity finishes and cardInfo stays null. The rest of this method
        // still runs.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {
            cardInfo = JsonUtil.fromJson(getIntent().getStringExtra("java_bean"), CardItem.class);
        }

        // This runs after super.initLayout, so the value 1 overrides anything the parent set.
        payMethod = 1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bonusView.setVisibility(View.GONE);
    }

    @Override
    protected void submitAppoint() {
        AppointmentDialog appointmentDialog = new AppointmentDialog(this) {
            // Only the three listed card types count as amount cards. Any other type, null
            // included, returns false because equals is called on the constant.
            @Override
            protected boolean isAmountCard(CardItem cardItem) {
                String type = cardItem.getCardType();
                return CardType.EXPENSE_CARD.getType().equals(type)
                        || CardType.ONLINE_EXPENSE_CARD.getType().equals(type)
                        || CardType.MEININGJIA_CARD.getType().equals(type);
            }
        };

        appointmentDialog.show();
        appointmentDialog.setPositiveButton("确定", this);

        // bind receives the card, the order name (empty when there is no order detail) and the
        // item names joined with "+".
        appointmentDialog.bind(cardInfo, initViewPager(), updatePriceView());
    }

    @Override
    public void setResultData(String dataSetTag, Object result) {
        // The parent handles the result first, so the getOrderItemByItems branch below reads
        // orderDetail after the parent has processed the same tag.
        super.setResultData(dataSetTag, result);

        // Both the device and the regular card booking share this success path.
        if (Constants.ORDER_TYPE.createAppointmentWithCard.toString()
                .equals(dataSetTag) || Constants.ORDER_TYPE.createDeviceAppointmentWithCard.toString().equals(dataSetTag)) {
            MobclickAgent.c(activity, "card_pay");
            MobclickAgent.c(activity, "no_redpack_appoint");
            // The create response's result string is used as the new order id.
            String orderId = ((Response) result).getResult();

            MNJBaseApplication mnjBaseApplication = MNJBaseApplication.getInstance();

            // The order amount is the cached total, parsed to a double.
            mnjBaseApplication.order = Order.createOrder(orderId, NumberUtils.parseDouble(AppointmentCache.getTotalAmount()), "CN");

            String userId = MNJBaseApplication.getId() + "";

            // The same order is reported to the conversion SDK as placed and then as paid.
            ConvMobiSDK.placeOrder(userId, mnjBaseApplication.order);
            ConvMobiSDK.orderPaySucc(userId, MNJApplication.getInstance().order);

            // The AppointmentCache event is posted from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBusUtils.post(new AppointmentCache());
                }
            });

            Bundle bundle = new Bundle();

            bundle.putInt("pay_type", 10);
            // The pay-success screen opens with pay_type 10 before this screen finishes.
            IntentUtils.startActivity(activity, PaySuccessActivity.class, bundle);

            finish();
        } else if (Constants.Item_Api.getOrderItemByItems.toString().equals(dataSetTag)) {
            // The cached amount and items are what updatePriceView and the conversion amount read
            // later.
            AppointmentCache.put(orderDetail.getAmount(), orderDetail.getItems());
            // The bonus row is shown only when a bonus is selected.
            if (selectedBonus == null) {
                bonusView.setVisibility(View.GONE);
            } else {
                bonusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the order detail's name, or "" when no order detail has loaded yet.
     */
    public String initViewPager() {
        return orderDetail == null ? "" : orderDetail.getName();
    }

    /**
     * With cached items "A" and "B", the JSON join gives "A" and "B" each still wrapped in quotes,
     * joined by "+"; the regex removes the quotes at both ends and beside each "+", leaving A+B.
     * An empty list yields "", and any exception also returns "".
     */
    private String updatePriceView() {
        try {
            List<OrderItem> list = AppointmentCache.getSelectedItems();
            JSONArray jsonArray = new JSONArray();

            for (OrderItem beautyItem : list) {
                jsonArray.put(beautyItem.getName());
            }

            // joins the names with "+" and strips the JSON quotes
            return jsonArray.join("+").replaceAll("^\"|\"$|\"(?=\\+)|(?<=\\+)\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Both branches take the first selected item, so selectedBeauticians must be non-empty.
        if (serviceType == 2) {
            AppointRequest deviceRequest = new AppointRequest();

            deviceRequest.setItemId(selectedBeauticians.get(0).getId());
            deviceRequest.setItemType(OrderType.DEVICE_ITEM.getValue());

            List<String> strings = new ArrayList<>();

            // appointTimes holds only the device view's selected date, and is an empty list when
            // there is no device view.
            if (deviceItemView != null) {
                strings.add(deviceItemView.selectedDate);
            }

            deviceRequest.setAppointTimes(strings);
            deviceRequest.setUserId(MNJApplication.getId());
            deviceRequest.setShopId(shopId);
            deviceRequest.setContactName(getContactName());
            deviceRequest.setContactPhone(getContactPhone());
            deviceRequest.setCardId(cardInfo.getId());
            // The card type string is parsed to an int for the request.
            deviceRequest.setCardType(NumberUtils.parseInt(cardInfo.getCardType()));

            orderSubmitter.createDeviceAppointmentWithCard(deviceRequest);
        } else {
            AppointmentRequest orderRequest = new AppointmentRequest();

            orderRequest.setBeauticianId(beauticianId);
            orderRequest.setCardId(cardInfo.getId());
            orderRequest.setCardType(NumberUtils.parseInt(cardInfo.getCardType()));
            orderRequest.setUserId(MNJApplication.getId());
            orderRequest.setContactName(getContactName());
            orderRequest.setContactPhone(getContactPhone());
            orderRequest.setDate(appointDate);

            // A timeSlot of "14:30" sets hour 14 and minute 30. No slot, or one without a colon,
            // leaves hour and minute unset.
            if (!TextUtils.isEmpty(timeSlot)) {
                String[] times = timeSlot.split(":");

                if (times.length >= 2) {
                    orderRequest.setHour(Integer.parseInt(times[0]));
                    orderRequest.setMinute(Integer.parseInt(times[1]));
                }
            }

            City item = selectedBeauticians.get(0);

            orderRequest.setItemId(item.getId());
            // The item type string is parsed to an int for the request.
            orderRequest.setItemType(NumberUtils.parseInt(item.getType()));

            orderSubmitter.createAppointmentWithCard(orderRequest);
        }
    }

    @Override
    protected String getPageName() {
        return "appoint_card_service";
    }
}

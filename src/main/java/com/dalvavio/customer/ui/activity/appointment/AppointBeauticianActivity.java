/*
 * Books an appointment with one beautician. The beautician id, name and avatar, plus an optional
 * shop given as JSON, are read from the launching intent. initViews hides the total, bonus, packet
 * and promotion rows. loadFirstPage always asks for the beautician's schedule for the selected
 * date, and asks for an order detail only after items have been picked. The schedule result comes
 * back through setResultData, which fills the time slots; every other tag goes to the parent. An
 * item-selection result clears the bonus and time slot and reloads. Confirm stays disabled while
 * checkAppointError reports a message.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.ui.widget.appoint.AppointBeauticianView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.JsonUtil;

import retrofit.RequestOptions;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.City;
import io.swagger.client.model.OrderDetailRequest;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.ShopSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 预约美容师
 */
public class AppointBeauticianActivity extends BaseAppointActivity {

    private View beauticianTotalView;
    private BeauticianSummary beautician;
    private AppointBeauticianView beauticianView;
    private String beauticianImage;
    private String beauticianName;

    private ShopSummary shop;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();

        // A missing id defaults to 0, and that 0 is passed unchanged to the schedule and
        // order-detail requests.
        beauticianId = getIntent().getIntExtra("id", 0);
        beauticianName = getIntent().getStringExtra("name");
        beauticianImage = getIntent().getStringExtra("image");

        // If the shop extra is missing or malformed, shop stays null and initViews skips showing
        // shop info.
        try {
            shop = JsonUtil.fromJson(getIntent().getStringExtra("shop"), ShopSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        beautician = new BeauticianSummary();

        beautician.setId(beauticianId);
        beautician.setName(beauticianName);
        beautician.setAvatar(beauticianImage);
    }

    @Override
    protected String getPageName() {
        return "appoint_beautician";
    }

    @Override
    protected void initViews() {
        super.initViews();

        beauticianTotalView = findViewCompat(R.id.rl_beautician_total);
        beauticianTotalView.setVisibility(View.GONE);

        totalBar.setVisibility(View.GONE);
        bonusView.setVisibility(View.GONE);

        packetLine.setVisibility(View.GONE);
        scPromotionLine.setVisibility(View.GONE);

        if (shop != null) {
            showShopInfo(shop.getName(), shop.getLogo());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        refreshContactText();
    }

    @Override
    public void setResultData(String dataSetTag, Object object) {
        // The loading indicator and list state are reset for every result, before the tag decides
        // who handles it.
        hideLoading();
        resetRecyclerState();

        if (Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString().equals(dataSetTag)) {
            // The unchecked cast stores the schedule in the inherited timeSlotList field as well
            // as showing it.
            timeSlotList = (List) object;

            updateTimeSlots(timeSlotList);
        } else {
            super.setResultData(dataSetTag, object);
        }
    }

    @Override
    protected void onOrderDetailLoaded(OrderServiceInfo orderDetail) {
        super.onOrderDetailLoaded(orderDetail);

        // This needs beauticianView to exist already; it is only created in initBeauticianView.
        beauticianView.set(orderDetail);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();

        // The schedule is fetched on every load, even before any item has been chosen.
        appointPresenter.getSchedulerById(beauticianId, getSelectedDate());

        // selectedBeauticians stays null until the item-selection result arrives, so no order
        // detail is requested before then.
        if (selectedBeauticians != null) {
            String branchDate = null;

            // With appointDate "D" and timeSlot "10:30", branchDate becomes "D 10:30". It stays
            // null when no slot is chosen.
            if (!TextUtils.isEmpty(timeSlot)) {
                branchDate = appointDate + " " + timeSlot;
            }

            OrderDetailRequest cartPage = new OrderDetailRequest();

            cartPage.setItems(selectedBeauticians);

            orderPresenter.getOrderDetail(cartPage
                    , userId, getContactName(), getContactPhone(), beauticianId, branchDate, bonusStatus, bonusId
                    , payMethod
                    , OrderType.MULTI_ITEMS.getValue(), new RequestOptions());
        }
    }

    @Override
    protected void onDateChanged(String date) {
        super.onDateChanged(date);
        // The parent handles the date change first, then the schedule is fetched again for the new
        // date.
        appointPresenter.getSchedulerById(beauticianId, date);
    }

    @Override
    protected void initBeauticianView(FrameLayout ll_beautician) {
        super.initBeauticianView(ll_beautician);

        beauticianView = new AppointBeauticianView(activity);

        beauticianView.setBeautician(beauticianId, beauticianName);

        ll_beautician.addView(beauticianView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This treats every non-cancel result as carrying data, so data is expected to be
        // non-null.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // item selection result
                case 1413:
                    // Request 1413 returns the picked items as a JSON list under "item_id", which
                    // is parsed into City objects.
                    selectedBeauticians = MNJApplication.getGson().fromJson(data.getStringExtra("item_id"), new TypeToken<ArrayList<City>>() {
                    }.getType());
                    // Clearing bonusId and timeSlot means the reload sends the order-detail
                    // request with no bonus and a null branch date.
                    bonusId = null;
                    timeSlot = null;

                    loadFirstPage();
                    break;
            }
        }
    }

    @Override
    public void selectSlots(BaseAdapter adapter, String slots, String slotName, int slotId) {
        super.selectSlots(adapter, slots, slotName, slotId);

        // Any non-empty message from checkAppointError disables confirm; an empty or null one
        // enables it.
        if (!TextUtils.isEmpty(checkAppointError())) {
            disableConfirm();
        } else {
            enableConfirm();
        }
    }
}

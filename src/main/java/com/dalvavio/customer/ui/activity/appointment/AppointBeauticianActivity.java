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
import com.dalvavio.support.utils.JsonUtils;

import io.swagger.client.b.ap;
import io.swagger.client.b.cv;
import io.swagger.client.b.dh;
import io.swagger.client.b.ds;
import io.swagger.client.b.gg;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 预约美容师
 */
public class AppointBeauticianActivity extends BaseAppointActivity {

    private View beauticianTotalView;
    private ap beautician;
    private AppointBeauticianView beauticianView;
    private String beauticianImage;
    private String beauticianName;

    private gg shop;

    /**
     * Extras are read here, before views exist, because initViews and initBeauticianView rely on
     * them. beauticianId is 0 when the "id" extra is missing.
     */
    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();

        beauticianId = getIntent().getIntExtra("id", 0);
        beauticianName = getIntent().getStringExtra("name");
        beauticianImage = getIntent().getStringExtra("image");

        try {
            // A missing or unparsable "shop" extra leaves shop null, and initViews then skips the
            // shop info.
            shop = JsonUtils.fromJson(getIntent().getStringExtra("shop"), gg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        beautician = new ap();

        beautician.a(beauticianId);
        beautician.d(beauticianName);
        beautician.b(beauticianImage);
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
        promoGroupLine.setVisibility(View.GONE);

        if (shop != null) {
            showShopInfo(shop.f(), shop.e());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        refreshContactText();
    }

    @Override
    public void setResultData(String dataSetTag, Object object) {
        // Loading and recycler state are reset for every result, including those handed to super.
        hideLoading();
        resetRecyclerState();

        if (Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString().equals(dataSetTag)) {
            // Unchecked cast, so the scheduler result must be a list of slots.
            slotList = (List) object;

            updateTimeSlots(slotList);
        } else {
            super.setResultData(dataSetTag, object);
        }
    }

    @Override
    protected void onOrderDetailLoaded(ds orderDetail) {
        super.onOrderDetailLoaded(orderDetail);

        beauticianView.set(orderDetail);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();

        // The schedule reloads on every page load. The order preview is requested only after items
        // were picked, when selectedBeauticians is non-null.
        appointPresenter.loadSchedule(beauticianId, getSelectedDate());

        if (selectedBeauticians != null) {
            String branchDate = null;

            // branchDate stays null until a slot is chosen. Otherwise it is the date and slot
            // joined by one space.
            if (!TextUtils.isEmpty(timeSlot)) {
                branchDate = appointDate + " " + timeSlot;
            }

            dh cartPage = new dh();

            cartPage.a(selectedBeauticians);

            orderPresenter.loadOrderPreview(cartPage
                    , userId, getContactName(), getContactPhone(), beauticianId, branchDate, bonusStatus, bonusId
                    , payMethod
                    , OrderType.MULTI_ITEMS.getValue());
        }
    }

    @Override
    protected void onDateChanged(String date) {
        super.onDateChanged(date);
        // Reloads the beautician's schedule for the newly chosen date.
        appointPresenter.loadSchedule(beauticianId, date);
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

        // Request code 1413 returns the chosen items as JSON under "item_id". The bonus and slot
        // are cleared so the preview reloads without the old selection.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // item selection result
                case 1413:
                    selectedBeauticians = MNJApplication.getGson().fromJson(data.getStringExtra("item_id"), new TypeToken<ArrayList<cv>>() {
                    }.getType());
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

        // Confirm is enabled only when checkAppointError returns null or an empty string.
        if (!TextUtils.isEmpty(checkAppointError())) {
            disableConfirm();
        } else {
            enableConfirm();
        }
    }
}

/*
 * Runs the appointment flow for one service item, on top of the base appointment screen. Intent
 * extras supply the item, shop, item type and an optional preselected beautician. loadFirstPage
 * requests order details, and onOrderDetailLoaded and onOrderDetailChanged keep only appointment
 * dates from today on. For item type 2, a device item view replaces the beautician and date
 * pickers, its chosen date drives validation and the submitted request, and weather for the kept
 * dates is fetched through a separate AppointPresenter. For other types, picking a time slot looks
 * up free beauticians for the item, and the confirm button follows checkAppointError after each
 * change.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.ui.widget.appoint.AppointServiceView;
import com.dalvavio.support.presenter.impl.AppointPresenter;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.AppointRequest;
import io.swagger.client.model.City;
import io.swagger.client.model.OrderDetailRequest;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.TimeSlotEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.RequestOptions;

public class AppointServiceActivity extends BaseAppointActivity {

    /**
     * Receives the appointment time and type, and shows either the chosen beautician or a
     * no-beautician state.
     */
    protected AppointServiceView serviceView;

    /**
     * Stays null until initViewPager creates it, which happens for type 2 or when loaded order
     * details keep at least one date.
     */
    protected AppointDeviceItemView deviceItemView;

    /**
     * Used only for weather lookups; it is created in initPhotoHelper.
     */
    private AppointPresenter presenter;

    /**
     * Item type from the "item_type" extra, defaulting to 0; the value 2 selects the device-item
     * path in every branch below.
     */
    protected int serviceType;

    /**
     * Set in onOrderDetailLoaded when any returned order item has item type 2; it makes
     * getItemType report 2 and lets the device view's date become appointDate.
     */
    private boolean hasBusyItem = false;

    protected String beauticianName, beauticianPortrait;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        presenter = new AppointPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Submit stays disabled until order details load, or until the detail request fails and
        // the error hook re-enables it.
        submitButton.setEnabled(false);
    }

    @Override
    protected void initServiceView(FrameLayout container) {
        super.initServiceView(container);
        serviceView = new AppointServiceView(activity);
        // The device view is added inside serviceView, so serviceView must exist before
        // initViewPager runs.
        if(serviceType == 2){
            initViewPager();
        }
        serviceView.appointType = serviceType;
        container.addView(serviceView);
    }

    private void initViewPager() {
        // The null check lets both initServiceView and onOrderDetailLoaded call this, while only
        // the first call builds and attaches the view.
        if (deviceItemView == null) {
            deviceItemView = new AppointDeviceItemView(activity);
            // The beautician and date-picker sections are hidden because device-item dates come
            // from the device view instead.
            ViewUtils.findView(this.serviceView, R.id.ll_beautician_root).setVisibility(View.GONE);
            findViewCompat(R.id.ll_select_date).setVisibility(View.GONE);
            ((ViewGroup) ViewUtils.findView(this.serviceView, R.id.fl_device_root)).addView(deviceItemView);
        }
    }

    @Override
    protected String getPageName() {
        return "appoint_service";
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        serviceId = getIntent().getIntExtra("item_id", 0);
        // Integer.MIN_VALUE marks a missing extra, so it cannot clash with any real id, including
        // 0; a missing id leaves beauticianId null and requests carry no beautician.
        beauticianId = getIntent().getIntExtra("beautician_id", Integer.MIN_VALUE);
        if (beauticianId == Integer.MIN_VALUE) {
            beauticianId = null;
        } else {
            beauticianName = getIntent().getStringExtra("name");
            beauticianPortrait = getIntent().getStringExtra("image");
            serviceItem = new BeauticianSummary();
            serviceItem.setId(beauticianId);
            serviceItem.setName(beauticianName);
            serviceItem.setAvatar(beauticianPortrait);
        }
        shopId = getIntent().getIntExtra("shop_id", 0);
        serviceType = getIntent().getIntExtra("item_type", 0);
        initDateTabs();
    }

    /**
     * A single City entry carries the item: id is serviceId and type is the item type as text, e.g.
     * type 2 gives "2".
     */
    protected void initDateTabs() {
        selectedBeauticians = new ArrayList<>();
        City city = new City();
        city.setId(serviceId);
        city.setType(serviceType + "");
        selectedBeauticians.add(city);
    }

    @Override
    public void selectSlots(BaseAdapter adapter, String date, String time, int day) {
        super.selectSlots(adapter, date, time, day);
        // Seconds are appended, so date D with slot "10:30" gives "D 10:30:00".
        serviceView.appointTime = appointDate + " " + timeSlot + ":00";
        int type = serviceType;
        // Type 2 is sent as OrderType.DEVICE_ITEM's value rather than as 2; loadFirstPage and
        // submitAppointRequest apply the same mapping.
        if (2 == serviceType) {
            type = OrderType.DEVICE_ITEM.getValue();
        }
        orderPresenter.getBeauticiansByItem(serviceId, shopId, serviceView.appointTime, null, type, pageSize, 0);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // This local shadows the field and stays null when no slot is picked yet; unlike
        // selectSlots, no seconds are appended.
        String appointDate = null;
        if (!TextUtils.isEmpty(timeSlot)) {
            appointDate = this.appointDate + " " + timeSlot;
        }
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        orderDetailRequest.setItems(selectedBeauticians);
        int type = serviceType;
        if (2 == serviceType) {
            type = OrderType.DEVICE_ITEM.getValue();
        }
        RequestOptions options = new RequestOptions();
        // On a failed detail request, the submit button is turned back on so the user can try
        // again.
        options.errorHook = new RequestOptions.ErrorHook() {

            @Override
            public boolean onError(RetrofitError retrofitError, RequestOptions requestOptions) {
                submitButton.setEnabled(true);
                return false;
            }
        };
        orderPresenter.getOrderDetail(orderDetailRequest, userId, getContactName(), getContactPhone(),
                beauticianId, appointDate, bonusStatus, bonusId,
                payMethod, type, options);
    }

    @Override
    protected void onDateChanged(String newDate) {
        super.onDateChanged(newDate);
        // A new date invalidates the beautician found for the old one, so the beautician is
        // cleared and confirm is disabled until a new slot finds one.
        beauticianId = null;
        beauticianName = null;
        beauticianPortrait = null;
        serviceView.showNoBeautician();
        disableConfirm();
        showPromos(new ArrayList());
        showDaySlots();
    }

    /**
     * The day's half hours while the shop is open (10:00 to 21:30); a free beautician is looked up
     * for the one picked.
     */
    private void showDaySlots() {
        List<TimeSlotEntity> slots = new ArrayList<>();
        // Steps run from minute 600 up to but excluding 1320 in steps of 30, giving 24 slots; for
        // example, minute 630 formats as "10:30".
        for (int minute = 10 * 60; minute < 22 * 60; minute += 30) {
            TimeSlotEntity slot = new TimeSlotEntity();
            slot.setTime(String.format("%02d:%02d", minute / 60, minute % 60));
            slots.add(slot);
        }
        updateTimeSlots(slots);
    }

    @Override
    public void setResultData(String resultType, Object data) {
        // Loading and list state are reset for every result type before dispatching.
        hideLoading();
        resetRecyclerState();
        if ("GetBeauticiansByItem".equals(resultType)) {
            List<BeauticianSummary> beauticians = (List<BeauticianSummary>) data;
            if (beauticians != null && !beauticians.isEmpty()) {
                // Only the first returned beautician is used; any others are ignored.
                BeauticianSummary beauticianSummary = beauticians.get(0);
                beauticianId = beauticianSummary.getId();
                beauticianName = beauticianSummary.getName();
                beauticianPortrait = beauticianSummary.getAvatar();
                serviceView.setBeautician(beauticianName, beauticianPortrait);
                if (TextUtils.isEmpty(checkAppointError())) {
                    enableConfirm();
                } else {
                    disableConfirm();
                }
            } else {
                // With no free beautician, the details are cleared and a toast is shown, but
                // confirm still follows checkAppointError, so it may be enabled without a
                // beautician.
                beauticianId = null;
                beauticianName = null;
                beauticianPortrait = null;
                showLongCenterToast("该时间无空闲美容师");
                serviceView.showNoBeautician();
                if (TextUtils.isEmpty(checkAppointError())) {
                    enableConfirm();
                } else {
                    disableConfirm();
                }
            }
        } else if ("getWeathersByCity".equals(resultType)) {
            // Weather results are dropped when there is no device view to show them.
            if (deviceItemView != null) {
                deviceItemView.setWeather((List) data);
            }
        } else {
            super.setResultData(resultType, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results keep the current beautician unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Results for request code 1232 carry a beautician's id, name and image; a missing id
        // becomes 0.
        if (requestCode == 1232) {
            beauticianId = data.getIntExtra("id", 0);
            beauticianName = data.getStringExtra("name");
            beauticianPortrait = data.getStringExtra("image");
            serviceItem = new BeauticianSummary();
            serviceItem.setId(beauticianId);
            serviceItem.setName(beauticianName);
            serviceItem.setAvatar(beauticianPortrait);
            serviceView.setBeautician(beauticianName, beauticianPortrait);
        }
    }

    @Override
    protected int getItemType() {
        // When hasBusyItem is set, the item type is 2 whatever the base class would report.
        return hasBusyItem ? 2 : super.getItemType();
    }

    @Override
    protected String checkAppointError() {
        // For non-type-2 items with no appointment dates, base validation applies. Otherwise the
        // checks run in order: items, selected date, payment. This reads orderDetail, so it
        // expects details to have loaded, and null means no error.
        if (serviceType != 2 &&
                orderDetail.getAppointDates().isEmpty()) {
            return super.checkAppointError();
        }
        if (selectedBeauticians == null || selectedBeauticians.isEmpty()) {
            return "请选择要预约的服务";
        }
        if (TextUtils.isEmpty(deviceItemView.selectedDate)) {
            return "请选择您的空闲时间";
        }
        if (!isPaymentSelected()) {
            return "请选择支付方式";
        }
        return null;
    }

    @Override
    public void onComponentChanged(String tag, Object data) {
        super.onComponentChanged(tag, data);
        // Only changes tagged with the device view's class name are handled here.
        if (AppointDeviceItemView.class.getName().equals(tag)) {
            if (hasBusyItem) {
                // The device view's date replaces appointDate only when hasBusyItem is set.
                appointDate = deviceItemView.selectedDate;
            }
            if (TextUtils.isEmpty(checkAppointError())) {
                enableConfirm();
            } else {
                disableConfirm();
            }
        }
    }

    @Override
    protected void onOrderDetailLoaded(OrderServiceInfo orderDetail) {
        super.onOrderDetailLoaded(orderDetail);
        serviceView.set(orderDetail);
        List<String> appointTimes = new ArrayList<>();
        List<String> times = orderDetail.getAppointDates();
        if (times != null) {
            for (String time : times) {
                // Both sides are parsed at day precision, so a date equal to today is kept and
                // earlier dates are dropped.
                if (DateUtils.parse(time, "yyyy-MM-dd").getTime() >=
                        DateUtils.parse(DateUtils.format(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime()) {
                    appointTimes.add(time);
                }
            }
        }
        // The filtered list replaces the original, so later reads of appointment dates, including
        // checkAppointError, see only dates from today on.
        orderDetail.setAppointDates(appointTimes);
        if (!appointTimes.isEmpty() && deviceItemView == null) {
            initViewPager();
        }
        List<OrderItem> orderItems;
        // The flag is reset before the scan so a value from an earlier load does not carry over.
        hasBusyItem = false;
        if ((orderItems = orderDetail.getItems()) != null) {
            for (OrderItem orderItem : orderItems) {
                if (NumberUtils.toInt(orderItem.getItemType()) == 2) {
                    hasBusyItem = true;
                    break;
                }
            }
        }
        // The device view gets the kept dates; otherwise default slots are built only when no grid
        // adapter exists, so an existing grid isn't rebuilt.
        if (deviceItemView != null) {
            deviceItemView.set(orderDetail.getAppointDates());
        } else if (currentGridAdapter == null) {
            showDaySlots();
        }
        submitButton.setEnabled(true);
    }

    @Override
    protected void submitAppointRequest() {
        // Type 2 builds its own request, whose single appointment time is the device view's
        // selected date; other types use the base request.
        if (serviceType == 2) {
            AppointRequest request = new AppointRequest();
            request.setItemId(serviceId); //服务ＩＤ
            request.setItemType(OrderType.DEVICE_ITEM.getValue());
            List<String> appointTimes = new ArrayList<>();
            appointTimes.add(deviceItemView.selectedDate);
            request.setAppointTimes(appointTimes);
            request.setUserId(MNJApplication.getId());
            request.setShopId(shopId);
            request.setContactName(getContactName());
            request.setContactPhone(getContactPhone());
            request.setPayMethod(payMethod); //支付方式
            request.setBonusId(bonusId); //代金券ＩＤ
            submitPresenter.createAppointment(request);
        } else {
            super.submitAppointRequest();
        }
    }

    @Override
    protected void onOrderDetailChanged(OrderServiceInfo orderDetail) {
        List<String> appointTimes = orderDetail.getAppointDates();
        List<String> newAppointTimes = new ArrayList<>();
        // Collects the same kept dates for the weather query.
        JSONArray jsonArray = new JSONArray();
        if (appointTimes != null) {
            for (String time : appointTimes) {
                if (DateUtils.parse(time, "yyyy-MM-dd").getTime() >=
                        DateUtils.parse(DateUtils.format(DateUtils.now(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime()) {
                    newAppointTimes.add(time);
                    jsonArray.put(time);
                }
            }
        }
        orderDetail.setAppointDates(newAppointTimes);
        // Exceptions from the city lookup or weather request are printed and swallowed; the date
        // filtering above has already been applied by then.
        try {
            if (jsonArray.length() > 0) {
                String city = MNJApplication.getSelectCityName();
                // When the selected city name equals this literal, the GPS city name is used
                // instead.
                if ("美柠".equals(city)) {
                    city = MNJApplication.getGpsCityName();
                }
                // JSONArray.join quotes each string, so the quotes are stripped afterwards;
                // ["a","b"] becomes "a,b".
                presenter.getWeathersByCity(city, jsonArray.join(",").replaceAll("\"", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

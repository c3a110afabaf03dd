/*
 * Runs the appointment screen for a package order. It reads the service id and an optional preset
 * beautician from the intent, adds a package view to the form, and lets the user pick a beautician
 * on a screen opened for result with code 1232, after which the schedule is reloaded. onDataLoaded
 * handles two response tags. The schedule list goes to beauticianView, and the order-item response
 * fills appointType, bonus, contact and total, then calls validateForm, which caches the current
 * package selection. submitBooking sends the gathered fields to createOrder.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.order.SelectBeauticianActivity;
import com.dalvavio.customer.ui.widget.appoint.AppointServicePackageView;
import com.dalvavio.customer.ui.widget.appoint.BaseAppointServiceView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.b.bh;
import io.swagger.client.b.bj;
import io.swagger.client.b.ct;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合项目下单
 */

public class AppointmentServicePackageActivity extends AppointmentActivity {

    /**
     * Created in addServiceView; validateForm calls set on it, so addServiceView must have run
     * before the first order-item response arrives.
     */
    protected AppointServicePackageView packageView;

    /**
     * Both fields are written together by validateForm and stay null until the first order-item
     * response.
     */
    protected String selectedServiceKey;
    protected BaseAppointServiceView.ServiceSelection selectedServices;
    protected View selectBeauticianLayout;
    protected View beauticianLayout;

    @Override
    protected void initViews() {
        super.initViews();
        selectBeauticianLayout = ViewFinder.find(beauticianView, R.id.select_b_ll);
        beauticianView.init();
        beauticianLayout = ViewFinder.find(beauticianView, R.id.b_rl);

        // Opens beautician selection only once orderDetail is loaded and its p() is non-null;
        // otherwise the tap does nothing. The chosen beautician comes back through
        // onActivityResult under request code 1232.
        selectBeauticianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {

                    ct shop = orderDetail.p();
                    if (shop != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", serviceId);
                        bundle.putInt("shop_id", shop.a());
                        bundle.putInt("type", appointType);
                        Navigator.startForResult(activity, SelectBeauticianActivity.class, 1232, bundle);
                    }
                }
            }
        });
        // Tapping the shown beautician reuses the selection row's handler, so both rows follow the
        // same guards.
        beauticianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBeauticianLayout.performClick();
            }
        });

        beauticianView.callback = new BeauticianViewCallback(this);

        // selectedBeautician is non-null here only when loadIntentExtras found a beautician_id
        // extra.
        if (selectedBeautician != null) {
            beauticianView.set(selectedBeautician);
        }
    }

    @Override
    protected String getPageName() {
        return "appoint_service";
    }


    @Override
    protected void loadIntentExtras() {
        super.loadIntentExtras();
        serviceId = getIntent().getIntExtra("id", 0);
        // Integer.MIN_VALUE marks a missing extra and becomes null, which createOrder then
        // receives. For example, a beautician_id extra of 42 keeps 42 and builds a beautician
        // object from the name and image extras.
        beauticianId = getIntent().getIntExtra("beautician_id", Integer.MIN_VALUE);
        if (beauticianId == Integer.MIN_VALUE) {
            beauticianId = null;
        } else {
            orderRemark = getIntent().getStringExtra("name");
            sourceId = getIntent().getStringExtra("image");

            selectedBeautician = new io.swagger.client.b.k();
            selectedBeautician.a(beauticianId);
            selectedBeautician.c(orderRemark);
            selectedBeautician.a(sourceId);
        }

    }

    @Override
    public void submitBooking() {
        super.submitBooking();
        // An empty appointTime sends null; otherwise defaultName and appointTime are joined by a
        // space, so "A" and "10:30" give "A 10:30".
        String time = !TextUtils.isEmpty(appointTime) ? defaultName + " " + appointTime : null;
        orderRequest.createOrder(serviceId, userId, contactName, contactPhone, beauticianId, time,
                bonusValue, bonusId, payType, appointType);

        // With a beautician chosen, PreselectedBeauticianTask is posted on the selection row 500
        // ms after the order request.
        if (this.beauticianId != null) {
            selectBeauticianLayout.postDelayed(new PreselectedBeauticianTask(this), 500);
        }
    }

    @Override
    public void onDataLoaded(String tag, Object data) {
        // Loading indicators are cleared before tag matching, so responses passed on to super also
        // hide them.
        stopLoading();

        hideLoadingDialog();
        if (Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString().equals(tag)) {
            beauticians = (List) data;
            beauticianView.setSchedules(beauticians);
            beauticianView.setTime(defaultName, appointTime);
        } else if (Constants.Item_Api.getOrderItem.toString().equals(tag)) {
            scrollView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            orderDetail = (bh) data;

            // A true d() gives type 1 and false gives 0; this value is sent as "type" to
            // beautician selection and to createOrder.
            if (orderDetail.d()) {
                appointType = 1;
            } else {
                appointType = 0;
            }


            // bonusId changes only when n() is non-null; otherwise it keeps its earlier value.
            bonus = orderDetail.n();
            if (bonus != null) {
                bonusId = bonus.a();
            }

            contactName = orderDetail.l();
            contactPhone = orderDetail.m();
            // The customer contact is used only when both the name and the phone from the order
            // are empty, so one filled field keeps both order values.
            if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone) && customerContact != null) {
                contactName = customerContact.b();
                contactPhone = customerContact.c();

            }
            totalPayView.setText(orderDetail.j());
            refreshContactInfo();
            validateForm();
        } else {
            super.onDataLoaded(tag, data);
        }
    }

    protected void validateForm() {
        // Each call builds a fresh PackageServiceSelection, replacing the cached key and services.
        BaseAppointServiceView.ServiceSelection serviceSelection = new PackageServiceSelection(AppointmentServicePackageActivity.this);
        packageView.set(serviceSelection);

        selectedServiceKey = PriceFormatter.toText(serviceSelection.getSelection());
        selectedServices = serviceSelection;
    }

    public String getSelectedServiceKey() {
        return selectedServiceKey;
    }

    /**
     * Joins b() of each selected service with "+", so names A, B and C give "A+B+C". With no
     * selection, or an empty list, it returns "".
     */
    public String bindPacketListener() {
        String serviceName = "";
        if (selectedServices != null) {
            List services = selectedServices.getServices();
            ArrayList list = (ArrayList) services;
            for (int i = 0; i < list.size(); ++i) {
                if (i == 0) {
                    serviceName += ((bj) list.get(i)).b();
                } else {
                    serviceName += "+" + ((bj) list.get(i)).b();
                }
            }
        }
        return serviceName;
    }

    @Override
    protected void addServiceView(FrameLayout contentFormLayout) {
        super.addServiceView(contentFormLayout);
        packageView = new AppointServicePackageView(getContext());
        // INVISIBLE hides the arrow but keeps its space in the layout.
        ViewFinder.find(packageView, R.id.enter_iv).setVisibility(View.INVISIBLE);
        contentFormLayout.addView(packageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is handled, so data is read as non-null. A missing id extra
        // gives 0.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1232:
                    // The view is reset before the new beautician is shown. loadSchedule then
                    // answers under the getSchedulerById tag, which refills the schedules in
                    // onDataLoaded.
                    beauticianView.reset();
                    beauticianId = data.getIntExtra("id", 0);
                    orderRemark = data.getStringExtra("name");
                    sourceId = data.getStringExtra("image");

                    selectedBeautician = new io.swagger.client.b.k();
                    selectedBeautician.a(beauticianId);
                    selectedBeautician.c(orderRemark);
                    selectedBeautician.a(sourceId);
                    beauticianView.set(selectedBeautician);
                    servicePresenter.loadSchedule(beauticianId, getDisplayName());
                    break;
            }

        }
    }
}

/*
 * Booking screen for a beautician fixed by intent extras, where the user picks a service for that
 * beautician. The service row opens SelectServiceActivity (request code 1413), and its result sets
 * serviceId, clears bonusId and appointTime, and calls loadData. loadData asks for the
 * beautician's schedule on getAppointDate and, once a service is set, for the order item priced
 * with the current choices. onResponse fills the schedule view from the first reply, and from the
 * second it fills the footer price, appointment type, contact and service section.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.order.SelectServiceActivity;
import com.dalvavio.customer.ui.widget.appoint.AppointBeauticianServiceView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.Beautician;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Schedule;
import io.swagger.client.model.Shop;

import java.util.List;

//根据美容师预约
public class AppointmentBeauticianActivity extends AppointmentActivity {
	private String beauticianName;
	private String beauticianImage;
	//选择的美容师数据
	private Beautician beauticianData;
	private AppointBeauticianServiceView serviceView;
	private Shop shop;

	@Override
	protected void initParams() {
		super.initParams();
		// Falls back to 0 when no "id" extra is given, which checkInput reports as no beautician
		// chosen.
		beauticianId = getIntent().getIntExtra("id", 0);
		beauticianName = getIntent().getStringExtra("name");
		beauticianImage = getIntent().getStringExtra("image");
		String shopStr = getIntent().getStringExtra("shop");
		// A missing or malformed "shop" JSON is logged and leaves shop null for the service view.
		try {
			shop = JsonUtils.fromJson(shopStr, Shop.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built locally from the extras so the beautician card can show before any server data
		// arrives.
		beauticianData = new Beautician();
		beauticianData.setId(beauticianId);
		beauticianData.setName(beauticianName);
		beauticianData.setImage(beauticianImage);
	}

	@Override
	protected String getPageName() {
		return "appoint_beautician";
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The beautician is fixed on this screen, so the enter and next arrows are hidden.
		beauticianView.findViewById(R.id.enter_iv).setVisibility(View.INVISIBLE);
		beauticianView.findViewById(R.id.next_iv).setVisibility(View.INVISIBLE);
		beauticianView.set(beauticianData);
		beauticianView.dateListener = new BeauticianDateListener(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Shows whatever contact values are held at this point; the order-item response redraws
		// them later through showContact.
		contactNameView.setText(formatString(R.string.contact_person_parameter, contactName));
		contactPhoneView.setText(formatString(R.string.contact_phone_parameter, contactPhone));
	}

	@Override
	public void onResponse(String s, Object data) {
		// Refresh and loading indicators are stopped for every response, including those passed to
		// the parent.
		stopRefresh();
		hideLoading();
		if (Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString().equals(s)) {
			//预约美容师
			beauticians = (List<Schedule>) data;
			beauticianView.setSchedules(beauticians);
			// Re-applies today's date and any chosen slot after the schedule list is replaced.
			beauticianView.setSelectedTime(defaultName, appointTime);
		} else if (Constants.Item_Api.getOrderItem.toString().equals(s)) {
			//订单详情
			footerView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			orderDetail = (OrderItem) data;
			bonus = orderDetail.getBonus();
			if (bonus != null) {
				bonusId = bonus.getId();
			}

			// Sets appointType to 1 for a home service and 0 otherwise; it is sent back with the
			// next order-item request and with the booking.
			if (orderDetail.isHomeService()) {
				appointType = 1;
			} else {
				appointType = 0;
			}

			// The order's contact wins; only when both name and phone are empty does the first
			// customer contact fill in, if it has loaded.
			contactName = orderDetail.getContactName();
			contactPhone = orderDetail.getContactPhone();
			//设置默认连系人
			if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone)) {
				if (customerContact != null) {
					contactName = customerContact.getName();
					contactPhone = customerContact.getPhone();
				}
			}
			//设置价格
			totalPayView.setText(orderDetail.getAmount());
			showContact();
			BeauticianServiceData modelData = new BeauticianServiceData(this);

			serviceView.clear();
			serviceView.set(modelData);
		} else {
			super.onResponse(s, data);
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		//获取美容师
		servicePresenter.getSchedulerById(beauticianId, getAppointDate());

		// The order item is requested only after a service is chosen; a picked slot is sent as the
		// date, a space, then the slot, such as "<date> 14:30", otherwise null.
		if (serviceId != null) {
			//获取订单详情
			String time = null;
			if (!TextUtils.isEmpty(appointTime)) {
				time = defaultName + " " + appointTime;
			}
			orderRequest.getOrderItem(serviceId, userId, contactName, contactPhone, beauticianId, time, bonusValue, bonusId, payType, appointType);
		}
	}

	@Override
	protected void addServiceView(FrameLayout serviceContainer) {
		super.addServiceView(serviceContainer);
		serviceView = new AppointBeauticianServiceView(getContext());
		serviceView.setShop(shop);
		// Passes the beautician id so the picker lists that beautician's services; its result
		// returns under code 1413.
		ViewUtils.findView(serviceView, R.id.appoint_service_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", beauticianId);
				IntentUtils.startForResult(activity, SelectServiceActivity.class, 1413, bundle);
			}
		});
		serviceContainer.addView(serviceView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 0) {
			//选择服务返回
			if (requestCode == 1413) {
				// A new service drops the previous bonus and slot, since both belonged to the old
				// choice; the schedule adapter is reset only if one has been assigned.
				serviceId = data.getIntExtra("id", 0);
				bonusId = null;
				appointTime = null;
				if (beauticianView != null && adapter != null) {
					beauticianView.setAdapter(adapter);
					beauticianView.clearSelection();
				}
				loadData();
			}
		}
	}
}

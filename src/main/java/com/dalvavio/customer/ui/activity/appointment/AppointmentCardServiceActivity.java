/*
 * Books a service paid from a prepaid card passed as the Parcelable extra "java_bean", reusing the
 * service-package booking flow. The card covers payment, so the pay-type check always passes and
 * the red packet is disabled. Submitting shows an AppointmentDialog that summarizes the card, time
 * and service; its confirm button (this class as listener) sends a CardAppointmentRequest. A
 * createAppointmentWithCard response is tracked as both placed and paid, then
 * AppointSuccessActivity opens with an AppointSuccess summary.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.admaster.square.api.ConvMobiSDK;
import com.admaster.square.utils.Order;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.mine.AppointSuccessActivity;
import com.dalvavio.customer.ui.widget.appoint.BaseAppointServiceView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.AppointSuccess;
import com.dalvavio.support.bean.AppointmentCard;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CardAppointmentPresenter;
import com.dalvavio.support.ui.widget.AppointmentDialog;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.ValueUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.AppointmentResult;
import io.swagger.client.model.Bonus;
import io.swagger.client.model.CardAppointmentRequest;

public class AppointmentCardServiceActivity
		extends AppointmentServicePackageActivity
		implements DialogInterface.OnClickListener {
	private AppointmentCard appointmentCard;
	//预约单
	private CardAppointmentPresenter cardPresenter;

	@Override
	protected boolean isPayTypeSelected() {
		// The card pays, so no pay type needs to be chosen.
		return true;
	}

	@Override
	protected void initContentView(FrameLayout content) {
		super.initContentView(content);
	}

	@Override
	protected void initData() {
		super.initData();
		cardPresenter = new CardAppointmentPresenter(this);
		// Without extras the screen closes, because every request needs the card.
		if (getIntent() != null && getIntent().getExtras() != null) {
			appointmentCard = getIntent().getExtras().getParcelable("java_bean");
		} else {
			finish();
		}
	}

	@Override
	public void onResponse(String s, Object o) {
		// The parent handles its own urls first; this class reacts only to the card booking reply.
		super.onResponse(s, o);
		if (Constants.ORDER_TYPE.createAppointmentWithCard.toString().equals(s)) {
			//预约成功
			MobclickAgent.onEvent(activity, "card_pay");
			MobclickAgent.onEvent(activity, "no_redpack_appoint");
			AppointmentResult data = (AppointmentResult) o;
			AppointSuccess orderSuccess = new AppointSuccess();
			orderSuccess.setPayType("卡账支付");
			String orderId = data.getAppointmentId();
			//设置支付信息
			MNJBaseApplication appContext = MNJBaseApplication.getInstance();
			// The order is reported as placed and immediately paid, since no payment screen
			// follows a card booking.
			appContext.order = Order.createOrder(orderId, ValueUtils.valueOf(orderDetail.getPrice()), "CN");
			String userId = "" + MNJBaseApplication.getUserId();
			ConvMobiSDK.placeOrder(userId, appContext.order);
			ConvMobiSDK.orderPaySucc(userId, MNJApplication.getInstance().order);
			//维护预约数据
			orderSuccess.setAppointmentId(orderId);
			// The summary carries the remark, contact, service name, and today's date joined with
			// the slot by a space.
			orderSuccess.setRemark(orderRemark);
			orderSuccess.setContactName(contactName);
			orderSuccess.setServiceName(getServiceName());
			orderSuccess.setAppointTime(defaultName + " " + appointTime);
			Bundle bun = new Bundle();
			bun.putParcelable("order", orderSuccess);
			IntentUtils.start(this, AppointSuccessActivity.class, bun);
			finish();
		}
	}

	@Override
	protected String getPageName() {
		return "appoint_card_service";
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Red packets are switched off because a card booking sends no bonus.
		disableRedPackage();
	}

	@Override
	protected void submitAppointment() {
		//预约
		AppointmentDialog dialog = new AppointmentDialog(this);
		dialog.show();
		dialog.setPositiveButton("确定", this);
		dialog.setData(appointmentCard, getAppointTimeText(), getServiceName());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The request carries no bonus and uses today's date; the slot is split as in the base
		// class, so "10:15" gives hour 10 and minute 15.
		CardAppointmentRequest request = new CardAppointmentRequest();
		request.setBeauticianId(beauticianId);
		request.setCardId(appointmentCard.getId());
		request.setCustomerId(MNJApplication.getUserId());
		request.setContactName(contactName);
		request.setContactPhone(contactPhone);
		request.setDate(defaultName);
		String[] times = appointTime.split(":");
		request.setHour(Integer.parseInt(times[0]));
		request.setMinute(Integer.parseInt(times[1]));
		request.setServiceId(serviceId);
		request.setType(appointType);
		cardPresenter.createAppointmentWithCard(request);
	}

	@Override
	protected void setupServiceInfo() {
		// Clears the bonus on the loaded order, then takes the service id from CardServiceInfo,
		// storing it as an int in selectedServiceId and as text in selectedServiceKey.
		orderDetail.setBonus((Bonus) null);
		BaseAppointServiceView.ServiceInfo serviceSelection = new CardServiceInfo(this);
		serviceInfoView.set(serviceSelection);
		selectedServiceId = ValueUtils.toInt(serviceSelection.getServiceId());
		selectedServiceKey = String.valueOf(serviceSelection.getServiceId());
	}
}

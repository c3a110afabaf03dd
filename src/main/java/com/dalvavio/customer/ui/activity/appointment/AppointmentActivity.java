/*
 * Collects a beauty-service booking: service, beautician, time slot, contact person and an
 * optional bonus (red packet), then submits it and hands off to payment. initData builds the
 * presenters and at once requests the customer's contacts, while initContentView and initViews
 * bind the layout and let subclasses insert their service section through addServiceView. User
 * choices come back through onClick and onActivityResult and land in shared protected fields
 * (serviceId, beauticianId, appointTime, bonusId, contactName, contactPhone) that subclasses also
 * read and write. onResponse keeps the first contact as a default, and after createAppointment
 * succeeds it records the order with ConvMobiSDK and opens OrderPayActivity.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admaster.square.api.ConvMobiSDK;
import com.admaster.square.utils.Order;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.order.OrderPayActivity;
import com.dalvavio.customer.ui.activity.beautician.RedPackageView;
import com.dalvavio.customer.ui.mine.ChooseBonusActivity;
import com.dalvavio.customer.ui.mine.ChooseContactActivity;
import com.dalvavio.customer.ui.widget.appoint.AppointmentBeauticianView;
import com.dalvavio.customer.ui.widget.appoint.AppointmentStatusView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.AppointmentStatus;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.presenter.impl.ContactPresenter;
import com.dalvavio.support.presenter.impl.OrderItemPresenter;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.ui.widget.ObservableScrollView;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtils;
import com.dalvavio.support.utils.ValueUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.AppointmentResult;
import io.swagger.client.model.Beautician;
import io.swagger.client.model.Bonus;
import io.swagger.client.model.Contact;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Schedule;

import java.util.List;

import org.json.JSONObject;

/**
 * 预约单
 */
public class AppointmentActivity extends MnjBaseActivity {
	/**
	 * Values for appointType; AppointmentBeauticianActivity sets 1 when the order detail reports a
	 * home service and 0 otherwise.
	 */
	protected static final int DEFAULT_TYPE_ALT = 0;
	protected static final int TYPE_ALT = 1;
	private FrameLayout serviceContainer;
	private AppointmentStatusView statusView;
	//预约美容师view
	protected AppointmentBeauticianView beauticianView;
	//联系人行
	private View contactRow;
	//联系人
	protected TextView contactNameView;
	//联系人电话
	protected TextView contactPhoneView;
	//总价
	protected TextView totalPayView;
	protected ObservableScrollView scrollView;
	//页脚
	protected View footerView;

	//美容师数据
	protected List<Schedule> beauticians;
	//页面模式
	protected int pageMode = 0;
	/**
	 * Slot text split on ':' at submit time, so "14:30" becomes hour 14 and minute 30; checkInput
	 * rejects an empty value before any submit.
	 */
	protected String appointTime;
	//预约红包
	private RedPackageView packetView;
	//页面状态
	private AppointmentStatus statusModel = new AppointmentStatus();
	protected int currentStep;
	//美容师数据
	protected Beautician selectedBeautician = null;
	/**
	 * Read from the intent extra "type" in initParams, falling back to 0.
	 */
	protected Integer appointType = DEFAULT_TYPE_ALT;
	protected Integer serviceId;
	protected Integer beauticianId;
	/**
	 * bonusId stays null when no bonus is chosen, which also selects the "no_redpack_appoint"
	 * analytics event in submitAppointment.
	 */
	protected Integer bonusId, bonusValue;
	protected Bonus bonus;
	//客户的id
	protected Integer userId;
	/**
	 * Start as empty strings so the contacts response can tell that no contact has been filled yet
	 * and supply the first one.
	 */
	protected String contactName = "", contactPhone = "";
	//支付类型
	protected int payType = 2;

	protected String orderRemark;
	protected BeauticianPresenter servicePresenter;
	//预约单
	protected AppointmentPresenter orderPresenter;
	//预约单
	protected OrderItemPresenter orderRequest;
	//订单详情
	protected OrderItem orderDetail;
	//用户的联系人
	protected Contact customerContact;
	/**
	 * When non-empty it overrides defaultName in getAppointDate.
	 */
	protected String preferredName;
	/**
	 * Today's date set in initData; submitAppointment sends it as the appointment date.
	 */
	protected String defaultName;
	//获取用户的联系人
	private ContactPresenter scheduleRequest;
	private LinearLayout groupLayout;
	protected String sourceId;
	protected BaseAdapter adapter;
	//订单id
	private String orderId;
	private int selectedContactId;

	@Override
	protected void initData() {
		//客户ID
		userId = MNJApplication.getUserId();

		defaultName = DateUtils.getToday(DateUtils.DATE_PATTERN);
		servicePresenter = new BeauticianPresenter(this);
		orderPresenter = new AppointmentPresenter(this);
		orderRequest = new OrderItemPresenter(this);

		scheduleRequest = new ContactPresenter(this);
		// The result comes back through onResponse under the url "getContactsByCustomer";
		// pageIndex and pageSize are inherited from the base activity.
		scheduleRequest.getContactsByCustomer(MNJApplication.getUserId(), pageIndex, pageSize);
	}

	@Override
	protected void initContentView(FrameLayout content) {
		content.removeAllViews();
		// Inflating with content as root attaches the layout to it, so the lookups below search
		// inside the attached tree.
		View view = View.inflate(getContext(), R.layout.activity_appoint_service, content);
		//页底
		totalPayView = (TextView) ViewUtils.findView(view, R.id.total_pay);
		swipeRefresh = (SwipeRefreshLayout) ViewUtils.findView(view, R.id.swipe_fresh);
		footerView = ViewUtils.findView(view, R.id.appoint_footer);
		//滑动
		scrollView = (ObservableScrollView) ViewUtils.findView(view, R.id.scrollView);
		scrollView.setOnScrollListener(new AppointmentScrollListener(this));
	}

	@Override
	protected void initParams() {
		super.initParams();
		setTopBarTitle("预约单");
		appointType = getIntent().getIntExtra("type", DEFAULT_TYPE_ALT);
	}

	@Override
	protected void initViews() {
		serviceContainer = (FrameLayout) findView(R.id.appointment_service_fl);
		// Runs before the packet_piv lookup because that view is searched inside serviceContainer,
		// which subclasses fill in addServiceView.
		addServiceView(serviceContainer);
		packetView = (RedPackageView) ViewUtils.findView(serviceContainer, R.id.packet_piv);
		packetView.setOnClickListener(this);
		groupLayout = (LinearLayout) findViewById(R.id.appointment_group);
		//获取控件
		statusView = (AppointmentStatusView) findView(R.id.status_asv);
		beauticianView = (AppointmentBeauticianView) findView(R.id.beautician_abv);

		beauticianView.slotListener = new AppointmentSlotListener(this);
		contactRow = findView(R.id.contact_rl);
		contactNameView = (TextView) findView(R.id.contact_tv);
		contactPhoneView = (TextView) findView(R.id.contact_phone_tv);

		// Binds the status strip to a freshly constructed AppointmentStatus.
		statusView.set(statusModel);
	}

	/**
	 * Hook for subclasses to add their service section; the base adds nothing.
	 */
	protected void addServiceView(FrameLayout serviceContainer) {
	}

	protected void showContact() {
		contactNameView.setText(formatString(R.string.contact_person_parameter, contactName));
		contactPhoneView.setText(formatString(R.string.contact_phone_parameter, contactPhone));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.confirm_appoint_tv).setOnClickListener(this);
		contactRow.setOnClickListener(this);
	}

	public void disableRedPackage() {
		packetView.disable();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//选择联系人
			case R.id.contact_rl:
				// Request code 231 is matched in onActivityResult to read the chosen contact.
				IntentUtils.startForResult(activity, ChooseContactActivity.class, 231);
				break;
			//确认预约
			case R.id.confirm_appoint_tv:
				// checkInput returns the first failing message or null, so a toast shows only one
				// problem at a time.
				String msg = checkInput();
				if (!TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					MobclickAgent.onEvent(this, "click_appoint_button");
					submitAppointment();
				}
				break;
			//点击红包
			case R.id.packet_piv:
				Bundle bundle = new Bundle();
				// Uses orderDetail's bonus list, so the order detail must already be loaded when
				// the packet is tapped; the list travels as JSON under "data" with request code
				// 32134.
				bundle.putString("data", JsonUtils.toJson(orderDetail.getBonusList()));
				IntentUtils.startForResult(activity, ChooseBonusActivity.class, 32134, bundle);
				break;
		}
	}

	protected void submitAppointment() {
		if (bonusId == null) {
			MobclickAgent.onEvent(this, "no_redpack_appoint");
		} else {
			MobclickAgent.onEvent(this, "redpack_appoint");
		}

		final AppointmentRequest request = new AppointmentRequest();
		request.setBonusId(bonusId);
		request.setServiceId(serviceId);
		request.setType(appointType);
		request.setBeauticianId(beauticianId);
		request.setDate(defaultName);
		// Expects "hour:minute"; for example "09:05" gives hour 9 and minute 5.
		String[] times = appointTime.split(":");
		request.setHour(Integer.parseInt(times[0]));
		request.setMinute(Integer.parseInt(times[1]));
		request.setCustomerId(MNJApplication.getUserId());
		request.setContactName(contactName);
		request.setContactPhone(contactPhone);
		// The server reply arrives in onResponse under the createAppointment url.
		orderPresenter.createAppointment(request);
	}

	protected String getAppointDate() {
		return TextUtils.isEmpty(preferredName) ? defaultName : preferredName;
	}

	/**
	 * Checks in order service, beautician, time and pay type; an id of 0 counts as not chosen.
	 */
	private String checkInput() {
		if (ValueUtils.valueOf(serviceId) == 0) {
			return "请选择要预约的服务";
		}
		if (ValueUtils.valueOf(beauticianId) == 0) {
			return "请选择要预约的美容师";
		}
		if (TextUtils.isEmpty(appointTime)) {
			return "请选择要预约的时间";
		}
		if (!isPayTypeSelected()) {
			return "请选择支付方式";
		}
		return null;
	}

	/**
	 * AppointmentCardServiceActivity overrides this to always pass.
	 */
	protected boolean isPayTypeSelected() {
		//是否选择了支付方式
		return ValueUtils.valueOf(payType) != -1;
	}

	@Override
	public boolean hasTopBarBack() {
		return true;
	}

	@Override
	public boolean hasTopBar() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回回传的红包数据
		if (resultCode != 0) {
			if (requestCode == 32134) {
				// The bonus amount comes from "usebonus" with 0 as fallback, and the bonus itself
				// is parsed from the JSON in "data".
				bonusValue = data.getIntExtra("usebonus", 0);
				bonus = JsonUtils.fromJson(data.getStringExtra("data"), Bonus.class);
				if (orderDetail != null) {
					orderDetail.setBonus(bonus);
				}

				// A null bonus clears bonusId, so deselecting a packet removes it from the next
				// request.
				if (bonus != null) {
					bonusId = bonus.getId();
				} else {
					bonusId = null;
				}

				//更改预约
				updateRedPackage();
				// Reloads so the order price is recomputed with the new bonus.
				loadData();
			} else if (requestCode == 231) {
				//选择联系人
				selectedContactId = data.getIntExtra("id", 0);
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				//显示信息
				showContact();
			}
		}
	}

	/**
	 * Rebuilds the packet view from this activity's current bonus state.
	 */
	private void updateRedPackage() {
		RedPackageData data = new RedPackageData(this);
		packetView.set(data);
	}

	@Override
	public void onClickTopBarLeft() {
		// Leaving needs confirmation; only "yes" calls the parent handler that closes the screen,
		// and "no" just dismisses the dialog.
		new CustomAlertDialog(this, CustomAlertDialog.DialogStyle.YES_NO).setMessage("是否放弃预约?").hideTitle()
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int i) {
						di.dismiss();
						AppointmentActivity.super.onClickTopBarLeft();
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onResponse(String url, Object data) {
		// Only the first contact is used, and only when both name and phone are still empty, so a
		// contact already chosen or taken from the order detail is kept.
		if ("getContactsByCustomer".toString().equals(url)) {
			List<Contact> contacts = (List<Contact>) data;
			if (contacts != null && contacts.size() > 0) {
				customerContact = contacts.get(0);
				//如果界面上没有联系人
				if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone)) {
					contactName = customerContact.getName();
					contactPhone = customerContact.getPhone();
				}
			}

		} else {
			super.onResponse(url, data);
		}
		// Checked after the branch above, so a createAppointment response has already passed
		// through super.onResponse.
		if (Constants.ORDER_TYPE.createAppointment.toString().equals(url)) {
			//预约成功
			swipeRefresh.setVisibility(View.VISIBLE);
			//预约成功
			orderId = ((AppointmentResult) data).getAppointmentId();
			MNJBaseApplication appContext = MNJBaseApplication.getInstance();
			// Tracks the order with orderDetail's price and region "CN", then reports it as placed
			// for the current user.
			appContext.order = Order.createOrder(orderId, ValueUtils.valueOf(orderDetail.getPrice()), "CN");
			ConvMobiSDK.placeOrder("" + MNJBaseApplication.getUserId(), MNJBaseApplication.getInstance().order);

			Bundle bundle = new Bundle();
			bundle.putString("amount", orderDetail.getAmount());
			bundle.putString("appointmentId", orderId);
			// beauticianId is unboxed here, so it must be set by the time the booking succeeds.
			bundle.putInt("beautician_id", beauticianId);
			IntentUtils.start(activity, OrderPayActivity.class, bundle);
			finish();
		}
	}

	/**
	 * Redirects to OrderDetailActivity with the "id" extra and a "close" flag read from the JSON
	 * in "extra_data"; if that extra is missing or not valid JSON, the exception is swallowed and
	 * "close" is simply not passed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String orderId = intent.getStringExtra("id");
		Bundle bun = new Bundle();
		bun.putString("id", orderId);
		String extraStr = intent.getStringExtra("extra_data");
		try {
			JSONObject obj = new JSONObject(extraStr);
			boolean isClose = obj.getBoolean("close");
			bun.putBoolean("close", isClose);
		} catch (Exception e) {
		}

		IntentUtils.start(activity, OrderDetailActivity.class, bun);
		finish();
	}
}

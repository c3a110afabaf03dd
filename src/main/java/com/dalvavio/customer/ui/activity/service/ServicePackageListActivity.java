/*
 * Shows a service package: it loads the package by id through a presenter, lists its items, and
 * adds a footer row with the price, an add-to-cart counter, a cart bar and an appoint button. The
 * id comes from the "id" extra or, when that is 0, from the intent data's id query parameter. A
 * non-empty "java_bean" extra switches to card mode: the appoint button replaces the cart bar,
 * item rows get a non-clickable bundle, and the row bound in onViewHolderRecycled is hidden. Cart
 * quantities live in MNJApplication's per-shop cart, keyed by package id. The page re-reads that
 * cart after each change and on resume, so the counter and the cart bar stay in step.
 */
package com.dalvavio.customer.ui.activity.service;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.OrderType;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.NumberChangeView;
import com.dalvavio.customer.ui.widget.ShopCarBottomBarView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemNoShopView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.LoadMoreItem;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.PackageInfo2;
import io.swagger.client.model.DiscoverEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServicePackageListActivity extends CustomerBaseActivity implements NumberChangeView.OnNumberChangeListener, ShopCarBottomBarView.OnCartActionListener {

	private BeauticianListPresenter2 presenter;
	private int itemId;
	private PackageInfo2 packageDetail;
	private RelativeLayout appointLayout;
	private TextView buttonText;
	private boolean showFromIntent;
	private ShopCarBottomBarView shopCarView;
	/**
	 * The cart last read from MNJApplication for shopId, keyed by item id; it feeds the cart bar.
	 */
	private Map<Integer, DiscoverEntry> shopCarMap;
	/**
	 * Quantity of this package in the cart, moved by the add, plus and minus actions and restored
	 * from the stored cart.
	 */
	private int count = 0;
	/**
	 * Selects which per-shop cart is read and written; the intent's shop_id applies until the
	 * package loads and supplies its own.
	 */
	private int shopId;
	private TextView addShopCarText;
	/**
	 * addShopCarText and numChange hold the views of the most recently bound price row.
	 */
	private NumberChangeView numChange;
	private TextView totalPrice;
	private Integer packageId;
	private Button appointButton;
	/**
	 * Non-empty only in card mode; it decides the bottom bar, the appointment target and whether
	 * the price row is shown.
	 */
	private String javaBean;

	@Override
	protected void onTopBarAttached(FrameLayout contentView) {
		super.onTopBarAttached(contentView);
		View.inflate(getContext(), R.layout.activity_service_package, contentView);
		showFromIntent = getIntent().getBooleanExtra("isShow", false);
	}

	@Override
	protected void initViews() {
		buttonText = (TextView) findViewCompat(R.id.button_tv);
		appointButton = (Button) findViewById(R.id.btn_appoint);
		appointLayout = (RelativeLayout) findViewCompat(R.id.rl_appoint);
		shopCarView = (ShopCarBottomBarView) findViewCompat(R.id.shop_car_view);
		totalPrice = (TextView) findViewCompat(R.id.tv_total_price);
		shopCarView.setShowMode(1);
		// An empty or null javaBean shows the cart bar; otherwise only the appoint button is
		// shown.
		updateBottomBar();
	}

	private void updateBottomBar() {
		if(TextUtils.isEmpty(javaBean)){
			appointButton.setVisibility(View.GONE);
			shopCarView.setVisibility(View.VISIBLE);
		} else {
			appointButton.setVisibility(View.VISIBLE);
			shopCarView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// setResultData later replaces this listener on appointLayout once the package loads.
		appointLayout.setOnClickListener(this);
		shopCarView.setOnClickLister(this);
		appointButton.setOnClickListener(this);
	}

	@Override
	protected void initPhotoHelper() {
		super.initPhotoHelper();
		setTopBarCenterTextRes(R.string.service_package);
		itemId = getIntent().getIntExtra("id", 0);
		// A 0 id counts as missing, so data such as "?id=42" gives itemId 42.
		if (itemId == 0) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				itemId = NumberUtils.parseInt(uri.getQueryParameter("id"));
			}
		}
		presenter = new BeauticianListPresenter2(this);
		loadIntentExtras();
	}

	private void loadIntentExtras() {
		// Defaults to 0 when the intent has no extras. This shopId is replaced by the package's own shop id
		// once it loads.
		shopId = getIntent().getIntExtra("shop_id", 0);
		javaBean = getIntent().getStringExtra("java_bean");
	}

	@Override
	public void onClick(View v) {
		// Only the appoint button is handled; clicks from other views given this listener do
		// nothing here.
		switch (v.getId()) {
			case R.id.btn_appoint:
				onAppointment();
				break;
		}
	}

	@Override
	public void loadFirstPage() {
		super.loadFirstPage();
		// The loaded package comes back through setResultData under the getItemPackageById type.
		presenter.loadItemPackage(itemId);
	}

	@Override
	public void setResultData(String type, Object resultBean) {
		super.setResultData(type, resultBean);
		if (Constants.Item_Api.getItemPackageById.toString().equals(type)) {
			RecyclerAdapter adapter = createAdapter();
			// The list is rebuilt on every load: the package items come first, then one
			// LoadMoreItem carrying the whole package, shown through createLoadMoreHolder's
			// footer.
			adapter.clear();
			packageDetail = (PackageInfo2) resultBean;
			packageId = packageDetail.getId();
			// The package's own shop replaces the intent's shop_id, so the cart is read and
			// written for that shop from here on.
			shopId = packageDetail.getShopId();
			shopCarMap = MNJApplication.getShopCar(shopId);
			shopCarView.setShopCarMap(shopCarMap);
			DecimalFormat decimalFormat = new DecimalFormat("##0.00");
			// "##0.00" keeps two decimals, e.g. 128.5 gives "128.50" and 0.5 gives "0.50", before
			// NumberUtils.format is applied.
			String total_price = decimalFormat.format(NumberUtils.toFloat(packageDetail.getPrice()));
			totalPrice.setText("¥ " + NumberUtils.format(total_price));
			adapter.addItems(packageDetail.getItems());
			adapter.addItem(new LoadMoreItem(resultBean));
			boolean canAppoint = packageDetail.getOnline();
			appointLayout.setVisibility(View.VISIBLE);
			setTopBarCenterText(packageDetail.getName());
			if (canAppoint) {
				// When online, the bar gets the appoint style and an empty listener, so a tap on
				// it is consumed and does nothing.
				appointLayout.setBackgroundResource(R.drawable.selector_appoint_service_package);
				buttonText.setText(R.string.appoint_package);
				appointLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
			} else {
				// When offline, the bar turns grey, shows the offline text and its listener is
				// removed.
				appointLayout.setBackgroundResource(R.color.theme_light_grey);
				buttonText.setText(R.string.off_line);
				appointLayout.setOnClickListener(null);
			}
		}
	}

	@Override
	public RecyclerViewHolder createItemHolder(ViewGroup parent) {
		// bindItem casts each row to ServiceItemView, so this row type must be one.
		ServiceItemNoShopView serviceItemView = new ServiceItemNoShopView(activity);
		return new RecyclerViewHolder(serviceItemView);
	}

	@Override
	public FooterHolder createLoadMoreHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_server_package_footer, null);
		((TextView) ViewUtils.findView(view, R.id.original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
		return new FooterHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder itemHolder, int position) {
		super.bindItem(itemHolder, position);
		// The row's DiscoverEntry is read from the R.id.data tag; the cast requires that tag to
		// hold a DiscoverEntry.
		Object object = itemHolder.itemView.getTag(R.id.data);
		DiscoverEntry discoverEntry = (DiscoverEntry) object;
		ServiceItemView serviceItemView = (ServiceItemView) itemHolder.itemView;
		// Card mode is checked against the intent extra directly; it is the same value
		// loadIntentExtras stores in javaBean.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("java_bean"))) {
			Bundle service_item_bundle = new Bundle();
			service_item_bundle.putBoolean("clickable", false);
			service_item_bundle.putBoolean("is_from_card",true);
			serviceItemView.setBundle(service_item_bundle);
		}
		serviceItemView.bindData(discoverEntry, false, true, false, 0);

	}

	@Override
	public void onViewHolderRecycled(RecyclerView.ViewHolder itemHolder, int position) {
		super.onViewHolderRecycled(itemHolder, position);
		// In card mode the row is hidden and its cart controls are never set up.
		if (!TextUtils.isEmpty(javaBean)) {
			itemHolder.itemView.setVisibility(View.GONE);
		}else{
			itemHolder.itemView.setVisibility(View.VISIBLE);
			TextView promoTV = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.promo_tv);
			TextView discountPrice = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.discount_price);
			TextView originalPrice = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.original_price);
			addShopCarText = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.tv_add_shop_car);
			numChange = (NumberChangeView) ViewUtils.findView(itemHolder.itemView, R.id.num_change);
			numChange.setOnNumberChangeListener(this);
			addShopCarText.setVisibility(View.VISIBLE);
			numChange.setVisibility(View.GONE);
			// The first tap swaps the add label for the counter at 1 and writes a cart entry with
			// count 1, then refreshes the cart bar from the stored cart.
			addShopCarText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					addShopCarText.setVisibility(View.GONE);
					numChange.setVisibility(View.VISIBLE);
					numChange.setNum(1);
					if (packageDetail != null) {
						count = 1;
						updateShopCar(count);
						shopCarMap = MNJApplication.getShopCar(shopId);
						shopCarView.setShopCarMap(shopCarMap);
					}
				}
			});

			String discountText = packageDetail.getDiscount();
			// The promo label shows only for a discount strictly between 0 and 10; for example
			// "8.5" shows it, while "10" or "0" hide it.
			boolean isDiscountPriceZero = NumberUtils.toFloat(discountText) >= 10;
			boolean isDiscountPriceLessZero = NumberUtils.toFloat(discountText) <= 0;
			if (isDiscountPriceZero || isDiscountPriceLessZero) {
				promoTV.setVisibility(View.GONE);
			} else {
				promoTV.setText(getStringFormat(R.string.discount_parameter, discountText));
			}
			// The int cast drops the fraction, so 99.9 shows as "99".
			discountPrice.setText("" + (int) NumberUtils.toFloat(packageDetail.getPrice()));
			originalPrice.setText("¥ " + (int) NumberUtils.toFloat(packageDetail.getOriginalPrice()));
			// Runs after the row is reset to its add-to-cart state, so a stored quantity switches
			// it back to the counter.
			restoreCount();
		}
	}

	/**
	 * When the shop's cart already holds this package with a positive count, it shows the counter
	 * at that number. The entry is rewritten with the package's current price and name.
	 */
	private void restoreCount() {
		Map<Integer, DiscoverEntry> map = MNJApplication.getShopCar(shopId);
		if (map != null && map.get(packageDetail.getId()) != null) {
			Integer number = map.get(packageDetail.getId()).getCount();
			if (number.intValue() > 0) {
				count = number.intValue();
				addShopCarText.setVisibility(View.GONE);
				numChange.setVisibility(View.VISIBLE);
				numChange.setNum(number.intValue());
				updateShopCar(numChange.getNum());
				shopCarMap = MNJApplication.getShopCar(shopId);
				shopCarView.setShopCarMap(shopCarMap);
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
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the shop's cart when the page returns. The counter is updated only while an
		// entry for this package exists.
		shopCarMap = MNJApplication.getShopCar(shopId);
		shopCarView.setShopCarMap(shopCarMap);
		if (shopCarMap != null && packageDetail != null && shopCarMap.get(packageDetail.getId()) != null) {
			count = shopCarMap.get(packageDetail.getId()).getCount();
			numChange.setNum(count);
		}
	}

	@Override
	public void onClearList() {
		numChange.setNum(0);
		count = 0;
		numChange.setVisibility(View.GONE);
		addShopCarText.setVisibility(View.VISIBLE);
		// Empties the map held in shopCarMap, the one last read from
		// MNJApplication.getShopCar(shopId), then refreshes the cart bar with it.
		shopCarMap.clear();
		shopCarView.setShopCarMap(shopCarMap);
	}

	@Override
	public void onGoPay() {
		// Paying requires a login token; without one, login opens with close=true.
		if (MNJApplication.getToken() == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("close", true);
			IntentUtils.startActivity(activity, LoginActivity.class, bundle);
		} else {
			checkout();
		}
	}

	@Override
	public void onAppointment() {
		if (MNJApplication.getToken() == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("close", true);
			IntentUtils.startActivity(activity, LoginActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			try {
				// The shop id comes from the first package item. If the list is empty or the cast
				// fails, the exception is caught, shop_id is left out and the appointment still
				// opens.
				bundle.putInt("shop_id", ((DiscoverEntry) packageDetail.getItems().get(0)).getShopId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle.putInt("item_type", OrderType.ITEM_PACKAGE.getValue());
			// packageId is unboxed, so the package must have loaded before an appointment is made.
			bundle.putInt("item_id", packageId);
			if(TextUtils.isEmpty(javaBean)) {
				IntentUtils.startActivity(activity, AppointServiceActivity.class, bundle);
			} else {
				bundle.putString("java_bean",javaBean);
				IntentUtils.startActivity(activity, AppointCardServiceActivity.class, bundle);
			}
		}
	}

	private void checkout() {
		List<DiscoverEntry> orderItemList = shopCarView.getShopCarList();
		openConfirmOrder(orderItemList);
	}

	private void openConfirmOrder(List<DiscoverEntry> cartList) {
		Bundle bundle = new Bundle();
		List<City> list = new ArrayList<City>();
		// Each cart entry becomes one City per unit; for example an entry with id 7, type 1 and
		// count 3 adds three Cities with id 7 and type "1". Entries with a null or 0 count are
		// skipped.
		for (DiscoverEntry car : cartList) {
			if (car.getCount() != null && car.getCount() != 0) {
				for (int index = 0; index < car.getCount(); index++) {//添加几次
					City city = new City();
					city.setId(car.getId());
					city.setType("" + car.getType());
					list.add(city);
				}
			}
		}
		bundle.putString("json_shop_car_list", JsonUtil.toJson(list));
		bundle.putInt("order_type", 0);
		IntentUtils.startActivity(this, ConfirmOrderActivity.class, bundle);
	}

	@Override
	public void onPlusClick() {
		if (packageDetail != null) {
			count++;
			// The cart gets the counter's current number rather than count.
			updateShopCar(numChange.getNum());
			shopCarMap = MNJApplication.getShopCar(shopId);
			shopCarView.setShopCarMap(shopCarMap);
		}
	}

	@Override
	public void onMinusClick() {
		if (packageDetail != null) {
			// Decrements only from 1 or more, so count never goes below 0. The cart bar is
			// refreshed with the map already held, not a re-read one.
			if (count >= 1) {
				count--;
				updateShopCar(numChange.getNum());
				shopCarView.setShopCarMap(shopCarMap);
			}
		}
	}

	@Override
	public void onMaxReached() {

	}

	/**
	 * Builds a fresh entry of type 1 under the package id, replacing any earlier entry for it in
	 * the shop's cart. A count of 0 is stored as well. It needs packageDetail to be loaded.
	 */
	private void updateShopCar(int number) {
		Log.d("upDateShopListMap", "upDateShopListMap: " + number);
		DiscoverEntry discoverEntry = new DiscoverEntry();
		discoverEntry.setCount(number);
		discoverEntry.setPrice(packageDetail.getPrice());
		discoverEntry.setId(packageDetail.getId());
		discoverEntry.setName(packageDetail.getName());
		discoverEntry.setType(1);
		MNJApplication.putShopCar(shopId, packageDetail.getId(), discoverEntry);
	}

	@Override
	public void onNumberChanged() {
		// Below 1, the counter gives way to the add label again; the cart entry itself is left as
		// stored.
		if(numChange.getNum()<1){
			numChange.setVisibility(View.GONE);
			addShopCarText.setVisibility(View.VISIBLE);
		}
	}
}

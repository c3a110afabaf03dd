/*
 * Lists one shop's service packages. The screen is opened with the extras "name", "shop_id" and
 * "java_bean", which initData reads, and initView uses the name as the title. Refresh and
 * load-more call getShopServices with the shop id, the longitude and latitude from
 * MNJBaseApplication, and the inherited page fields. Each row shows a package's text, two prices,
 * distance and image. A tap opens StoreServiceDetailsActivity with the package id and passes the
 * same AppointmentCard on.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.AppointmentCard;
import com.dalvavio.support.presenter.impl.ServicePackageRequest;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.DistanceUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlBuilder;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.ServicePackageItem;

public class StoreServiceItemListActivity extends CustomerBaseActivity {

	private ServicePackageRequest servicePresenter;
	private String title;
	private int shopId;
	AppointmentCard appointmentCard;
	private int imageSize;

	@Override
	protected void initData() {
		// 60dp is converted to pixels once and used for both sides of the image URL, so the
		// requested size does not depend on layout having happened.
		imageSize = DensityUtil.dip2px(context, 60);
		servicePresenter = new ServicePackageRequest(this);
		title = getIntent().getStringExtra("name");
		// A missing shop_id defaults to 0, which is then sent as the shop id in every request.
		shopId = getIntent().getIntExtra("shop_id",0);
		// The card is never changed here, and each tap forwards this same object under
		// "java_bean".
		appointmentCard = getIntent().getExtras().getParcelable("java_bean");
	}

	@Override
	protected void initView() {
		setTitleText(title);
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.adapter_server_package, parent, false); // create view
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder h, int position) {
		final ServicePackageItem packageItem = (ServicePackageItem) (h.itemView.getTag(R.id.data));
		TextView name = (TextView) ViewFinder.find(h.itemView, R.id.service_name_tv);
		name.setText(packageItem.getName());
		TextView desc = (TextView) ViewFinder.find(h.itemView, R.id.service_desc_tv);
		desc.setText(packageItem.getDescription());
		TextView time = (TextView) ViewFinder.find(h.itemView, R.id.time_tv);
		// Duration is shown with a fixed minutes suffix added in code rather than taken from
		// resources.
		time.setText(packageItem.getDuration() + "分钟");
		TextView discountPrice = (TextView) ViewFinder.find(h.itemView, R.id.discount_price);
		// Both prices get a hard-coded ¥ sign in front of the PriceFormatter result.
		discountPrice.setText("¥" + PriceFormatter.formatPrice(packageItem.getDiscountPrice()));
		TextView kmInfo = (TextView) ViewFinder.find(h.itemView, R.id.km_tv);
		kmInfo.setText(DistanceUtils.formatDistance(packageItem.getDistance()));
		// Because the strike-through flag is OR-ed in, rebinding a recycled row adds nothing new.
		TextView originalPrice = (TextView) ViewFinder.find(h.itemView, R.id.original_price);
		originalPrice.setText("¥" + PriceFormatter.formatPrice(packageItem.getOriginalPrice()));
		// Strike-through is added to the paint's existing flags, so the other flags are kept.
		originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The listener is replaced on every bind, so a recycled row opens the package it now
		// shows.
		h.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", packageItem.getId());
				bundle.putParcelable("java_bean",appointmentCard);
				Navigator.startActivity(context, StoreServiceDetailsActivity.class, bundle);
			}
		});
		ImageView serviceImageIv = (ImageView) ViewFinder.find(h.itemView, R.id.service_image_iv);
		String url = ImageUrlBuilder.build(packageItem.getImage(), imageSize, imageSize);
		ImageLoader.with(context)
				.load(url)
				.centerCrop().dontAnimate()
				.error(R.drawable.ic_default_icon)
				.placeholder(R.drawable.ic_default_icon)
				.into(serviceImageIv);
	}

	@Override
	public boolean enableRefresh() {
		return true;
	}

	@Override
	public void onRefreshData() {
		// The arguments are shop id, longitude, latitude, page index and page size, and refresh
		// and load-more send the same request.
		servicePresenter.getShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(),pageIndex,pageSize);
	}

	@Override
	public void onLoadMoreData() {
		servicePresenter.getShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(),pageIndex,pageSize);
	}



	@Override
	protected String getEmptyText() {
		return getResString(R.string.no_service);
	}

	@Override
	protected int getEmptyIcon() {
		return R.drawable.ic_no_data;
	}
}

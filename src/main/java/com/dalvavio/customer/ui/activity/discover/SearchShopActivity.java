/*
 * Lists shops matching a search keyword, loading them page by page through `SearchApi`.
 * `initPhotoHelper` reads the keyword (extra "data") and the "ignore_city" flag from the intent
 * and creates the presenter. `loadShops` relies on those fields and is reached from both
 * `loadFirstPage` and `loadNextPage`. It passes the selected city, the stored coordinates and the
 * base class's `pageSize`/`pageIndex`. Each row is a `ShopItemView` filled from the `ShopItem`
 * tagged on it, and tapping a row opens `ShopDetailActivity` with that shop's id under "shop_id".
 */
package com.dalvavio.customer.ui.activity.discover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.discover.ShopItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.ShopItem;

/**
 * <Pre>
 * 描述:  搜索美容院
 * </Pre>
 */
public class SearchShopActivity extends CustomerBaseActivity {

	private SearchApi presenter;
	private String keyword;
	private boolean ignoreCity;

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarCenterText("美容院");
	}

	@Override
	protected void initPhotoHelper() {
		super.initPhotoHelper();
		presenter = new SearchApi(this);
		// The keyword may be null if the launching intent has no "data" extra; it is passed to
		// `searchShops` unchanged.
		keyword = getIntent().getStringExtra("data");
		ignoreCity = getIntent().getBooleanExtra("ignore_city",false);
	}

	@Override
	public void loadFirstPage() {
		loadShops();
	}

	/**
	 * 加载美容院列表
	 */
	private void loadShops() {
		// With "ignore_city" true the city argument is null; otherwise it is the application's
		// selected city code boxed as an `Integer`.
		Integer city = ignoreCity ? null : Integer.valueOf(MNJBaseApplication.getSelectCityCode());
		double latitude = MNJBaseApplication.getLatitude();
		double longitude = MNJBaseApplication.getLongitude();
		presenter.searchShops(keyword, city, latitude, longitude,
				pageSize, pageIndex);
	}

	@Override
	public void loadNextPage() {
		// The base class runs first so any paging state it updates is in place before `loadShops`
		// reads `pageSize` and `pageIndex`.
		super.loadNextPage();
		loadShops();
	}

	@Override
	public RecyclerViewHolder createItemHolder(ViewGroup parent) {

		ShopItemView itemView = new ShopItemView(activity);
		return new RecyclerViewHolder(itemView);
	}

	@Override
	public void bindItem(final RecyclerView.ViewHolder holder, int position) {
		super.bindItem(holder, position);
		// The shop is read from the view's `R.id.data` tag after the base binding. The final local
		// lets the click listener open the id of this row's shop rather than one from a later
		// binding.
		final ShopItem shop = (ShopItem) holder.itemView.getTag(R.id.data);
		((ShopItemView) holder.itemView).set(shop);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Bundle bundle = new Bundle();
				bundle.putInt("shop_id", shop.getId());
				IntentUtils.startActivity(activity, ShopDetailActivity.class,bundle);

			}
		});
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public boolean usesSwipeRefresh() {
		return true;
	}

}

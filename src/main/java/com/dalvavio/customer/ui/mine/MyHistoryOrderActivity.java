/*
 * Shows the user's past orders in two tabs, completed then cancelled, using ViewPagerListActivity.
 * initParams creates the MineRequest that both loaders use. Refresh and load-more turn the tab
 * index into a status argument for getOrders: 1 for tab 0 and 2 for any other tab. Every tab is
 * backed by the same adapter. Rows are inflated and bound by view type, and each is filled from an
 * OrderItem in the view tag. Tapping a row opens OrderDetailActivity with that order's id.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.support.presenter.impl.MineRequest;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.utils.DateUtil;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlBuilder;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.OrderItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyHistoryOrderActivity extends ViewPagerListActivity {

	private MineRequest orderPresenter;
	private int itemHeight;

	@Override
	protected void initParams() {
		super.initParams();
		orderPresenter = new MineRequest(this);
		itemHeight = DensityUtil.dip2px(getContext(), 50);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleRes(R.string.history_order);
		tabLayout.setBackgroundResource(R.drawable.bottom_line);
		// The 30dp value is converted to pixels once and used as equal left and right padding on
		// the tab strip.
		int padding = DensityUtil.dip2px(context, 30);
		tabLayout.setPadding(padding, 0, padding, 0);
	}

	@Override
	protected int getEmptyIcon() {
		return R.drawable.ic_no_data;
	}

	@Override
	protected String getEmptyText() {
		return getResString(R.string.no_orders_info);
	}

	@Override
	protected RecyclerAdapter getPageAdapter(String category) {
		// The category string is ignored, and every tab receives the one adapter from getAdapter.
		return getAdapter();
	}

	/**
	 * Clicks routed to the activity do nothing here, because row taps are handled by the listeners
	 * set in onBindPageItemViewHolder.
	 */
	@Override
	public void onClick(View v) {

	}


	@Override
	public void onRefreshPage(int pageIndex) {
		try {
			// The parameter pageIndex is the tab index and hides the inherited field, which is why
			// the request passes this.pageIndex explicitly. Tab 0 sends status 1 and any other tab
			// sends 2, and the third argument is always 0 on refresh.
			if (pageIndex == 0) {
				orderPresenter.getOrders(MNJApplication.getUserId(), this.pageIndex, 0, 1);
			} else {
				orderPresenter.getOrders(MNJApplication.getUserId(), this.pageIndex, 0, 2);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMorePage(int pageIndex) {
		try {
			if (pageIndex == 0) {
				// Load-more passes the tab's own entry in currentPages as the third argument, so
				// the tab index must lie within that array.
				orderPresenter.getOrders(MNJApplication.getUserId(), this.pageIndex, currentPages[pageIndex], 1);
			} else {
				orderPresenter.getOrders(MNJApplication.getUserId(), this.pageIndex, currentPages[pageIndex], 2);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ArrayList<String> getTabTitles() {
		ArrayList<String> categoryNames = new ArrayList<>();
		categoryNames.add(getResString(R.string.completed));
		categoryNames.add(getResString(R.string.cancelled));
		return categoryNames;
	}

	@Override
	public ItemViewHolder onCreatePageItemViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		// View type 0 uses the completed-order layout, and any other value uses the
		// cancelled-order layout.
		if (viewType == 0) {
			view = inflater.inflate(R.layout.completed_order_items, parent, false);
		} else {
			view = inflater.inflate(R.layout.canceled_order_items, parent, false); // create view
		}

		return new ItemViewHolder(view);
	}

	@Override
	public void onBindPageItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
		// super runs before the tag is read and the views are filled.
		super.onBindPageItemViewHolder(holder, position, viewType);
		final OrderItem orderItem = (OrderItem) holder.itemView.getTag(R.id.data);
		if (viewType == 0) {
			TextView price = (TextView) ViewFinder.find(holder.itemView, R.id.price);
			TextView orderName = (TextView) ViewFinder.find(holder.itemView, R.id.project_name);
			TextView state = (TextView) ViewFinder.find(holder.itemView, R.id.appointment_state);
			TextView date = (TextView) ViewFinder.find(holder.itemView, R.id.appointment_date);
			ImageView img = (ImageView) ViewFinder.find(holder.itemView, R.id.iv_project);
			// The price is first formatted with a DecimalFormat whose pattern comes from the
			// format_float string resource, and the result then goes through PriceFormatter.
			String format = getResString(R.string.format_float);
			DecimalFormat decimalFormat = new DecimalFormat(format);
			price.setText(PriceFormatter.formatPriceText(decimalFormat.format(orderItem.getPrice())));
			orderName.setText(orderItem.getProjectName());
			state.setText(orderItem.getStatus());
			date.setText(DateUtil.format(orderItem.getCreateTime()));
			// The image request is sized from the view's current width and height, which are 0
			// before the view has been laid out and go into the URL as they are.
			int width = img.getWidth();
			int height = img.getHeight();
			String url = ImageUrlBuilder.build(orderItem.getImage(), width, height);
			// Placeholder and error both show ic_default_icon, so a missing or failed image looks
			// the same as one still loading.
			ImageLoader.with(getContext())
					.load(url)
					.centerCrop().dontAnimate()
					.placeholder(R.drawable.ic_default_icon)
					.error(R.drawable.ic_default_icon)
					.centerCrop()
					.transform(getContext())
					.into(img);
		} else {
			// This branch binds the same fields as the one above, so both row layouts must contain
			// the price, project_name, appointment_state, appointment_date and iv_project views.
			TextView price = (TextView) ViewFinder.find(holder.itemView, R.id.price);
			TextView orderName = (TextView) ViewFinder.find(holder.itemView, R.id.project_name);
			TextView state = (TextView) ViewFinder.find(holder.itemView, R.id.appointment_state);
			TextView date = (TextView) ViewFinder.find(holder.itemView, R.id.appointment_date);
			ImageView img = (ImageView) ViewFinder.find(holder.itemView, R.id.iv_project);
			String format = getResString(R.string.format_float);
			DecimalFormat decimalFormat = new DecimalFormat(format);
			price.setText(PriceFormatter.formatPriceText(decimalFormat.format(orderItem.getPrice())));
			orderName.setText(orderItem.getProjectName());
			state.setText(orderItem.getStatus());
			date.setText(DateUtil.format(orderItem.getCreateTime()));

			int width = img.getWidth();
			int height = img.getHeight();
			String url = ImageUrlBuilder.build(orderItem.getImage(), width, height);
			ImageLoader.with(getContext())
					.load(url)
					.centerCrop().dontAnimate()
					.placeholder(R.drawable.ic_default_icon)
					.error(R.drawable.ic_default_icon)
					.centerCrop()
					.transform(getContext())
					.into(img);
		}
		// The listener is replaced on each bind and captures this row's orderItem, and the id is
		// passed as a String under "id".
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", orderItem.getId() );
				Navigator.startActivity(context, OrderDetailActivity.class, bundle);
			}
		});
	}
}

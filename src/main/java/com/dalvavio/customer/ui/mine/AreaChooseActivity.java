/*
 * Shows a list of cities loaded from the server and lets the user pick one as their area.
 * loadFirstPage asks UserPresenter for the areas, and the base list binds each City stored under
 * the R.id.data tag; the row equal to the application-wide selected city gets a check icon.
 * Tapping a row stores that city globally, saves the area text to the user profile, returns the
 * same text to the caller under "area", and closes the screen.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.UserPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.UserProfile;

public class AreaChooseActivity extends CustomerBaseActivity {

	/**
	 * Passed to setResult as the result code, so a caller checks for this value rather than
	 * RESULT_OK.
	 */
	public static final int AREA_REQUEST_CODE = 523;

	private UserPresenter userApi;

	/**
	 * Reused for every profile update; only its area field is set here.
	 */
	private UserProfile areaInfo;

	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean usesSwipeRefresh() {
		return true;
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected void initViews() {
		// The list is loaded once in loadFirstPage, and pull-to-refresh is disabled.
		setTopBarCenterTextRes(R.string.area);
	}

	@Override
	protected void initData() {
		super.initData();
		// userApi must exist before loadFirstPage calls loadAreas on it.
		userApi = new UserPresenter(this);
		areaInfo = new UserProfile();
	}

	@Override
	public RecyclerViewHolder createItemHolder(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.choose_area_items, null);
		return new RecyclerViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		final City city = (City) holder.itemView.getTag(R.id.data);

		TextView areaText = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_area);
		final ImageView statusIcon = (ImageView) ViewUtils.findView(holder.itemView,
				R.id.select_city_status);

		areaText.setText(city.getName());

			// Uses City.equals against the global selection; resource 0 clears the icon on
			// recycled rows that are no longer selected.
			if(city.equals(MNJBaseApplication.getSelectCity())){
					statusIcon.setImageResource(R.drawable.ic_selected);
			}else {
					statusIcon.setImageResource(0);
			}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNJBaseApplication.setSelectCity(city);
				// Rebinds all rows so the check icon moves to the new city before the screen
				// closes.
				createAdapter().notifyDataSetChanged();

				// The text is the localized "area" label, a space, then the city name; a label
				// "Area" and a city "Oslo" give "Area Oslo".
				areaInfo.setArea(getString(R.string.area) + " " + city.getName());
				// The profile update is sent without waiting for its result, since the activity
				// finishes a few lines later.
				userApi.updateUserProfile(MNJApplication.getId().intValue(), areaInfo);
				Intent intent = new Intent();
				intent.putExtra("area", getString(R.string.area) + " " + city.getName());
				setResult(AREA_REQUEST_CODE, intent);
				finish();
			}
		});
	}

	@Override
	public void loadFirstPage() {
		super.loadFirstPage();
		userApi.loadAreas();
	}
}

/*
 * Lets the user pick one bonus from a list the caller passes as JSON, or choose none, and returns
 * the choice as JSON. The list is parsed in initViews and handed to the base list through
 * setResultData. bindItem renders each BonusItem stored under the R.id.data tag and marks the row
 * whose id matches selectedBonusId. Tapping a row returns that bonus at once, while the confirm
 * button returns selectedBonus, or a null "data" extra when the no-bonus box is checked. The
 * loading indicator, refresh and load-more are all off.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BonusItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChooseBonusActivity extends CustomerBaseActivity {

	/**
	 * Declared for callers; this screen answers with RESULT_OK in both places it calls setResult.
	 */
	public static final int BONUS_REQUEST_CODE = 32134;

	private String bonusJson;
	/**
	 * Id of the bonus to preselect, from the "bonus_id" extra; it is 0 when the extra is missing,
	 * and it is reset to 0 when the no-bonus box is checked.
	 */
	private int selectedBonusId = 0;
	/**
	 * The BonusItem matching selectedBonusId, or null; confirm returns it as JSON.
	 */
	private BonusItem selectedBonus = null;

	private CheckBox noBonusCheckBox;

	@Override
	protected void initLayout() {
		super.initLayout();
		bonusJson = getIntent().getStringExtra("data");
		selectedBonusId = getIntent().getIntExtra("bonus_id", 0);
	}

	@Override
	public boolean usesSwipeRefresh() {
		return true;
	}

	@Override
	public void showLoading() {
		// Hides the loader whenever the base class tries to show it.
		hideLoading();
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public RecyclerViewHolder createItemHolder(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.choose_bonus, parent, false);
		RecyclerViewHolder holder = new RecyclerViewHolder(view);
		return holder;
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		final BonusItem bonus = (BonusItem) holder.itemView
				.getTag(R.id.data);

		TextView bonus_money = (TextView) ViewUtils.findView(holder.itemView,
				R.id.bouns_money);
		TextView bouns_money_dec = (TextView) ViewUtils.findView(
				holder.itemView, R.id.bouns_money_decimal);

		TextView tv_store_servicename = (TextView) ViewUtils.findView(
				holder.itemView, R.id.tv_store_service_name);
		TextView tv_bonus_type = (TextView) ViewUtils.findView(
				holder.itemView, R.id.bonus_type);
		TextView tv_limit = (TextView) ViewUtils.findView(holder.itemView,
				R.id.limit);
		TextView tv_end_time = (TextView) ViewUtils.findView(holder.itemView,
				R.id.end_time);
		final ImageView iv_choose = (ImageView) ViewUtils.findView(holder.itemView,
				R.id.iv_choose);

		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)params;
		// leave room below the last item
		if (position == createAdapter().getItemCount() - 1) {
			// The last row gets 50dp of bottom margin; every other row is reset to 0 because
			// holders are recycled.
			p.bottomMargin = DensityUtils.dp2px(activity, 50.0F);
		} else {
			p.bottomMargin = 0;
		}
		holder.itemView.setLayoutParams(params);

		// This is an exact string compare: only "0.00" shows no limit, while "0" or "0.0" would
		// still show the formatted limit.
		if(bonus.getMinSpend().equals("0.00")){
			tv_limit.setText(R.string.no_money_limit);
		}else{
			tv_limit.setText(getStringFormat(R.string.service_limit,new Object[]{bonus.getMinSpend()}));
		}

		// selectedBonus is also set here when the matching row is bound; initViews sets it from
		// the list first.
		if (NumberUtils.toInt(bonus.getId()) == this.selectedBonusId) {
			this.selectedBonus = bonus;
			iv_choose.setVisibility(View.VISIBLE);
		} else {
			iv_choose.setVisibility(View.GONE);
		}

		tv_store_servicename.setText(bonus.getName());
		String amount = bonus.getAmount();
		// The amount is split at the dot into whole and decimal parts, so "12.50" shows "12" and
		// ".50"; the amount must contain a dot, because amountStr[1] is read unconditionally.
		String[] amountStr = amount.split("[.]");
		bonus_money.setText(amountStr[0]);
		bouns_money_dec.setText("." + amountStr[1]);
		String end_time = bonus.getEndTime();
		Date date = null;
		try {
			// The date is parsed from the start of the string, so any trailing text is ignored; on
			// ParseException, date stays null and the raw string is shown below instead of the
			// localized date_format.
			date = new SimpleDateFormat("yyyy-MM-dd").parse(end_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tv_end_time.setText(getStringFormat(R.string.end_time,new Object[]{date != null ? new SimpleDateFormat(getStringRes(R.string.date_format)).format(date) : end_time}));

		tv_bonus_type.setText(bonus.getTypeName());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bonus is read from the clicked view's tag rather than from the captured
				// bonus, and it is returned immediately without going through confirm.
				BonusItem curBonus = (BonusItem) v.getTag(R.id.data);
				iv_choose.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.putExtra("data", JsonUtil.toJson(curBonus));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void initViews() {
		setTopBarCenterTextRes(R.string.choose_bonus);
		noBonusCheckBox = (CheckBox) findViewCompat(R.id.checkbox);
		// Only checking the box clears the selection; unchecking it does not restore the previous
		// one.
		noBonusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selectedBonusId = 0;
					selectedBonus = null;
					createAdapter().notifyDataSetChanged();
				}
			}
		});
		TextView confirm = (TextView) findViewCompat(R.id.confirm_appoint_tv);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isNoSelect = noBonusCheckBox.isChecked();
				if(!isNoSelect){
					List<?> data = createAdapter().getData();
					// An empty list can be confirmed without a choice; a non-empty list requires a
					// selection unless no-bonus is checked.
					if(selectedBonus == null&&!data.isEmpty()){
						showLongCenterToast("请选择红包");
						return;
					}
				}
				Intent intent = new Intent();
				// The "data" extra is null when no-bonus is checked or when nothing was selected.
				intent.putExtra("data", !isNoSelect &&  selectedBonus != null ? JsonUtil.toJson(selectedBonus) : null);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// The caller must put the list JSON under "data". It is parsed here, not in initLayout.
		List<BonusItem> list = MNJBaseApplication.getGson().fromJson(bonusJson,
				new TypeToken<List<BonusItem>>() {
				}.getType());
		// Gson returns null for a missing extra, and then nothing is preselected; if several items
		// share the id, the last one wins.
		if (list != null) {
			for (BonusItem item : list) {
				if (NumberUtils.toInt(item.getId()) == selectedBonusId) {
					selectedBonus = item;
				}
			}
		}
		// show the bonus list passed in by the caller
		setResultData("", list);
	}

	@Override
	protected void onTopBarAttached(FrameLayout wrapper) {
		super.onTopBarAttached(wrapper);
		// Adds this screen's own layout into the top-bar wrapper.
		View.inflate(activity, R.layout.activity_choose_bonus, wrapper);
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected int getEmptyIconRes() {
		// Together with getEmptyText, this sets the icon and text the base list uses when it has
		// no rows.
		return R.drawable.ic_no_data;
	}

	@Override
	protected String getEmptyText() {
		return getStringRes(R.string.no_bonus);
	}
}

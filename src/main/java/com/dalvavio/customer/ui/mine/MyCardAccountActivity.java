/*
 * Shows the current user's card accounts as a list built on CustomerBaseActivity that can be
 * refreshed and paged. initData creates the MineRequest and reads the card count from the intent
 * extra "data". initView writes that count into account_count_tv under the title. onRefreshData
 * and onLoadMoreData make the same getCardAccounts call with the inherited pageIndex and pageSize.
 * Each bound row reads its CardAccountItem from the view tag and picks one of two styles by card
 * type, and a tap opens a screen chosen by that same type.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.appointment.AppointmentCardServiceActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.bean.AppointmentCard;
import com.dalvavio.support.presenter.impl.MineRequest;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.CardAccountItem;

public class MyCardAccountActivity extends CustomerBaseActivity {

	private MineRequest cardAccountPresenter;
	private TextView accountCountView;
	private int cardCount;
	@Override
	protected void initData() {
		cardAccountPresenter = new MineRequest(this);
		// When the extra is absent the count defaults to 0, so the count shown is 0.
		cardCount = getIntent().getIntExtra("data", 0);
	}

	@Override
	public boolean enableRefresh() {
		return true;
	}

	@Override
	public boolean enableLoadMore() {
		return true;
	}

	@Override
	protected int getEmptyIcon() {
		return R.drawable.ic_no_data;
	}

	@Override
	protected String getEmptyText() {
		return getResString(R.string.no_card_account);
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so the RecyclerView adds the row itself. The inflated root still
		// gets layout params from parent, which onBindItemViewHolder later casts to
		// RecyclerView.LayoutParams.
		View view = inflater.inflate(R.layout.my_card_account_items, parent, false); // create view
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder h, int position) {
		// Row data is taken from the tag under R.id.data, not looked up by position, and the cast
		// assumes a CardAccountItem is stored there.
		final CardAccountItem cardItem = (CardAccountItem) (h.itemView.getTag(R.id.data));
		TextView  accountRemainingView = (TextView) ViewFinder.find(h.itemView, R.id.tv_account_remaining);  //剩余金额
		TextView accountDetailDescriptionView = (TextView) ViewFinder.find(h.itemView, R.id.tv_account_detail_description);//剩余金额明细
		TextView consumptionCountView = (TextView) ViewFinder.find(h.itemView, R.id.tv_consumption_count);  //消费金额
		TextView storeNameView = (TextView) ViewFinder.find(h.itemView, R.id.tv_store_name);  //店铺名字
		TextView rmbView = (TextView) ViewFinder.find(h.itemView, R.id.tv_rmb);  //￥符号
		TextView remainingCountView = (TextView) ViewFinder.find(h.itemView, R.id.tv_remaining_count);  //次数余额
	    TextView accountTypeView = (TextView) ViewFinder.find(h.itemView, R.id.tv_card_account_type);  //会员卡，次数卡
		RelativeLayout cardAccountView = (RelativeLayout) ViewFinder.find(h.itemView, R.id.rl_card_account);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
		// Rows are recycled, so the margin is set on every bind. Only the last position gets 30dp,
		// and any other position resets to 0 so a view that was last before does not keep the gap.
		// With 5 items, position 4 gets the margin.
		if(position == getAdapter().getItemCount() - 1) {
			//如果是最后一个
			params.bottomMargin = DensityUtil.dip2px(context,30);
		} else {
			params.bottomMargin = 0;
		}

		// Only the exact string "1" takes this branch, and every other card type, whatever its
		// value, is shown as a time card.
		if(cardItem.getCardType().equals("1")){
			//展示储值卡
			cardAccountView.setBackgroundResource(R.drawable.bg_orange_card_account);
			// Set back to VISIBLE here because the time-card branch hides it and this view may be
			// reused for a different item.
			rmbView.setVisibility(View.VISIBLE);
			accountRemainingView.setText(getResString(R.string.account_remaining));
			accountDetailDescriptionView.setText(formatResString(R.string.account_detail_description,cardItem.getTotal()));
			// The consumed amount is total minus remaining; for example, total 500 and remaining
			// 120 give 380.
			consumptionCountView.setText(formatResString(R.string.consumption_count,(cardItem.getTotal()-cardItem.getRemaining())));
			storeNameView.setText(cardItem.getShopName());
			remainingCountView.setText(formatResString(R.string.remaining_count,cardItem.getRemaining()));
			accountTypeView.setText(getResString(R.string.expend_card));
		}else{
			//展示次数卡
			cardAccountView.setBackgroundResource(R.drawable.bg_yellow_card_account);
			accountRemainingView.setText(getResString(R.string.account_remaining_times));
			accountDetailDescriptionView.setText(cardItem.getDescription());
			// INVISIBLE rather than GONE keeps the symbol's space, so the row layout does not
			// shift between the two card kinds.
			rmbView.setVisibility(View.INVISIBLE);
			consumptionCountView.setText(formatResString(R.string.total_times,cardItem.getTotal()));
			storeNameView.setText(cardItem.getShopName());
			remainingCountView.setText(formatResString(R.string.time_count,cardItem.getRemaining()));
			accountTypeView.setText(getResString(R.string.time_card));
		}

		// A new listener replaces the old one on each bind, so a recycled row always opens the
		// item it now shows.
		h.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppointmentCard card = new AppointmentCard();
				card.populateFrom(cardItem);
				// A card with no shop id ignores the tap.
				if (cardItem.getShopId() != null) {
					// Cards whose type is not "1" open AppointmentCardServiceActivity with the
					// card id. Type "1" opens StoreServiceItemListActivity, whose initData reads
					// the "name", "shop_id" and "java_bean" keys set here.
					if(!cardItem.getCardType().equals("1")){
						Bundle bundle = new Bundle();
						bundle.putInt("id",cardItem.getCardId());
						bundle.putParcelable("java_bean",card);
						Navigator.startActivity(context, AppointmentCardServiceActivity.class, bundle);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("name",cardItem.getShopName());
						bundle.putInt("shop_id",cardItem.getShopId());
						bundle.putParcelable("java_bean",card);
						Navigator.startActivity(context, StoreServiceItemListActivity.class, bundle);
					}
				}
			}
		});
	}

	@Override
	protected void initView() {
		setTitleRes(R.string.my_card_account);
		accountCountView = (TextView) findView(R.id.account_count_tv);
		accountCountView.setText(formatResString(R.string.cards,cardCount));
	}

	@Override
	public void onRefreshData() {
		// Refresh and load-more send the identical request, so which page comes back depends only
		// on the inherited pageIndex at the time of the call.
		cardAccountPresenter.getCardAccounts(MNJApplication.getUserId(),pageIndex,pageSize);
	}

	@Override
	public void onLoadMoreData() {
		cardAccountPresenter.getCardAccounts(MNJApplication.getUserId(),pageIndex,pageSize);
	}

	@Override
	protected void onCreateHeader(FrameLayout contentContainer) {
		super.onCreateHeader(contentContainer);
		// This runs after super, so the header layout is appended into contentContainer after
		// anything super places there, and View.inflate attaches it directly.
		View.inflate(getContext(), R.layout.my_card_account_header, contentContainer);
	}
}

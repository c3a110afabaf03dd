/*
 * Feeds a RecyclerView with shop entries plus one extra footer row at the end, and supports both
 * whole-list replacement and paged appending. Callers push pages through updateDataSet. A page
 * that is null or has fewer than ten entries marks the list as finished, and onRequestFailed marks
 * the last request as failed. getItemViewType reads those two flags to choose what the footer row
 * becomes, and onCreateViewHolder makes the load-more footer visible only for the plain footer
 * type; the finished and failed types get the same layout, hidden. Item rows show name, location
 * name and a 156-pixel image, and forward clicks to the registered listener with the bound
 * position.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.ShopItem;

import java.util.List;

public  class ShopItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private static final String TAG = ShopItemsAdapter.class.getSimpleName();
	/**
	 * The list passed to the constructor is kept and mutated in place by clear and addAll, so the
	 * caller's reference sees every change and must be a modifiable list.
	 */
	private List<ShopItem> shopItemList;
	private Context context;
	private int itemLayoutResId;
	private static final int TYPE_NONE = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;

	private static final int TYPE_REQUEST_FAILED = -1;
	private IOnRecyclerViewListener iOnRecyclerViewListener;

	/**
	 * Set when a page comes back null or with fewer than ten entries, which turns the footer into
	 * the hidden TYPE_NONE row; only a page-0 update resets it.
	 */
	private boolean isLastItem = false;
	/**
	 * Set by onRequestFailed and cleared again when a failed-type footer is created or bound.
	 */
	private boolean isRequestFailed = false;

	public boolean isLastItem() {
		return isLastItem;
	}

	public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
		LogUtil.verbose(TAG, "setOnRecyclerViewListener");
		this.iOnRecyclerViewListener = iOnRecyclerViewListener;
	}

	public ShopItemsAdapter(Context context, int itemLayoutResId, List<ShopItem> shopItems) {
		this.itemLayoutResId = itemLayoutResId;
		this.shopItemList = shopItems;
		this.context = context;
	}

	public void clearDataSet(){
		shopItemList.clear();
		notifyDataSetChanged();
	}

	public void updateDataSet(List<ShopItem> shopItems) {
		shopItemList.clear();
		shopItemList.addAll(shopItems);
		notifyDataSetChanged();
	}

	/**
	 * Page 0 starts a fresh list. Example: page 0 with 10 entries clears the list, adds 10, and
	 * keeps the loading footer; a following page with 4 entries gives 14 rows and sets isLastItem,
	 * so the footer is hidden.
	 */
	public void updateDataSet(List<ShopItem> shopItems, int currentPage) {
  		if (currentPage == 0){
			isLastItem = false;
			shopItemList.clear();
		}
		if (shopItems == null || shopItems.size()<10){
			isLastItem = true;
			if (shopItems != null){
				shopItemList.addAll(shopItems);
			}
			notifyDataSetChanged();
		}else {
			shopItemList.addAll(shopItems);
			notifyDataSetChanged();
		}

	}

	public void onRequestFailed() {
		isRequestFailed = true;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		RecyclerView.ViewHolder recyclerViewHolder = null;
		if (viewType == TYPE_ITEM){
			view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, null);
			recyclerViewHolder = new ItemViewHolder(view);
		}else if (viewType == TYPE_FOOTER){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			recyclerViewHolder = new FooterViewHolder(view);
		}else if (viewType == TYPE_NONE){      //最后一个可见元素
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
			view.setVisibility(View.GONE);
			recyclerViewHolder = new FooterViewHolder(view);
		}else if (viewType == TYPE_REQUEST_FAILED){      //最后一个可见元素
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
			view.setVisibility(View.GONE);
			isRequestFailed = false;
			recyclerViewHolder = new FooterViewHolder(view);
		}

		return recyclerViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LogUtil.verbose(TAG, "onBindViewHolder: " + position);
		if (holder.getItemViewType() == TYPE_REQUEST_FAILED)
			isRequestFailed = false;
		// Footer holders have nothing to bind. Only item rows index into the list, whose size is
		// one less than getItemCount.
		if (holder instanceof ItemViewHolder){
			((ItemViewHolder) holder).position = position;
			((ItemViewHolder) holder).shopName.setText(shopItemList.get(position).getName());
			((ItemViewHolder) holder).shopAddress.setText(shopItemList.get(position).getLocation().getName());

			Picasso.with(context)
					.load(ImageUtil.getImgURL(String.valueOf(shopItemList.get(position).getImgId()), 156, 156))
					.placeholder(R.drawable.ic_launcher).resize(156, 156).centerCrop()
					.error(R.drawable.ic_launcher)
					.into(((ItemViewHolder) holder).shopImg);
		}
	}

	@Override
	public int getItemCount() {
		// One extra slot for the footer, so a null or empty list still yields one row.
		return shopItemList != null? shopItemList.size()+1:1;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = TYPE_ITEM;
		// Only the final position is the footer, and isLastItem wins over isRequestFailed.
		// Example: 5 items give a count of 6, so position 5 is the footer.
		if (position + 1 == getItemCount()) {      //最后一个可见元素
			if (isLastItem)
				viewType = TYPE_NONE;
			else if (isRequestFailed)
				viewType = TYPE_REQUEST_FAILED;
			else
				viewType = TYPE_FOOTER;
		}

		return viewType;
	}

	public ShopItem getItem(int position){
		// Returns null only for a null or empty list; otherwise the position must be a real item
		// index, not the footer's.
		if (shopItemList != null && !shopItemList.isEmpty())
			return shopItemList.get(position);
		else
			return null;
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		TextView shopName;
		TextView shopAddress;
		ImageView shopImg;
		/**
		 * Rewritten on every bind, so a recycled holder reports the row it currently shows.
		 */
		int position;
		public ItemViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			shopName = (TextView) itemView.findViewById(R.id.shopItem_name);
			shopAddress = (TextView) itemView.findViewById(R.id.shopItem_address);
			shopImg = (ImageView) itemView.findViewById(R.id.shopItem_image);
		}

		@Override
		public void onClick(View v) {
			if (iOnRecyclerViewListener != null){
				LogUtil.verbose(TAG, "onClick: " + position);
				iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
			}
		}
		@Override
		public boolean onLongClick(View v) {
			if (iOnRecyclerViewListener != null){
				LogUtil.verbose(TAG, "onLongClick: " + position);
				iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
				return true;
			}
			return false;
		}
	}
}

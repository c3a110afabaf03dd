/*
 * Displays Bonus records in RecyclerView rows with the amount, amount limit, end time and, for
 * some list kinds, a status label. Each holder reads the BONUS_TYPE passed to the constructor when
 * it is built; for BONUS_BY_AVAILABLE the status view is hidden once and stays hidden across
 * rebinds. The caller's list is the backing store, emptied or refilled in place by clearDataSet
 * and updateDataSet. Row clicks go to the registered listener with the position stored at bind
 * time.
 */
package com.dalvavio.customer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Bonus;

import java.util.List;

public class MyBonusListAdapter extends  RecyclerView.Adapter<MyBonusListAdapter.ViewHolder> {

    private static final String TAG = MyBonusListAdapter.class.getSimpleName();

    private IOnRecyclerViewListener iOnRecyclerViewListener;

    private int itemLayoutResId;

    private Constants.BONUS_TYPE bonusType;

    private List<Bonus> bonusList;

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }


    /**
     * The third argument becomes bonusType, which holders read in their constructor, so it is
     * fixed before any holder exists.
     */
    public MyBonusListAdapter(int itemLayoutResId,  List<Bonus> bonusList,
                                  Constants.BONUS_TYPE orderType) {
        this.itemLayoutResId = itemLayoutResId;
        this.bonusList = bonusList;
        this.bonusType = orderType;
    }


    @Override
    public MyBonusListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyBonusListAdapter.ViewHolder holder = new MyBonusListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                itemLayoutResId, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyBonusListAdapter.ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder：" + position);
        holder.position = position;

        // getId must be non-null because toString is called on it; the other values are
        // concatenated, so they print null instead of throwing.
        LogUtil.verbose(TAG, bonusList.get(position).getId().toString());
        LogUtil.verbose(TAG, bonusList.get(position).getAmount()+"");
        LogUtil.verbose(TAG, bonusList.get(position).getAmountLimit()+"");
        LogUtil.verbose(TAG, bonusList.get(position).getEndTime()+"");
        // Float.toString of floatValue prints at least one decimal place, so an amount of 5 shows
        // as 5.0 and 12.5 as 12.5; amount and limit must be non-null.
        holder.bonusItemAmount.setText(Float.toString(bonusList.get(position).getAmount().floatValue()));
        holder.bonusItemLimit.setText(Float.toString(bonusList.get(position).getAmountLimit().floatValue()));
        holder.bonusItemEndTime.setText(bonusList.get(position).getEndTime());

        // Switching on a String throws NullPointerException for a null status; any status other
        // than the two cases leaves the text the recycled view last had.
        switch (bonusList.get(position).getStatus())
        {
            case "0":
                holder.bonusItemStatus.setText("已使用");
                break;
            case "1":
                holder.bonusItemStatus.setText("已过期");
                break;
        }
        LogUtil.verbose(TAG, "holderFinished");
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return bonusList != null ? bonusList.size() : 0;
    }

    public Bonus getItem(int position) {
        // Null for a null or empty list; an out-of-range position on a non-empty list still
        // throws.
        return bonusList != null && !bonusList.isEmpty() ? bonusList.get(position) : null;
    }

    public void clearDataSet() {
        // Empties the list object the constructor received, not a copy.
        bonusList.clear();
        notifyDataSetChanged();
    }

    public void updateDataSet(List<Bonus> bonusList) {
        // Refills the same list object and redraws all rows.
        this.bonusList.clear();
        this.bonusList.addAll(bonusList);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        int position;

        TextView bonusItemAmount;
        TextView bonusItemLimit;
        TextView bonusItemEndTime;
        TextView bonusItemStatus;


        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            bonusItemAmount = (TextView) view.findViewById(R.id.tv_bonus_item_amount);
            bonusItemLimit = (TextView) view.findViewById(R.id.tv_bonus_item_limit);
            bonusItemEndTime = (TextView) view.findViewById(R.id.tv_bonus_item_end_time);
            bonusItemStatus = (TextView) view.findViewById(R.id.tv_bonus_item_state);

            // Runs once per holder, so hiding the status view here applies to every row this
            // holder later shows; other types leave the status view as the layout declares it.
            switch (bonusType)
            {
                case BONUS_BY_AVAILABLE:
                    bonusItemStatus.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }


        }

        @Override
        public void onClick(View v) {
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long click counts as consumed only when a listener received it.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }
}

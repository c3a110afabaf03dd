/*
 * Card-account payment screen with a custom layout and swipe-back turned on. initViews sets the
 * title, looks up the account count text and makes the confirm area clickable. Tapping that area
 * opens a CustomAlertDialog in the CARD_ACCOUNT_PAY style. createItemHolder and bindItem supply
 * rows built from my_card_account_items, and each row's CardAccountItem is read from the view tag
 * under R.id.data. Request results go straight to the base class.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.CardAccountItem;

public class CardAccountPayActivity extends CustomerBaseActivity {

    private TextView accountCountText;
    private RelativeLayout confirmLayout;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_card_account_pay);
    }


    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.card_account_pay);
        accountCountText = (TextView) findViewCompat(R.id.account_count_tv);
        confirmLayout = (RelativeLayout) findViewCompat(R.id.rl_confirm);
        confirmLayout.setOnClickListener(this);
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because the RecyclerView attaches holder views itself.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.my_card_account_items, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Row views are looked up through ViewUtils on every bind rather than kept in the holder.
        TextView remainingCountTv = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_account_remaining);
        TextView accountDetaiDescriptionTv = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_account_detail_description);
        TextView consumeCountTv = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_consumption_count);
        TextView storeNameTv = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_store_name);
        TextView remainingCountTv1 = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_remaining_count);
        TextView accountTypeTv = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_card_account_type);
        TextView projectNameTv = (TextView) ViewUtils.findView(holder.itemView, R.id.project_name);
        // The row's data comes from the tag stored under R.id.data, so whatever sets that tag has
        // to run before this bind.
        CardAccountItem accountItem = (CardAccountItem) holder.itemView.getTag(R.id.data);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });




    }

    @Override
    public void onRequestResult(String type, Object data) {
        super.onRequestResult(type, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_confirm:
                // Both buttons only dismiss the dialog; show is called at the end of the builder
                // chain, after both buttons are set.
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CARD_ACCOUNT_PAY)
                        .setYesButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;

        }

    }
}

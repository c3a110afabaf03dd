/*
 * Shows a shop's introduction and score as a header row, followed by paged customer comments.
 * Loading is chained: reload requests the shop details, and setResultData stores them and then
 * requests the first comment page. convertData puts the stored ShopInfo in front of the comments
 * on page 0, so getItemViewTypeFor gives it type 1 and bindHeader draws it. loadMore only requests
 * further comment pages for the same shopId.
 */
package com.dalvavio.customer.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.beautician.BeauticianCommentItemView;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ShopInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopInformationFragment extends MnjBaseFragment {
    private DataLoader presenter;
    private int shopId;
    /**
     * Starts as an empty ShopInfo so bindHeader has an object before the details arrive; it is
     * replaced by the details result.
     */
    public ShopInfo shopDetail = new ShopInfo();
    private CommentList commentList;

    @Override
    public void reload() {
        super.reload();
        // Runs when the tab is first shown and on each pull to refresh. Stays 0 when there are no extras or no "shop_id" key.
        shopId = 0;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            shopId = extras.getInt("shop_id");
        }
        // A new DataLoader is created on every reload, and loadMore uses whichever one was created
        // last.
        presenter = new DataLoader(this);
        presenter.loadShopDetails(shopId);

    }

    @Override
    public void setResultData(String loaderType, Object result) {
        // A null comments result is ignored, and commentList keeps its previous value.
        if (Constants.DATASET_TYPE.SHOP_API.getShopComments.toString().equals(loaderType)) {
            if (result != null) {
                // Stored before the base handles the result, because convertData reads this field
                // rather than its argument.
                commentList = (CommentList) result;
                super.setResultData(loaderType, result);
            }

        } else if (Constants.DATASET_TYPE.SHOP_API.GetShopDetailsForCustomer.toString().equals(loaderType)) {
            shopDetail = (ShopInfo) result;
            super.setResultData(loaderType, result);
            // Comments are requested only after the details arrive, so shopDetail is already set
            // when the first comment page is converted.
            presenter.loadShopComments(shopId, pageSize, pageIndex);
        }
    }


    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup root) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_information_introduce_item, null);
        return new FooterHolder2(view);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        TextView mTvIntr = ViewUtils.findView(view, R.id.shop_intro_tv);
        StarLayoutView mSlvScore = ViewUtils.findView(view, R.id.slv_score);
        TextView mTvTotal = ViewUtils.findView(view, R.id.tv_comment_total);
        if (commentList != null) {
            // The total comes from the latest comment page; for example, 42 comments give
            // "用户评价(42)". The text is left unchanged until comments have loaded.
            mTvTotal.setText("用户评价(" + commentList.getTotal() + ")");
        }
        if (shopDetail != null) {
            mTvIntr.setText(shopDetail.getIntroduction());
            mSlvScore.updateRating(shopDetail.getScore().floatValue(),true);
        }

    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup root, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_beautician_detail_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        BeauticianComment item = (BeauticianComment) holder.itemView.getTag(R.id.data);
        BeauticianCommentItemView view = ViewUtils.findView(holder.itemView, R.id.comment_item_view);
        view.set(item);
    }

    @Override
    protected Object convertData(Object result) {
        if (result instanceof CommentList) {
            // the shop detail is put in front of the comments on the first page and shown as the header
            List<Object> data = new ArrayList<>();
            data.addAll(commentList.getList());
            // Later pages contain only comments, so the header row is not repeated.
            if (pageIndex == 0) {
                data.add(0, shopDetail);
            }
            return data;
        } else {
            return super.convertData(result);
        }
    }


    @Override
    public int getItemViewTypeFor(int position) {
        // Type 1 marks the ShopInfo header row and 0 marks a comment; anything else falls through
        // to the base.
        Object item = getCurrentAdapter().getItem(position);
        if (item instanceof ShopInfo) {
            return 1;
        }
        if (item instanceof BeauticianComment) {
            return 0;//普通条目
        }
        return super.getItemViewTypeFor(position);
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void loadMore() {
        // Fetches only further comment pages; the shop details are not requested again.
        presenter.loadShopComments(shopId, pageSize, pageIndex);
    }

}

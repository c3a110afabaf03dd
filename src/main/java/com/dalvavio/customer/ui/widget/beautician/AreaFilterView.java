/*
 * Presents a two-level area picker: a list of districts and, beside it, the business districts of
 * one district. set loads the districts and shows the first district's children. Tapping a
 * district highlights it and swaps in its children. Tapping a business district highlights it and
 * reports the pair to listener. Both adapters share the two selection index fields, where -1 means
 * none, and set needs the recycler views found in onFinishInflate.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class AreaFilterView extends LinearLayout {
    private MnjBaseRecyclerView districtRv;
    private MnjBaseRecyclerView businessDistrictRv;
    /**
     * Position of the highlighted district row in districts, or -1 when none is highlighted.
     */
    private int selectedDistrictIndex = -1;
    private int selectedBusinessIndex = -1;
    /**
     * Raw list of AreaModel items, reused across set calls; the district adapter is given this
     * same list object.
     */
    private ArrayList districts = new ArrayList();
    private DistrictAdapter districtAdapter;
    /**
     * May be null; each report checks it first.
     */
    public OnSelectionListener listener;

    public AreaFilterView(Context context) {
        super(context);
    }

    public AreaFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the lookups are skipped, so the recycler fields stay null.
        // Load-more is turned off on both lists.
        if (!isInEditMode()) {
            districtRv = (MnjBaseRecyclerView) ViewUtils.findView(this, R.id.district_rv);
            districtRv.setCanLoadMore(false);
            businessDistrictRv = (MnjBaseRecyclerView) ViewUtils.findView(this, R.id.business_district_rv);
            businessDistrictRv.setCanLoadMore(false);
        }
    }

    /**
     * Clears both selections before rebuilding the district adapter, so no row is highlighted
     * after a reload.
     */
    public void set(List areas) {
        selectedDistrictIndex = -1;
        selectedBusinessIndex = -1;

        // A null argument keeps the previous districts instead of clearing them, so set(null)
        // redisplays the old list with the selection cleared.
        if (areas != null) {
            districts.clear();
            districts.addAll(areas);
        }
        districtAdapter = new DistrictAdapter(districts);
        districtRv.setAdapter(districtAdapter);
        if (districts.size() > 0) {
            // The index was reset to -1 just above, so this branch shows the first district's
            // business districts even though no district row is highlighted.
            if (selectedDistrictIndex == -1) {
                setBusinessDistrict((AreaModel) districts.get(0));
            } else {
                AreaModel model = (AreaModel) districts.get(selectedDistrictIndex);
                setBusinessDistrict(model);
            }
        }
    }

    /**
     * Builds a new adapter on every call; the business selection index is not cleared here.
     */
    private void setBusinessDistrict(AreaModel area) {
        List data = area.getChildren();
        businessDistrictRv.setAdapter(new BusinessDistrictAdapter(area, data));
    }

    class BusinessDistrictAdapter extends RecyclerAdapter {
        private AreaModel parentDistrict;

        public BusinessDistrictAdapter(AreaModel parent, List d) {
            // The cast requires the children list to be an ArrayList or null.
            super((ArrayList) d);
            this.parentDistrict = parent;
        }

        @Override
        public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_business_area_filter_item, null);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
            final AreaModel area = (AreaModel) getItem(position);
            TextView tv = (TextView) ViewUtils.findView(holder.itemView, R.id.business_district_tv);
            tv.setText(area.getName());
            // The highlight compares positions only, which is why a district tap resets
            // selectedBusinessIndex before another district's children are shown.
            if (selectedBusinessIndex == position) {
                tv.setTextColor(Color.parseColor("#ff9900"));
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_light_grey));
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    // A full notifyDataSetChanged redraws every row so the old highlight is
                    // cleared and the new one drawn.
                    selectedBusinessIndex = position;
                    notifyDataSetChanged();
                    // Picking a business district with no district chosen yet highlights the first one
                    if (selectedDistrictIndex == -1) {
                        selectedDistrictIndex = 0;
                        districtAdapter.notifyDataSetChanged();
                    }
                    // parentDistrict is the district whose children this adapter shows. Right
                    // after set with no district tapped, that is districts[0], which matches the
                    // index of 0 assigned above.
                    if (listener != null) {
                        listener.onSelected(parentDistrict, area);
                    }
                }
            });

        }
    }

    /**
     * Shows the shared districts list and drives which business district list is displayed.
     */
    class DistrictAdapter extends RecyclerAdapter {

        public DistrictAdapter(ArrayList areas) {
            super(areas);
        }

        @Override
        public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_area_filter_item, null);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
            final AreaModel area = (AreaModel) getItem(position);
            TextView tv = (TextView) ViewUtils.findView(holder.itemView, R.id.area_item_tv);
            tv.setText(area.getName());
            if (position == selectedDistrictIndex) {
                holder.itemView.setBackgroundResource(R.color.theme_gray);
                tv.setTextColor(Color.parseColor("#FFFDAB02"));
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
                tv.setTextColor(getResources().getColor(R.color.font_light_grey));
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Clears the business selection because its position referred to the previous
                    // district's list.
                    selectedBusinessIndex = -1;
                    selectedDistrictIndex = position;
                    notifyDataSetChanged();
                    setBusinessDistrict(area);
                    // A district with id 0 is reported directly without a business district
                    if (NumberUtils.toInt(area.getId()) == 0) {
                        // Any other district reports nothing at this point; the listener is only
                        // called once one of its business districts is tapped.
                        if (listener != null) {
                            listener.onSelected(area, null);
                        }
                    }
                }
            });

        }
    }

    /**
     * businessDistrict is null when the district reported has id 0.
     */
    public interface OnSelectionListener {
        void onSelected(AreaModel district, AreaModel businessDistrict);
    }
}

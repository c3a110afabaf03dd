package com.dalvavio.customer.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.BaseListAdapter;

import io.swagger.client.model.BeauticianInfo;

import java.util.List;

/**
 * The filter items of the service list's filter popup, several of which can be chosen: a chosen
 * item shows the tick on an orange ground, the others their icon in a grey frame.
 */
public class FacetGridAdapter extends BaseListAdapter<BeauticianInfo> {
    private final List<BeauticianInfo> selectedFacets;

    public FacetGridAdapter(List<BeauticianInfo> facets, Context context, List<BeauticianInfo> selectedFacets) {
        super(facets, R.layout.popupwindow_filter_grid_item);
        this.selectedFacets = selectedFacets;
    }

    @Override
    public void bindView(View view, BeauticianInfo facet, int position) {
        ((TextView) view.findViewById(R.id.facet_name_tv)).setText(facet.getName());
        boolean selected = selectedFacets.contains(facet);
        view.findViewById(R.id.facets_dui).setVisibility(selected ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.facet_bg).setVisibility(selected ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.facet_item).setBackgroundResource(selected ? R.drawable.round_corner_light_orange
                : R.drawable.round_corner_gray_stroke);
    }
}

/*
 * Binds each filter row with its name; the row holding the selected facet gets orange text and a
 * tick. The selection is set from outside with setSelectedFacet.
 */
package com.dalvavio.customer.service.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.BaseListAdapter;

import io.swagger.client.model.BeauticianInfo;

import java.util.List;

/** The filter items of the service list's filter popup, one of which can be chosen; it is ticked. */
public class FacetListAdapter extends BaseListAdapter<BeauticianInfo> {
    /**
     * Null until set, in which case no row is ticked.
     */
    private BeauticianInfo selectedFacet;

    public FacetListAdapter(List<BeauticianInfo> facets, Context context) {
        super(facets, R.layout.popupwindow_filter_list_item);
    }

    public void setSelectedFacet(BeauticianInfo selectedFacet) {
        this.selectedFacet = selectedFacet;
    }

    @Override
    public void bindView(View view, BeauticianInfo facet, int position) {
        TextView name = (TextView) view.findViewById(R.id.facet_name_tv);
        name.setText(facet.getName());
        // Selection is by identity, so only the same object from the list is ticked, not an equal
        // copy. A changed selection shows only on rows bound afterwards.
        boolean selected = facet == selectedFacet;
        name.setTextColor(Color.parseColor(selected ? "#FFAE00" : "#323232"));
        view.findViewById(R.id.facets_dui).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the main_items string array as a one-line list and reports the clicked row's position to
 * the hosting activity through OnItemClickListener.
 */
package com.dalvavio.customer.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvavio.customer.R;

public class MainFragment extends ListFragment {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnItemClickListener, or this cast throws
        // ClassCastException on attach.
        listener = (OnItemClickListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String[] mainItems = getResources().getStringArray(R.array.main_items);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mainItems));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only the position is passed; the host maps it back to the order of main_items.
        listener.onItemClick(position);
    }
}

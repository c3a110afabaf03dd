/*
 * Callback the list adapters call with the tapped view and its bound row position, on click and on
 * long click.
 */
package com.dalvavio.customer.ui.adapter;

import android.view.View;

public interface IOnRecyclerViewListener {

    void onRecyclerViewItemClick(View v, int position);

    void onRecyclerViewItemLongClick(View v, int position);

}

/*
 * Screen that sets the service-list category layout in initLayout and defers initData to
 * MnjBaseActivity; its view setup, data loading and click hooks have empty bodies.
 */
package com.dalvavio.customer.service.servicelist;

import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;

public class ServiceListActivity extends MnjBaseActivity {
    private int categoryId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_service_list_category);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initViews() {
    }

    protected void loadData() {


    }

    @Override
    public void onClick(View v) {

    }


}

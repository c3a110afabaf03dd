/*
 * Shows the signed-in customer's appointments in a list. onCreate wires the back button and asks
 * the customer presenter for the appointments. The presenter answers through setResultData: the
 * first non-null list builds the RecyclerView and adapter, and any later list replaces the
 * adapter's data. Tapping a row opens AppointmentOrderActivity with that appointment's id, and
 * request errors appear as toasts.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.CustomerAppointmentAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.DividerItemDecoration;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.AppointmentItem;

import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements IView, IOnRecyclerViewListener{

    private static final String TAG = MyAppointmentActivity.class.getSimpleName();

    private CustomerPresenter customerPresenter;
    private View myAppointmentActivityView;
    private ImageButton myAppointmentBack;
    private RecyclerView recyclerView;
    /**
     * Exists only after the first successful result; setResultData uses recyclerView being null to
     * tell the first result from later ones.
     */
    private CustomerAppointmentAdapter customerAppointmentAdapter;
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment);

        LogUtil.verbose(TAG, "onCreate");
        initView(myAppointmentActivityView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the back button to finish() and then sends the appointment request for the customer id
     * held by MNJApplication, with the fixed arguments 1 and 1.
     */
    public void initView(View view) {
        LogUtil.verbose(TAG, "initView");

        myAppointmentBack = (ImageButton)findViewById(R.id.ib_my_appointment_back);
        myAppointmentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customerPresenter = new CustomerPresenter(this);
        customerPresenter.getAppointmentsByCustomer(MNJApplication.getId(), 1, 1);
        LogUtil.verbose(TAG, "customerPresenter.getAppointmentsByCustomer");

    }

    /**
     * Runs once, for the first appointment list. It sets a vertical linear layout, the default
     * item animator and a divider decoration, then attaches an adapter built on that list.
     */
    private void initRecyclerView(List<AppointmentItem> appointItemList) {
        LogUtil.verbose(TAG, "initRecyclerView");

        recyclerView = (RecyclerView) findViewById(R.id.lv_my_appointment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The adapter gets the row layout, the initial list and the by-customer appointment type,
        // and reports row clicks back to this activity.
        customerAppointmentAdapter = new CustomerAppointmentAdapter(R.layout.appointment_recyclerviewitem, appointItemList, Constants.APPOINTMENT_TYPE.APPOINTMENT_BY_CUSTOMER);
        customerAppointmentAdapter.setOnRecyclerViewListener(this);
        recyclerView.setAdapter(customerAppointmentAdapter);
        LogUtil.verbose(TAG, "RecyclerView.setAdapter");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets the appointment id from the adapter item at the tapped position.
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {

        LogUtil.verbose(TAG, "onRecyclerViewItemClick:"+ position);
        Bundle bundle = new Bundle();
        // Integer.parseInt throws NumberFormatException if the appointment id string is not
        // numeric, so a tap on such a row fails here before any screen opens.
        bundle.putInt("parentId", Integer.parseInt(customerAppointmentAdapter.getItem(position).getId()));
        LogUtil.verbose(TAG, "ServiceParentId: bundle: "+bundle+"position: "+position);

        Intent intent = new Intent(MyAppointmentActivity.this, AppointmentOrderActivity.class);
        // The next screen receives the id as the original string under the "parentId" extra.
        intent.putExtra("parentId", customerAppointmentAdapter.getItem(position).getId());
        LogUtil.verbose(TAG, "ServiceParentId: "+intent);
        startActivity(intent);


    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:"+ position);

    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the presenter's error text as a short toast.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");

        // Only a non-null result whose type is "List<AppointmentItem>", ignoring case, is used.
        // The unchecked cast relies on the presenter pairing that label with a list of
        // AppointmentItem.
        if (object != null && dataSetType.equalsIgnoreCase("List<AppointmentItem>")){
            if (recyclerView == null) {
                List<AppointmentItem> appointItemList = (List<AppointmentItem>) object;
                initRecyclerView(appointItemList);
                LogUtil.verbose(TAG, "setResultData:initRecyclerView");
            } else {
                // Later results replace the adapter's data instead of building a second adapter.
                customerAppointmentAdapter.updateDataSet((List<AppointmentItem>) object);
                LogUtil.verbose(TAG, "setResultData:updateDataSet");
            }
        }

    }

    @Override
    public Context getContext() {
        return null;
    }
}

/*
 * Lets the user pick one available bonus for an appointment order and returns its id, amount and
 * amount limit to the starting activity as a result. onCreate reads the order id from the intent,
 * then initViews builds the loading dialog, header and pull-to-refresh and asks CustomerPresenter
 * for the logged-in customer's available bonus list. After that, initRecyclerView wires
 * MyBonusListAdapter over bonusList. The presenter is given this activity as its IView, so results
 * come back through showLoading, hideLoading, setResultData and showError. A tap on a row ends the
 * screen with RESULT_OK.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.MyBonusListAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import android.support.v7.widget.DividerItemDecoration;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Bonus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下预约订单-选择红包
 */
public class AppointmentSelectBonusActivity extends BaseActivity
        implements View.OnClickListener,
        IView,
        IOnRecyclerViewListener {
    private static final String TAG = AppointmentSelectBonusActivity.class.getSimpleName();

    private TextView title;
    private LinearLayout activity_header_common_back;

    private int sid;
    private List<Bonus> bonusList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyBonusListAdapter myBonusListAdapter;
    private CustomerPresenter customerPresenter;
    /**
     * Replaced in onCreate by the intent's "orderId" extra and sent with every bonus-list request.
     */
    private String orderId = "";
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_selecting);


        // The starting intent must carry extras with an "orderId" string; getExtras returns null
        // when no extras were put, and the next line would then fail.
        Bundle extras = this.getIntent().getExtras();
        orderId = extras.getString("orderId");
        // initViews creates customerPresenter and issues the first request; initRecyclerView then
        // builds the list and its adapter.
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        // Cancelable, so the user can dismiss the loading dialog with back while a request is
        // still running.
        loadingDialog.setCancelable(true);
        title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);

        title.setText("选择红包");

        activity_header_common_back.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.appointment_selecting_swipeRefresh);
        // The listener reads customerPresenter only when a pull gesture fires, which is after
        // onCreate has returned, so the presenter assigned a few lines below is already set by
        // then.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int custId = MNJApplication.getToken().getId();
                // Repeats the exact request made on creation, with the current token's customer id
                // and the same 10 and 0 arguments.
                customerPresenter.getAvailableBonusList(custId, orderId, 10, 0);
            }
        });

        //获取我的红包列表
        customerPresenter = new CustomerPresenter(this);
        int custId = MNJApplication.getToken().getId();
        customerPresenter.getAvailableBonusList(custId, orderId, 10, 0);

    }

    private void initRecyclerView() {
        bonusList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.appointment_selecting_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The value 1 is DividerItemDecoration.VERTICAL, drawing a divider between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter is built over bonusList, the same list onRecyclerViewItemClick indexes into,
        // and is tagged with the BONUS_BY_AVAILABLE type.
        myBonusListAdapter = new MyBonusListAdapter(R.layout.bonus_recyclerviewitem, bonusList, Constants.BONUS_TYPE.BONUS_BY_AVAILABLE);
        // Routes row taps and long presses back to this activity's IOnRecyclerViewListener
        // methods.
        myBonusListAdapter.setOnRecyclerViewListener(this);
        recyclerView.setAdapter(myBonusListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beautician_selecting, menu);
        // Adds the menu_beautician_selecting items to the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回选择的红包信息
     *
     * @param v
     * @param position
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        // Packs the tapped bonus's id, amount and amount limit into the result bundle. The caller
        // must have used startActivityForResult to receive it.
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putInt("bonusId", bonusList.get(position).getId());
        extra.putFloat("bonusAmount", bonusList.get(position).getAmount());
        extra.putFloat("bonusAmountLimit", bonusList.get(position).getAmountLimit());
        intent.putExtras(extra);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * item长按事件
     *
     * @param v
     * @param position
     */
    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        // Stops the pull-to-refresh spinner so a failed refresh does not leave it spinning.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void setResultData(String dataSetType, Object object) {

        // The spinner is stopped on every result, whatever its type, before the payload is
        // checked.
        swipeRefreshLayout.setRefreshing(false);
        LogUtil.verbose(TAG, "setResultData: object: " + object);
        if (object != null) {
            LogUtil.verbose(TAG, "setResultData: object != null");
            // Only a non-null payload whose type matches BONUS_BY_AVAILABLE, compared
            // case-insensitively, reaches the adapter. Other results are logged and dropped.
            if (dataSetType.equalsIgnoreCase(Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString())) {
                // Unchecked cast: the presenter must deliver a List<Bonus> for this type.
                myBonusListAdapter.updateDataSet((List<Bonus>) object);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                // Finishing without setResult gives the caller RESULT_CANCELED, so no bonus is
                // chosen.
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one service's details, fetched by the id passed in the "sid" extra. initViews wires the
 * back, phone, order and map controls and then requests the details. When the presenter delivers a
 * "ServiceDetails" result, it is stored and initServiceDetails fills the header image, the text
 * fields, the cautions and a horizontal list of steps. The click handler reads the stored details,
 * so the order and map actions depend on a result having arrived first. showError has an empty
 * body, so a failed fetch leaves the fields unfilled, and the order button then shows its network
 * toast.
 */
package com.dalvavio.customer.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceDetailsStepAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import android.support.v7.widget.DividerItemDecoration;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.swagger.client.model.ServiceDetails;

import java.util.List;

/**
 * Acts as the presenter's view, the click listener for all four controls and the listener of the
 * step adapter.
 */
public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener{
    private static final String TAG = ServiceDetailsActivity.class.getSimpleName();
    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private ServiceDetailsStepAdapter serviceDetailsStepAdapter;
    private Dialog loadingDialog;
    private ItemPresenter itemPresenter;

    private ScrollView scrollView;
    private TextView detailsName, detailsSaleCost, detailsCost, detailsSummary, detailsDescription, detailsBrand, detailsTarget, detailsCautions, detailsLocation;
    private ImageButton backIB, phoneIB;
    private Button orderBtn;
    private LinearLayout mapLL;

    /**
     * Null until the presenter returns a result. The order and map branches check it before use.
     */
    private ServiceDetails serviceDetails;
    /**
     * Kept in a field because Picasso holds Targets only weakly, and an otherwise unreferenced
     * Target could be collected before its bitmap arrives.
     */
    private Target headerTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);

        //初始化后透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, the status bar and the navigation bar are made translucent so
            // the layout draws behind them.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //底部虚拟按钮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        LogUtil.verbose(TAG, "onCreate");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_service_details, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        //标题
        backIB = (ImageButton) findViewById(R.id.service_details_back);
        phoneIB = (ImageButton) findViewById(R.id.service_details_phone);

        orderBtn = (Button) findViewById(R.id.service_details_btn_order);

        mapLL = (LinearLayout) findViewById(R.id.service_details_map);

        scrollView = (ScrollView) findViewById(R.id.service_details_scrollview);

        // Gives the back button a shadowed background, which keeps it visible over the header
        // image.
        backIB.setBackgroundResource(R.drawable.back_shadow);

        backIB.setOnClickListener(this);
        phoneIB.setOnClickListener(this);

        orderBtn.setOnClickListener(this);// 预约

        mapLL.setOnClickListener(this);

        // Read from the extras that the category list puts there on an item click. Missing extras
        // would fail at getExtras().
        int sid = getIntent().getExtras().getInt("sid");

        itemPresenter = new ItemPresenter(this);
        // The request is made last, after every listener is set. Its result arrives asynchronously
        // in setResultData.
        itemPresenter.getItemDetails(sid);

    }

    /**
     * Lays out the step strings horizontally, with a horizontal divider between them. It runs when
     * a details result is handled rather than at startup.
     */
    private void initRecyclerView(List<String> stepsList){
        recyclerView = (RecyclerView) findViewById(R.id.service_details_stepsRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(ServiceDetailsActivity.this, LinearLayoutManager.HORIZONTAL));
        serviceDetailsStepAdapter = new ServiceDetailsStepAdapter(R.layout.service_details_recyclerviewitem, stepsList);
        serviceDetailsStepAdapter.setOnRecyclerViewListener(this);
        recyclerView.setAdapter(serviceDetailsStepAdapter);
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {
        if (!(loadingDialog == null) && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Only closes the dialog. This screen has no loading flag to clear.
        if (!(loadingDialog == null) && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        if(!(object == null)) {
            if (dataSetType.equalsIgnoreCase("ServiceDetails")) {
                serviceDetails = (ServiceDetails) object;
                initServiceDetails(serviceDetails);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initServiceDetails(ServiceDetails serviceDetails){
        // The header layout receives the downloaded image as its background rather than inside an
        // ImageView.
        final LinearLayout ll = (LinearLayout) findViewById(R.id.activity_service_details_header);

        final List<String> images = serviceDetails.getImgIds();
        // Only the first image id is used. If the returned image is 362 by 362, the resize to 362
        // by 220 with centerCrop keeps the full width and cuts 71 pixels from both the top and the
        // bottom.
        if(images != null && images.size() > 0){
            Picasso.with(this).load(ImageUtil.getImgURL(images.get(0),  362, 362))
                    .resize(362, 220)
                    .centerCrop()
                    .error(R.drawable.service_details_img)
                    .into(headerTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // setBackground needs API 16. Below that level the loaded bitmap is
                            // not applied at all.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                ll.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
                            }
                        }

                        // With a Target, a failed load hands the error drawable here, and this
                        // empty body leaves the header background unchanged.
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }

        detailsName = (TextView) findViewById(R.id.service_details_name);
        detailsSaleCost = (TextView) findViewById(R.id.service_details_saleCost);
        detailsCost = (TextView) findViewById(R.id.service_details_cost);
        detailsSummary = (TextView) findViewById(R.id.service_details_summary);
        detailsDescription = (TextView) findViewById(R.id.service_details_description);
        detailsBrand = (TextView) findViewById(R.id.service_details_brand);
        detailsTarget = (TextView) findViewById(R.id.service_details_suitableCrowd);
        detailsCautions = (TextView) findViewById(R.id.service_details_cautions);
        detailsLocation = (TextView) findViewById(R.id.service_details_location);

        detailsName.setText(serviceDetails.getName());
        // Both the sale price and the regular price are shown with a yuan sign prefix.
        detailsSaleCost.setText("￥" + serviceDetails.getSaleCost());
        detailsCost.setText("￥" + serviceDetails.getCost());
        detailsSummary.setText(serviceDetails.getSummary());
        detailsDescription.setText(serviceDetails.getDescription());
        detailsBrand.setText(serviceDetails.getBrand() );
        detailsTarget.setText(serviceDetails.getTarget());
        // Location is optional. Without it, the location text is cleared instead of keeping the
        // layout's default text.
        if(serviceDetails.getLocation() != null){
            detailsLocation.setText(serviceDetails.getLocation().getName());
        }else{
            detailsLocation.setText("");
        }

        // Each caution is followed by a newline, so ["a", "b"] becomes "a\nb\n", including a
        // trailing newline.
        StringBuilder stringBuilder = new StringBuilder();
        for(String caution : serviceDetails.getCautions()){
            stringBuilder.append(caution).append('\n');
        }
        detailsCautions.setText(stringBuilder.toString());

        // Tags are only logged and are not displayed.
        for(String str : serviceDetails.getTags()){
            LogUtil.verbose(TAG, "tag: " + str);
        }

        // The step list is created only now, once the steps are known.
        initRecyclerView(serviceDetails.getSteps());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_details_back:
                finish();
                break;
            case R.id.service_details_phone://打电话
                // The call permission is checked before the call intent starts. Without it, a
                // toast shows the number instead, and no permission request is made.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ Constants.SERVICE_PHONE));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ServiceDetailsActivity.this,"拨打电话失败,请直接拨打:"+ Constants.SERVICE_PHONE, Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(intent);
                }
                break;
            case R.id.service_details_btn_order:
                // A logged-out user is sent to login, and the order screen is not opened on this
                // click.
                if(!MNJApplication.isMNJLoggedIn()){
                    MNJApplication.forceLogin();
                }else{
                    // The details must have arrived with an id. Otherwise only a network-failure
                    // toast is shown.
                    if(serviceDetails != null && serviceDetails.getId() != null){
                        Bundle bundle = new Bundle();
                        bundle.putInt("appointmentFromWhere", 1); //1--服务详情页面
                        bundle.putInt("sid", serviceDetails.getId());
                        Log.v(TAG, "sid: " + serviceDetails.getId());
                        bundle.putString("itemName", serviceDetails.getName());
                        bundle.putFloat("cost", serviceDetails.getCost());
                        bundle.putFloat("saleCost", serviceDetails.getSaleCost());
                        bundle.putString("shopName", serviceDetails.getShopName());
                        bundle.putInt("shopId", serviceDetails.getShopId());
                        bundle.putString("shopName", serviceDetails.getShopName());
                        // The coordinates and the location name are added only when a location
                        // exists, so the order screen may find these keys absent.
                        if (serviceDetails.getLocation() != null) {
                            bundle.putDouble("latitude", serviceDetails.getLocation().getLatitude()); //坐标传递
                            bundle.putDouble("longitude", serviceDetails.getLocation().getLongitude());
                            bundle.putString("locationName", serviceDetails.getLocation().getName());
                        }
                        startActivity(new Intent(ServiceDetailsActivity.this,AppointmentOrderActivity.class).putExtras(bundle));
                    }else{
                        Toast.makeText(this, "网络不给力，获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.service_details_map:
                // The map opens only once details with an id and a location are loaded, and it
                // receives just the coordinates.
                if(serviceDetails != null && serviceDetails.getId() != null && serviceDetails.getLocation() != null) {
                    Bundle bundle = new Bundle();
                    LogUtil.verbose(TAG, "latitude: " + serviceDetails.getLocation().getLatitude());
                    LogUtil.verbose(TAG, "longitude: " + serviceDetails.getLocation().getLongitude());
                    bundle.putDouble("latitude", serviceDetails.getLocation().getLatitude()); //坐标传递
                    bundle.putDouble("longitude", serviceDetails.getLocation().getLongitude());
                    CommonUtil.skipActivity(ServiceDetailsActivity.this, bundle, BaiduMapActivity.class);
                }
            // The map case has no break and falls through to here, where the only action is a
            // break.
            default:
                break;
        }
    }

}

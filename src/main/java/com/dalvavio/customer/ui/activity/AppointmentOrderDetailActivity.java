/*
 * Shows one order, fetched by the id in the launching extras, and routes the user onward from it.
 * onCreate wires the views and asks OrderPresenter for the details. setResultData then fills the
 * image, names, payment, time, amount and a state label, and shows or hides the comment panels
 * according to the state. The loaded order and three cached strings are the shared state the click
 * handler depends on. The beautician row opens that beautician's page, the comment entry passes
 * the order summary to AppointmentCommentActivity, and tapping the state label opens payment only
 * while the order waits for payment. Until the details arrive, these three clicks do nothing.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.OrderPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.ImageUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.Comment;
import io.swagger.client.model.Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the IView for OrderPresenter, which sends its loading callbacks and the order details
 * here.
 */
public class AppointmentOrderDetailActivity  extends BaseActivity implements View.OnClickListener, IView {
    private final static String TAG = AppointmentOrderDetailActivity.class.getSimpleName();
    private LinearLayout activity_header_common_back = null;
    private TextView activity_header_common_title = null;
    private boolean progressShow;
    private Button appointmentBtn = null;
    /**
     * select order
     */
    private String itemName = "";
    /**
     * These three values are cached from the loaded order for the comment screen. They start
     * empty, so the comment entry stays inert until details arrive with non-empty values.
     */
    private String salesCost = "";
    private String beauticianName = "";
    private Constants.PAY_METHOD currentPay = Constants.PAY_METHOD.NONE;
    /**
     * Set only by a successful details result; the click handlers check it for null before use.
     */
    private Order order = null;
    private Dialog loadingDialog = null;
    private String orderId = null;
    private String orderImgId  = null;
    private String shopName = null;

    private ImageView selectedServiceIV = null;
    private TextView itemNameTV = null;
    private TextView beauticianValueTV = null;
    private TextView payValueTV = null;
    private TextView shopNameTV = null;
    private TextView locationNameTV = null;
    private TextView orderIdValueTV = null;
    private TextView salesCostValueTV = null;
    private TextView factAmmountTV = null;
    private TextView createTimeValueTV = null;
    private String beauticianValue = null;

    private TextView oderStateTV = null;//未完成 /已完成
    private RelativeLayout appointment_time_info = null;
    private OrderPresenter orderPresenter = null;
    private RelativeLayout goCommentRL = null;
    private RelativeLayout beauticianRL = null;
    private String locationName = null;
    private float saleCost = 0;
    private int cid, parentId, bid, shopId;
    private int payMethod;
    private TextView commentValue1TV = null;
    private TextView commentValue2TV = null;
    private TextView commentValue3TV = null;
    private TextView commentValue4TV = null;
    private RelativeLayout unCommentRL = null;
    private RelativeLayout commentRL = null;
    private RelativeLayout orderCommentRL = null;
    private RelativeLayout timeselect = null;

    private static final int    SDK_PAY_FLAG    = 1;
    private static final int    SDK_CHECK_FLAG  = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        initViews();

        // The extras must carry orderId. It is used for the details request and forwarded to the
        // comment screen.
        orderId = this.getIntent().getExtras().getString("orderId");

        oderStateTV = (TextView) findViewById(R.id.oderStateTV);
        // The state label also acts as a button; its click handler acts only for WAIT_FOR_PAY.
        oderStateTV.setOnClickListener(this);

        beauticianRL = (RelativeLayout) findViewById(R.id.appointment_beautician_amount);
        beauticianRL.setOnClickListener(this);

        orderPresenter = new OrderPresenter(this);
        // The answer arrives in setResultData as an "OrderDetails" result.
        orderPresenter.getOrderDetailsById(orderId);
    }

    private void initViews(){
        //---loading dialog-----------
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        //---activity header--------
        activity_header_common_title = (TextView)findViewById(R.id.activity_header_common_title);
        activity_header_common_title.setText("订单详情");

        activity_header_common_back = (LinearLayout)findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);
        //---页面内容-----------
        itemNameTV = (TextView)findViewById(R.id.itemNameTV);
        beauticianValueTV = (TextView)findViewById(R.id.beauticianValueTV);
        orderIdValueTV = (TextView)findViewById(R.id.orderIdValueTV);
        salesCostValueTV = (TextView)findViewById(R.id.salesCostValueTV);
        payValueTV = (TextView)findViewById(R.id.paymentTV);
        shopNameTV = (TextView)findViewById(R.id.shopNameTV);
        locationNameTV = (TextView)findViewById(R.id.locationNameTV);
        createTimeValueTV = (TextView)findViewById(R.id.createTimeTV);

        salesCostValueTV = (TextView)findViewById(R.id.salesCostValueTV);
        factAmmountTV = (TextView)findViewById(R.id.factAmmountTV);

        goCommentRL = (RelativeLayout)findViewById(R.id.enter);
        goCommentRL.setOnClickListener(this);
        unCommentRL = (RelativeLayout)findViewById(R.id.unCommentRL);
        // The comment panels start hidden; only the state handling in setResultData reveals them.
        unCommentRL.setVisibility(View.GONE);
        commentRL = (RelativeLayout)findViewById(R.id.CommentRL);
        unCommentRL.setVisibility(View.GONE);
        orderCommentRL = (RelativeLayout)findViewById(R.id.orderCommentRL);
        orderCommentRL.setVisibility(View.GONE);

        selectedServiceIV = (ImageView) findViewById(R.id.selectedServiceIV);

        commentValue1TV = (TextView)findViewById(R.id.commentValue1TV);
        commentValue2TV = (TextView)findViewById(R.id.commentValue2TV);
        commentValue3TV = (TextView)findViewById(R.id.commentValue3TV);
        commentValue4TV = (TextView)findViewById(R.id.commentValue4TV);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Shows the dialog only while the activity is alive and the dialog is not already up, so a
        // second call still leaves one dialog.
        if (!this.isFinishing() && loadingDialog != null && ! loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Cancels the dialog only when it is showing and the activity is not finishing.
        if (!this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        if( object != null ) {
            // Other result types and null results are ignored.
            if (dataSetType.equalsIgnoreCase("OrderDetails")){
                // Kept in the field for the click handlers. The item image below is requested at
                // 156×156 through ImageUtil and center-cropped to that size; the default item
                // drawable shows while the image loads and if it fails.
                order = (Order) object;

                //load image
                Picasso.with(getContext())
                        .load(ImageUtil.getImgURL(String.valueOf(order.getItemImg()), 156, 156))
                        .placeholder(R.drawable.default_item)
                        .resize(156, 156)
                        .centerCrop()
                        .error(R.drawable.default_item)
                        .into(selectedServiceIV);

                itemNameTV.setText(order.getItemName());
                beauticianValueTV.setText(order.getBeauticianName());
                // Payment is a numeric code that PAY_METHOD turns into a display name. The
                // timestamp is epoch milliseconds, formatted by getFormatDate.
                payValueTV.setText(Constants.PAY_METHOD.getPayMethodName(order.getPayment().intValue()));
                createTimeValueTV.setText(getFormatDate(order.getTimestamp().longValue()));
                orderIdValueTV.setText(order.getId());
                // The amount is shown with a ￥ prefix, exactly as getAmount returns it.
                salesCostValueTV.setText("￥" + order.getAmount());
                // The server's state string sets the label. Only three states change the panels:
                // COMPLETED shows orderCommentRL with unCommentRL, while DONE_SUMMARY and
                // DONE_COMMENT show it with commentRL instead. A state not listed here leaves the
                // label unchanged.
                switch (order.getState()) {
                    case "PAYED": {
                        oderStateTV.setText("已经付款");
                        break;
                    }
                    case "WAIT_FOR_PAY": {
                        oderStateTV.setText("等待支付");
                        break;
                    }
                    case "COMPLETED": {
                        oderStateTV.setText("交易完成");
                        orderCommentRL.setVisibility(View.VISIBLE);
                        unCommentRL.setVisibility(View.VISIBLE);
                        commentRL.setVisibility(View.GONE);
                        break;
                    }
                    case "CANCELLED": {
                        oderStateTV.setText("交易取消");
                        break;
                    }
                    case "PAY_TIMEOUT": {
                        oderStateTV.setText("支付超时");
                        break;
                    }
                    case "CLOSED": {
                        oderStateTV.setText("交易关闭");
                        break;
                    }
                    case "PAY_FAILED": {
                        oderStateTV.setText("交易失败");
                        break;
                    }
                    case "DONE_SUMMARY": {
                        oderStateTV.setText("订单完成");
                        orderCommentRL.setVisibility(View.VISIBLE);
                        unCommentRL.setVisibility(View.GONE);
                        commentRL.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "DONE_COMMENT": {
                        oderStateTV.setText("订单完成");
                        orderCommentRL.setVisibility(View.VISIBLE);
                        unCommentRL.setVisibility(View.GONE);
                        commentRL.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the comment entry but keeps its space in the layout. An
                        // invisible view gets no clicks, so the comment screen cannot be opened
                        // from here in this state.
                        goCommentRL.setVisibility(View.INVISIBLE);
                        break;
                    }
                }

                // Cached for the comment screen's extras; if any of these is empty, the comment
                // entry does nothing.
                itemName = order.getItemName();
                salesCost = order.getAmount();
                beauticianName = order.getBeauticianName();

                // An order without a comment leaves the comment views as laid out.
                Comment coment = order.getComment();
                if( coment != null ) {
                    coment.getComment();
                    // Only the first three tags are shown, in commentValue1–3TV. Extra tags are
                    // ignored, and missing ones leave their views unchanged. The free-text comment
                    // goes to commentValue4TV.
                    List<String> tags = coment.getTags();
                    if( tags != null ) {
                        int size = tags.size();
                        for (int i = 0; i < size; i++) {
                            switch (i) {
                                case 0: {
                                    commentValue1TV.setText(tags.get(0));
                                    break;
                                }
                                case 1: {
                                    commentValue2TV.setText(tags.get(1));
                                    break;
                                }
                                case 2: {
                                    commentValue3TV.setText(tags.get(2));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }

                    String str = coment.getComment();
                    if( str != null ) {
                        commentValue4TV.setText(str);
                    }
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds in the default time zone. "HH" is a 0–23 hour.
     * For example, 0 in UTC gives "1970年01月01日 00:00:00", and 13:05 shows as 13:05.
     */
    private String getFormatDate(long time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(time);
        String str = formatter.format(curDate);
        return str;
    }

    @Override
    public Context getContext() {
        // OrderPresenter and Picasso use this activity as their Context.
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.appointment_beautician_amount: {
                // Needs a loaded order with a beautician id, which is passed as the int extra
                // "bid".
                if (order != null) {
                    if (order.getBeauticianId() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bid", order.getBeauticianId());

                        Intent intent = new Intent(this, BeauticianDetailsActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.enter: {
                // The three cached values must all be non-empty, which happens only after the
                // details have loaded.
                if (!itemName.isEmpty() && !salesCost.isEmpty() && !beauticianName.isEmpty()) {
                    // Reuses this screen's own extras, which already hold orderId, and adds the
                    // keys that AppointmentCommentActivity reads in its initView.
                    Bundle bundle = (Bundle) this.getIntent().getExtras();
                    bundle.putString("itemName", itemName);
                    bundle.putString("salesCost", salesCost);
                    bundle.putString("beauticianName", beauticianName);
                    bundle.putString("orderId", orderId);

                    Intent intent = new Intent(this, AppointmentCommentActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
                break;
            }
            case R.id.oderStateTV: {
                if( order == null )
                    return;
                // Only an order waiting for payment opens the payment screen, keyed by the order's
                // id under "appointmentId". Every other state ignores the tap.
                switch (order.getState()) {
                    case "WAIT_FOR_PAY": {
                        Bundle bundle = new Bundle();
                        bundle.putString("appointmentId", order.getId());

                        Intent intent = new Intent(this, AppointmentOrderPayActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case R.id.activity_header_common_back:{
                this.finish();
                break;
            }
        }
    }
}

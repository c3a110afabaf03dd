/*
 * Lets the customer rate an appointment order in three groups of five choices plus free text, then
 * submits the rating for the order whose id comes in the launching extras. onCreate shows the
 * summary from the extras, then asks GlobalPresenter for the rating tags and OrderPresenter for
 * the order details. Both replies return through setResultData, which tells them apart by
 * dataSetType. The tag list is positional: a tag's index decides which group and button it labels,
 * and onClick turns the checked buttons back into tag values using the same indices. The submit
 * reply also arrives through setResultData, shows a toast and closes the screen.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.GlobalPresenter;
import com.dalvavio.support.presenter.impl.OrderPresenter;
import com.dalvavio.support.ui.IView;

import io.swagger.client.model.CommentRequest;
import io.swagger.client.model.Order;
import io.swagger.client.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the IView for both presenters, so loading and result callbacks from either arrive in the
 * same methods. It also handles its own clicks for the back row and the submit button.
 */
public class AppointmentCommentActivity  extends BaseActivity implements View.OnClickListener, IView {
    private final static String TAG = AppointmentCommentActivity.class.getSimpleName();
    private LinearLayout activity_header_common_back = null;
    private TextView activity_header_common_title = null;
    private Button commentBtn = null;
    private EditText commentEditText = null;
    private boolean progressShow;
    private Dialog loadingDialog = null;
    private OrderPresenter orderPresenter = null;
    private TextView beauticianServiceValueTV = null;
    private TextView amountValueTV = null;
    private TextView beauticianValueTV = null;
    /**
     * Read from the launching extras in initView. It is the key for both the details request and
     * the submit call, so it must be set before either runs.
     */
    private String orderId = null;
    private GlobalPresenter globalPresenter = null;
    private RelativeLayout itemProfessional = null;
    private RelativeLayout itemOperate = null;
    private RelativeLayout itemAttitude = null;
    /**
     * Holds the tag list delivered by setResultData. onClick reads values from it by fixed index,
     * so its order must match the group layout: 0–4, 5–9 and 10–14.
     */
    private List<Tag> tags = null;

    /**
     * rd1–rd5 are the five choices inside itemProfessional, rd6–rd10 those inside itemOperate, and
     * rd11–rd15 those inside itemAttitude, each in radioComent1–5 order. The position within a
     * group picks the tag index used on submit.
     */
    private RadioButton rd1 = null;
    private RadioButton rd2 = null;
    private RadioButton rd3 = null;
    private RadioButton rd4 = null;
    private RadioButton rd5 = null;

    private RadioButton rd6 = null;
    private RadioButton rd7 = null;
    private RadioButton rd8 = null;
    private RadioButton rd9 = null;
    private RadioButton rd10 = null;

    private RadioButton rd11 = null;
    private RadioButton rd12 = null;
    private RadioButton rd13 = null;
    private RadioButton rd14 = null;
    private RadioButton rd15 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_comment);
        // initView must come first because it reads orderId from the extras; otherwise the details
        // request below would be sent with a null id.
        initView();

        globalPresenter = new GlobalPresenter(this);
        // The tags returned here label the radio buttons. Until they arrive, tags stays null and
        // pressing submit sends nothing.
        globalPresenter.getCommentTags();

        orderPresenter = new OrderPresenter(this);
        orderPresenter.getOrderDetailsById(orderId);
    }

    private void initView(){
        //---loading dialog-----------
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        //---activity header--------
        activity_header_common_title = (TextView)findViewById(R.id.activity_header_common_title);
        activity_header_common_title.setText("评价");
        activity_header_common_back = (LinearLayout)findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);
        //---页面内容-----------
        Bundle bundle = this.getIntent().getExtras();
        // Expects extras carrying itemName, salesCost, beauticianName and orderId, as
        // AppointmentOrderDetailActivity puts them. These values are shown at once and are later
        // replaced by the server's order details.
        String itemName = bundle.getString("itemName");
        String salesCost = bundle.getString("salesCost");
        String beauticianName = bundle.getString("beauticianName");
        orderId = bundle.getString("orderId");

        beauticianServiceValueTV = (TextView)findViewById(R.id.beauticianServiceValueTV);
        beauticianServiceValueTV.setText(itemName);

        amountValueTV = (TextView)findViewById(R.id.amountValueTV);
        // The amount gets a ￥ prefix, so a salesCost of "88" shows as ￥88.
        amountValueTV.setText("￥" + salesCost);

        beauticianValueTV = (TextView)findViewById(R.id.beauticianValueTV);
        beauticianValueTV.setText(beauticianName);

        itemProfessional = (RelativeLayout)findViewById(R.id.itemProfessional);
        itemOperate = (RelativeLayout)findViewById(R.id.itemOperate);
        itemAttitude = (RelativeLayout)findViewById(R.id.itemAttitude);

        // All three groups reuse the ids radioComent1–5, so each lookup is scoped to its
        // container. An activity-wide findViewById would return only one of the three matches.
        rd1 = (RadioButton)(RadioButton)itemProfessional.findViewById(R.id.radioComent1);
        rd2 = (RadioButton)(RadioButton)itemProfessional.findViewById(R.id.radioComent2);
        rd3 = (RadioButton)(RadioButton)itemProfessional.findViewById(R.id.radioComent3);
        rd4 = (RadioButton)(RadioButton)itemProfessional.findViewById(R.id.radioComent4);
        rd5 = (RadioButton)(RadioButton)itemProfessional.findViewById(R.id.radioComent5);

        rd6 = (RadioButton)(RadioButton)itemOperate.findViewById(R.id.radioComent1);
        rd7 = (RadioButton)(RadioButton)itemOperate.findViewById(R.id.radioComent2);
        rd8 = (RadioButton)(RadioButton)itemOperate.findViewById(R.id.radioComent3);
        rd9 = (RadioButton)(RadioButton)itemOperate.findViewById(R.id.radioComent4);
        rd10 = (RadioButton)(RadioButton)itemOperate.findViewById(R.id.radioComent5);

        rd11 = (RadioButton)(RadioButton)itemAttitude.findViewById(R.id.radioComent1);
        rd12 = (RadioButton)(RadioButton)itemAttitude.findViewById(R.id.radioComent2);
        rd13 = (RadioButton)(RadioButton)itemAttitude.findViewById(R.id.radioComent3);
        rd14 = (RadioButton)(RadioButton)itemAttitude.findViewById(R.id.radioComent4);
        rd15 = (RadioButton)(RadioButton)itemAttitude.findViewById(R.id.radioComent5);

        commentBtn = (Button)findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(this);
        commentEditText = (EditText)findViewById(R.id.commentEditText);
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
        // Shows the dialog only when the activity is not finishing and the dialog is not already
        // up, so overlapping requests from the two presenters open a single dialog.
        if (!this.isFinishing() && loadingDialog != null && ! loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Cancels the dialog only when it is showing and only while the activity is still alive.
        if (!this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // A null result is ignored for every data type and leaves the screen as it was.
        if( object != null ) {
            // The comparison ignores case. Tags are mapped by position: index i labels button i
            // mod 5 + 1 of group i / 5, and the first index of each group also sets that group's
            // heading. For example, i = 7 labels radioComent3 in itemOperate.
            if (dataSetType.equalsIgnoreCase("List<tag>")){
                tags = (List<Tag>) object;
                int size = tags.size();
                // Indexes past 14 fall to the default branch and are ignored. With fewer than 15
                // tags the remaining buttons keep their layout text, and onClick later refuses to
                // submit.
                for( int i = 0; i < size; i++ ) {
                    switch (i){
                        case 0: {
                            TextView tv = (TextView) (TextView)itemProfessional.findViewById(R.id.commentTypeNameTV);
                            tv.setText("专业");

                            // This is the same view object as rd1, so the field sees the new
                            // label.
                            RadioButton rd = (RadioButton) (RadioButton)itemProfessional.findViewById(R.id.radioComent1);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 1: {
                            RadioButton rd = (RadioButton) (RadioButton)itemProfessional.findViewById(R.id.radioComent2);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 2: {
                            RadioButton rd = (RadioButton) (RadioButton)itemProfessional.findViewById(R.id.radioComent3);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 3: {
                            RadioButton rd = (RadioButton) (RadioButton)itemProfessional.findViewById(R.id.radioComent4);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 4: {
                            RadioButton rd = (RadioButton) (RadioButton)itemProfessional.findViewById(R.id.radioComent5);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 5: {
                            TextView tv = (TextView) (TextView)itemOperate.findViewById(R.id.commentTypeNameTV);
                            tv.setText("手法");

                            RadioButton rd = (RadioButton) (RadioButton)itemOperate.findViewById(R.id.radioComent1);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 6: {
                            RadioButton rd = (RadioButton) (RadioButton)itemOperate.findViewById(R.id.radioComent2);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 7: {
                            RadioButton rd = (RadioButton) (RadioButton)itemOperate.findViewById(R.id.radioComent3);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 8: {
                            RadioButton rd = (RadioButton) (RadioButton)itemOperate.findViewById(R.id.radioComent4);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 9: {
                            RadioButton rd = (RadioButton) (RadioButton)itemOperate.findViewById(R.id.radioComent5);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 10: {
                            TextView tv = (TextView) (TextView)itemAttitude.findViewById(R.id.commentTypeNameTV);
                            tv.setText("态度");

                            RadioButton rd = (RadioButton) (RadioButton)itemAttitude.findViewById(R.id.radioComent1);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 11: {
                            RadioButton rd = (RadioButton) (RadioButton)itemAttitude.findViewById(R.id.radioComent2);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 12: {
                            RadioButton rd = (RadioButton) (RadioButton)itemAttitude.findViewById(R.id.radioComent3);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 13: {
                            RadioButton rd = (RadioButton) (RadioButton)itemAttitude.findViewById(R.id.radioComent4);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        case 14: {
                            RadioButton rd = (RadioButton) (RadioButton)itemAttitude.findViewById(R.id.radioComent5);
                            rd.setText(tags.get(i).getKey());
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            else if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.COMMENT.toString())){
                // A successful comment is reported with the result's text, and the screen closes.
                Toast.makeText(this, object.toString(), Toast.LENGTH_SHORT).show();
                this.finish();
            }
            else if (dataSetType.equalsIgnoreCase("OrderDetails".toString())){
                Order order = (Order) object;
                // The server's order details override the extras. The amount shown here comes from
                // getAmount, not from salesCost.
                beauticianServiceValueTV.setText(order.getItemName());
                beauticianValueTV.setText(order.getBeauticianName());
                amountValueTV.setText("￥" + order.getAmount());
            }
        }
    }

    @Override
    public Context getContext() {
        // The presenters use this activity as their Context.
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commentBtn: {
                CommentRequest data = new CommentRequest();
                // The free text is sent as typed, even when it is empty.
                data.setContent(commentEditText.getText().toString());
                List<Integer> list = new ArrayList<>();

                itemProfessional = (RelativeLayout) findViewById(R.id.itemProfessional);
                itemOperate = (RelativeLayout) findViewById(R.id.itemOperate);
                itemAttitude = (RelativeLayout) findViewById(R.id.itemAttitude);

                // Submitting needs all 15 tags because the reads below use indices up to 14. With
                // a shorter or missing list, the click does nothing and no request is sent.
                if (tags == null || tags.size() < 15) {
                    break;
                }

                // Each group defaults to its first tag's value, so a group with no checked button
                // still sends its first choice. With nothing checked at all, the list holds the
                // values of tags 0, 5 and 10.
                Integer a = tags.get(0).getValue();
                Integer b = tags.get(5).getValue();
                Integer c = tags.get(10).getValue();

                // The checked button's position selects the tag index within the group's range. If
                // more than one button were checked, the earliest in this chain wins.
                if (rd1.isChecked()) {
                    a = tags.get(0).getValue();
                } else if (rd2.isChecked()) {
                    a = tags.get(1).getValue();
                } else if (rd3.isChecked()) {
                    a = tags.get(2).getValue();
                } else if (rd4.isChecked()) {
                    a = tags.get(3).getValue();
                } else if (rd5.isChecked()) {
                    a = tags.get(4).getValue();
                }

                // Uses the same mapping offset by 5, so rd8, the group's third choice, sends
                // tags.get(7).
                if (rd6.isChecked()) {
                    b = tags.get(5).getValue();
                } else if (rd7.isChecked()) {
                    b = tags.get(6).getValue();
                } else if (rd8.isChecked()) {
                    b = tags.get(7).getValue();
                } else if (rd9.isChecked()) {
                    b = tags.get(8).getValue();
                } else if (rd10.isChecked()) {
                    b = tags.get(9).getValue();
                }

                // Offset by 10, so rd14 sends tags.get(13).
                if (rd11.isChecked()) {
                    c = tags.get(10).getValue();
                } else if (rd12.isChecked()) {
                    c = tags.get(11).getValue();
                } else if (rd13.isChecked()) {
                    c = tags.get(12).getValue();
                } else if (rd14.isChecked()) {
                    c = tags.get(13).getValue();
                } else if (rd15.isChecked()) {
                    c = tags.get(14).getValue();
                }

                // Null tag values are dropped, so the list holds zero to three entries and a
                // group's value can move to an earlier position. Equal values from different
                // groups are all kept.
                if (a != null) {
                    list.add(a);
                }
                if (b != null) {
                    list.add(b);
                }
                if (c != null) {
                    list.add(c);
                }
                data.setTags(list);

                // The reply comes back through setResultData under the COMMENT request type.
                orderPresenter.comment(orderId, data);
                break;
            }
            // Closes the screen without sending anything.
            case R.id.activity_header_common_back: {
                finish();
            }
        }
    }
}

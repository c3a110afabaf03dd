/*
 * Popup screen that lists a service's descriptions as fixed-height rows. initLayout sizes the
 * window to full width and content height, builds the presenter and reads the "serviceid" extra,
 * which is 0 if missing. initData then requests the item details. When setResultData gets that
 * result, it stores the detail, broadcasts it as an ItemDetailEvent and builds one
 * ServiceDescriptionItemView per description. Any touch on the activity closes it with a
 * slide-down exit.
 */
package com.dalvavio.customer.ui.activity.service;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.event.ItemDetailEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.EventBusUtils;

import io.swagger.client.model.ServiceDetail;
import io.swagger.client.model.ServiceTag;

import java.util.List;

public class ServiceDescriptionActivity extends CustomerBaseActivity {
    private ItemPresenter presenter;
    private LinearLayout descLayout;
    private int serviceId;
    private ServiceDetail itemDetail;
    private TextView stateText;
    private ImageView nullStateImage;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_service_description);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        presenter = new ItemPresenter(this);
        serviceId = getIntent().getIntExtra("serviceid", 0);
    }

    @Override
    protected void initViews() {
        descLayout = (LinearLayout) findViewCompat(R.id.desc_ll);
        stateText = (TextView) findViewCompat(R.id.tv_state);
        nullStateImage = (ImageView) findViewCompat(R.id.iv_null_state);
    }

    public boolean isPopupStyle() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        presenter.getItemDetailsForCustomer(serviceId);
    }

    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();//点击返回
        // overridePendingTransition has to come directly after finish. The 0 gives the screen
        // below no enter animation, and this one leaves with push_bottom_out.
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
        // Returning true consumes the touch, so any tap closes the popup.
        return true;
    }

    @Override
    public void setResultData(String key, Object ret) {
        super.setResultData(key, ret);
        // Null results and results for other keys are ignored, and the screen stays as it was.
        if (ret != null) {
            if (Constants.Item_Api.getItemDetailsForCustomer.toString().equals(key)) {
                itemDetail = (ServiceDetail) ret;
                ItemDetailEvent event = new ItemDetailEvent();
                event.detail = itemDetail;
                // The detail is posted on the event bus before the rows are built, so subscribers
                // receive it even when there are no descriptions.
                EventBusUtils.post(event);

                showDescriptions();
            }
        }

    }

    /**
     * 服务描述
     */
    private void showDescriptions() {
        List<ServiceTag> descList = itemDetail.getDescriptions();
        // A null or empty list only reveals the empty-state text and image, and descLayout is left
        // untouched.
        if (descList == null || descList.size() == 0) {
            stateText.setVisibility(View.VISIBLE);
            nullStateImage.setVisibility(View.VISIBLE);

        } else {
            // Clearing first means a second detail result replaces the rows instead of adding to
            // them.
            descLayout.removeAllViews();//添加之前先移除之前所有view
            if (descList != null) {
                descLayout.setVisibility(View.VISIBLE);

                // 50 dp is converted to pixels once for the screen density, and each row gets this
                // fixed height at full width.
                int height = DensityUtils.dp2px(activity, 50f);
                for (ServiceTag description : descList) {

                    ServiceDescriptionItemView view = new ServiceDescriptionItemView(getContext());
                    view.set(description);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    view.setLayoutParams(params);
                    descLayout.addView(view);
                }

            }
        }
    }
}

/*
 * Shows the result screen after a payment, with titles, button labels and the right button's
 * action chosen from the "pay_type" extra. A membership-card purchase or an appointment sends the
 * user back to HomeActivity with a bundle whose "class_name" names the screen to reach, then
 * finishes. A reward only adjusts the image and texts, and its right button just finishes. The
 * left button and the top-bar close icon both go through goHome.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;

public class PaySuccessActivity extends CustomerBaseActivity{

    private TextView resultTitle;
    private TextView resultDesc;
    private TextView leftButton;
    private TextView rightButton;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarLeftImageRes(R.drawable.ic_big_close);
        setTopBarCenterText("支付成功");
        resultTitle = (TextView) findViewCompat(R.id.tv_pay_success);
        resultDesc = (TextView) findViewCompat(R.id.tv_pay_success_desc);
        leftButton = (TextView) findViewCompat(R.id.tv_button1);
        rightButton = (TextView) findViewCompat(R.id.tv_button2);
        // 10: appointment, 20: membership card, 30: reward
        int payType = getIntent().getIntExtra("pay_type", 10);
        if (payType == 20) {
            resultTitle.setText("恭喜您购买成功!");
            resultDesc.setText("您可以随时前往 \"我的--我的会员卡\" 预约服务");
            leftButton.setText("随便逛逛");
            rightButton.setText("立即预约");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Bundle bundle = new Bundle();
                    // The canonical name of the card-list activity travels to HomeActivity under
                    // the key "class_name".
                    bundle.putString("class_name", MyCardsActivity.class.getCanonicalName());
                    // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is
                    // brought forward and receives the new intent. Activities above it are cleared
                    // instead of a new home being stacked on top.
                    IntentUtils.startActivityWithFlags(activity, HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                }
            });
        } else if (payType == 10) {
            resultTitle.setText("恭喜您预约成功!");
            resultDesc.setText("您可以随时前往 \"我的--我的预约单\" 查看您的预约");
            leftButton.setText("随便逛逛");
            rightButton.setText("查看预约");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Bundle bundle = new Bundle();
                    bundle.putString("class_name", MyAppointmentActivity.class.getCanonicalName());
                    IntentUtils.startActivityWithFlags(activity, HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                }
            });
        } else if (payType == 30) {
            setTopBarCenterText("打赏成功");
            ImageView imageView = (ImageView) findViewCompat(R.id.iv_pay_success);
            // The cast requires the image's parent to be a RelativeLayout; the 88dp top margin is
            // written into the existing params object.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(activity, 88);
            imageView.setImageResource(R.drawable.bg_reward);
            resultTitle.setText("感谢您的打赏");
            // The reward screen has no description, so the text is cleared.
            resultDesc.setText("");
            leftButton.setText("随便逛逛");
            rightButton.setText("查看详情");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Unlike the other types, the reward's right button only closes this screen
                    // and returns to the previous one.
                    finish();
                }
            });
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goHome();
            }
        });
    }

    private void goHome() {
        // No bundle is passed, so HomeActivity gets no "class_name" to act on.
        IntentUtils.startActivityWithFlags(activity, HomeActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
    }

    @Override
    public void onClickTopBarLeft() {
        // Closing from the top bar returns to home instead of the previous screen.
        goHome();
    }
}

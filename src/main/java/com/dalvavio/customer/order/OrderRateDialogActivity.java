/*
 * Runs the first step of rating an order as a dialog-style screen, with an `OrderRatePresenter`
 * driving it through the view callbacks. On creation the presenter reads the launching intent and
 * binds the default appraise view. It then calls `showBeautician` to fill the header and
 * `addAppraiseItem` for each further criterion. `showCommentView` fades out the header and slides
 * the appraise group up, and the end listener then adds a fading-in comment box.
 * `openServiceDialog` passes the collected rating on to `OrderRateServiceDialogActivity` and
 * closes this screen. `orderId` is set only in `showBeautician`, so that call must come before
 * `openServiceDialog`, or a null id is forwarded.
 */
package com.dalvavio.customer.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.OrderRateInfo;
import com.dalvavio.customer.order.presenter.OrderRateContract;
import com.dalvavio.customer.order.presenter.OrderRatePresenter;
import com.dalvavio.customer.ui.widget.order.AppraiseView;
import com.dalvavio.customer.ui.widget.order.OrderCommentView;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

/**
 * 类描述：订单评价
 */
public class OrderRateDialogActivity extends Activity implements OrderRateContract.OrderRateView {

    private String orderId;
    private RoundedImageView avatarView;
    private TextView beauticianNameView;
    private AppraiseView defaultAppraiseView;
    private LinearLayout appraiseGroup;
    private LinearLayout beauticianInfoView;
    private RelativeLayout rateGroup;
    private RelativeLayout frameGroup;
    private OrderRatePresenter presenter;

    /**
     * A single shared listener attached in `showCommentView`. Each run of that animation adds one
     * more comment view when it ends, so calling `showCommentView` twice adds two boxes.
     */
    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            addCommentView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rate_dialog);
        findViews();
        // The presenter must exist before `handleIntent`, because the view callbacks it triggers
        // (such as `addAppraiseItem`) call back into `presenter`.
        presenter = new OrderRatePresenter(this);
        presenter.handleIntent(getIntent());
        // The default appraise view comes from the layout, so it is bound here, while views
        // created later are bound in `addAppraiseItem`.
        presenter.bindAppraise(defaultAppraiseView);
    }

    private void findViews() {
        avatarView = (RoundedImageView) findViewById(R.id.rate_beautician_avatar);
        beauticianNameView = (TextView) findViewById(R.id.rate_beautician_name);
        defaultAppraiseView = (AppraiseView) findViewById(R.id.order_app_default);
        appraiseGroup = (LinearLayout) findViewById(R.id.order_app_group);
        beauticianInfoView = (LinearLayout) findViewById(R.id.order_app_beautician_info);
        rateGroup = (RelativeLayout) findViewById(R.id.order_rate_group);
        frameGroup = (RelativeLayout) findViewById(R.id.order_app_frame_group);

    }

    @Override
    public void showBeautician(String orderId, String name, String url) {
        this.orderId = orderId;
        beauticianNameView.setText(name);
        // The avatar is requested at 50dp square in pixels, for example 150x150 on a density of 3,
        // so the image fetched matches the displayed size.
        url = ImageUrlUtils.getResizedUrl(url, DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
        ImageLoader.with(this)
                .load(url)
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .centerCrop()
                .build(this)
                .into(avatarView);
    }

    @Override
    public void addAppraiseItem(String name) {
        AppraiseView appraise = new AppraiseView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appraise.setLayoutParams(params);
        appraise.setTitle(name);
        appraiseGroup.addView(appraise);
        // Binding comes after the view is attached to the group, so the presenter sees it in place
        // before its entry animation starts.
        presenter.bindAppraise(appraise);
        appraise.startAnimation();
    }

    @Override
    public void showCommentView() {
        // The appraise group becomes transparent and the frame white, so the group can slide away
        // over a plain background where the comment box will appear.
        appraiseGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
        frameGroup.setBackgroundColor(getResources().getColor(R.color.white));
        ObjectAnimator.ofFloat(beauticianInfoView, "Alpha", 1f, 0f)
                .setDuration(300).start();
        // Half the difference in height between the outer group and the appraise group, read at
        // call time. For example, heights 1000 and 400 give an offset of 300 and a final
        // translation of 300 - 1000 = -700. If the layout is not yet measured, both heights are 0
        // and the group does not move.
        int offset = (rateGroup.getHeight() - appraiseGroup.getHeight()) / 2;
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(appraiseGroup, "TranslationY", 0f,
                offset + -(rateGroup.getHeight()));
        animator2.setDuration(800);
        animator2.start();
        // The listener is attached right after `start`; the comment view is added only once the
        // 800 ms slide ends.
        animator2.addListener(animationEndListener);
    }

    @Override
    public void openServiceDialog(OrderRateInfo orderRateInfo) {
        Intent intent = new Intent(this, OrderRateServiceDialogActivity.class);
        Bundle bundle = new Bundle();
        // The rating object is given the id stored by `showBeautician` before it is sent on.
        // Despite the key "order_id", the bundle carries the whole parcelable.
        orderRateInfo.setOrderId(orderId);
        bundle.putParcelable("order_id", orderRateInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // This screen closes so that going back from the service step does not return to it.
        finish();
    }

    private void addCommentView() {
        OrderCommentView orderCommentView = new OrderCommentView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in `frameGroup`, which `showCommentView` turned white, and faded in from alpha 0
        // over 500 ms.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        orderCommentView.setLayoutParams(params);
        orderCommentView.setCommentClick(presenter);
        frameGroup.addView(orderCommentView);
        ObjectAnimator.ofFloat(orderCommentView, "Alpha", 0f, 1f).setDuration(500).start();
    }
}

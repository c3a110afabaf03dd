/*
 * Runs the second rating step on the OrderRateInfo the first step filled. handleIntent takes that
 * object over, the two rows add describe and effect, and the comment box adds contentItem. The
 * finished object goes back to the view, and submitRate sends it through CustomerPayHelper.
 */
package com.dalvavio.customer.order.presenter;

import android.content.Intent;

import com.dalvavio.customer.bean.OrderRateInfo;
import com.dalvavio.customer.ui.widget.order.AppraiseView;
import com.dalvavio.customer.ui.widget.order.CheckListener;
import com.dalvavio.customer.ui.widget.order.OrderCommentView;
import com.dalvavio.customer.ui.widget.order.ProperRatingBar;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.ui.IView;

import retrofit.RequestOptions;

/**
 * 类描述：订单评价第二步：描述相符、效果符合依次打星，都打完后出现评价框；评价框的"提交"把第一步的
 * 美容师评价和这一步的服务评价一起提交（结果 "commentOrder"）。The first step's rating comes in the
 * extra "order_id" (an OrderRateInfo).
 */
public class ServiceRatePresenter implements OrderCommentView.CommentListener {
    private static final String[] TITLES = {"描述相符", "效果符合"};

    private final ServiceRateContract.ServiceRateView view;
    private final CustomerPayHelper helper;
    private OrderRateInfo rateInfo = new OrderRateInfo();
    private int rows;

    public ServiceRatePresenter(IView iView, ServiceRateContract.ServiceRateView view) {
        this.view = view;
        helper = new CustomerPayHelper(iView);
    }

    public void handleIntent(Intent intent) {
        OrderRateInfo info = intent.getParcelableExtra("order_id");
        // Without the extra, the empty OrderRateInfo stays. With it, the first step's ratings
        // carry on. This must run before any row is rated, because replacing rateInfo drops
        // ratings already set on the old object.
        if (info != null) {
            rateInfo = info;
        }
    }

    /** The rows are bound in the order of TITLES, the layout's row first. */
    public void bindAppraise(AppraiseView appraiseView) {
        final int row = rows++;
        appraiseView.setTitle(TITLES[row]);
        appraiseView.setCheckListener(new CheckListener() {
            @Override
            public void onCheck(ProperRatingBar ratingBar) {
                // Only a row's first rating moves the screen on: rating row 0 first adds 效果符合, and
                // rating row 1 first shows the comment box. Later re-ratings just store the new
                // stars.
                boolean first = (row == 0 ? rateInfo.getDescribe() : rateInfo.getEffect()) == null;
                if (row == 0) {
                    rateInfo.setDescribe(ratingBar.getRating());
                } else {
                    rateInfo.setEffect(ratingBar.getRating());
                }
                if (first && row + 1 < TITLES.length) {
                    view.addAppraiseItem(TITLES[row + 1]);
                } else if (first) {
                    view.showCommentView();
                }
            }
        });
    }

    @Override
    public void onCommentAction(int step, String comment) {
        rateInfo.setContentItem(comment);
        view.onOrderRateInfo(rateInfo);
    }

    public void submitRate(OrderRateInfo info) {
        // The whole info, holding both steps' fields, is converted to the request bean and sent
        // with default request options.
        helper.commentOrder(info.toSwaggerBean(), new RequestOptions());
    }
}

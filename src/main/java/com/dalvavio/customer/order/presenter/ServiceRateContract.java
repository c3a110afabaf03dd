package com.dalvavio.customer.order.presenter;

import com.dalvavio.customer.bean.OrderRateInfo;

/**
 * 类描述：订单评价第二步（评价服务项目）的界面与逻辑
 */
public interface ServiceRateContract {

    interface ServiceRateView {
        void showBeautician(String orderId, String name, String url);

        /** Adds a rating row with this title. */
        void addAppraiseItem(String name);

        /** Every row is rated: the comment box comes. */
        void showCommentView();

        /** Both steps are rated and commented: the rating is ready to send. */
        void onOrderRateInfo(OrderRateInfo rateInfo);
    }
}

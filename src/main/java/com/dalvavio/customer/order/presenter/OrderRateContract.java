package com.dalvavio.customer.order.presenter;

import com.dalvavio.customer.bean.OrderRateInfo;

/**
 * 类描述：订单评价第一步（评价美容师）的界面与逻辑
 */
public interface OrderRateContract {

    interface OrderRateView {
        void showBeautician(String orderId, String name, String url);

        /** Adds a rating row with this title. */
        void addAppraiseItem(String name);

        /** Every row is rated: the comment box comes. */
        void showCommentView();

        /** The beautician is rated: the service rating follows. */
        void openServiceDialog(OrderRateInfo orderRateInfo);
    }
}

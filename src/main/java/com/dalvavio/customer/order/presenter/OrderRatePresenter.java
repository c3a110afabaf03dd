/*
 * Drives the first rating step. It shows the beautician from the intent and titles each rating row
 * as the view binds it. When a row is rated for the first time, it reveals the next row or the
 * comment box. On the comment action it hands the collected ratings to the view. All state lives
 * in rateInfo and the row counter, so one presenter serves one rating screen.
 */
package com.dalvavio.customer.order.presenter;

import android.content.Intent;

import com.dalvavio.customer.bean.OrderRateInfo;
import com.dalvavio.customer.ui.widget.order.AppraiseView;
import com.dalvavio.customer.ui.widget.order.CheckListener;
import com.dalvavio.customer.ui.widget.order.OrderCommentView;
import com.dalvavio.customer.ui.widget.order.ProperRatingBar;

/**
 * 类描述：订单评价第一步：服务态度、技术水平、专业能力依次打星，每打完一行出现下一行，三行都打完后出现评价框；
 * 评价框的"下一步"把星级和评价交给服务评价。The order comes in the extras "id", "beautician_name" and
 * "url" (the beautician's avatar).
 */
public class OrderRatePresenter implements OrderCommentView.CommentListener {
    private static final String[] TITLES = {"服务态度", "技术水平", "专业能力"};

    private final OrderRateContract.OrderRateView view;
    private final OrderRateInfo rateInfo = new OrderRateInfo();
    /**
     * Counts the rows bound so far; each bind takes the next index, so at most TITLES.length rows
     * can be bound.
     */
    private int rows;

    public OrderRatePresenter(OrderRateContract.OrderRateView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        view.showBeautician(intent.getStringExtra("id"), intent.getStringExtra("beautician_name"),
                intent.getStringExtra("url"));
    }

    /** The rows are bound in the order of TITLES, the layout's row first. */
    public void bindAppraise(AppraiseView appraiseView) {
        final int row = rows++;
        appraiseView.setTitle(TITLES[row]);
        appraiseView.setCheckListener(new CheckListener() {
            @Override
            public void onCheck(ProperRatingBar ratingBar) {
                // A null rating means this is the row's first rating; re-rating only stores the
                // new stars. Example: first rating of row 0 adds 技术水平, while the first rating of
                // row 2, the last, shows the comment box.
                boolean first = rating(row) == null;
                setRating(row, ratingBar.getRating());
                if (first && row + 1 < TITLES.length) {
                    view.addAppraiseItem(TITLES[row + 1]);
                } else if (first) {
                    view.showCommentView();
                }
            }
        });
    }

    /**
     * Rows 0, 1 and any other map to attitude, skill and professional, matching the order of
     * TITLES.
     */
    private Integer rating(int row) {
        return row == 0 ? rateInfo.getAttitude() : row == 1 ? rateInfo.getSkill() : rateInfo.getProfessional();
    }

    private void setRating(int row, int stars) {
        if (row == 0) {
            rateInfo.setAttitude(stars);
        } else if (row == 1) {
            rateInfo.setSkill(stars);
        } else {
            rateInfo.setProfessional(stars);
        }
    }

    @Override
    public void onCommentAction(int step, String comment) {
        rateInfo.setContentBeautician(comment);
        view.openServiceDialog(rateInfo);
    }
}

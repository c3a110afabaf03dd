package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.next;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static com.dalvavio.customer.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.order.presenter.OrderCommentsActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The newer order screens: order detail by status, pay, rate. */
public class OrderFlowScreensTest extends AppTestBase {

    JsonObject order(String num) {
        for (com.google.gson.JsonElement row : server.table("orders")) {
            if (num.equals(row.getAsJsonObject().get("order_num").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    OrderDetailActivity detail(String num) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", num);
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> !text(screen, R.id.order_status).isEmpty());
        return screen;
    }

    void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelled() throws Exception {
        logIn("13800000001", "abc123");
        final OrderDetailActivity screen = detail("2030060100001301");
        assertEquals("待支付", text(screen, R.id.order_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_tv).getVisibility());
        screen.findViewById(R.id.next_tv).performClick();
        Intent pay = next(screen);
        assertEquals(PayActivity.class.getName(), target(pay));
        assertEquals("2030060100001301", pay.getStringExtra("order_id"));
        assertEquals("168.00", pay.getStringExtra("amount"));
        assertEquals(201, pay.getIntExtra("shop_id", 0));

        screen.findViewById(R.id.apply_refund_tv).performClick();
        yes();
        waitUntil(() -> "CANCELLED".equals(order("2030060100001301").get("status").getAsString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "已取消".equals(text(screen, R.id.order_status)));
        // a cancelled order is booked again with the same service, beautician and shop
        screen.findViewById(R.id.next_tv).performClick();
        Intent again = next(screen);
        assertEquals(AppointServiceActivity.class.getName(), target(again));
        assertEquals(212, again.getIntExtra("item_id", 0));
        assertEquals(202, again.getIntExtra("beautician_id", 0));
        assertEquals(201, again.getIntExtra("shop_id", 0));
    }

    @Test
    public void aPaidOrderAsksForARefundOnce() throws Exception {
        logIn("13800000001", "abc123");
        final OrderDetailActivity screen = detail("2030060100001300");
        assertEquals("已支付", text(screen, R.id.order_status));
        screen.findViewById(R.id.apply_refund_tv).performClick();
        yes();
        waitUntil(() -> "NEED_REFUND".equals(order("2030060100001300").get("status").getAsString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "退款申请处理中".equals(text(screen, R.id.apply_refund_tv)));
        assertTrue(!screen.findViewById(R.id.apply_refund_tv).isEnabled());
    }

    @Test
    public void aServedOrderIsRated() throws Exception {
        logIn("13800000001", "abc123");
        final OrderDetailActivity screen = detail("2030060100001302");
        screen.findViewById(R.id.next_tv).performClick();
        Intent rate = next(screen);
        assertEquals(OrderCommentsActivity.class.getName(), target(rate));
        assertEquals("2030060100001302", rate.getStringExtra("id"));
        assertEquals("张敏", rate.getStringExtra("beautician_name"));
    }
}

/*
 * Drives the order screens under Robolectric against the test server's seeded data: each test
 * starts an activity, waits for the text that arrives with the server reply, then checks views,
 * taps, and reads the intent the tap started. The appointment helper reads the stored appointments
 * back, so the rating test can check what the submitted comment saved. Orders 200, 201 and 202 are
 * a finished unrated order, a rated order and an unpaid order, as the assertions show.
 */
package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.next;
import static com.dalvavio.customer.ui.activity.Screens.row;
import static com.dalvavio.customer.ui.activity.Screens.rowText;
import static com.dalvavio.customer.ui.activity.Screens.rows;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static com.dalvavio.customer.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Orders: details with state and comment, rating a finished order, my orders and my services. */
public class OrderScreensTest extends AppTestBase {

    /**
     * Scans the appointments table linearly and compares each row's id as a string; returns null
     * when no row matches.
     */
    private JsonObject appointment(String id) {
        for (JsonElement row : server.table("appointments")) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * setup() takes the screen through create, start and resume, so its load request starts before
     * the test's first wait.
     */
    private AppointmentOrderDetailActivity details(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentOrderDetailActivity.class).putExtra("orderId", orderId);
        return Robolectric.buildActivity(AppointmentOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowStateAndComment() throws Exception {
        final AppointmentOrderDetailActivity rated = details("201");
        // The state text is set only after the detail reply arrives, so asserting before this wait
        // would read the text from before the response.
        waitUntil(() -> "订单完成".equals(text(rated, R.id.oderStateTV)));
        assertEquals("肩颈精油按摩", text(rated, R.id.itemNameTV));
        assertEquals("微信支付", text(rated, R.id.paymentTV));
        assertEquals("￥158", text(rated, R.id.salesCostValueTV));
        assertEquals("手法好", text(rated, R.id.commentValue2TV));
        assertEquals("力度刚好，很放松。", text(rated, R.id.commentValue4TV));
        // A rated order keeps the rate button in the layout but INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rated.findViewById(R.id.enter).getVisibility());
        rated.findViewById(R.id.appointment_beautician_amount).performClick();
        // next() takes the latest started intent off the shadow's queue, so each tap needs its own
        // next() before the following tap.
        Intent beautician = next(rated);
        assertEquals(BeauticianDetailsActivity.class.getName(), target(beautician));
        // The default of 0 makes a missing "bid" extra fail this check instead of matching by
        // chance.
        assertEquals(201, beautician.getIntExtra("bid", 0));

        final AppointmentOrderDetailActivity unpaid = details("202");
        waitUntil(() -> "等待支付".equals(text(unpaid, R.id.oderStateTV)));
        assertEquals(View.GONE, unpaid.findViewById(R.id.orderCommentRL).getVisibility());
        // On an unpaid order the state text itself is the tap target that opens payment.
        unpaid.findViewById(R.id.oderStateTV).performClick();
        Intent pay = next(unpaid);
        assertEquals(AppointmentOrderPayActivity.class.getName(), target(pay));
        assertEquals("202", pay.getStringExtra("appointmentId"));
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        final AppointmentOrderDetailActivity finished = details("200");
        waitUntil(() -> "交易完成".equals(text(finished, R.id.oderStateTV)));
        // Order 200 is finished but unrated, so the block inviting a comment is shown.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.unCommentRL).getVisibility());
        finished.findViewById(R.id.enter).performClick();
        Intent intent = next(finished);
        assertEquals(AppointmentCommentActivity.class.getName(), target(intent));
        // The sales cost travels as a string extra, not a number.
        assertEquals("98", intent.getStringExtra("salesCost"));

        // Built from the very intent the detail screen started, so the comment screen receives
        // exactly the extras that screen set.
        final AppointmentCommentActivity comment = Robolectric.buildActivity(AppointmentCommentActivity.class, intent).setup().get();
        // Each tag row reuses the same radio ids, so lookups go through that row's own view rather
        // than the whole screen.
        final View operate = comment.findViewById(R.id.itemOperate);
        waitUntil(() -> "手法好".equals(text(operate, R.id.radioComent2)));
        assertEquals("手法", text(operate, R.id.commentTypeNameTV));
        assertEquals("王芳", text(comment, R.id.beauticianValueTV));
        operate.findViewById(R.id.radioComent2).performClick();
        ((EditText) comment.findViewById(R.id.commentEditText)).setText("很舒服");
        comment.findViewById(R.id.commentBtn).performClick();
        waitUntil(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = appointment("200");
        assertEquals("DONE_COMMENT", order.get("state").getAsString());
        assertEquals("很舒服", order.getAsJsonObject("comment").get("comment").getAsString());
        // The stored tag list holds three entries in this order although the test taps only one
        // tag.
        assertEquals("[\"非常专业\",\"手法好\",\"热情周到\"]", order.getAsJsonObject("comment").get("tags").toString());
    }

    @Test
    public void anUnfinishedOrderCannotBeRated() throws Exception {
        // Opens the comment screen directly for unpaid order 202, skipping the detail screen's
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentCommentActivity.class).putExtra("orderId", "202");
        final AppointmentCommentActivity comment = Robolectric.buildActivity(AppointmentCommentActivity.class, intent).setup().get();
        // Waits for both the service name and a tag label, so the tap below happens only after the
        // screen has loaded.
        waitUntil(() -> "眼部精华护理".equals(text(comment, R.id.beauticianServiceValueTV))
                && "非常专业".equals(text(comment.findViewById(R.id.itemProfessional), R.id.radioComent1)));
        comment.findViewById(R.id.commentBtn).performClick();
        // Lets pending work run, so a request sent by the tap would already have reached the
        // server before the checks.
        settle();
        assertFalse(comment.isFinishing());
        assertNull(appointment("202").get("comment"));
    }

    @Test
    public void myOrdersOpenByState() throws Exception {
        logIn("13800000001", "abc123");
        final MyOrderActivity screen = Robolectric.setupActivity(MyOrderActivity.class);
        final View root = screen.getWindow().getDecorView();
        int list = R.id.lv_activity_my_order;
        // Screens.rows counts the footer row too, so 5 here includes it.
        waitUntil(() -> rows(root, list) == 5);
        assertEquals("交易取消", rowText(root, list, 0, R.id.tv_my_order_item_state));
        assertEquals("等待支付", rowText(root, list, 1, R.id.tv_my_order_item_state));
        assertEquals("交易完成", rowText(root, list, 3, R.id.tv_my_order_item_state));

        // Rows route by order state: the finished row opens rating, row 2 opens details, and the
        // unpaid row opens the appointment screen.
        row(root, list, 3).performClick();
        Intent rate = next(screen);
        assertEquals(AppointmentCommentActivity.class.getName(), target(rate));
        assertEquals("200", rate.getStringExtra("orderId"));
        row(root, list, 2).performClick();
        assertEquals(AppointmentOrderDetailActivity.class.getName(), target(next(screen)));
        row(root, list, 1).performClick();
        Intent appointment = next(screen);
        assertEquals(AppointmentSuccessfulActivity.class.getName(), target(appointment));
        assertEquals("202", appointment.getStringExtra("appointmentId"));
        // The default of true makes a missing "isPayed" extra fail, so the unpaid row must pass
        // false explicitly.
        assertFalse(appointment.getBooleanExtra("isPayed", true));
    }

    @Test
    public void myServices() throws Exception {
        logIn("13800000001", "abc123");
        final MyServiceActivity screen = Robolectric.setupActivity(MyServiceActivity.class);
        final View root = screen.getWindow().getDecorView();
        int list = R.id.lv_activity_my_service;
        // As with the orders list, this count includes the footer row.
        waitUntil(() -> rows(root, list) == 4);
        assertEquals("我的服务", text(screen, R.id.activity_header_common_title));
        assertEquals("眼部精华护理", rowText(root, list, 0, R.id.serviceItem_name));
        assertEquals("面部补水护理", rowText(root, list, 2, R.id.serviceItem_name));
        row(root, list, 0).performClick();
        Intent details = next(screen);
        assertEquals(ServiceDetailsActivity.class.getName(), target(details));
        // The service id travels as an int extra; the default of 0 makes a missing extra fail.
        assertEquals(212, details.getIntExtra("sid", 0));
    }
}

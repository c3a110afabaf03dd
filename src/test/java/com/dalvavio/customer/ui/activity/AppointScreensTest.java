package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.row;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static com.dalvavio.customer.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.customer.ui.widget.appoint.AppointmentGridView;
import com.dalvavio.support.utils.DateUtils4;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CartPricing;

/** Booking: a service at a free half hour with the beautician the server finds, a beautician, a card, a device day. */
public class AppointScreensTest extends AppTestBase {
    static final String TOMORROW = DateUtils4.format(DateUtils4.addDays(new java.util.Date(), 1), "yyyy-MM-dd");

    @Before
    public void pricing() {
        CartPricing.serve(server);
    }

    JsonObject order(String num) {
        for (JsonElement row : server.table("orders")) {
            if (row.getAsJsonObject().has("order_num") && num.equals(row.getAsJsonObject().get("order_num").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static AppointmentGridView grid(View view, String date) {
        if (view instanceof AppointmentGridView && date.equals(((DateTab) view.getTag(R.id.data)).date)) {
            return (AppointmentGridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppointmentGridView found = grid(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the half hour starting at `time` in tomorrow's grid. */
    static void pick(Activity screen, String time) {
        AppointmentGridView grid = grid(screen.getWindow().getDecorView(), TOMORROW);
        int position = (Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)) - 600) / 30;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    void bookedAtTen(int beautician) {
        JsonObject order = JsonParser.parseString("{\"customer_id\": 2, \"amount\": \"98.00\", \"status\": \"PAYED\", \"items\": [200],"
                + " \"shop_id\": 200, \"start\": 600, \"minutes\": 60}").getAsJsonObject();
        order.addProperty("id", 1390 + beautician);
        order.addProperty("beautician_id", beautician);
        order.addProperty("date", TOMORROW);
        server.table("orders").add(order);
    }

    @Test
    public void bookAServiceAtAFreeHalfHour() throws Exception {
        bookedAtTen(200);
        bookedAtTen(201);
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointServiceActivity.class)
                .putExtra("shop_id", 200).putExtra("item_id", 200).putExtra("item_type", 0);
        final AppointServiceActivity screen = Robolectric.buildActivity(AppointServiceActivity.class, intent).setup().get();
        waitUntil(() -> "98".equals(text(screen, R.id.tv_total_price)));
        assertEquals("悦澜观前店", text(screen, R.id.tv_shop_name));
        row(screen.getWindow().getDecorView(), R.id.date_recycle_view, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // nobody is free at 10:00 nor at 10:30 (the hour would overlap)
        pick(screen, "10:30");
        waitUntil(() -> "该时间无空闲美容师".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        assertEquals("请选择要预约的美容师", ShadowToast.getTextOfLatestToast());

        pick(screen, "11:00");
        waitUntil(() -> "王芳".equals(text(screen, R.id.iv_beautician_name)));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), target(pay));
        JsonObject order = order(pay.getStringExtra("order_id"));
        assertEquals("WAIT_FOR_PAY", order.get("status").getAsString());
        assertEquals(200, order.get("beautician_id").getAsInt());
        assertEquals(TOMORROW, order.get("date").getAsString());
        assertEquals(660, order.get("start").getAsInt());
        assertEquals("妈妈", order.get("contact_name").getAsString());
        assertEquals("98.00", pay.getStringExtra("amount"));
        // the card account of the profile the screen loaded
        assertEquals(500d, pay.getDoubleExtra("vip_card_account", 0), 0);
        assertNull(order.get("bonus_id"));
    }
}

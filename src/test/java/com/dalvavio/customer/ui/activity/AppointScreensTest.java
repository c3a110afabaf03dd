/*
 * Robolectric tests for the booking screens: a service at a shop, a chosen beautician, a times
 * card, and a device item on offered days. Tests seed orders into the fake server's "orders" table
 * to occupy time slots. They then find tomorrow's AppointmentGridView, tap half-hour cells and
 * confirm. The result is checked through the next started intent (PayActivity or
 * PaySuccessActivity) and through the order row stored on the server. Picker screens for the red
 * packet, contact and service are built as separate activities. Their result code and intent are
 * handed back with receiveResult, and the intents they left queued are drained before later peeks.
 */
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
import com.dalvavio.customer.ui.activity.appointment.AppointBeauticianActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.bean.TimeSlot;
import com.dalvavio.customer.order.SelectServiceActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.customer.ui.mine.ChooseBonusActivity;
import com.dalvavio.customer.ui.mine.ChooseContactActivity;
import android.app.Dialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.customer.ui.widget.appoint.AppointmentGridView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.DateUtils;
import io.swagger.client.model.City;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking: a service at a free half hour with the beautician the server finds, a beautician, a card, a device day. */
public class AppointScreensTest extends AppTestBase {
    /**
     * Computed once when the class loads. The grid is found by comparing this string with the date
     * in each grid's DateTab tag, so both must use the yyyy-MM-dd form.
     */
    static final String TOMORROW = DateUtils.format(DateUtils.addDays(new java.util.Date(), 1), "yyyy-MM-dd");

    /**
     * Linear search of the server's orders for the row whose order_num equals num. Rows without
     * order_num are skipped, and null is returned when nothing matches.
     */
    JsonObject order(String num) {
        for (JsonElement row : server.table("orders")) {
            if (row.getAsJsonObject().has("order_num") && num.equals(row.getAsJsonObject().get("order_num").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Depth-first search for an AppointmentGridView whose DateTab tag, stored under R.id.data, has
     * the given date. The first match in pre-order wins, and null is returned if none exists.
     */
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
        // Converts "HH:mm" into a cell index: minutes since 10:00 (600), divided by 30. For
        // example, "11:00" gives (660 − 600) / 30 = 2 and "14:00" gives 8. The time must have a
        // two-digit hour followed by a separator at index 2.
        int position = (Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)) - 600) / 30;
        // The clicked view comes from the adapter's getView rather than a laid-out child, so the
        // grid needs no layout for the tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Seeds a paid, 60-minute order for the beautician tomorrow, starting at 600 minutes (10:00).
     * The id 1390 + beautician keeps seeded orders for different beauticians distinct.
     */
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
        // Both beauticians at shop 200 are taken from 10:00 to 11:00, so a one-hour service can
        // start at 11:00 at the earliest.
        bookedAtTen(200);
        bookedAtTen(201);
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointServiceActivity.class)
                .putExtra("shop_id", 200).putExtra("item_id", 200).putExtra("item_type", 0);
        final AppointServiceActivity screen = Robolectric.buildActivity(AppointServiceActivity.class, intent).setup().get();
        waitUntil(() -> "98".equals(text(screen, R.id.tv_total_price)));
        assertEquals("悦澜观前店", text(screen, R.id.tv_shop_name));
        // Date row 1 is tomorrow. The looper is idled so tomorrow's grid exists before pick
        // searches for it.
        row(screen.getWindow().getDecorView(), R.id.date_recycle_view, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // nobody is free at 10:00 nor at 10:30 (the hour would overlap)
        pick(screen, "10:30");
        waitUntil(() -> "该时间无空闲美容师".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        // Confirming with no beautician found only shows a toast and starts nothing.
        assertEquals("请选择要预约的美容师", ShadowToast.getTextOfLatestToast());

        pick(screen, "11:00");
        // The server picks the beautician for the chosen slot. At 11:00 it offers 王芳.
        waitUntil(() -> "王芳".equals(text(screen, R.id.iv_beautician_name)));
        // meanwhile someone else books her at 11:00: the server refuses the time
        JsonObject other = JsonParser.parseString("{\"id\": 1389, \"customer_id\": 2, \"status\": \"WAIT_FOR_PAY\","
                + " \"items\": [200], \"shop_id\": 200, \"beautician_id\": 200, \"start\": 660, \"minutes\": 60}").getAsJsonObject();
        // The blocking order is only WAIT_FOR_PAY, yet it still takes the slot once confirm
        // reaches the server.
        other.addProperty("date", TOMORROW);
        server.table("orders").add(other);
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> "该时间段已被预约，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // A refused booking must not move on to payment.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        pick(screen, "11:00");
        // Picking 11:00 again asks the server afresh. It now offers 李静, the other beautician, id
        // 201 per the order check below.
        waitUntil(() -> "李静".equals(text(screen, R.id.iv_beautician_name)));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), target(pay));
        // The screen passes the order number in "order_id", and order() matches it against
        // order_num.
        JsonObject order = order(pay.getStringExtra("order_id"));
        assertEquals("WAIT_FOR_PAY", order.get("status").getAsString());
        assertEquals(201, order.get("beautician_id").getAsInt());
        assertEquals(TOMORROW, order.get("date").getAsString());
        assertEquals(660, order.get("start").getAsInt());
        // The contact saved on the order is the profile's default, since no contact was picked.
        assertEquals("妈妈", order.get("contact_name").getAsString());
        assertEquals("98.00", pay.getStringExtra("amount"));
        // the card account of the profile the screen loaded
        assertEquals(500d, pay.getDoubleExtra("vip_card_account", 0), 0);
        assertNull(order.get("bonus_id"));
    }

    @Test
    public void bookWithoutTheRedPacketForAnotherContact() throws Exception {
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointServiceActivity.class)
                .putExtra("shop_id", 201).putExtra("item_id", 203).putExtra("item_type", 0);
        final AppointServiceActivity screen = Robolectric.buildActivity(AppointServiceActivity.class, intent).setup().get();
        // the best red packet usable is taken off: 20 off 100
        waitUntil(() -> "108".equals(text(screen, R.id.tv_total_price)));
        assertEquals("联系人：妈妈", text(screen, R.id.contact_tv));

        screen.findViewById(R.id.rpv_bonus).performClick();
        ShadowActivity.IntentForResult bonus = shadowOf(screen).getNextStartedActivityForResult();
        ChooseBonusActivity bonuses = Robolectric.buildActivity(ChooseBonusActivity.class, bonus.intent).setup().get();
        ((android.widget.CheckBox) bonuses.findViewById(R.id.checkbox)).setChecked(true);
        bonuses.findViewById(R.id.confirm_appoint_tv).performClick();
        shadowOf(screen).receiveResult(bonus.intent, shadowOf(bonuses).getResultCode(), shadowOf(bonuses).getResultIntent());
        // Checking the picker's box and confirming leads back to the full price of 128, so the red
        // packet is dropped.
        waitUntil(() -> "128".equals(text(screen, R.id.tv_total_price)));

        screen.findViewById(R.id.contact_rl).performClick();
        ShadowActivity.IntentForResult contact = shadowOf(screen).getNextStartedActivityForResult();
        final ChooseContactActivity contacts = Robolectric.buildActivity(ChooseContactActivity.class, contact.intent).setup().get();
        final View list = contacts.getWindow().getDecorView();
        // At least two contacts must be listed, because the second one (row 1) is selected.
        waitUntil(() -> Screens.rows(list, R.id.recycle_view) >= 2);
        row(list, R.id.recycle_view, 1).findViewById(R.id.select_contact).performClick();
        shadowOf(screen).receiveResult(contact.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("联系人：小美", text(screen, R.id.contact_tv));
        // the two pickers started above
        shadowOf(screen).getNextStartedActivity();
        // Both picker intents are removed from the queue. The peeks below must see only the intent
        // that opens payment.
        shadowOf(screen).getNextStartedActivity();

        tomorrow(screen);
        pick(screen, "11:00");
        // At shop 201, the server offers 张敏 for 11:00.
        waitUntil(() -> "张敏".equals(text(screen, R.id.iv_beautician_name)));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), target(pay));
        JsonObject order = order(pay.getStringExtra("order_id"));
        // The order stores the undiscounted 128.00 and no bonus, matching the choice made in the
        // picker.
        assertEquals("128.00", order.get("amount").getAsString());
        assertNull(order.get("bonus_id"));
        assertEquals("小美", order.get("contact_name").getAsString());
    }

    /** Waits for tomorrow's grid to hold the day's half hours. */
    void tomorrow(final Activity screen) throws Exception {
        row(screen.getWindow().getDecorView(), R.id.date_recycle_view, 1).performClick();
        waitUntil(() -> {
            AppointmentGridView grid = grid(screen.getWindow().getDecorView(), TOMORROW);
            return grid != null && grid.getAdapter().getCount() == 24;
        });
    }

    @Test
    public void bookAChosenBeauticianHerServiceAtAFreeTime() throws Exception {
        // Only beautician 200 is busy at 10:00. She is the one this screen books.
        bookedAtTen(200);
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointBeauticianActivity.class)
                .putExtra("id", 200).putExtra("name", "王芳").putExtra("image", "220")
                .putExtra("shop", "{\"id\": 200, \"name\": \"悦澜观前店\", \"logo\": \"200\"}");
        final AppointBeauticianActivity screen = Robolectric.buildActivity(AppointBeauticianActivity.class, intent).setup().get();
        assertEquals("悦澜观前店", text(screen, R.id.tv_shop_name));
        tomorrow(screen);
        AppointmentGridView grid = grid(screen.getWindow().getDecorView(), TOMORROW);
        // Cell 0 (10:00), which her seeded order covers, and cell 2 (11:00) carry the status
        // values checked here.
        assertEquals(2, ((TimeSlot) grid.getAdapter().getItem(0)).getStatus());
        assertEquals(-1, ((TimeSlot) grid.getAdapter().getItem(2)).getStatus());
        pick(screen, "11:00");
        // A time tap before any service is chosen only shows a toast.
        assertEquals("请先选择要预约的服务", ShadowToast.getTextOfLatestToast());

        // her services
        screen.findViewById(R.id.appoint_service_rl).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The service picker receives the beautician's id, so it lists her services.
        assertEquals(200, started.intent.getIntExtra("id", 0));
        final SelectServiceActivity services = Robolectric.buildActivity(SelectServiceActivity.class, started.intent).setup().get();
        waitUntil(() -> Screens.rows(services.getWindow().getDecorView(), R.id.recycle_view) > 1);
        row(services.getWindow().getDecorView(), R.id.recycle_view, 0).performClick();
        // The top bar's right action confirms the selection and sets the picker's result.
        services.onClickTopBarRight();
        shadowOf(screen).receiveResult(started.intent, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        // the picker started above
        shadowOf(screen).getNextStartedActivity();
        waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.ll_services)).getChildCount() == 1);

        // the taken hour does not react, a free one does
        pick(screen, "10:00");
        // The time label keeps its prompt text, so the tap on the taken cell changed nothing.
        assertEquals("请在下方选择预约时间", text(screen, R.id.time_tv));
        pick(screen, "11:00");
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), target(pay));
        JsonObject order = order(pay.getStringExtra("order_id"));
        assertEquals(200, order.get("beautician_id").getAsInt());
        // The order keeps the chosen beautician, 200, and 11:00 as 660 minutes.
        assertEquals(660, order.get("start").getAsInt());
    }

    @Test
    public void bookWithATimesCardAfterConfirming() throws Exception {
        logIn("13800000001", "abc123");
        // Keeps the card whose id is 1302. card stays null if the table has none. It is the very
        // object held in the server table, so the remain check at the end sees the server's
        // change.
        JsonObject card = null;
        for (JsonElement c : server.table("cards")) {
            card = c.getAsJsonObject().get("id").getAsInt() == 1302 ? c.getAsJsonObject() : card;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointCardServiceActivity.class)
                .putExtra("java_bean", card.toString()).putExtra("item_id", 200).putExtra("item_type", 0).putExtra("shop_id", 200);
        final AppointCardServiceActivity screen = Robolectric.buildActivity(AppointCardServiceActivity.class, intent).setup().get();
        // The confirm button is enabled only once the screen has finished loading.
        waitUntil(() -> screen.findViewById(R.id.confirm_appoint_tv).isEnabled());
        tomorrow(screen);
        // 14:00 is cell 8, and the order stores its start as 840 minutes.
        pick(screen, "14:00");
        waitUntil(() -> "王芳".equals(text(screen, R.id.iv_beautician_name)));
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming does not book at once. A dialog names the card first, and the booking
        // proceeds only after "yes".
        assertEquals("次卡-补水护理次卡", text(dialog.getWindow().getDecorView(), R.id.card_account_type_desc));
        dialog.findViewById(R.id.yes).performClick();
        waitUntil(screen::isFinishing);
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), target(done));
        // A card booking skips payment and goes straight to the success screen with pay_type 10.
        assertEquals(10, done.getIntExtra("pay_type", 0));
        assertEquals(4, card.get("remain").getAsInt());
        // The new order is the last row appended to the table. It is already PAYED because the
        // card covered it.
        JsonObject order = server.table("orders").get(server.table("orders").size() - 1).getAsJsonObject();
        assertEquals("PAYED", order.get("status").getAsString());
        assertEquals(840, order.get("start").getAsInt());
    }

    @Test
    public void bookADeviceItemOnAnOfferedDayWithItsWeather() throws Exception {
        // The city with id 224 is selected before the screen starts, as the weather column is
        // shown per city.
        City city = new City();
        city.setId(224);
        city.setName("苏州");
        MNJBaseApplication.setSelectCity(city);
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointServiceActivity.class)
                .putExtra("shop_id", 1300).putExtra("item_id", 1300).putExtra("item_type", 2);
        final AppointServiceActivity screen = Robolectric.buildActivity(AppointServiceActivity.class, intent).setup().get();
        final View root = screen.getWindow().getDecorView();
        // The device item (item_type 2) offers three day rows, and the usual date strip is hidden.
        waitUntil(() -> root.findViewById(R.id.rv) != null && Screens.rows(root, R.id.rv) == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_select_date).getVisibility());
        // Row 1 shows its weather text once the weather has loaded. Row 2 has none and keeps the
        // space as INVISIBLE rather than GONE.
        waitUntil(() -> "\uf019".equals(Screens.rowText(root, R.id.rv, 1, R.id.tv_weather)));
        assertEquals(View.INVISIBLE, row(root, R.id.rv, 2).findViewById(R.id.tv_weather).getVisibility());
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        // Confirming before a day is chosen only shows a toast.
        assertEquals("请选择您的空闲时间", ShadowToast.getTextOfLatestToast());
        row(root, R.id.rv, 1).performClick();
        screen.findViewById(R.id.confirm_appoint_tv).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), target(pay));
        // the best red packet usable comes off: 50 off 500
        assertEquals("630.00", pay.getStringExtra("amount"));
        // The item type list sent to payment carries 2 for the device item.
        assertEquals(2, (int) pay.getIntegerArrayListExtra("item_type").get(0));
        // The stored order's date is that of the offered day tapped in row 1.
        assertEquals("2030-06-02", order(pay.getStringExtra("order_id")).get("date").getAsString());
    }
}

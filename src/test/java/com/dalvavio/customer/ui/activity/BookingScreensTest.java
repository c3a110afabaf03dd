/*
 * Walks the booking flow under Robolectric: the appointment form, the beautician, service and
 * red-packet pickers it starts for a result, the payment screen and the success screens. Pickers
 * are built from the Intent the calling screen recorded, and their results go back through
 * returnTo, so each test keeps the real start-for-result order. The test server's tables are read
 * through stored to check what each step wrote. Paying with Alipay is steered by PayTask.setPayer,
 * which the @After method clears.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Booking: the appointment form, its pickers, payment with a red packet, the result screens. */
public class BookingScreensTest extends AppTestBase {

    /**
     * Runs after each test, so a payer one test installed cannot answer the payments of the next.
     */
    @After
    public void noPayer() {
        PayTask.setPayer(null);
    }

    /**
     * Finds a row by a linear scan of the named table, comparing both ids as strings, so 202 and
     * "202" match the same row. It returns null when no row matches, and callers that chain
     * get(...) expect the row to exist.
     */
    private JsonObject stored(String table, Object id) {
        for (com.google.gson.JsonElement row : server.table(table)) {
            if (String.valueOf(id).equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The form as a service's details page opens it. */
    private AppointmentOrderActivity formForService() {
        // Supplies the extras a service's details page passes: origin 1, service 200 with its
        // name, list price 148 and sale price 98 as floats, the shop, and its coordinates. The
        // form shows the sale price, "￥98.0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentOrderActivity.class)
                .putExtra("appointmentFromWhere", 1).putExtra("sid", 200).putExtra("itemName", "面部补水护理")
                .putExtra("cost", 148f).putExtra("saleCost", 98f).putExtra("shopName", "悦澜观前店").putExtra("shopId", 200)
                .putExtra("latitude", 31.311).putExtra("longitude", 120.627).putExtra("locationName", "苏州市姑苏区观前街88号");
        return Robolectric.buildActivity(AppointmentOrderActivity.class, intent).setup().get();
    }

    /** Hands what the started screen returned back to the screen that started it. */
    private static void returnTo(Activity from, ShadowActivity.IntentForResult started, Activity picker) {
        // Delivers the picker's result code and Intent to the starting screen under the Intent it
        // started, which reaches onActivityResult without a real activity stack.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void bookPayAtTheShopThenCancel() throws Exception {
        logIn("13800000001", "abc123");
        AppointmentOrderActivity form = formForService();
        assertEquals("小美", text(form, R.id.nameTV));
        assertEquals("￥98.0", text(form, R.id.costTV));
        // With nothing chosen, submitting reports the missing time first; once hour 15 is picked,
        // shown as "下午03:00", the next complaint is the missing beautician, so the form checks
        // time before beautician.
        form.findViewById(R.id.appointmentBtn).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radio15).performClick();
        assertEquals("下午03:00", text(form, R.id.hourTV));
        form.findViewById(R.id.appointmentBtn).performClick();
        assertEquals("请选择需要预约的美容师", ShadowToast.getTextOfLatestToast());

        // The beautician picker lists 3 beauticians; row 1 is beautician 201, and the stored
        // appointment below must carry that id.
        form.findViewById(R.id.appointment_ammount_info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(BeauticianSelectingActivity.class.getName(), target(started.intent));
        BeauticianSelectingActivity picker = Robolectric.buildActivity(BeauticianSelectingActivity.class, started.intent).setup().get();
        final View pickerRoot = picker.getWindow().getDecorView();
        waitUntil(() -> rows(pickerRoot, R.id.appointment_selecting_recycleView) == 3);
        assertEquals("李静", rowText(pickerRoot, R.id.appointment_selecting_recycleView, 1, R.id.tv_customer_beautician_name));
        row(pickerRoot, R.id.appointment_selecting_recycleView, 1).performClick();
        returnTo(form, started, picker);
        assertEquals("李静", text(form, R.id.beauticianNameTV));

        // With offline payment chosen, submitting creates the appointment and finishes the form;
        // the pay screen's Intent carries the new id as a string, and the stored row must hold
        // beautician 201, hour 15 and WAIT_FOR_PAY.
        form.findViewById(R.id.radioOFFLINE).performClick();
        form.findViewById(R.id.appointmentBtn).performClick();
        waitUntil(form::isFinishing);
        Intent pay = next(form);
        assertEquals(AppointmentOrderPayActivity.class.getName(), target(pay));
        final String id = pay.getStringExtra("appointmentId");
        JsonObject appointment = stored("appointments", id);
        assertEquals(201, appointment.get("beautician_id").getAsInt());
        assertEquals(15, appointment.get("hour").getAsInt());
        assertEquals("WAIT_FOR_PAY", appointment.get("state").getAsString());

        // The pay screen loads the appointment by that id; confirming offline payment finishes it
        // and starts the success screen with isPayed false, read with a default of true so a
        // missing extra fails the check.
        final AppointmentOrderPayActivity payScreen = Robolectric.buildActivity(AppointmentOrderPayActivity.class, pay).setup().get();
        waitUntil(() -> "面部补水护理".equals(text(payScreen, R.id.itemNameTV)));
        assertEquals("线下支付", text(payScreen, R.id.payValueTV));
        payScreen.findViewById(R.id.radioOFFLINE).performClick();
        payScreen.findViewById(R.id.submitNameTV).performClick();
        waitUntil(payScreen::isFinishing);
        Intent result = next(payScreen);
        assertEquals(AppointmentSuccessfulActivity.class.getName(), target(result));
        assertFalse(result.getBooleanExtra("isPayed", true));

        // The success screen shows the pay-at-the-shop wording and offers to change the payment
        // method; cancelling finishes it, toasts, starts MyOrderActivity and sets the stored state
        // to CANCELLED.
        final AppointmentSuccessfulActivity done = Robolectric.buildActivity(AppointmentSuccessfulActivity.class, result).setup().get();
        waitUntil(() -> "预约成功！".equals(text(done, R.id.itemNameTV)));
        assertEquals("到店支付", text(done, R.id.payValueTV));
        assertEquals("更换支付方式", text(done, R.id.goPayTV));
        assertEquals("悦澜观前店", text(done, R.id.storeValueTV));
        assertEquals("李静", text(done, R.id.beauticianValueTV));
        done.findViewById(R.id.appointmentCancelBtn).performClick();
        waitUntil(done::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), target(next(done)));
        assertEquals("CANCELLED", stored("appointments", id).get("state").getAsString());
    }

    @Test
    public void bookedHoursCannotBeChosen() throws Exception {
        // Seeds a booking so that, on the form opened from beautician 200's profile with origin 2,
        // today's radio16 is hidden while its row ll16 and the next radio17 stay visible.
        bookedAppointment(298, 200, 0, 16);
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentOrderActivity.class)
                .putExtra("appointmentFromWhere", 2).putExtra("bid", 200).putExtra("beauticianName", "王芳")
                .putExtra("beauticianImage", "220").putExtra("shopName", "悦澜观前店");
        final AppointmentOrderActivity form = Robolectric.buildActivity(AppointmentOrderActivity.class, intent).setup().get();
        // Polled because the booked hours arrive after the form has been set up.
        waitUntil(() -> form.findViewById(R.id.radio16).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll16).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.radio17).getVisibility());
        // tomorrow the hour is free
        form.findViewById(R.id.selectedDate2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.radio16).getVisibility());

        // The service picker is started with the beautician's id and lists 10 services; row 1
        // fills the item name and a cost shown without the currency sign, "118.0", unlike the
        // "￥98.0" of the form opened from a service.
        form.findViewById(R.id.appointment_service_info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(200, started.intent.getIntExtra("bid", 0));
        ServiceSelectingActivity picker = Robolectric.buildActivity(ServiceSelectingActivity.class, started.intent).setup().get();
        final View pickerRoot = picker.getWindow().getDecorView();
        waitUntil(() -> rows(pickerRoot, R.id.appointment_selecting_recycleView) == 10);
        row(pickerRoot, R.id.appointment_selecting_recycleView, 1).performClick();
        returnTo(form, started, picker);
        assertEquals("面部抗衰护理", text(form, R.id.itemNameTV));
        assertEquals("118.0", text(form, R.id.costTV));
    }

    @Test
    public void theFormNamesTodaysWeekdayWhereWeeksStartOnMonday() throws Exception {
        // Sets the default locale to Germany, whose weeks start on Monday, and expects the weekday
        // label to equal today's name formatted with the Chinese locale. The finally block
        // restores the old default, so later tests never run under the German one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            logIn("13800000001", "abc123");
            AppointmentOrderActivity form = formForService();
            assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), text(form, R.id.weekTV));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aBeauticianPickedOnTheSecondDayShowsThatDaysBookedHours() throws Exception {
        // Hour 16 on the second date is picked before a beautician is chosen; once beautician 201
        // comes back, radio16 must hide, and submitting then reports the missing time, so the
        // earlier choice of that hour is dropped rather than kept.
        bookedAppointment(299, 201, 1, 16);
        logIn("13800000001", "abc123");
        final AppointmentOrderActivity form = formForService();
        form.findViewById(R.id.selectedDate2).performClick();
        form.findViewById(R.id.radio16).performClick();

        form.findViewById(R.id.appointment_ammount_info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        BeauticianSelectingActivity picker = Robolectric.buildActivity(BeauticianSelectingActivity.class, started.intent).setup().get();
        final View pickerRoot = picker.getWindow().getDecorView();
        waitUntil(() -> rows(pickerRoot, R.id.appointment_selecting_recycleView) == 3);
        row(pickerRoot, R.id.appointment_selecting_recycleView, 1).performClick();
        returnTo(form, started, picker);
        waitUntil(() -> form.findViewById(R.id.radio16).getVisibility() == View.GONE);
        form.findViewById(R.id.appointmentBtn).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithARedPacketByAlipayAfterACancelledTry() throws Exception {
        logIn("13800000001", "abc123");
        // The pay screen is opened straight from stored appointment "202" and starts with Alipay
        // checked and a total of "￥168".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentOrderPayActivity.class).putExtra("appointmentId", "202");
        final AppointmentOrderPayActivity pay = Robolectric.buildActivity(AppointmentOrderPayActivity.class, intent).setup().get();
        waitUntil(() -> "眼部精华护理".equals(text(pay, R.id.itemNameTV)));
        assertTrue(((RadioButton) pay.findViewById(R.id.radioButtonALIPAY)).isChecked());
        assertEquals("￥168", text(pay, R.id.factAmmountTV));

        // The red-packet picker receives the order id as "orderId"; a single packet, worth 20.0,
        // is listed for this order.
        pay.findViewById(R.id.appointment_coupon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("202", started.intent.getStringExtra("orderId"));
        AppointmentSelectBonusActivity bonuses = Robolectric.buildActivity(AppointmentSelectBonusActivity.class, started.intent).setup().get();
        final View root = bonuses.getWindow().getDecorView();
        // the 50 off needs an order of 500
        waitUntil(() -> rows(root, R.id.appointment_selecting_recycleView) == 1);
        assertEquals("20.0", rowText(root, R.id.appointment_selecting_recycleView, 0, R.id.tv_bonus_item_amount));
        row(root, R.id.appointment_selecting_recycleView, 0).performClick();
        // Applying the packet gives 168 − 20 = 148, shown as "￥148.00" with two decimals, while
        // the discount line reads "-￥20.0".
        returnTo(pay, started, bonuses);
        assertEquals("-￥20.0", text(pay, R.id.couponTV));
        assertEquals("￥148.00", text(pay, R.id.factAmmountTV));

        // a cancelled payment leaves the red packet to pay with again
        pay.findViewById(R.id.submitNameTV).performClick();
        // No payer is installed yet, so the payment fails: a failure toast appears and then one
        // carrying the order's state, and both are awaited because only the latest toast can be
        // read directly; the packet's stored status is then read.
        waitUntil(() -> ShadowToast.showedToast("支付失败") && "WAIT_FOR_PAY".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", stored("bonuses", 200).get("status").getAsString());

        // the payer pays in the Alipay app, and Alipay tells the server
        PayTask.setPayer(orderInfo -> {
            // The payer edits the stored row before it returns "9000", so the appointment is
            // already PAYED by the time the screen acts on the result.
            stored("appointments", 202).addProperty("state", "PAYED");
            return "9000";
        });
        pay.findViewById(R.id.submitNameTV).performClick();
        // On success the screen finishes, the packet's status becomes "0", the stored pay amount
        // is the discounted 148, and the result Intent carries isPayed true, read with a default
        // of false, plus the payment mode and arrival text.
        waitUntil(pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("0", stored("bonuses", 200).get("status").getAsString());
        assertEquals(148, stored("appointments", 202).get("pay_amount").getAsInt());
        Intent result = next(pay);
        assertEquals(AppointmentSuccessfulActivity.class.getName(), target(result));
        assertTrue(result.getBooleanExtra("isPayed", false));
        assertEquals("支付宝支付(已支付)", result.getStringExtra("payMode"));
        assertEquals("5月5日 下午4 星期日", result.getStringExtra("arrivalTime"));

        final AppointmentSuccessfulActivity done = Robolectric.buildActivity(AppointmentSuccessfulActivity.class, result).setup().get();
        waitUntil(() -> "预约支付成功！".equals(text(done, R.id.itemNameTV)));
        assertEquals("支付宝支付", text(done, R.id.payValueTV));
        // The receipt screen is built from the same result Intent and must show the same arrival
        // text as the success screen.
        OrderPaySucceedActivity receipt = Robolectric.buildActivity(OrderPaySucceedActivity.class, result).setup().get();
        assertEquals("5月5日 下午4 星期日", text(receipt, R.id.arrivalValueTV));
        assertEquals("悦澜金鸡湖店", text(receipt, R.id.storeValueTV));
    }

    @Test
    public void aCancelledAlipayPaymentLeavesTheOrderToPay() throws Exception {
        logIn("13800000001", "abc123");
        // The same order with no payer: after the failure toasts the screen stays open and the
        // stored state is still WAIT_FOR_PAY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentOrderPayActivity.class).putExtra("appointmentId", "202");
        final AppointmentOrderPayActivity pay = Robolectric.buildActivity(AppointmentOrderPayActivity.class, intent).setup().get();
        waitUntil(() -> "眼部精华护理".equals(text(pay, R.id.itemNameTV)));
        pay.findViewById(R.id.submitNameTV).performClick();
        waitUntil(() -> "WAIT_FOR_PAY".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertFalse(pay.isFinishing());
        assertEquals("WAIT_FOR_PAY", stored("appointments", 202).get("state").getAsString());
    }
}

/*
 * Robolectric tests for the beautician detail screen, driven by data on the test server. open()
 * starts BeauticianDetailActivity with an int "id" extra and returns once the name view has been
 * filled, because the page loads in the background. The main test first adds an appointment paid
 * for today at hour 11 and signs in. It then checks the shown details and reads the first schedule
 * page's slots by reflection. After that it taps booking, the shop, share and call, checking each
 * intent started. The other tests follow the comments row to CommentsListActivity and check that
 * booking while signed out opens the login screen.
 */
package com.dalvavio.customer.ui.activity.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointBeauticianActivity;
import com.dalvavio.customer.ui.activity.service.CommentsListActivity;
import com.dalvavio.customer.ui.widget.beautician.AppointCircleView;
import com.dalvavio.support.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A beautician's page: her score, intro, shop, schedule and comments; book, call, share. */
public class BeauticianPageTest extends AppTestBase {

    private BeauticianDetailActivity open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeauticianDetailActivity.class).putExtra("id", id);
        final BeauticianDetailActivity page = Robolectric.buildActivity(BeauticianDetailActivity.class, intent).setup().get();
        // The name view fills only when the server's answer arrives, so waiting on it makes every
        // later check see a loaded page.
        waitUntil(() -> text(page, R.id.beautician_name_tv).length() > 0);
        return page;
    }

    /**
     * Static and taking any Activity, so it also reads the views of the CommentsListActivity built
     * from the page's intent.
     */
    static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> schedule(BeauticianDetailActivity page) throws Exception {
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The pager's first child is read as today's page, the same day as the seeded appointment.
        AppointCircleView today = (AppointCircleView) pager.getChildAt(0);
        // "schedules" is a private field of AppointCircleView, read by reflection; if it is
        // renamed, this throws NoSuchFieldException.
        java.lang.reflect.Field slots = AppointCircleView.class.getDeclaredField("schedules");
        slots.setAccessible(true);
        return (List<Object>) slots.get(today);
    }

    @Test
    public void showsHerAndBooksAfterSigningIn() throws Exception {
        JsonObject booked = new JsonObject();
        booked.addProperty("id", 1299);
        booked.addProperty("beautician_id", 200);
        // Today's date, formatted as "yyyy-MM-dd", puts the booking on the same day as the first
        // schedule page.
        booked.addProperty("date", DateUtils.formatNow("yyyy-MM-dd"));
        booked.addProperty("hour", 11);
        booked.addProperty("state", "PAYED");
        server.table("appointments").add(booked);
        // Signing in before the page opens makes the booking tap start the booking screen, not the
        // login screen as in bookingSignedOutLeadsToLogin.
        logIn("13800000001", "abc123");

        final BeauticianDetailActivity page = open(200);
        assertEquals("4.9", text(page, R.id.start_tv));
        assertEquals("擅长面部补水与抗衰护理。", text(page, R.id.beautican_details_tv));
        assertEquals("悦澜观前店", text(page, R.id.shop_name));
        assertEquals("苏州市姑苏区观前街88号", text(page, R.id.shop_address));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.comment_ll)).getChildCount());
        // The slot list fills once the schedule arrives; 24 slots are expected.
        waitUntil(() -> schedule(page).size() == 24);
        assertEquals(null, ((io.swagger.client.model.TimeSlotEntity) schedule(page).get(1)).getStatus());
        // Slot 3 is 11:30, so slot 2, carrying status 2, is the 11:00 slot taken by the seeded
        // hour-11 appointment, and slot 1 before it has no status.
        assertEquals(Integer.valueOf(2), ((io.swagger.client.model.TimeSlotEntity) schedule(page).get(2)).getStatus());
        assertEquals("11:30", ((io.swagger.client.model.TimeSlotEntity) schedule(page).get(3)).getTime());

        page.findViewById(R.id.appoint_tv).performClick();
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(AppointBeauticianActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(200, book.getIntExtra("id", 0));
        // The "shop" extra is a string holding the shop's name among other text.
        assertTrue(book.getStringExtra("shop").contains("悦澜观前店"));

        page.findViewById(R.id.shop_area).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(200, shop.getIntExtra("shop_id", 0));

        page.findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("data").contains("王芳"));

        // The permission is granted before the tap, so tapping the phone row goes on to the
        // confirmation dialog and the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.shop_phone_rl).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.yes).performClick();
        // Runs the tasks posted after "yes", so the call intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0512-65000200", dial.getDataString());
    }

    @Test
    public void herCommentsRowOpensThemUnderHerCountAndScore() throws Exception {
        BeauticianDetailActivity page = open(200);
        page.findViewById(R.id.comment_rl).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        // The comments screen is opened with 30 in its "type" extra.
        assertEquals(30, comments.getIntExtra("type", 0));
        CommentsListActivity list = Robolectric.buildActivity(CommentsListActivity.class, comments).setup().get();
        // The header shows the same 2 comments and 4.9 score as the beautician's page.
        assertEquals("用户评价(2)", text(list, R.id.comment_num_tv));
        assertEquals("4.9", text(list, R.id.score_tv));
    }

    @Test
    public void bookingSignedOutLeadsToLogin() throws Exception {
        // No sign-in in this test, so booking beautician 201 has to go to the login screen.
        BeauticianDetailActivity page = open(201);
        page.findViewById(R.id.appoint_tv).performClick();
        assertEquals(com.dalvavio.customer.ui.login.LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

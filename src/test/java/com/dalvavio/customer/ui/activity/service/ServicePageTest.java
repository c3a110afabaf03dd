/*
 * Tests a service's detail page, its package list and its course card screen, and checks the
 * Intents their buttons start. open() points the given Intent at the screen's class and runs the
 * full setup, and service() waits until the product name is bound before the test reads any field.
 * The cart is checked through the json_shop_car_list extra given to ConfirmOrderActivity: each
 * entry holds an id and a type string, "0" for the service, "1" for the package and "4" for the
 * course card in these tests. The last test shows that entries added on different screens end up
 * in one list, in the order they were added.
 */
package com.dalvavio.customer.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A service's page, its package and its course cards: details, into the cart, to the order, booking. */
public class ServicePageTest extends AppTestBase {

    /**
     * Package-private: reads the TextView with this id under root as a String.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces whatever component the Intent had, so the Intent always starts the
        // given screen; setup() runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private ServiceDetailActivity service(int id) throws Exception {
        final ServiceDetailActivity page = open(ServiceDetailActivity.class, new Intent().putExtra("id", id));
        // An empty product name means the detail has not loaded yet, so the wait holds until the
        // name is bound.
        waitUntil(() -> text(page.getWindow().getDecorView(), R.id.product_name).length() > 0);
        return page;
    }

    @Test
    public void detailsIntoTheCartAndToTheOrder() throws Exception {
        logIn("13800000001", "abc123");
        final ServiceDetailActivity page = service(200);
        final View root = page.getWindow().getDecorView();
        assertEquals("面部补水护理", text(root, R.id.product_name));
        assertEquals("98", text(root, R.id.price));
        assertEquals("悦澜观前店", text(root, R.id.tv_shop_name));
        assertEquals("苏州市姑苏区观前街88号", text(root, R.id.tv_shop_address));
        // The steps arrive after the main fields, so the test waits until fl_step holds 3 children
        // before reading one.
        waitUntil(() -> ((ViewGroup) root.findViewById(R.id.fl_step)).getChildCount() == 3);
        assertEquals("清洁", text(((ViewGroup) root.findViewById(R.id.fl_step)).getChildAt(0), R.id.steps_desc));
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.fl_multi_course)).getChildCount());
        // The package name is bound separately, so it gets its own wait.
        waitUntil(() -> "补水焕颜套餐".equals(text(root, R.id.tv_item_package_name)));
        assertEquals("8.5折", text(root, R.id.tv_zhe));

        // Adds the service to the cart, then pays: the order should carry only the service 200,
        // with type "0".
        root.findViewById(R.id.tv_add_shop_car).performClick();
        root.findViewById(R.id.tv_go_pay).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("[{\"id\":200,\"type\":\"0\"}]", order.getStringExtra("json_shop_car_list"));

        // The package row opens the package list for package 1210.
        root.findViewById(R.id.rl_zuhe).performClick();
        Intent packageList = shadowOf(page).getNextStartedActivity();
        assertEquals(ServicePackageListActivity.class.getName(), packageList.getComponent().getClassName());
        assertEquals(1210, packageList.getIntExtra("id", 0));

        // Booking passes the service as item_id and the shop as shop_id, both 200 here.
        root.findViewById(R.id.btn_appoint).performClick();
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(AppointServiceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(200, book.getIntExtra("item_id", 0));
        assertEquals(200, book.getIntExtra("shop_id", 0));

        ((ViewGroup) root.findViewById(R.id.fl_multi_course)).getChildAt(0).performClick();
        // The first course card opens course card 1200.
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(MultipleServicesActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1200, course.getIntExtra("id", 0));
    }

    @Test
    public void newestCommentsAndBookingNeedsASignIn() throws Exception {
        ServiceDetailActivity page = service(600);
        // Not signed in: the page should still show the total of 23 while listing only 3 comments
        // under comment_ll.
        assertEquals("用户评价(23)", text(page.getWindow().getDecorView(), R.id.comment_num_tv));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.comment_ll)).getChildCount());
        // Booking without a sign-in opens LoginActivity instead of the booking screen.
        page.findViewById(R.id.btn_appoint).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPackageGoesIntoTheCart() throws Exception {
        logIn("13800000001", "abc123");
        // Package 1210 opened from shop 200, with isShow set.
        final ServicePackageListActivity page = open(ServicePackageListActivity.class, new Intent().putExtra("id", 1210)
                .putExtra("shop_id", 200).putExtra("isShow", true));
        final RecyclerView list = page.findViewById(R.id.recycle_view);
        // The adapter is still null before the load, so the wait checks it for null before
        // counting the 3 rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Idles so the list lays out its children; getChildAt returns only views that are laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥ 98", text(list.getChildAt(0), R.id.discount_price));
        // Row 2 is the footer with the package totals: 183 against an original ¥ 216.
        View footer = list.getChildAt(2);
        assertEquals("183", text(footer, R.id.discount_price));
        assertEquals("¥ 216", text(footer, R.id.original_price));
        // Adds the package from the footer, then pays: the cart holds package 1210 with type "1".
        footer.findViewById(R.id.tv_add_shop_car).performClick();
        page.findViewById(R.id.tv_go_pay).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals("[{\"id\":1210,\"type\":\"1\"}]", order.getStringExtra("json_shop_car_list"));

        // Booking a package also passes item_type 1 next to the package id and the shop.
        page.findViewById(R.id.btn_appoint).performClick();
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(AppointServiceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1210, book.getIntExtra("item_id", 0));
        assertEquals(1, book.getIntExtra("item_type", 0));
        assertEquals(200, book.getIntExtra("shop_id", 0));
    }

    @Test
    public void aPackageOpensFromALinkWithNoExtras() throws Exception {
        final ServicePackageListActivity page = open(ServicePackageListActivity.class,
                new Intent().setData(android.net.Uri.parse("dalvavio://package?id=1210")));
        final RecyclerView list = page.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("183", text(list.getChildAt(2), R.id.discount_price));
    }

    @Test
    public void aCourseCardIsBoughtAtOnce() throws Exception {
        logIn("13800000001", "abc123");
        // Course card 1200, with its title passed as an extra.
        final MultipleServicesActivity page = open(MultipleServicesActivity.class, new Intent().putExtra("id", 1200)
                .putExtra("title", "面部补水护理5次卡"));
        final RecyclerView list = page.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 holds the card's description, which should start with its total of 5 sessions.
        assertTrue(text(list.getChildAt(2), R.id.tv_desc).startsWith("此疗程卡总数5次"));
        assertEquals("¥ 98", text(list.getChildAt(0), R.id.discount_price));
        // tv_appointment goes straight to the order, with order_type 1 and only this card, type
        // "4", in the list.
        page.findViewById(R.id.tv_appointment).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("[{\"id\":1200,\"type\":\"4\"}]", order.getStringExtra("json_shop_car_list"));
        assertEquals(1, order.getIntExtra("order_type", 0));
    }

    @Test
    public void aPackageAndACourseCardShareTheShopsCart() throws Exception {
        logIn("13800000001", "abc123");
        // First the package is added from its own screen.
        final ServicePackageListActivity pack = open(ServicePackageListActivity.class, new Intent().putExtra("id", 1210)
                .putExtra("shop_id", 200).putExtra("isShow", true));
        final RecyclerView packRows = pack.findViewById(R.id.recycle_view);
        waitUntil(() -> packRows.getAdapter() != null && packRows.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        packRows.getChildAt(2).findViewById(R.id.tv_add_shop_car).performClick();

        // Then the course card is opened with no shop_id; paying from it should list the package
        // added earlier first and the card second.
        final MultipleServicesActivity course = open(MultipleServicesActivity.class, new Intent().putExtra("id", 1200));
        final RecyclerView courseRows = course.findViewById(R.id.recycle_view);
        waitUntil(() -> courseRows.getAdapter() != null && courseRows.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        courseRows.getChildAt(2).findViewById(R.id.tv_add_shop_car).performClick();
        course.findViewById(R.id.tv_go_pay).performClick();
        assertEquals("[{\"id\":1210,\"type\":\"1\"},{\"id\":1200,\"type\":\"4\"}]",
                shadowOf(course).getNextStartedActivity().getStringExtra("json_shop_car_list"));
    }
}

/*
 * Covers the popups that list a service's steps, products, discount items and description, all
 * keyed by the serviceid extra, and the screens that list a series' services and a shop's
 * services. Each popup adds one child to a ViewGroup (steps_ll or desc_ll) per entry after
 * loading, so the tests wait for the child count before reading. The description popup is also
 * expected to post an ItemDetailEvent on the event bus. A row in either service list is expected
 * to open ServiceDetailActivity with that row's id.
 */
package com.dalvavio.customer.ui.activity.service;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.row;
import static com.dalvavio.customer.LeafScreens.rows;
import static com.dalvavio.customer.LeafScreens.start;
import static com.dalvavio.customer.LeafScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.event.ItemDetailEvent;
import com.dalvavio.customer.store.StoreServiceListActivity;
import com.dalvavio.support.utils.EventBusUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A service's steps, products, description and discount popups; a series' and a shop's services. */
public class ServicePopupsAndListsTest extends AppTestBase {

    /**
     * Reads the steps_desc text of the child at index in the popup's list container; the product
     * and discount popups use the same layout ids as the steps popup.
     */
    private String line(Activity popup, int listId, int index) {
        return text(((ViewGroup) popup.findViewById(listId)).getChildAt(index), R.id.steps_desc);
    }

    @Test
    public void stepsShowInOrderAndATouchClosesThePopup() throws Exception {
        // Service 600 has four steps, and the test reads the first and the last.
        final ServiceStepActivity popup = start(ServiceStepActivity.class, extras("serviceid", 600));
        final ViewGroup steps = popup.findViewById(R.id.steps_ll);
        waitUntil(() -> steps.getChildCount() == 4);
        assertEquals("卸妆清洁", line(popup, R.id.steps_ll, 0));
        assertEquals("舒缓按摩", line(popup, R.id.steps_ll, 3));
        // A down event at (10, 10), handed straight to onTouchEvent, is expected to finish the
        // popup.
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void productsAndTheDiscountDetailListTheItemsProducts() throws Exception {
        // Products and the discount detail both list two entries of service 600 in steps_ll.
        final ServiceProductActivity products = start(ServiceProductActivity.class, extras("serviceid", 600));
        waitUntil(() -> ((ViewGroup) products.findViewById(R.id.steps_ll)).getChildCount() == 2);
        assertEquals("玻尿酸原液", line(products, R.id.steps_ll, 0));
        final ServiceDiscontDetailActivity discount = start(ServiceDiscontDetailActivity.class, extras("serviceid", 600));
        waitUntil(() -> ((ViewGroup) discount.findViewById(R.id.steps_ll)).getChildCount() == 2);
        assertEquals("补水面膜", line(discount, R.id.steps_ll, 1));
    }

    @Test
    public void itemWithoutStepsShowsTheEmptyState() throws Exception {
        // Service 601 has no steps: the empty-state text and image show and the list is gone.
        final ServiceStepActivity popup = start(ServiceStepActivity.class, extras("serviceid", 601));
        waitUntil(() -> popup.findViewById(R.id.tv_state).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_null_state).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.steps_ll).getVisibility());
    }

    @Test
    public void stepsOfAnUnknownItemShowTheError() throws Exception {
        // For an unknown id, only the error toast shows; the wait fails the test if that toast
        // never comes.
        start(ServiceStepActivity.class, extras("serviceid", 999));
        waitUntil(() -> "not found: items 999".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void descriptionRowsShowAndTheDetailsAreAnnounced() throws Exception {
        // Collects the events through an anonymous listener whose onEventMainThread method takes
        // ItemDetailEvent. It is registered before the popup starts, so an event posted while the
        // popup loads is not missed.
        final List<ItemDetailEvent> announced = new ArrayList<>();
        Object listener = new Object() {
            public void onEventMainThread(ItemDetailEvent event) {
                announced.add(event);
            }
        };
        EventBusUtils.register(listener);
        try {
            final ServiceDescriptionActivity popup = start(ServiceDescriptionActivity.class, extras("serviceid", 600));
            final ViewGroup rows = popup.findViewById(R.id.desc_ll);
            waitUntil(() -> rows.getChildCount() == 2);
            assertEquals("适合人群", text(rows.getChildAt(0), R.id.discount_name));
            assertEquals("约60分钟", text(rows.getChildAt(1), R.id.service_desc));
            // The posted event carries the loaded detail, whose score is 4.7.
            assertEquals(4.7, announced.get(0).detail.getScore(), 0.001);
        } finally {
            // Unregisters in finally so that the listener does not outlive this test, even when an
            // assertion fails.
            EventBusUtils.unregister(listener);
        }
    }

    @Test
    public void seriesServicesOpenTheirDetails() throws Exception {
        // The series id is passed here as the String "600".
        SeriesServiceListActivity screen = start(SeriesServiceListActivity.class, extras("id", "600"));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 3);
        assertEquals("玻尿酸补水护理", text(row(root, 0), R.id.service_name_tv));
        // Series rows show the price with a "¥" prefix, while shop rows below show the discount
        // price without one and the original price with one.
        assertEquals("¥168", text(row(root, 0), R.id.discount_price));
        assertEquals("悦澜人民路店", text(row(root, 0), R.id.shop_name_tv));
        // The third row opens service 602.
        row(root, 2).performClick();
        Intent details = next(screen);
        assertEquals("com.dalvavio.customer.ui.activity.service.ServiceDetailActivity", details.getComponent().getClassName());
        assertEquals(602, details.getIntExtra("id", 0));
    }

    @Test
    public void shopServicesShowPricesAndOpenTheirDetails() throws Exception {
        StoreServiceListActivity screen = start(StoreServiceListActivity.class, extras("shop_id", 600));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 3);
        View first = row(root, 0);
        assertEquals("玻尿酸补水护理", text(first, R.id.service_name_tv));
        assertEquals("168", text(first, R.id.discount_price));
        assertEquals("¥228", text(first, R.id.original_price));
        assertEquals("60分钟", text(first, R.id.time_tv));
        // The first row of shop 600 opens service 600.
        first.performClick();
        Intent details = next(screen);
        assertEquals("com.dalvavio.customer.ui.activity.service.ServiceDetailActivity", details.getComponent().getClassName());
        assertEquals(600, details.getIntExtra("id", 0));
    }
}

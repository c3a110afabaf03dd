/*
 * Drives the beautician screens under Robolectric: a profile opened by id, the nearby-beauticians
 * tab hosted in a bare FragmentActivity, the place picker that tab starts for a result, and a shop
 * page. Each test builds its screen with buildActivity(...).setup(), polls with waitUntil until
 * the asynchronously loaded rows or text appear, then asserts on view text and on the Intent the
 * screen starts next. AppTestBase seeds bookings and logs in, and the Screens helpers count rows,
 * read text and fetch the next started Intent. Each test builds its own screens and shares no
 * state with the others.
 */
package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.next;
import static com.dalvavio.customer.ui.activity.Screens.row;
import static com.dalvavio.customer.ui.activity.Screens.rowText;
import static com.dalvavio.customer.ui.activity.Screens.rows;
import static com.dalvavio.customer.ui.activity.Screens.scrollToEnd;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static com.dalvavio.customer.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.fragment.BeauticianFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Beauticians: nearby with filters (the older tab), a profile, a place picked for the search, a shop page. */
public class BeauticianScreensTest extends AppTestBase {

    /**
     * Runs the details screen through create, start and resume, passing just the beautician id in
     * the "bid" extra.
     */
    private BeauticianDetailsActivity profile(int bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeauticianDetailsActivity.class).putExtra("bid", bid);
        return Robolectric.buildActivity(BeauticianDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void profileIntroScheduleServicesAndComments() throws Exception {
        // Seeds a booking before the profile opens; the assertions below expect today's 10–11 slot
        // to turn the style yellow colour because of it.
        bookedAppointment(299, 200, 0, 10);

        final BeauticianDetailsActivity screen = profile(200);
        final View root = screen.getWindow().getDecorView();
        // The profile loads asynchronously, so the name is polled first, and the fields asserted
        // right after are only read once it has arrived.
        waitUntil(() -> "王芳".equals(text(screen, R.id.beautician_details_name)));
        assertEquals("4.9", text(screen, R.id.beautician_details_scores));
        assertEquals("手法专业", text(screen, R.id.beautician_details_tag1));
        assertEquals("擅长面部补水与抗衰护理。", text(screen, R.id.beautician_details_tv_data_content));
        assertEquals("悦澜观前店", text(screen, R.id.beautician_details_tv_location_content));
        View today = screen.findViewById(R.id.beautican_details_schedule_jintian);
        // The slot's background is checked for type before colour because it may be some other
        // drawable until the schedule loads, and the cast alone would then throw.
        waitUntil(() -> today.findViewById(R.id.beautician_details_schedule_item_10_11).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) today.findViewById(R.id.beautician_details_schedule_item_10_11).getBackground()).getColor()
                == screen.getResources().getColor(R.color.mnj_style_yellow));
        assertEquals("今天", text(today, R.id.beautician_details_schedule_item_date));
        // The two-week schedule starts hidden, and only the "all times" control reveals it.
        assertEquals(View.GONE, screen.findViewById(R.id.beautican_details_schedule_2Weeks).getVisibility());
        screen.findViewById(R.id.beautician_details_schedule_content_allTimes).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.beautican_details_schedule_2Weeks).getVisibility());

        // Each tab click loads its own list: the services tab is expected to hold 10 rows, and a
        // click on the first one must start ServiceDetailsActivity.
        screen.findViewById(R.id.beautician_details_viewpager_tab2).performClick();
        waitUntil(() -> rows(root, R.id.beautician_details_viewpager2_recyclerView) == 10);
        row(root, R.id.beautician_details_viewpager2_recyclerView, 0).performClick();
        assertEquals(ServiceDetailsActivity.class.getName(), target(next(screen)));

        screen.findViewById(R.id.beautician_details_viewpager_tab3).performClick();
        // The comments tab is polled until its 2 rows are in, then the first row's content is
        // compared.
        waitUntil(() -> rows(root, R.id.beautician_details_viewpager3_recyclerView) == 2);
        assertEquals("准时，环境好。", rowText(root, R.id.beautician_details_viewpager3_recyclerView, 0, R.id.beautician_details_comment_content));
    }

    @Test
    public void profileBooksHerAndOpensHerShop() throws Exception {
        // Booking from the profile needs a login; the order form must receive origin 2, the
        // beautician's id and name, and the coordinates 31.311 and 120.627, compared within 1e-9.
        logIn("13800000001", "abc123");
        final BeauticianDetailsActivity screen = profile(200);
        waitUntil(() -> "王芳".equals(text(screen, R.id.beautician_details_name)));
        screen.findViewById(R.id.beautician_details_viewpager1_btn_order).performClick();
        Intent order = next(screen);
        assertEquals(AppointmentOrderActivity.class.getName(), target(order));
        assertEquals(2, order.getIntExtra("appointmentFromWhere", 0));
        assertEquals(200, order.getIntExtra("bid", 0));
        assertEquals("王芳", order.getStringExtra("beauticianName"));
        assertEquals(31.311, order.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.627, order.getDoubleExtra("longitude", 0), 1e-9);

        // The location row opens the shop page with 200 in the "shopId" extra.
        screen.findViewById(R.id.beautician_details_rl_location).performClick();
        Intent shop = next(screen);
        assertEquals(ShopDetailsActivity.class.getName(), target(shop));
        assertEquals(200, shop.getIntExtra("shopId", 0));
    }

    /**
     * Opens a filter popup by clicking its button, then clicks the given position in the popup's
     * list. It relies on the popup just opened being the latest one the application recorded; the
     * item view is passed as null and the position doubles as the row id.
     */
    private static void choose(View root, int button, int position) {
        root.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_popWindow)).performItemClick(null, position, position);
    }

    @Test
    public void nearbyBeauticiansWithSortAndDistance() throws Exception {
        // The tab is a fragment, so it is attached to an empty FragmentActivity with commitNow,
        // which makes getView() available straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeauticianFragment tab = new BeauticianFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        int list = R.id.lv_fragment_customer_beautician_list;
        // The first page is expected to hold 11 rows, with an empty distance for the first;
        // scrolling to the end must append more until there are 13.
        waitUntil(() -> rows(root, list) == 11);
        // the whole city: no distance is asked for
        assertEquals("王芳", rowText(root, list, 0, R.id.tv_customer_beautician_name));
        assertEquals("", rowText(root, list, 0, R.id.tv_customer_beautician_distance));
        scrollToEnd(root, list);
        waitUntil(() -> rows(root, list) == 13);

        // Entry 3 of the area filter narrows the list to 3 beauticians and fills the distance
        // column, "3.0千米" for the first; entry 1 of the sort filter then reorders the same 3 rows
        // so another beautician comes first.
        choose(root, R.id.pop_window_city, 3);
        waitUntil(() -> rows(root, list) == 3);
        assertEquals("3.0千米", rowText(root, list, 0, R.id.tv_customer_beautician_distance));
        choose(root, R.id.pop_window_sorting, 1);
        waitUntil(() -> "李静".equals(rowText(root, list, 0, R.id.tv_customer_beautician_name)));
        assertEquals(3, rows(root, list));
        assertEquals("580次服务", rowText(root, list, 0, R.id.tv_customer_beautician_service_count));

        // The first row after sorting is beautician 201, and its click starts the profile with
        // that id in "bid", recorded on the host activity.
        row(root, list, 0).performClick();
        Intent profile = next(host);
        assertEquals(BeauticianDetailsActivity.class.getName(), target(profile));
        assertEquals(201, profile.getIntExtra("bid", 0));
    }

    @Test
    public void aPlaceIsSearchedAndReturned() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeauticianFragment tab = new BeauticianFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The modify control starts BeauticianPOIActivity for a result; the picker is built from
        // the recorded Intent so the result can be matched to it on return.
        tab.getView().findViewById(R.id.fragment_beautician_tv_modify).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BeauticianPOIActivity.class.getName(), target(started.intent));

        BeauticianPOIActivity poi = Robolectric.buildActivity(BeauticianPOIActivity.class, started.intent).setup().get();
        final View root = poi.getWindow().getDecorView();
        ((android.widget.EditText) poi.findViewById(R.id.beautician_poi_search_clearableET)).setText("人民");
        waitUntil(() -> rows(root, R.id.beautician_poi_recyclerView) == 2);
        assertEquals("人民广场", rowText(root, R.id.beautician_poi_recyclerView, 0, R.id.beautician_poi_name));
        // Picking a row finishes the picker with RESULT_OK and the place's latitude; receiveResult
        // hands that result to the host, after which the fragment must show the place's address.
        row(root, R.id.beautician_poi_recyclerView, 0).performClick();
        assertTrue(poi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        assertEquals(31.232, shadowOf(poi).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        shadowOf(host).receiveResult(started.intent, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals("上海市黄浦区人民大道", text(tab.getView(), R.id.fragment_beautician_tv_location_content));

        // A second picker built from the same Intent checks that the header's back control just
        // finishes it.
        BeauticianPOIActivity again = Robolectric.buildActivity(BeauticianPOIActivity.class, started.intent).setup().get();
        again.findViewById(R.id.activity_header_common_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shopWithItsBeauticiansAndServices() throws Exception {
        // The shop page is opened by "shopId"; its header loads first, then a beautician list
        // expected to hold 3 rows, where row 1 must open beautician 201.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("shopId", 200);
        final ShopDetailsActivity screen = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> "悦澜观前店".equals(text(screen, R.id.shop_tv_name)));
        assertEquals("共服务1280次，共2位美容师", text(screen, R.id.shop_tv_counts));
        assertEquals("苏州市姑苏区观前街88号", text(screen, R.id.shop_tv_location_content));
        waitUntil(() -> rows(root, R.id.shop_viewpager1_recycleView) == 3);
        row(root, R.id.shop_viewpager1_recycleView, 1).performClick();
        assertEquals(201, next(screen).getIntExtra("bid", 0));

        screen.findViewById(R.id.shop_viewpager_tab2).performClick();
        // The services tab's first page has 11 rows; after scrolling to the end and letting
        // pending work settle it still has 11, so nothing is appended past the last page, and row
        // 0 opens service 200.
        waitUntil(() -> rows(root, R.id.shop_viewpager2_recycleView) == 11);
        scrollToEnd(root, R.id.shop_viewpager2_recycleView);
        settle();
        assertEquals(11, rows(root, R.id.shop_viewpager2_recycleView));
        row(root, R.id.shop_viewpager2_recycleView, 0).performClick();
        Intent details = next(screen);
        assertEquals(ServiceDetailsActivity.class.getName(), target(details));
        assertEquals(200, details.getIntExtra("sid", 0));

        // The map control must open BaiduMapActivity.
        screen.findViewById(R.id.shop_tv_location_map).performClick();
        assertEquals(BaiduMapActivity.class.getName(), target(next(screen)));
    }
}

/*
 * Exercises the service-browsing screens under Robolectric: a category screen for one service
 * root, the series screen a set opens, and the service details page with its phone, map and
 * booking actions. Each screen is built from an Intent with one int extra made by open, then
 * waitUntil polls until the asynchronously loaded list or text appears. Clicks are checked through
 * the Intent the screen starts next, and paging through row counts before and after scrolling to
 * the end.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing services: a service root's categories and items, a series with its filters, a service's details. */
public class BrowseScreensTest extends AppTestBase {

    /**
     * Builds an Intent for the given screen with a single int extra, which is all each screen here
     * is opened with.
     */
    private static Intent open(Class<?> screen, String key, int value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    @Test
    public void categoryGridAndPagedItems() throws Exception {
        // Root 1 fills both a category grid, expected to hold 2 entries, and an item list whose
        // first page has 11 rows.
        ServiceCategoryActivity screen = Robolectric.buildActivity(ServiceCategoryActivity.class,
                open(ServiceCategoryActivity.class, "itemRoot", 1)).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertEquals("美容服务", text(root, R.id.toolbar_title));
        final GridView grid = root.findViewById(R.id.service_category_gridView);
        waitUntil(() -> rows(root, R.id.service_category_recyclerView) == 11);
        assertEquals(2, grid.getCount());
        // nearest first: the shop on 观前街 before the one by 金鸡湖
        assertEquals("面部补水护理", rowText(root, R.id.service_category_recyclerView, 0, R.id.serviceItem_name));
        assertEquals("面部美白护理", rowText(root, R.id.service_category_recyclerView, 7, R.id.serviceItem_name));

        // The first scroll to the end appends a second page, bringing the list to 14; a second
        // scroll plus settle leaves it at 14, so nothing is appended past the last page.
        scrollToEnd(root, R.id.service_category_recyclerView);
        waitUntil(() -> rows(root, R.id.service_category_recyclerView) == 14);
        scrollToEnd(root, R.id.service_category_recyclerView);
        settle();
        assertEquals(14, rows(root, R.id.service_category_recyclerView));

        // performItemClick is given a view made by the grid's adapter for position 1; that
        // category reloads the list with 3 items, where row 1 carries the off-shelf label and row
        // 0 opens service 212.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        waitUntil(() -> rows(root, R.id.service_category_recyclerView) == 3);
        assertEquals("已下架", rowText(root, R.id.service_category_recyclerView, 1, R.id.serviceItem_OffTheShelf));
        row(root, R.id.service_category_recyclerView, 0).performClick();
        Intent details = next(screen);
        assertEquals(ServiceDetailsActivity.class.getName(), target(details));
        assertEquals(212, details.getIntExtra("sid", 0));
    }

    @Test
    public void aSetOpensItsSeries() throws Exception {
        ServiceCategoryActivity screen = Robolectric.buildActivity(ServiceCategoryActivity.class,
                open(ServiceCategoryActivity.class, "itemRoot", 1)).setup().get();
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root, R.id.service_category_recyclerView) == 11);
        assertEquals("面部护理套餐", rowText(root, R.id.service_category_recyclerView, 6, R.id.serviceItem_name));
        // Row 6 is a set, and a set opens ServiceSeriesActivity with its id 215 instead of the
        // details page.
        row(root, R.id.service_category_recyclerView, 6).performClick();
        Intent series = next(screen);
        assertEquals(ServiceSeriesActivity.class.getName(), target(series));
        assertEquals(215, series.getIntExtra("sid", 0));
    }

    @Test
    public void aKindWithNoCategoryInTheCityLeavesTheScreenEmpty() throws Exception {
        // body care (root 2) has no category in Suzhou
        server.table("categories").remove(2);
        ServiceCategoryActivity screen = Robolectric.buildActivity(ServiceCategoryActivity.class,
                open(ServiceCategoryActivity.class, "itemRoot", 2)).setup().get();
        // The closing of the loading dialog marks the end of the request; only then does the empty
        // grid show that nothing was loaded.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((GridView) screen.findViewById(R.id.service_category_gridView)).getCount());
    }

    /**
     * Clicks a filter button, then clicks a position in the list of the latest popup the
     * application recorded, with a null item view and the position as the id.
     */
    private void choose(ServiceSeriesActivity screen, int button, int position) {
        screen.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.lv_popWindow);
        options.performItemClick(null, position, position);
    }

    @Test
    public void seriesSortsAndFiltersByDistance() throws Exception {
        ServiceSeriesActivity screen = Robolectric.buildActivity(ServiceSeriesActivity.class,
                open(ServiceSeriesActivity.class, "sid", 215)).setup().get();
        final View root = screen.getWindow().getDecorView();
        // Series 215 first lists 4 packages; sort entry 2 relabels the button and puts the package
        // rated 4.8 first.
        waitUntil(() -> rows(root, R.id.service_series_recycleView) == 4);
        assertEquals("套餐一：深层补水", rowText(root, R.id.service_series_recycleView, 0, R.id.serviceItem_name));

        choose(screen, R.id.pop_window_sorting, 2);
        assertEquals("评分最高", text(root, R.id.pop_window_sorting));
        waitUntil(() -> "套餐三：焕白亮肤".equals(rowText(root, R.id.service_series_recycleView, 0, R.id.serviceItem_name)));
        assertEquals("4.8", rowText(root, R.id.service_series_recycleView, 0, R.id.serviceItem_scores));

        // Area entry 3 relabels its button, narrows the list to 3 packages with distances shown,
        // and row 1 opens service 216.
        choose(screen, R.id.pop_window_city, 3);
        assertEquals("附近5000米", text(root, R.id.pop_window_city));
        waitUntil(() -> rows(root, R.id.service_series_recycleView) == 3);
        assertEquals("套餐二：紧致提升", rowText(root, R.id.service_series_recycleView, 0, R.id.serviceItem_name));
        assertEquals("3.0千米", rowText(root, R.id.service_series_recycleView, 0, R.id.serviceItem_distance));
        row(root, R.id.service_series_recycleView, 1).performClick();
        assertEquals(216, next(screen).getIntExtra("sid", 0));
    }

    @Test
    public void serviceDetailsOfAServiceWithoutCautions() throws Exception {
        ServiceDetailsActivity screen = Robolectric.buildActivity(ServiceDetailsActivity.class,
                open(ServiceDetailsActivity.class, "sid", 3)).setup().get();
        // Service 3 has no cautions, so the cautions view stays empty.
        waitUntil(() -> "眼部护理 1".equals(text(screen, R.id.service_details_name)));
        assertEquals("", text(screen, R.id.service_details_cautions));
    }

    @Test
    public void serviceDetailsCallBookAndMap() throws Exception {
        ServiceDetailsActivity screen = Robolectric.buildActivity(ServiceDetailsActivity.class,
                open(ServiceDetailsActivity.class, "sid", 200)).setup().get();
        // Service 200 shows its sale price "￥98.0", and its cautions text keeps a trailing
        // newline.
        waitUntil(() -> "面部补水护理".equals(text(screen, R.id.service_details_name)));
        assertEquals("￥98.0", text(screen, R.id.service_details_saleCost));
        assertEquals("护理前请勿化妆\n", text(screen, R.id.service_details_cautions));
        assertEquals("苏州市姑苏区观前街88号", text(screen, R.id.service_details_location));

        // The call is expected to fail here, and the toast gives the number to dial by hand.
        screen.findViewById(R.id.service_details_phone).performClick();
        assertEquals("拨打电话失败,请直接拨打:4008123456", ShadowToast.getTextOfLatestToast());

        // The map screen is built from the Intent the details page started; its map centre must
        // equal the shop's coordinates, 31.311 and 120.627, within 1e-9.
        screen.findViewById(R.id.service_details_map).performClick();
        Intent map = next(screen);
        MapView mapView = Robolectric.buildActivity(BaiduMapActivity.class, map).setup().get().findViewById(R.id.baidu_map_view);
        LatLng centre = mapView.getMap().getMapStatus().target;
        assertEquals(31.311, centre.latitude, 1e-9);
        assertEquals(120.627, centre.longitude, 1e-9);

        // booking needs a login first
        screen.findViewById(R.id.service_details_btn_order).performClick();
        // The login screen's Intent is taken from the application, after which next(screen) finds
        // nothing else, so the form was not opened; once logged in, the button starts the form
        // with origin 1, service 200, shop 200 and sale price 98 compared exactly.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertNull(next(screen));
        logIn("13800000001", "abc123");
        screen.findViewById(R.id.service_details_btn_order).performClick();
        Intent order = next(screen);
        assertEquals(AppointmentOrderActivity.class.getName(), target(order));
        assertEquals(1, order.getIntExtra("appointmentFromWhere", 0));
        assertEquals(200, order.getIntExtra("sid", 0));
        assertEquals(200, order.getIntExtra("shopId", 0));
        assertEquals("悦澜观前店", order.getStringExtra("shopName"));
        assertEquals(98f, order.getFloatExtra("saleCost", 0), 0);
    }
}

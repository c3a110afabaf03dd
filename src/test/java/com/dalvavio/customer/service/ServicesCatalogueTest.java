/*
 * Robolectric tests for ServicesActivity, the screen that lists DiscoverEntry rows of one kind
 * under a banner. Each test opens the screen with an "id" extra and waits until the first load's
 * rows appear. It then taps a header to open a filter popup, picks an entry and waits until the
 * row names change. Finally it checks the header label and the rows. The names, popup and laidOut
 * helpers read the list and the latest popup; laidOut is also imported by AroundStoreTest, which
 * is why it is public.
 */
package com.dalvavio.customer.service;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.list;
import static com.dalvavio.customer.LeafScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.widget.CarouseWidget;

import io.swagger.client.model.City;
import io.swagger.client.model.DiscoverEntry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The services of a kind (opened from a discover tile): its banner, and the category, sort, area and facet filters. */
public class ServicesCatalogueTest extends AppTestBase {

    /**
     * Before each test, the app's selected city is set to id 224. Every screen opened below
     * therefore starts from the same city.
     */
    @Before
    public void inSuzhou() {
        City city = new City();
        city.setId(224);
        city.setName("苏州");
        MNJBaseApplication.setSelectCity(city);
    }

    /**
     * Collects the names of the DiscoverEntry rows in the adapter's data, in order. Rows of any
     * other type and entries whose name is null are skipped. While nothing has loaded the result
     * is empty, and the wait conditions treat that as "not loaded yet".
     */
    static List<String> names(View root) {
        List<String> names = new ArrayList<String>();
        for (Object row : ((RecyclerAdapter) list(root).getAdapter()).getData()) {
            if (row instanceof DiscoverEntry && ((DiscoverEntry) row).getName() != null) {
                names.add(((DiscoverEntry) row).getName());
            }
        }
        return names;
    }

    /**
     * Takes the most recently shown PopupWindow from the application's Robolectric shadow. It
     * fails the test at once if that window is not showing, so a tap that opened nothing is caught
     * here rather than as a missing view later.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** A popup's list, laid out as the window would. */
    public static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates its child views only during layout. Without this fixed 500×1000
        // measure and layout, getChildAt on a popup's list would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
        return list;
    }

    private ServicesActivity open() throws Exception {
        // Opens the kind with id 1. The wait keys on one known row name rather than a non-empty
        // list, so it passes only once the expected data is bound.
        final ServicesActivity screen = start(ServicesActivity.class, extras("id", 1));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> names(root).contains("面部补水护理"));
        settle();
        return screen;
    }

    @Test
    public void facialServicesWithTheirBannerAndTheCategoryFilter() throws Exception {
        ServicesActivity screen = open();
        final View root = screen.getWindow().getDecorView();
        assertTrue(names(root).contains("眼部精华护理"));
        assertFalse(names(root).contains("肩颈精油按摩"));
        assertTrue(((CarouseWidget) root.findViewById(R.id.adgallery)).initialized);
        // Position 1 of the adapter must be a theme entry. The test checks this by position, so it
        // depends on the order in which rows are added.
        assertTrue(((DiscoverEntry) ((RecyclerAdapter) list(root).getAdapter()).getItem(1)).getIsTheme());

        root.findViewById(R.id.relativeLayout_category_suspend).performClick();
        ListView categories = popup().findViewById(R.id.categorylist);
        // The category popup offers exactly three entries; the third one (position 2) is tapped
        // next.
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        // The empty check stops the wait from passing while the list is cleared between loads. The
        // missing first-load row shows that a new result has arrived.
        waitUntil(() -> !names(root).isEmpty() && !names(root).contains("面部补水护理"));
        assertEquals("眼部护理", ((TextView) root.findViewById(R.id.tv_category_suspend)).getText().toString());
        assertTrue(names(root).contains("眼部精华护理"));
    }

    @Test
    public void sortAndFacetFiltersChangeTheList() throws Exception {
        ServicesActivity screen = open();
        final View root = screen.getWindow().getDecorView();
        // The head row is captured before sorting. Waiting until a different name leads shows that
        // the re-sorted list has replaced the old one.
        final String first = names(root).get(0);
        root.findViewById(R.id.relativeLayout_sort_suspend).performClick();
        popup().findViewById(R.id.pingfen_sort).performClick();
        waitUntil(() -> !names(root).isEmpty() && !names(root).get(0).equals(first));
        assertEquals("评分最高", ((TextView) root.findViewById(R.id.tv_sort_suspend)).getText().toString());
    }

    @Test
    public void theAreaFilterChangesTheList() throws Exception {
        ServicesActivity screen = open();
        final View root = screen.getWindow().getDecorView();
        root.findViewById(R.id.relativelayout_city_suspend).performClick();
        RecyclerView districts = laidOut(popup().findViewById(R.id.district_rv));
        districts.getChildAt(1).performClick();
        // Runs the main looper's posted work so the business-district list reflects the chosen
        // district before it is laid out and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView businesses = laidOut(popup().findViewById(R.id.business_district_rv));
        businesses.getChildAt(0).performClick();
        waitUntil(() -> !names(root).isEmpty() && !names(root).contains("面部补水护理"));
        assertEquals("金鸡湖", ((TextView) root.findViewById(R.id.tv_city_suspend)).getText().toString());
        assertTrue(names(root).contains("面部美白护理"));
    }

    @Test
    public void theFacetFilterChangesTheList() throws Exception {
        // Opens a different kind (id 3) and waits for two known rows. The facet tap below must
        // narrow the list to exactly one of them.
        final ServicesActivity screen = start(ServicesActivity.class, extras("id", 3));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> names(root).contains("艾灸暖宫养生") && names(root).contains("肩颈舒缓调理"));
        settle();
        root.findViewById(R.id.relativeLayout_filter_suspend).performClick();
        View filter = popup();
        GridView facets = filter.findViewById(R.id.popupwindw_filter_gridview);
        assertEquals(2, facets.getAdapter().getCount());
        // Picking facet 1 alone does not reload the list; the confirm button applies it.
        facets.performItemClick(facets.getAdapter().getView(1, null, facets), 1, 1);
        filter.findViewById(R.id.filter_confirm).performClick();
        waitUntil(() -> names(root).equals(java.util.Arrays.asList("艾灸暖宫养生")));
    }
}

/*
 * Robolectric tests for AroundStoreActivity, which lists ShopItem rows. They cover two starting
 * paths. Without the location permission, the screen shows a prompt dialog and still loads shops.
 * With the permission granted and BDGpsService started, a city gets selected and no prompt shows.
 * After the first load of four shops, taps on the area, sort and filter popups reorder or narrow
 * the list, and the tests check the row names and the header labels. located() bundles the
 * permission, service and city steps that areaSortAndFilterChangeTheShops repeats inline.
 */
package com.dalvavio.customer.store;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.list;
import static com.dalvavio.customer.LeafScreens.start;
import static com.dalvavio.customer.service.ServicesCatalogueTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.service.BDGpsService;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.City;
import io.swagger.client.model.ShopItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shops around me (the discover tab's label row opens it): the GPS prompt, and the area, sort and filter choices. */
public class AroundStoreTest extends AppTestBase {

    /**
     * Names of the ShopItem rows in list order. Unlike ServicesCatalogueTest.names, null names are
     * kept, so size() counts every shop row.
     */
    private static List<String> shops(View root) {
        List<String> names = new ArrayList<String>();
        for (Object row : ((RecyclerAdapter) list(root).getAdapter()).getData()) {
            if (row instanceof ShopItem) {
                names.add(((ShopItem) row).getName());
            }
        }
        return names;
    }

    /**
     * Same check as in ServicesCatalogueTest: the latest popup must be showing before its content
     * view is used.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void withLocationOffThePromptShowsOnceAndTheShopsAndAreasStillLoad() throws Exception {
        // Only the city is set, and no location permission is granted, which is what brings up the
        // prompt.
        City suzhou = new City();
        suzhou.setId(224);
        MNJBaseApplication.setSelectCity(suzhou);
        AroundStoreActivity screen = start(AroundStoreActivity.class, extras());
        final View root = screen.getWindow().getDecorView();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The preference reads false even though the default passed is true. Showing the prompt
        // has therefore stored the flag, which keeps it from showing again.
        assertFalse(SharedPreferenceUtil.getPrefBoolean("show_gps_dialog", true));
        // Declining the prompt must not block loading: the four shops and the areas still arrive.
        prompt.findViewById(R.id.no).performClick();
        waitUntil(() -> shops(root).size() == 4);
        root.findViewById(R.id.area_fl).performClick();
        // Expects two districts.
        assertEquals(2, laidOut(popup().findViewById(R.id.district_rv)).getAdapter().getItemCount());

        root.findViewById(R.id.filter_fl).performClick();
        View filter = popup();
        GridView facets = filter.findViewById(R.id.filter_gv);
        assertEquals(2, facets.getAdapter().getCount());
        // A GridView also creates children only on layout. Measuring and laying it out at 500×500
        // makes getChildAt(0) non-null for the tap.
        facets.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        facets.layout(0, 0, 500, 500);
        facets.getChildAt(0).performClick();
        // The facet choice takes effect only on confirm, after which exactly one shop remains.
        filter.findViewById(R.id.confirm_tv).performClick();
        waitUntil(() -> shops(root).equals(Arrays.asList("悦澜石路店")));
    }

    @Test
    public void areaSortAndFilterChangeTheShops() throws Exception {
        // The permission is granted before the service starts. startCommand(0, 1) passes no flags
        // and start id 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(BDGpsService.class, new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class))
                .create().startCommand(0, 1);
        // The screen must not be started until the service has selected a city. Otherwise it would
        // open on the no-location path.
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        AroundStoreActivity screen = start(AroundStoreActivity.class, extras());
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> shops(root).size() == 4);
        // A prompt may never have been created, or may exist but be hidden. Either case counts as
        // no prompt.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        root.findViewById(R.id.sort_fl).performClick();
        popup().findViewById(R.id.service_sort).performClick();
        // Only the first two positions are checked after the "services most" sort, together with
        // its header label.
        waitUntil(() -> shops(root).get(0).equals("悦澜观前店") && shops(root).get(1).equals("悦澜金鸡湖店"));
        assertEquals("服务最多", ((TextView) root.findViewById(R.id.sort_tv)).getText().toString());

        root.findViewById(R.id.area_fl).performClick();
        RecyclerView districts = laidOut(popup().findViewById(R.id.district_rv));
        districts.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The area is chosen after the sort: one district, then its first business district. Only
        // one shop matches it.
        laidOut(popup().findViewById(R.id.business_district_rv)).getChildAt(0).performClick();
        waitUntil(() -> shops(root).equals(Arrays.asList("悦澜金鸡湖店")));
        assertEquals("金鸡湖", ((TextView) root.findViewById(R.id.area_tv)).getText().toString());
    }

    /** The screen once the location service has found the customer. */
    private View located() throws Exception {
        // The same permission, service and city sequence as in areaSortAndFilterChangeTheShops, in
        // the same order and for the same reason.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(BDGpsService.class, new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class))
                .create().startCommand(0, 1);
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        return start(AroundStoreActivity.class, extras()).getWindow().getDecorView();
    }

    @Test
    public void bestRatedShopsComeFirst() throws Exception {
        final View root = located();
        waitUntil(() -> shops(root).size() == 4);
        root.findViewById(R.id.sort_fl).performClick();
        popup().findViewById(R.id.score_sort).performClick();
        // The whole order of all four shops is checked for the rating sort, not just the head.
        waitUntil(() -> shops(root).equals(Arrays.asList("悦澜观前店", "悦澜石路店", "悦澜金鸡湖店", "悦澜人民路店")));
    }

    @Test
    public void theLocationBarShowsTheAddress() throws Exception {
        View root = located();
        // Read straight after start with no wait, so the address must already be on screen when
        // setup returns.
        assertEquals("江苏省苏州市姑苏区人民路1号", ((TextView) root.findViewById(R.id.tv_location)).getText().toString());
    }
}

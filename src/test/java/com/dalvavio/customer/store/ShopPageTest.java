/*
 * Robolectric tests for ShopDetailActivity and StoreBeauticianListActivity. They check the shop
 * header, the tab titles, the services list whose plus buttons fill a cart, and the beauticians
 * and information tabs. They also check the intents started by the pay, beautician, recharge,
 * share and address taps, and the picture gallery with its dots. open builds the shop page from a
 * shop id. shownList steps the main looper and finds the RecyclerView on the pager's current page.
 * Several tests read the shown list repeatedly inside waits, since tab changes and loads complete
 * asynchronously.
 */
package com.dalvavio.customer.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.LeafScreens;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A shop's page: name, rating, address and phone, its services into the cart, its beauticians, recharge, share; her beauticians' own list. */
public class ShopPageTest extends AppTestBase {

    /**
     * Builds the activity with the "shop_id" extra and runs it through setup (create, start and
     * resume). Other tests in the package can call it because it is package-visible and static.
     */
    static ShopDetailActivity open(int shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", shopId);
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list on the pager's page shown now. */
    static RecyclerView shownList(ShopDetailActivity page) {
        // Advances the main looper by 500 ms so delayed posts such as page switches run first.
        // ViewPager lays its pages side by side at multiples of its width. For example, with a
        // width of 1080 and current item 1, the shown page is the child at left 1080. Returns null
        // when no child sits at that offset yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.support.v4.view.ViewPager pager = page.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return find(child);
            }
        }
        return null;
    }

    /**
     * A depth-first, pre-order search that returns the first RecyclerView found, or null if the
     * subtree holds none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void servicesGoIntoTheCartAndToTheOrder() throws Exception {
        logIn("13800000001", "abc123");
        final ShopDetailActivity page = open(200);
        final View root = page.getWindow().getDecorView();
        // The shop name is the signal that the shop details have arrived.
        waitUntil(() -> "悦澜观前店".equals(text(root, R.id.shop_name_tv)));
        assertEquals("苏州市姑苏区观前街88号", text(root, R.id.tv_shop_addr));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Both tab titles carry a count in brackets, taken from the loaded shop.
        assertEquals("全部服务(1280)", tabs.getTabAt(0).getText().toString());
        assertEquals("美容师(2)", tabs.getTabAt(1).getText().toString());

        // At least three rows must be bound, because rows 0 and 1 are tapped and the text of row 0
        // is read.
        waitUntil(() -> shownList(page) != null && shownList(page).getChildCount() >= 3);
        RecyclerView services = shownList(page);
        assertEquals("面部补水护理", text(services.getChildAt(0), R.id.service_name_tv));
        assertEquals("¥ 98", text(services.getChildAt(0), R.id.discount_price));
        // Two taps on the first service and one on the second make the badge count 3.
        services.getChildAt(0).findViewById(R.id.iv_plus).performClick();
        services.getChildAt(0).findViewById(R.id.iv_plus).performClick();
        services.getChildAt(1).findViewById(R.id.iv_plus).performClick();
        assertEquals("3", text(root, R.id.tv_shop_buy_count));
        root.findViewById(R.id.tv_go_pay).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The cart extra lists one entry per unit added, in tap order. It holds item 200 twice,
        // then item 202, each with type "0".
        assertEquals("[{\"id\":200,\"type\":\"0\"},{\"id\":200,\"type\":\"0\"},{\"id\":202,\"type\":\"0\"}]",
                order.getStringExtra("json_shop_car_list"));

        // The cart stays with the shop when its page opens again.
        ShopDetailActivity again = open(200);
        // The badge of a freshly built page for the same shop still reads 3, so the cart outlives
        // a single activity instance.
        waitUntil(() -> "3".equals(text(again.getWindow().getDecorView(), R.id.tv_shop_buy_count)));

        tabs.getTabAt(1).select();
        // Selecting tab 1 swaps the shown page to the beauticians list, which holds two rows. Row
        // 1 opens the beautician with id 201.
        waitUntil(() -> shownList(page) != null && shownList(page).getChildCount() == 2);
        shownList(page).getChildAt(1).performClick();
        Intent beautician = shadowOf(page).getNextStartedActivity();
        assertEquals(BeauticianDetailActivity.class.getName(), beautician.getComponent().getClassName());
        assertEquals(201, beautician.getIntExtra("id", 0));

        root.findViewById(R.id.tv_recharge).performClick();
        assertEquals(200, shadowOf(page).getNextStartedActivity().getIntExtra("recharge_shop_id", 0));
        root.findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("data").contains("悦澜观前店"));
        root.findViewById(R.id.tv_shop_addr).performClick();
        // Tapping the address starts a geo: URI built from the shop's coordinates.
        assertEquals("geo:31.311,120.627", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aShopWithSeveralPicturesShowsThemWithTheirDots() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop_id", 201);
        // The controller is kept rather than only the activity, so the test can pause, stop and
        // destroy the page at the end.
        org.robolectric.android.controller.ActivityController<ShopDetailActivity> shown = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
        final ShopDetailActivity page = shown.get();
        final ViewGroup dots = page.findViewById(R.id.ll_oval);
        // Shop 201 has three pictures, and one dot is added per picture.
        waitUntil(() -> dots.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Gallery pictures = page.findViewById(R.id.cw_shop_images);
        // The selected position is taken modulo 3, the picture count. The check therefore holds
        // whatever offset the gallery starts from.
        assertEquals(0, pictures.getSelectedItemPosition() % 3);
        assertTrue(pictures.getSelectedView() instanceof android.widget.ImageView);
        // The dot for the selected picture uses the pressed drawable and the others use the normal
        // one.
        assertEquals(R.drawable.points_press, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.points_normal, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        // left, the page stops turning its pictures (a turn would animate on the host's paused clock)
        shown.pause().stop().destroy();
    }

    @Test
    public void tagsAndTheInformationTab() throws Exception {
        final ShopDetailActivity page = open(700);
        final View root = page.getWindow().getDecorView();
        waitUntil(() -> "悦澜石路店".equals(text(root, R.id.shop_name_tv)));
        ViewGroup tags = root.findViewById(R.id.ll_shop_tags);
        // Shop 700 shows three tags. The first one is checked by text.
        assertEquals(3, tags.getChildCount());
        assertEquals("停车方便", text(tags.getChildAt(0), R.id.tags_name));
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is the information page. Its first row carries the shop's introduction.
        waitUntil(() -> shownList(page) != null && shownList(page).getChildCount() > 0
                && "石路商圈门店，可停车。".equals(text(shownList(page).getChildAt(0), R.id.shop_intro_tv)));
    }

    @Test
    public void beauticiansListPageByPageAndOpenHerPage() throws Exception {
        // Adds 12 beauticians, ids 1290 to 1301, to shop 201 in the fake server's table. Together
        // with the shop's existing ones, the list reaches 22 rows: a first page of 20, then 2 more
        // after scrolling to the end.
        for (int id = 1290; id < 1302; id++) {
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("name", "新人" + id);
            b.addProperty("shop_id", 201);
            server.table("beauticians").add(b);
        }
        StoreBeauticianListActivity screen = LeafScreens.start(StoreBeauticianListActivity.class, LeafScreens.extras("shop_id", 201));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> LeafScreens.rows(root) == 20);
        View first = LeafScreens.row(root, 0);
        assertEquals("张敏", text(first, R.id.beautician_name_tv));
        assertEquals("150次服务", text(first, R.id.service_num_tv));
        // The first row shows one flag and row 2 shows none, so each row's flags are rebuilt from
        // its own data.
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.flag_ll)).getChildCount());
        assertEquals(0, ((ViewGroup) LeafScreens.row(root, 2).findViewById(R.id.flag_ll)).getChildCount());

        LeafScreens.scrollToEnd(root);
        waitUntil(() -> LeafScreens.rows(root) == 22);
        View last = LeafScreens.row(root, 21);
        assertEquals("新人1301", text(last, R.id.beautician_name_tv));
        // The added beauticians have no service count, and their row hides that text.
        assertEquals(View.GONE, last.findViewById(R.id.service_num_tv).getVisibility());
        last.performClick();
        Intent beautician = LeafScreens.next(screen);
        assertEquals(BeauticianDetailActivity.class.getName(), beautician.getComponent().getClassName());
        // Tapping the last row opens the detail page of the last added beautician, id 1301.
        assertEquals(1301, beautician.getIntExtra("id", 0));
    }
}

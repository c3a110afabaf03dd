/*
 * Tests Home's discover tab and its custom feed. homeTab starts BDGpsService and waits until the
 * application holds a selected city, then sets up HomeActivity, drains the Intents it started, and
 * returns the view of the fragment of the wanted class. It keeps the controller in homeScreen, so
 * later steps can look up fragments and pause or resume Home. Taps are read back from the
 * application's queue of started activities. The helpers search view trees for text or for a view
 * class, list the DiscoverEntry names in the feed's adapter, and drag the list with touch events
 * so it loads more.
 */
package com.dalvavio.customer.ui.fragment;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.list;
import static com.dalvavio.customer.LeafScreens.rows;
import static com.dalvavio.customer.LeafScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.discover.SelectCityActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.discover.CustomDiscoverActivity;
import com.dalvavio.customer.ui.activity.discover.QuestionWebViewActivity;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.service.BDGpsService;

import com.dalvavio.support.ui.recycler.RecyclerAdapter;

import io.swagger.client.model.DiscoverEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The discover tab of Home: tiles, labels, the feed with more pages, the city switch, the entries it opens. */
public class DiscoverTabTest extends AppTestBase {

    /** Home, where the location service has found the city; the view of the tab's fragment of that class. */
    View discoverTab() throws Exception {
        return homeTab(DiscoverFragment.class);
    }

    /**
     * Set by homeTab; fragment() throws NullPointerException if homeTab has not run first.
     */
    private ActivityController<HomeActivity> homeScreen;

    /**
     * Matches the class exactly, so a subclass does not count; returns null if Home has no such
     * fragment.
     */
    private android.app.Fragment fragment(Class<?> type) {
        for (android.app.Fragment f : homeScreen.get().getFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        return null;
    }

    View homeTab(Class<?> shown) throws Exception {
        // Creating and starting the location service makes it set the application's selected city,
        // which Home needs before it is built.
        Robolectric.buildService(BDGpsService.class, new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class))
                .create().startCommand(0, 1);
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties Home's queue of started activities so that later checks see only Intents from
        // their own taps.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // Returns the view of the first fragment of exactly that class, or null if Home holds
        // none.
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f.getClass() == shown) {
                return f.getView();
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows the text. */
    static boolean shows(View view, String text) {
        // Uses contains, not equals, so text inside a longer label matches; the search is
        // depth-first through every child.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The names of the services and shops the list holds. */
    static List<String> names(View tab) {
        // Only DiscoverEntry items count; rows of other types in the adapter, such as banners or
        // labels, are skipped.
        List<String> names = new ArrayList<String>();
        for (Object row : ((RecyclerAdapter) list(tab).getAdapter()).getData()) {
            if (row instanceof DiscoverEntry) {
                names.add(((DiscoverEntry) row).getName());
            }
        }
        return names;
    }

    /** Drags the list up, as a finger does, until its last row shows and the list comes to rest. */
    public static void dragToEnd(RecyclerView list) {
        // Makes at most 30 drags, and stops early once the list can no longer scroll down.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            long t = SystemClock.uptimeMillis();
            // Each drag presses at y 400 and moves up in steps of 20 from 380 to 0, 20 moves with
            // times from t+620 to t+1000, then lifts at t+1100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int y = 380; y >= 0; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 0, 0));
            // 100 ms between drags lets the scroll settle before the next press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A final 2 seconds lets the list come to rest and run whatever its reaching the end has
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheCitysServicesAndLoadsMore() throws Exception {
        final View tab = discoverTab();
        // Waits for the "美容" tile and more than 3 rows, then keeps the count so the check after
        // the drag can compare.
        waitUntil(() -> shows(tab, "美容") && rows(tab) > 3);
        int first = rows(tab);
        // a service row opens the service, a shop row the shop
        List<Object> data = ((RecyclerAdapter) list(tab).getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DiscoverEntry) {
                DiscoverEntry entry = (DiscoverEntry) data.get(i);
                // The adapter index is used as the row position, so rows must match the adapter's
                // data one to one.
                com.dalvavio.customer.LeafScreens.row(tab, i).performClick();
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Item type 2 opens the shop with shop_id, and the loop stops at the first such
                // row; every service row before it must open its service with its id.
                if (Integer.valueOf(2).equals(entry.getItemType())) {
                    assertTrue(opened.getComponent().getClassName().endsWith(".ShopDetailActivity"));
                    assertEquals((int) entry.getShopData().getId(), opened.getIntExtra("shop_id", 0));
                    break;
                }
                assertTrue(opened.getComponent().getClassName().endsWith(".ServiceDetailActivity"));
                assertEquals((int) entry.getId(), opened.getIntExtra("id", 0));
            }
        }
        // Dragging to the end is expected to load more rows than the first count.
        dragToEnd(list(tab));
        waitUntil(() -> rows(tab) > first);
    }

    /** The first view of that class in the view or inside it. */
    static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself first, then searches its children depth-first in order, so the
        // first match in that order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tilesCityAndServiceOpenTheirScreens() throws Exception {
        final View tab = discoverTab();
        waitUntil(() -> shows(tab, "美容"));
        // the city's banners: one opens its page, one asks for the login first
        android.support.v4.view.ViewPager banners = find(com.dalvavio.customer.LeafScreens.row(tab, 0), android.support.v4.view.ViewPager.class);
        assertEquals(2, banners.getAdapter().getCount());
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dalvavio.customer.ui.activity.CustomerWebViewActivity", page.getComponent().getClassName());
        assertEquals("https://activities.example/700.html", page.getStringExtra("url"));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        assertEquals("com.dalvavio.customer.ui.login.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The mr_ll tile opens the services list with id 1.
        Intent services = tap(tab, R.id.mr_ll);
        assertEquals("com.dalvavio.customer.service.ServicesActivity", services.getComponent().getClassName());
        assertEquals(1, services.getIntExtra("id", 0));
        assertEquals(SelectCityActivity.class.getName(), tap(tab, R.id.city_rl).getComponent().getClassName());
        // Not signed in, the customer service entry opens the login screen, with exit_app false.
        Intent login = tap(tab, R.id.service_iv);
        assertEquals("com.dalvavio.customer.ui.login.LoginActivity", login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("exit_app", true));

        // the label row: season hits, shops around, the newcomers' privilege page
        View labels = com.dalvavio.customer.LeafScreens.row(tab, 0);
        // Walks down from row 0 to the first row that has left_rl; if no row has it, row() fails
        // once the index passes the last row.
        for (int i = 1; labels.findViewById(R.id.left_rl) == null; i++) {
            labels = com.dalvavio.customer.LeafScreens.row(tab, i);
        }
        assertEquals("com.dalvavio.customer.discover.SeasonHotActivity", tap(labels, R.id.left_rl).getComponent().getClassName());
        assertEquals("com.dalvavio.customer.store.AroundStoreActivity", tap(labels, R.id.right_rl).getComponent().getClassName());
        Intent privilege = tap(labels, R.id.newbie_right_rl);
        assertEquals("com.dalvavio.customer.ui.activity.CustomerWebViewActivity", privilege.getComponent().getClassName());
        assertTrue(privilege.getStringExtra("url").endsWith("/privilege/index.html"));
    }

    @Test
    public void signedInTheCustomerServiceEntryOpensTheChat() throws Exception {
        // Signed in, the same entry opens the chat with the customer service id CS0001.
        logIn("13800000001", "abc123");
        final View tab = discoverTab();
        waitUntil(() -> shows(tab, "美容"));
        Intent chat = tap(tab, R.id.service_iv);
        assertEquals("com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity", chat.getComponent().getClassName());
        assertEquals("CS0001", chat.getStringExtra("userId"));
    }

    @Test
    public void pickingAnotherCityReloadsTheFeedForIt() throws Exception {
        final View tab = discoverTab();
        waitUntil(() -> names(tab).contains("面部补水护理"));
        // The city Intent is built into a real SelectCityActivity, which lists 2 cities; tapping
        // the second one changes the feed.
        Intent pick = tap(tab, R.id.city_rl);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        final View root = cities.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 2);
        com.dalvavio.customer.LeafScreens.row(root, 1).performClick();
        // The feed reloads for the new city: its service appears, the old city's service is gone,
        // and the city label reads "上海".
        waitUntil(() -> names(tab).contains("外滩焕颜护理"));
        assertFalse(names(tab).contains("面部补水护理"));
        assertEquals("上海", ((TextView) tab.findViewById(R.id.city_tv)).getText().toString());
    }

    @Test
    public void answeredQuestionsShowTheCustomFeedAndTappingTheTabSwitches() throws Exception {
        // Both preferences are set before Home is built, so Home starts on the custom feed with
        // the input button hidden.
        SharedPreferenceUtil.setPrefBoolean("question_complete", true);
        SharedPreferenceUtil.setPrefBoolean("custom_button_switch", false);
        final View custom = homeTab(CustomDiscoverFragment.class);
        assertTrue(fragment(CustomDiscoverFragment.class).isVisible());
        assertTrue(fragment(DiscoverFragment.class).isHidden());
        // The custom feed is expected to list 10 services or shops.
        waitUntil(() -> names(custom).size() == 10);
        assertEquals(View.GONE, homeScreen.get().findViewById(R.id.discover_input_button).getVisibility());
        // the setting's switch shows it again
        com.dalvavio.customer.event.CustomButtonSwitchEvent on = new com.dalvavio.customer.event.CustomButtonSwitchEvent();
        on.enabled = true;
        com.dalvavio.support.utils.EventBusUtils.post(on);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, homeScreen.get().findViewById(R.id.discover_input_button).getVisibility());

        // Each tap on tab_discover toggles between the two feeds; the 1 second idle lets the
        // fragment change run.
        homeScreen.get().findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment(CustomDiscoverFragment.class).isHidden());
        assertTrue(fragment(DiscoverFragment.class).isVisible());
        homeScreen.get().findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment(CustomDiscoverFragment.class).isVisible());
    }

    @Test
    public void answeringTheQuestionsSwitchesHomeToTheCustomFeed() throws Exception {
        // With the preferences at their defaults, Home shows the plain feed and hides the custom
        // one.
        homeTab(DiscoverFragment.class);
        assertTrue(fragment(CustomDiscoverFragment.class).isHidden());
        // The input button opens CustomDiscoverActivity.
        Intent button = tap(homeScreen.get().getWindow().getDecorView(), R.id.discover_input_button);
        assertEquals(CustomDiscoverActivity.class.getName(), button.getComponent().getClassName());
        // Home is paused while the question page runs and resumed afterwards.
        homeScreen.pause();

        QuestionWebViewActivity page = start(QuestionWebViewActivity.class,
                extras("url", "http://127.0.0.1:18080/private/index.html"));
        // Gets the object the page's WebView registered as _WebViewJavascriptBridge and calls its
        // send method by reflection, with "questionComplete", as a page script would.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("_WebViewJavascriptBridge");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the call go through even where the bridge's class or method is not
        // public.
        send.setAccessible(true);
        send.invoke(bridge, "questionComplete", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The message should finish the page and store question_complete as true.
        assertTrue(page.isFinishing());
        assertTrue(SharedPreferenceUtil.getPrefBoolean("question_complete", false));

        // Resuming Home after the questions are answered is expected to show the custom feed.
        homeScreen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment(CustomDiscoverFragment.class).isVisible());
    }
}

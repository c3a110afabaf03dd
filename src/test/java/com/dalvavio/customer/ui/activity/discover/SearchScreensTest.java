/*
 * Robolectric tests for three kinds of search reached from the discover tab. Before each test,
 * Suzhou (224) is made the selected city. SearchActivity shows services, beauticians and shops in
 * one list: each section has a row that opens that kind's full-list screen with the keyword in
 * "data", and the keyword is kept in a history shown on the next start. A failed search shows a
 * toast, checked by stopping the server and starting it again. The full-list screens load more
 * pages when dragged. DiscoverSearchActivity keeps one pager page per kind, each with its own list
 * and history, and hides its tab bar while a keyword search shows.
 */
package com.dalvavio.customer.ui.activity.discover;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.list;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.row;
import static com.dalvavio.customer.LeafScreens.rows;
import static com.dalvavio.customer.LeafScreens.scrollToEnd;
import static com.dalvavio.customer.LeafScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.LoadMoreItem;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;

import io.swagger.client.model.City;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching from the discover tab: services, beauticians and shops at once with the history, the full list of each kind,
 * and the tabbed search (a tab and a history per kind).
 */
public class SearchScreensTest extends AppTestBase {

    @Before
    public void inSuzhou() {
        City city = new City();
        city.setId(224);
        city.setName("苏州");
        MNJBaseApplication.setSelectCity(city);
    }

    /** The rows the list holds, each as its class's simple name. */
    static List<String> kinds(View root) {
        // Reads the adapter's data, not the laid-out views, so rows not yet on screen are counted
        // too.
        List<String> kinds = new ArrayList<String>();
        for (Object row : ((RecyclerAdapter) list(root).getAdapter()).getData()) {
            kinds.add(row.getClass().getSimpleName());
        }
        return kinds;
    }

    private static void search(SearchActivity screen, String keyword) {
        // Types the keyword and sends the keyboard's search action.
        EditText box = screen.findViewById(R.id.key_word_et);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsEachKindWithMoreRowsAndRemembersTheKeyword() throws Exception {
        SearchActivity screen = start(SearchActivity.class, extras());
        final View root = screen.getWindow().getDecorView();
        search(screen, "悦澜");
        // Shop rows come last, so waiting for a ShopItem means the whole result has arrived: 15
        // rows, services from row 0 and shops from row 10.
        waitUntil(() -> kinds(root).contains("ShopItem"));
        assertEquals(15, rows(root));
        assertEquals("服务", ((TextView) row(root, 0).findViewById(R.id.label_tv)).getText().toString());
        assertEquals("美容院", ((TextView) row(root, 10).findViewById(R.id.label_tv)).getText().toString());
        // Scrolls the list to its last rows before the tap on row 14, the last of the 15.
        com.dalvavio.customer.ui.fragment.DiscoverTabTest.dragToEnd(list(root));
        row(root, 14).performClick();
        Intent more = next(screen);
        assertEquals(SearchShopActivity.class.getName(), more.getComponent().getClassName());
        // Row 14 opens the shops' full list, with the keyword passed as "data".
        assertEquals("悦澜", more.getStringExtra("data"));
        row(root, 4).performClick();
        // Row 4 opens the services' full list.
        assertEquals(SearchServiceActivity.class.getName(), next(screen).getComponent().getClassName());

        // The next search starts from the history: a tap on the keyword searches again.
        SearchActivity again = start(SearchActivity.class, extras());
        final View root2 = again.getWindow().getDecorView();
        ViewGroup history = again.findViewById(R.id.search_history_fl);
        assertEquals("悦澜", ((TextView) history.getChildAt(0).findViewById(R.id.text_tv)).getText().toString());
        history.getChildAt(0).performClick();
        // Tapping the history entry runs the same search again, which fills the same 15 rows.
        waitUntil(() -> rows(root2) == 15);
    }

    @Test
    public void anEmptyKeywordFindsNothingAndAFailedSearchSaysSo() throws Exception {
        SearchActivity screen = start(SearchActivity.class, extras());
        search(screen, "");
        // An empty keyword gives nothing to wait for, so settle() lets pending work finish before
        // the rows are counted.
        settle();
        assertEquals(0, rows(screen.getWindow().getDecorView()));

        // With the server stopped, the search fails, a toast is shown and the list stays empty.
        server.stop();
        search(screen, "悦澜");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, rows(screen.getWindow().getDecorView()));
        // The server is started again on 18080, the port the app's URLs use, and kept in the field
        // so later tests use it.
        server = server.start(18080);
    }

    @Test
    public void eachKindsFullListPagesThroughTheKeywordsMatches() throws Exception {
        final View services = start(SearchServiceActivity.class, extras("data", "悦澜")).getWindow().getDecorView();
        // The first page holds at least 20 rows; dragging to the end must then add more.
        waitUntil(() -> rows(services) >= 20);
        // Copied into a local, so the lambda below can compare against it.
        int first = rows(services);
        com.dalvavio.customer.ui.fragment.DiscoverTabTest.dragToEnd(list(services));
        waitUntil(() -> rows(services) > first);

        final View shops = start(SearchShopActivity.class, extras("data", "金鸡湖")).getWindow().getDecorView();
        waitUntil(() -> rows(shops) > 0);
        assertEquals("悦澜金鸡湖店", ((TextView) row(shops, 0).findViewById(R.id.shop_name_tv)).getText().toString());

        final View beauticians = start(SearchBeauticianActivity.class, extras("data", "王芳")).getWindow().getDecorView();
        waitUntil(() -> rows(beauticians) > 0);
    }

    /** The list of the tabbed search's tab (the pager holds the tabs' pages in their order). */
    private static RecyclerView tab(DiscoverSearchActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Each page's list is looked up by its id inside the pager child at that index.
        return (RecyclerView) pager.getChildAt(tab).findViewById(R.id.recycle_view);
    }

    private static void search(DiscoverSearchActivity screen, String keyword) {
        // An overload for the tabbed screen, which has its own keyword box.
        EditText box = screen.findViewById(R.id.key_word_et);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void tabbedSearchShowsEachKindsMatchesPerTabAndKeepsTheKeywordInTheTabsHistory() throws Exception {
        final DiscoverSearchActivity screen = start(DiscoverSearchActivity.class, extras());
        // Before any keyword, the first tab's list holds 20 items.
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() == 20);
        search(screen, "金鸡湖");
        // After "金鸡湖", the first tab holds 8 matches, the tab bar is hidden and a label shows the
        // keyword.
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("金鸡湖", ((TextView) screen.findViewById(R.id.label_rl).findViewById(R.id.text_tv)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switching pages loads that tab's matches: 10 on tab 1, and 1 shop on tab 2.
        waitUntil(() -> tab(screen, 1).getAdapter().getItemCount() == 10);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> tab(screen, 2).getAdapter().getItemCount() == 1);
        View shop = tab(screen, 2).getChildAt(0);
        assertEquals("悦澜金鸡湖店", ((TextView) shop.findViewById(R.id.shop_name_tv)).getText().toString());
        shop.performClick();
        Intent detail = next(screen);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The shop's page is opened with shop_id 201.
        assertEquals(201, detail.getIntExtra("shop_id", 0));

        // The keyword is in the services tab's history on the next start; a tap searches it again.
        final DiscoverSearchActivity again = start(DiscoverSearchActivity.class, extras());
        waitUntil(() -> tab(again, 0).getAdapter().getItemCount() == 20);
        // The history lies outside the list, so it is found from the window's root view.
        ViewGroup history = (ViewGroup) tab(again, 0).getRootView().findViewById(R.id.search_history_fl);
        TextView chip = history.getChildAt(0).findViewById(R.id.text_tv);
        assertEquals("金鸡湖", chip.getText().toString());
        chip.performClick();
        // Tapping the history entry searches again and gives the same 8 matches.
        waitUntil(() -> tab(again, 0).getAdapter().getItemCount() == 8);
    }

    @Test
    public void tabbedSearchKeepsTheTabsForAnEmptyKeywordAndPagesAKeywordsMatches() throws Exception {
        final DiscoverSearchActivity screen = start(DiscoverSearchActivity.class, extras());
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() == 20);
        search(screen, "");
        // With an empty keyword, the tab bar and history stay visible and no keyword label exists
        // in the view tree.
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_history_ll).getVisibility());
        assertEquals(null, screen.findViewById(R.id.label_rl));

        search(screen, "悦澜");
        settle();
        // A real keyword hides the tab bar; scrolling to the end then loads the next page, taking
        // the first tab to 23 items.
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());
        scrollToEnd(tab(screen, 0));
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() == 23);
    }
}

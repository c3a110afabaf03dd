/*
 * Robolectric tests for the Beauticians tab of the home screen. tab() first runs the location
 * service and waits until a city is selected, then builds HomeActivity and finds the tab's
 * fragment by the tag a FragmentPagerAdapter gives page 1. The main test adds ten beauticians so
 * the results span more than one page. It then checks the default order, paging, keyword search, a
 * sort chosen in a popup, a facet filter and opening a row. Last, it posts a city change and
 * checks that the tab searches again in the new city. The second test checks that "my beauticians"
 * needs a sign-in and that a row there opens a chat. names() joins the names of the rows laid out,
 * so order can be checked as one string.
 */
package com.dalvavio.customer.ui.activity.beautician;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.LeafScreens;
import com.dalvavio.customer.R;
import com.dalvavio.customer.discover.SelectCityActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.mine.MyBeauticianActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.service.BDGpsService;
import com.dalvavio.support.utils.EventBusUtils;
import com.google.gson.JsonObject;

import io.swagger.client.model.City;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Home's Beauticians tab: keyword, area, sort and facet filters, paging, a beautician's page. */
public class BeauticianTabTest extends AppTestBase {

    /** Home (the location service has found the city), on its Beauticians tab. */
    private HomeActivity home;

    private View tab() throws Exception {
        // The service is created and given a start command so that it sets the selected city.
        Robolectric.buildService(BDGpsService.class, new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class))
                .create().startCommand(0, 1);
        // The city is set later, so HomeActivity is built only after it exists and its tab
        // searches in that city.
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_beautician).performClick();
        // Idling the main looper lets the tab switch and attach the page's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position;
        // position 1 is this tab, looked up in the framework fragment manager.
        return home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":1").getView();
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycle_view);
    }

    /** The names of the rows shown, the footer left out. */
    static String names(View root) {
        RecyclerView list = list(root);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.beautician_name_tv);
            // The footer row has no name view, so it is skipped: three rows and a footer give
            // "A,B,C".
            if (name != null) {
                // A comma goes only before the second and later names.
                names.append(names.length() > 0 ? "," : "").append(name.getText());
            }
        }
        return names.toString();
    }

    private static PopupWindow popup() {
        // Returns the latest popup shown anywhere in the app, so it must be called after the click
        // that opens the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void searchFilterSortAndOpen() throws Exception {
        // Ids 1290 to 1299 add ten beauticians at shop 700 in city 224, so the list spans more
        // than one page.
        for (int id = 1290; id < 1300; id++) {
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("name", "新人" + id);
            b.addProperty("shop_id", 700);
            b.addProperty("city", 224);
            server.table("beauticians").add(b);
        }
        final View root = tab();
        // startsWith is used because the list holds more rows than the three checked; their order
        // is the default sort.
        waitUntil(() -> names(root).startsWith("王芳,李静,张敏"));
        // The first load holds 20 items, and scrolling to the end raises the count to 22.
        assertEquals(20, list(root).getAdapter().getItemCount());
        LeafScreens.scrollToEnd(root);
        waitUntil(() -> list(root).getAdapter().getItemCount() == 22);
        EditText keyword = root.findViewById(R.id.key_word_et);
        keyword.setText("金鸡湖");
        // Sends the search action, as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> names(root).startsWith("张敏,陈丽,周婷"));

        root.findViewById(R.id.sort_fl).performClick();
        // Picking "service_sort" reorders the rows and sets the sort label to 服务最多.
        popup().getContentView().findViewById(R.id.service_sort).performClick();
        waitUntil(() -> names(root).startsWith("张敏,陈丽,林萍"));
        assertEquals("服务最多", ((TextView) root.findViewById(R.id.sort_tv)).getText().toString());

        keyword.setText("");
        root.findViewById(R.id.filter_fl).performClick();
        GridView grid = popup().getContentView().findViewById(R.id.filter_gv);
        // Idling lets the grid's adapter lay out its children before the first one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.confirm_tv).performClick();
        // equals, not startsWith: exactly these two rows match the first facet.
        waitUntil(() -> names(root).equals("王芳,张敏"));

        list(root).getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BeauticianDetailActivity.class.getName(), page.getComponent().getClassName());
        // The first row after filtering is beautician 200.
        assertEquals(200, page.getIntExtra("id", 0));

        // Another city, chosen on the city screen: the tab searches there (no beautician in 上海).
        root.findViewById(R.id.city_fl).performClick();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The test sets city 340 and posts CityChangedEvent itself instead of driving
        // SelectCityActivity; the tab reloads on the event.
        City shanghai = new City();
        shanghai.setId(340);
        shanghai.setName("上海");
        MNJBaseApplication.setSelectCity(shanghai);
        EventBusUtils.post(new CityChangedEvent());
        // No beautician is in city 340, so the list ends up empty.
        waitUntil(() -> names(root).isEmpty());
        assertEquals("上海", ((TextView) root.findViewById(R.id.city_tv)).getText().toString());
    }

    @Test
    public void myBeauticiansNeedASignInAndOfferAChat() throws Exception {
        View root = tab();
        root.findViewById(R.id.right_fl).performClick();
        // Signed out, the "my beauticians" button opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000001", "abc123");
        root.findViewById(R.id.right_fl).performClick();
        Intent mine = shadowOf(home).getNextStartedActivity();
        assertEquals(MyBeauticianActivity.class.getName(), mine.getComponent().getClassName());
        MyBeauticianActivity screen = Robolectric.buildActivity(MyBeauticianActivity.class, mine).setup().get();
        // The decor view is used as the root, so names() and list() work on an activity's views as
        // they do on the fragment's.
        final View page = screen.getWindow().getDecorView();
        waitUntil(() -> names(page).equals("王芳,李静,张敏"));
        // The second row has its chat button shown; tapping it opens the chat with user id "201_2"
        // and that beautician's name as title.
        assertEquals(View.VISIBLE, list(page).getChildAt(1).findViewById(R.id.rl_chat).getVisibility());
        list(page).getChildAt(1).findViewById(R.id.rl_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerEMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("201_2", chat.getStringExtra("userId"));
        assertEquals("李静", chat.getStringExtra("title"));
    }
}

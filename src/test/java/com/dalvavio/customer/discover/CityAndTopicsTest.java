package com.dalvavio.customer.discover;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.row;
import static com.dalvavio.customer.LeafScreens.rows;
import static com.dalvavio.customer.LeafScreens.start;
import static com.dalvavio.customer.LeafScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.discover.ServiceThemeItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.utils.EventBusUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.swagger.client.model.City;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServiceTopic;

import java.util.ArrayList;
import java.util.List;

/** Picking the city from the server's list, and the season topics of the city (a topic card opens its page too). */
public class CityAndTopicsTest extends AppTestBase {

    private static void select(int id, String name) {
        City city = new City();
        city.setId(id);
        city.setName(name);
        MNJBaseApplication.setSelectCity(city);
    }

    @Test
    public void pickedCityIsKeptAndAnnounced() throws Exception {
        select(224, "苏州");
        final List<Integer> announced = new ArrayList<>();
        CityChangedEvent listener = new CityChangedEvent() {
            @Override
            public void onEventMainThread(CityChangedEvent event) {
                announced.add(MNJBaseApplication.getSelectCityCode());
            }
        };
        EventBusUtils.register(listener);
        try {
            final SelectCityActivity screen = start(SelectCityActivity.class, extras());
            final View root = screen.getWindow().getDecorView();
            waitUntil(() -> rows(root) == 2);
            assertEquals("苏州", text(row(root, 0), R.id.select_city_name));
            row(root, 1).performClick();
            assertEquals("上海", MNJBaseApplication.getSelectCity().getName());
            assertEquals(340, MNJBaseApplication.getSelectCityCode());
            assertEquals(340, (int) announced.get(0));
            assertTrue(screen.isFinishing());
        } finally {
            EventBusUtils.unregister(listener);
        }
    }

    @Test
    public void cityListThatFailsShowsTheError() throws Exception {
        server.stop();
        SelectCityActivity screen = start(SelectCityActivity.class, extras());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, rows(screen.getWindow().getDecorView()));
        assertFalse(screen.isFinishing());
        server = server.start(18080);
    }

    @Test
    public void seasonTopicsOfTheCityOpenTheirPage() throws Exception {
        select(224, "苏州");
        SeasonHotActivity screen = start(SeasonHotActivity.class, extras());
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 2);
        View first = row(root, 0);
        assertEquals("夏日补水季", text(first, R.id.service_title_tv));
        assertEquals("炎炎夏日，肌肤喝饱水", text(first, R.id.service_desc_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_iv3).getVisibility());
        assertEquals(View.GONE, row(root, 1).findViewById(R.id.icon_iv1).getVisibility());

        row(root, 0).performClick();
        Intent page = next(screen);
        assertEquals("com.dalvavio.customer.ui.activity.CustomerWebViewActivity", page.getComponent().getClassName());
        assertEquals("https://topics.example/600.html", page.getStringExtra("url"));
        assertEquals("600", page.getStringExtra("id"));
        assertEquals("夏日补水季", page.getStringExtra("title"));
        assertFalse(page.getBooleanExtra("set_title", true));

        ServiceTopic topic = new ServiceTopic();
        topic.setId(601);
        topic.setTitle("美甲新品");
        topic.setUrl("https://topics.example/601.html");
        ServiceItem theme = new ServiceItem();
        theme.setTopic(topic);
        ServiceThemeItemView card = new ServiceThemeItemView(screen);
        card.set(theme);
        card.performClick();
        page = next(screen);
        assertEquals("com.dalvavio.customer.ui.activity.CustomerWebViewActivity", page.getComponent().getClassName());
        assertEquals("601", page.getStringExtra("id"));
    }
}

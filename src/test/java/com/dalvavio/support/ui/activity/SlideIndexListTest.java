/*
 * Builds an A–Z list of cities on BaseSlideIndexActivity and checks its rows, its side bar and its
 * search box. open adds the cities to the server's cities table and starts the screen, whose
 * loadFirstPage asks CityPresenter for them. It then waits until the adapter holds more rows than
 * the cities added, headers included. rows flattens the adapter into names, with each header as
 * "#" plus its letter, so a whole section can be compared as one list.
 */
package com.dalvavio.support.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.presenter.impl.CityPresenter;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.ui.widget.SideBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.swagger.client.model.City;

/** An A–Z list on BaseSlideIndexActivity: sorted by pinyin under letter rows, searched, jumped by letter. */
public class SlideIndexListTest extends AppTestBase {
    /**
     * Twenty-one names, added with ids 100 to 120.
     */
    private static final String[] CITIES = {"北京", "成都", "大连", "福州", "广州", "贵阳", "杭州", "合肥", "济南",
            "昆明", "兰州", "南京", "宁波", "青岛", "沈阳", "天津", "武汉", "无锡", "西安", "郑州", "珠海"};

    /** The program's A–Z lists extend BaseSlideIndexActivity with their own rows and request. */
    public static class Cities extends BaseSlideIndexActivity<City> {
        CityPresenter presenter = new CityPresenter(this);

        @Override
        public void loadFirstPage() {
            // super runs first; the presenter's request then brings the cities that fill the list.
            super.loadFirstPage();
            presenter.getOnlineCity();
        }

        @Override
        protected String getItemName(Object data) {
            return ((City) data).getName();
        }

        @Override
        public RecyclerViewHolder createItemHolder(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            // Plain TextViews of a fixed 120 px height.
            row.setHeight(120);
            return new RecyclerViewHolder(row);
        }

        /**
         * The City is read from the row's R.id.data tag, so that tag must already hold the row's
         * City when bindItem runs.
         */
        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(((City) holder.itemView.getTag(R.id.data)).getName());
        }
    }

    private static List<String> rows(RecyclerAdapter adapter) {
        List<String> rows = new ArrayList<String>();
        for (Object item : adapter.getData()) {
            // Headers become "#" plus their letter, and cities become their name.
            rows.add(item instanceof SectionHeader ? "#" + ((SectionHeader) item).data : ((City) item).getName());
        }
        return rows;
    }

    private Cities open() throws Exception {
        for (int i = 0; i < CITIES.length; i++) {
            JsonObject city = new JsonObject();
            city.addProperty("id", 100 + i);
            city.addProperty("name", CITIES[i]);
            server.table("cities").add(city);
        }
        final Cities list = Robolectric.setupActivity(Cities.class);
        // createAdapter is polled until its count passes the number of cities added, with the
        // header rows counted in.
        waitUntil(() -> list.createAdapter().getItemCount() > CITIES.length);
        return list;
    }

    @Test
    public void citiesAreSortedUnderTheirLettersAndALetterJumpsToThem() throws Exception {
        Cities list = open();
        List<String> rows = rows(list.createAdapter());
        // Cities sort by the pinyin of their first character, each letter's group led by its
        // header: 广州 and 贵阳 both start with g, so they share one header.
        assertEquals(Arrays.asList("#b", "北京", "#c", "成都", "#d", "大连", "#f", "福州", "#g", "广州", "贵阳"), rows.subList(0, 11));
        assertEquals(Arrays.asList("#s", "上海", "沈阳", "苏州", "#t", "天津"), rows.subList(rows.indexOf("#s"), rows.indexOf("#s") + 6));

        SideBar bar = list.findViewById(R.id.sideBar);
        // The touch lands in the middle of slot 18 of the bar's LETTERS, counting from zero, and
        // the dialog shows S while the finger is down.
        float y = bar.getHeight() * (18.5f / SideBar.LETTERS.length);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("S", ((TextView) list.findViewById(R.id.dialog)).getText().toString());
        // On release, the list scrolls so the #s header is the first fully visible row, and the
        // letter dialog is hidden.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recycle_view);
        assertEquals(rows.indexOf("#s"), ((LinearLayoutManager) recycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.dialog).getVisibility());
    }

    @Test
    public void theSearchBoxKeepsTheMatchingCities() throws Exception {
        Cities list = open();
        ((EditText) list.findViewById(R.id.key_word_et)).setText("州");
        // The filter runs after 600 ms of looper time; only cities containing 州 remain, each under
        // its own letter, and letters with no match drop out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("#f", "福州", "#g", "广州", "#h", "杭州", "#l", "兰州", "#s", "苏州", "#z", "郑州"),
                rows(list.createAdapter()));
    }
}

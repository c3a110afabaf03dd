/*
 * Checks the two month widgets directly on a bare Activity, with no picker screen around them.
 * CalendarLayoutView is driven through set with a day, along with its layoutCallback, dateFilter
 * and expire-grey flag. Each callback's data lands in got, whose last entry holds the first and
 * last day the grid shows. MnjCalendarView is paged with its arrow buttons and tapped at computed
 * cell positions, and its click listener writes one line into got for each picked day.
 */
package com.dalvavio.support.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.widget.mnjcalendarview.CalendarView;
import com.dalvavio.support.ui.widget.mnjcalendarview.MnjCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The month widgets: CalendarLayoutView (one month of the date picker) and MnjCalendarView. */
public class CalendarWidgetsTest extends AppTestBase {
    /**
     * JUnit runs each test on a new instance, so got starts empty and fills in the order the
     * callbacks fire.
     */
    private final List<Object> got = new ArrayList<Object>();

    private static View cell(GridView grid, String date) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells are matched by the date string in their R.id.data tag; null if the grid shows
            // no such day.
            if (date.equals(grid.getChildAt(i).getTag(R.id.data))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void monthGridShowsTheMonthAroundTheChosenDayAndGreysThePast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CalendarLayoutView month = (CalendarLayoutView) activity.getLayoutInflater().inflate(R.layout.widget_calendar, null);
        // Only each event's data is kept; after set, the last one is the grid's date span.
        month.layoutCallback = new DebugLogger() {
            @Override
            public void onEvent(String event, Object data) {
                got.add(data);
            }
        };
        activity.setContentView(month);
        month.set("2024-05-15");
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = month.findViewById(R.id.gridview);

        assertEquals("2024年05月", ((TextView) month.findViewById(R.id.currentMonth)).getText().toString());
        // The grid covers six weeks from a Sunday: April 28 to 30 is 3 days, May is 31 and June 1
        // to 8 is 8, so 3 + 31 + 8 = 42 cells.
        assertArrayEquals(new String[]{"2024-04-28", "2024-06-08"}, (String[]) got.get(got.size() - 1));
        assertTrue(cell(grid, "2024-05-15").isActivated());
        assertFalse(cell(grid, "2024-05-16").isActivated());

        // The next month's page, as the date picker pages: only the chosen day may be highlighted,
        // and days gone by can't be picked.
        month.dateFilter = date -> "2024-05-15".equals(date);
        month.setExpireGrey(true);
        month.set("2024-06-15");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年06月", ((TextView) month.findViewById(R.id.currentMonth)).getText().toString());
        // June 2024 starts on a Saturday, so its six weeks run from May 26: 6 days of May, 30 of
        // June and 6 of July make 42.
        assertArrayEquals(new String[]{"2024-05-26", "2024-07-06"}, (String[]) got.get(got.size() - 1));
        assertFalse(cell(grid, "2024-06-15").isActivated());
        // Counting from May 26, position 20 is June 15; with expire grey on, that past day's cell
        // is disabled.
        assertFalse(grid.getAdapter().isEnabled(20));
    }

    private static void tap(CalendarView days, int row, int column) {
        // Seven columns and six rows share the view; 5 px in from a cell's top-left corner keeps
        // the touch inside that cell.
        float x = days.getWidth() / 7f * column + 5;
        float y = days.getHeight() / 6f * row + 5;
        long now = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void multiCalendarPagesMonthsAndPicksTheTappedDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MnjCalendarView calendar = new MnjCalendarView(activity).setSelectFuture(true).setMultiSelect(false);
        calendar.setOnClickDateLister((y, m, d, selected, dates) -> got.add(y + "-" + m + "-" + d + " " + selected + " " + dates));
        activity.setContentView(calendar);
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView days = calendar.findViewById(R.id.cv);
        // Drawing into a bitmap of the view's own size runs its drawing as a screen would, and the
        // month is drawn again after each page.
        Canvas canvas = new Canvas(Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888));
        days.draw(canvas);

        // Back from this month to May 2024, a month per tap, as a user pages.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0 and MAY is 4, so two years past 2024 with MONTH 2 gives 2 *
        // 12 + 2 - 4 = 22 presses.
        int back = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.MAY;
        for (int i = 0; i < back; i++) {
            calendar.findViewById(R.id.ib_pre_month).performClick();
            days.draw(canvas);
        }
        assertEquals("2024年05月", ((TextView) calendar.findViewById(R.id.tv_select_month)).getText().toString());

        // May 2024 starts on a Wednesday: the 15th is in row 2, column 3; row 0, column 1 is blank.
        tap(days, 2, 3);
        // The blank cell adds nothing to got.
        tap(days, 0, 1);
        // With multi-select off, the 16th replaces the 15th, so the list passed with it holds only
        // that day; the month arrives as 5, without a leading zero, beside the padded date
        // strings.
        tap(days, 2, 4);
        assertEquals(Arrays.asList("2024-5-15 true [2024-05-15]", "2024-5-16 true [2024-05-16]"), got);

        // The next arrow moves forward a single month, to June.
        calendar.findViewById(R.id.ib_next_month).performClick();
        assertEquals("2024年06月", ((TextView) calendar.findViewById(R.id.tv_select_month)).getText().toString());
    }
}

/*
 * Tests CalendarActivity, the date picker, by opening it on a chosen day and tapping day cells
 * through the month grid's touch handling. Dates come from day15, the 15th of a month counted from
 * now, so a past day and a future day always exist whenever the test runs. cell finds the view
 * carrying a date in its R.id.data tag, and tap sends a down-and-up pair to that cell's grid. The
 * picker answers through its activity result, whose data extra holds the chosen date.
 */
package com.dalvavio.support.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.IntentKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** The date picker. */
public class PickerScreensTest extends AppTestBase {

    /** Opens on the month of the selected day, which callers pass. */
    private static CalendarActivity openCalendar(String selected) {
        // expire_grey is set so days before today can't be chosen, as the first test checks.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra(IntentKeys.S, selected).putExtra("expire_grey", true);
        return Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
    }

    private static String day15(int monthsFromNow) {
        Calendar c = Calendar.getInstance();
        // Setting the 15th before adding months keeps the day the same in every month: run on the
        // 31st, day15(1) still gives the 15th of next month, not a clamped month end.
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.add(Calendar.MONTH, monthsFromNow);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static View cell(View view, String date) {
        // A GridView is searched only among its direct children, by their R.id.data tag; any other
        // ViewGroup is searched child by child, and null means no cell carries the date, which
        // makes tap throw.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (date.equals(grid.getChildAt(i).getTag(R.id.data))) {
                    return grid.getChildAt(i);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof GridView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger down and up on a day of the month grid. */
    private static void tap(View day) {
        // The touch goes to the parent grid at the cell's centre, in the grid's coordinates, so
        // the grid's own item-click handling picks the cell; the 200 ms of looper time lets the
        // click that follows the up event run.
        GridView grid = (GridView) day.getParent();
        float x = day.getLeft() + day.getWidth() / 2f;
        float y = day.getTop() + day.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void aChosenDayComesBackAndDaysGoneByCannotBeChosen() {
        CalendarActivity past = openCalendar(day15(-1));
        // The title reads "选择日期" (choose date); tapping last month's 15th leaves the picker open.
        assertEquals("选择日期", past.topBarCenterText.getText().toString());
        tap(cell(past.getWindow().getDecorView(), day15(-1)));
        assertFalse(past.isFinishing());

        CalendarActivity calendar = openCalendar(day15(1));
        tap(cell(calendar.getWindow().getDecorView(), day15(1)));
        // A future day closes the picker with RESULT_OK and that day in data.
        assertTrue(calendar.isFinishing());
        ShadowActivity shadow = shadowOf(calendar);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(day15(1), shadow.getResultIntent().getStringExtra("data"));
    }

    @Test
    public void todayAndResetAnswerAtOnce() {
        CalendarActivity calendar = openCalendar(day15(1));
        // The today button answers at once with today's date, in the same yyyy-MM-dd form as a
        // tapped day.
        calendar.findViewById(R.id.today_tv).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                shadowOf(calendar).getResultIntent().getStringExtra("data"));

        CalendarActivity again = openCalendar(day15(1));
        // Reset answers with an empty data string.
        again.findViewById(R.id.reset_tv).performClick();
        assertEquals("", shadowOf(again).getResultIntent().getStringExtra("data"));
    }
}

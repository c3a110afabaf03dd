/*
 * Exercises two booking widgets inside a bare activity. The first is the beautician view's date
 * pager of time-slot grids; the second is the status step rows for appointments and orders. Slot
 * data is pushed through showTimeSlots for the page that is current at the time. Each date's grid
 * is then found by its DateTab tag, and the test reads its adapter and cell backgrounds after
 * draining the main looper. Listener calls are recorded as strings in got, so one list comparison
 * checks what was reported and in what order. The status tests set one state after another on the
 * same view, checking that steps hidden by one state come back with the next.
 */
package com.dalvavio.customer.ui.widget.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.TimeSlot;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.support.bean.AppointmentStatus;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.swagger.client.model.Beautician;
import io.swagger.client.model.TimeSlotEntity;

/** The booking widgets: the time-slot grid of the beautician picker and the status steps. */
public class BookingWidgetsTest extends AppTestBase {
    private Activity activity;
    /**
     * Each listener call is recorded as "date time position", or the step that fired, for later
     * comparison.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null status means the server sent no state for the slot; the widget treats that as free
     * unless the time has passed.
     */
    private static TimeSlotEntity slot(String time, Integer status) {
        TimeSlotEntity entity = new TimeSlotEntity();
        entity.setTime(time);
        entity.setStatus(status);
        return entity;
    }

    /**
     * Pages are matched by the DateTab stored under R.id.data rather than by index, because the
     * pager only keeps some pages as children; returns null when the date's page isn't created.
     */
    private static GridView grid(ViewPager pager, String date) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (date.equals(((DateTab) pager.getChildAt(i).getTag(R.id.data)).date)) {
                return (GridView) pager.getChildAt(i);
            }
        }
        return null;
    }

    private void idle() {
        // Layout and adapter updates are posted to the main looper, so they must be run before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int background(GridView grid, int position) {
        // Cells are expected to have plain colour backgrounds; any other drawable would fail the
        // cast.
        return ((ColorDrawable) grid.getChildAt(position).getBackground()).getColor();
    }

    @Test
    public void timeSlotGridShowsFreeTakenAndPastSlotsAndChoosesAFreeOne() {
        AppointmentBeauticianView view = new AppointmentBeauticianView(activity);
        view.slotListener = (adapter, date, time, position) -> got.add(date + " " + time + " " + position);
        activity.setContentView(view);
        Beautician beautician = new Beautician();
        beautician.setName("Lily");
        // Setting a beautician builds the date pager, starting on today's page.
        view.set(beautician);
        idle();
        ViewPager pager = view.findViewById(R.id.view_pager);
        String today = DateUtils.format(new Date(), "yyyy-MM-dd");
        String tomorrow = DateUtils.format(DateUtils.addDays(new Date(), 1), "yyyy-MM-dd");

        // Today: a slot sent without a status but gone by is closed like a taken one.
        view.showTimeSlots(Arrays.asList(slot("00:00", null)));
        idle();
        // A 00:00 slot today is already past, so the adapter rewrites its missing status to 0 and
        // greys it like a taken slot.
        assertEquals(0, ((TimeSlot) grid(pager, today).getAdapter().getItem(0)).getStatus());
        assertEquals(activity.getResources().getColor(R.color.theme_light_grey), background(grid(pager, today), 0));

        // Tomorrow: free, not bookable and booked slots.
        pager.setCurrentItem(1);
        idle();
        view.showTimeSlots(Arrays.asList(slot("09:00", null), slot("09:30", 1), slot("10:00", 2)));
        idle();
        GridView grid = grid(pager, tomorrow);
        int white = activity.getResources().getColor(R.color.white);
        int grey = activity.getResources().getColor(R.color.theme_light_grey);
        assertEquals(white, background(grid, 0));
        assertEquals(grey, background(grid, 1));
        assertEquals(grey, background(grid, 2));
        // Status 1 (not bookable) and status 2 (booked) are both grey, but only status 2 shows the
        // description label.
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.desc_tv).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.desc_tv).getVisibility());

        // A taken slot can't be chosen; the free one is, and the listener and the time row hear of it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(got.isEmpty());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        // The listener receives the page's date, the slot time and its grid position.
        assertEquals(Arrays.asList(tomorrow + " 09:00 0"), got);
        assertEquals(activity.getResources().getColor(R.color.calendar_selected_yellow), background(grid, 0));
        assertEquals("09:00", view.getAppointTime());
        String week = DateUtils.getWeekDay(DateUtils.addDays(new Date(), 1));
        // The time row is built as month and day from the date, then a half-day word, the time and
        // the weekday; with a tomorrow of 2024-03-22, substring(5, 7) gives "03" and substring(8)
        // gives "22".
        assertEquals(tomorrow.substring(5, 7) + "月" + tomorrow.substring(8) + "日 上午09:00" + week,
                ((TextView) view.findViewById(R.id.time_tv)).getText().toString());

        // Told again of the choice, the listener gets the date it was told (not today).
        view.notifySlotChanged(tomorrow, "09:00");
        // notifySlotChanged reports the date it is given, with the position of the matching time
        // in that date's grid.
        assertEquals(tomorrow + " 09:00 0", got.get(got.size() - 1));
    }

    private static int color(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void appointmentAndOrderStatusHighlightTheirStep() {
        AppointmentStatusView appointment = new AppointmentStatusView(activity);
        AppointmentStatus status = new AppointmentStatus();
        // Status 4 maps to the completed step, so that step's label turns the highlight pink and
        // its dot red, while earlier steps stay grey.
        status.status = 4;
        appointment.set(status);
        int highlight = Color.parseColor("#ff9999");
        assertEquals("完成订单", ((TextView) appointment.findViewById(R.id.appoint_status_tv)).getText().toString());
        assertEquals(highlight, color(appointment, R.id.complete_tv));
        assertEquals(Color.parseColor("#6e6e6e"), color(appointment, R.id.in_store_tv));
        assertEquals(R.drawable.ic_red_cycle, shadowOf(((ImageView) appointment.findViewById(R.id.complete_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_gray_cycle, shadowOf(((ImageView) appointment.findViewById(R.id.in_store_iv)).getDrawable()).getCreatedFromResId());

        OrderStatusView order = new OrderStatusView(activity);
        // A paid order highlights the second step, tv2.
        order.setOrderStatus(Constants.ORDER_STATE.PAYED.getValue(), null);
        assertEquals("预约成功", ((TextView) order.findViewById(R.id.appoint_status_tv)).getText().toString());
        assertEquals(highlight, color(order, R.id.tv2));

        // A closed order has no appointment step: its dot and its label go.
        order.setOrderStatus(Constants.ORDER_STATE.CLOSED.getValue(), null);
        // Closing removes the middle step entirely, reuses tv3 for the closed text and highlights
        // it.
        assertEquals(View.GONE, order.findViewById(R.id.iv2).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.tv2).getVisibility());
        assertEquals("订单已关闭", ((TextView) order.findViewById(R.id.tv3)).getText().toString());
        assertEquals(highlight, color(order, R.id.tv3));

        // Back to waiting for payment, the steps are restored.
        order.setOrderStatus(Constants.ORDER_STATE.WAIT_FOR_PAY.getValue(), null);
        // Going back to awaiting payment shows tv2 again, puts the service-done text back in tv3
        // and moves the highlight to the first step.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv2).getVisibility());
        assertEquals("服务完成", ((TextView) order.findViewById(R.id.tv3)).getText().toString());
        assertEquals(highlight, color(order, R.id.tv1));
    }
}

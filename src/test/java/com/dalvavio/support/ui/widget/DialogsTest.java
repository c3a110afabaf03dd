/*
 * Drives each app dialog in a Robolectric activity: it shows the dialog, fills it through its
 * setters or views, clicks its buttons, then checks the texts shown, which views are hidden, what
 * the listeners received and whether the dialog is still up. Every listener appends what it got to
 * one shared list, so the list's order is the order of the callbacks. The picker tests idle the
 * main looper after the positive click and only then read that list.
 */
package com.dalvavio.support.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.widget.calendar.MnjDatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.swagger.client.model.CardItem;

/** The dialogs the screens use: confirm, input, bottom sheet, time and date pickers, card deduction. */
public class DialogsTest extends AppTestBase {
    /**
     * Rebuilt before every test by host, so no dialog is left attached to an earlier test's
     * window.
     */
    private Activity activity;
    /**
     * Each listener appends here; JUnit makes a new test instance per test, so the list starts
     * empty every time.
     */
    private final List<Object> got = new ArrayList<Object>();

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so it has a window the
        // dialogs can show over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogReportsItsButtonAndStaysUntilTheListenerCloses() {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM);
        dialog.setTitleText("提示").setContentText("<b>预约</b>已取消")
                .setConfirmButton("知道了", (d, which) -> got.add(which));
        dialog.show();
        assertEquals("预约已取消", text(dialog, R.id.content));
        assertEquals(View.GONE, dialog.findViewById(R.id.yes_or_no_layout).getVisibility());

        // In the confirm style the listener gets the clicked view's id as which; the dialog stays
        // showing, so closing it is left to the listener.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(R.id.confirm, got.get(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inputDialogHandsTheTypedTextToYesAndCancelSendsNothing() {
        final CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.INPUT);
        // The listener reads the edit field when the button is clicked, so it sees whatever was
        // typed after show().
        dialog.setInputHint("请输入备注").setYesButton("确定", (d, which) -> got.add(dialog.getInputEdit().getText().toString()));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("下午三点到");
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("下午三点到", got.get(0));
        assertFalse(dialog.isShowing());

        // The same dialog is shown again; No closes it without calling the Yes listener, so got
        // still holds a single entry.
        dialog.show();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, got.size());
    }

    @Test
    public void bottomSheetShowsTheButtonsSetAndCancelCloses() {
        BottomDialog dialog = new BottomDialog(activity)
                .setTopButton("拍照", d -> got.add("camera"))
                .setBottomButton("从相册选择", d -> got.add("album"));
        dialog.show();
        assertEquals("拍照", text(dialog, R.id.mTVTop));
        // The middle button was never set, so it stays GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.mTVMiddle).getVisibility());

        // The bottom button calls its listener but leaves the sheet open; only Cancel dismisses
        // it.
        dialog.findViewById(R.id.mTVBottom).performClick();
        assertEquals("album", got.get(0));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mTVCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Gives a fixed local time on 15 May 2024; seconds and milliseconds are zeroed because
     * getInstance starts from the current instant, and leftover milliseconds would make the
     * comparisons fail.
     */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 15, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void timePickerHandsTheChosenStartAndEnd() {
        DateTime2PickerDialog dialog = new DateTime2PickerDialog(activity,
                (start, end) -> { got.add(start); got.add(end); }, null, at(9, 0), at(18, 0));
        dialog.show();
        ((TimePicker) dialog.findViewById(R.id.time1)).setCurrentHour(10);
        ((TimePicker) dialog.findViewById(R.id.time2)).setCurrentMinute(30);

        // A recreated dialog keeps the times picked, not the moment it was saved.
        Bundle state = dialog.onSaveInstanceState();
        ((TimePicker) dialog.findViewById(R.id.time1)).setCurrentHour(7);
        // Restoring brings time1 back to the saved 10, overwriting the 7 set after saving.
        dialog.onRestoreInstanceState(state);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click left on the main looper, so the listener has added start and end
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Start 9:00 with only the hour changed to 10 gives 10:00; end 18:00 with only the minute
        // changed to 30 gives 18:30.
        assertEquals(at(10, 0), got.get(0));
        assertEquals(at(18, 30), got.get(1));
    }

    @Test
    public void datePickerTitlesTheDateAndHandsItBack() {
        // The listener gets a zero-based month and applies no padding, so June 1 is recorded as
        // "2024-6-1".
        DatePickerDialog.OnDateSetListener listener = (view, y, m, d) -> got.add(y + "-" + (m + 1) + "-" + d);
        // Month 4 is May, so the title reads "2024-05-15", zero-padded.
        MnjDatePickerDialog dialog = new MnjDatePickerDialog(activity, listener, 2024, 4, 15);
        dialog.show();
        assertEquals("2024-05-15", shadowTitle(dialog));

        DatePicker picker = dialog.getDatePicker();
        // The title follows the picker: month 5 becomes "06".
        picker.updateDate(2024, 5, 1);
        assertEquals("2024-06-01", shadowTitle(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-6-1", got.get(0));
    }

    private static String shadowTitle(android.app.Dialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static CardItem card(String type, String name, String balance, int remain, Double presented) {
        CardItem card = new CardItem();
        card.setType(type);
        card.setTypeName("type".equals(name) ? "储值卡" : "次卡");
        card.setName(name);
        card.setBalance(balance);
        card.setRemain(remain);
        card.setPresentedBalance(presented);
        return card;
    }

    @Test
    public void appointmentDialogShowsWhatTheCardLosesAndConfirms() {
        AppointmentDialog dialog = new AppointmentDialog(activity);
        dialog.show();
        dialog.setPositiveButton("确认预约", (d, which) -> got.add(which));
        // Type "1" is shown as amounts: "500.00", 200.0 and "100.00" come out as 500元, 200元 and
        // 100元.
        dialog.bind(card("1", "type", "500.00", 300, 200.0), "100.00", "面部护理");
        assertEquals("卡内剩余金额 : 500元", text(dialog, R.id.tv_card_account_residue));
        assertEquals("赠送剩余金额 : 200元", text(dialog, R.id.tv_presented_remain));
        assertEquals("扣除金额 : 100元", text(dialog, R.id.tv_card_account_deduct));

        // Rebinding the same dialog to a type "2" card with null balances switches every line to
        // counts: 3 left, 1 deducted.
        dialog.bind(card("2", "肩颈十次", null, 3, null), "1", "肩颈舒缓");
        assertEquals("次卡-肩颈十次", text(dialog, R.id.card_account_type_desc));
        assertEquals("卡内剩余次数 : 3次", text(dialog, R.id.tv_card_account_residue));
        assertEquals("扣除次卡次数 : 1次", text(dialog, R.id.tv_card_account_deduct));

        // Yes reports its own id and, unlike the confirm dialog, also dismisses.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(R.id.yes, got.get(0));
        assertFalse(dialog.isShowing());
    }
}

/*
 * Wraps one DatePicker in an AlertDialog and keeps a Calendar set to the starting moment. On Set
 * only year, month and day are copied from the picker into that Calendar, so the hours, minutes,
 * seconds and milliseconds of the given time survive into the accepted value.
 */
package com.dalvavio.support.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.dalvavio.support.R;

import java.util.Calendar;

/**
 * Dialog with one date picker, opened on the given time; Set hands the picked day (at the given
 * time of day) to DateTimeAcceptor.
 */
public class DateTimePickerDialog extends AlertDialog {

    public interface DateTimeAcceptor {
        void accept(long datetime);
    }

    private final DatePicker datePicker;
    /**
     * One instance for the dialog's life; every Set writes into it, so a second Set keeps building
     * on the same time of day.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DateTimePickerDialog(Context context, final DateTimeAcceptor datetimeAcceptor, long datetime) {
        super(context);
        calendar.setTimeInMillis(datetime);
        datePicker = new DatePicker(context);
        // Calendar and DatePicker both count months from 0, so values pass straight through; no
        // change listener is needed because the picker is read only on Set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        setTitle(R.string.date_time_picker_title);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(R.string.date_time_picker_set), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: opened on 14:30 of 3 March and set to 10 May of the same year, the
                // acceptor gets 14:30 on 10 May.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                datetimeAcceptor.accept(calendar.getTimeInMillis());
            }
        });
        // A null listener makes Cancel only close the dialog; the cast picks the listener overload
        // of setButton over the one taking a Message.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.date_time_picker_cancel), (OnClickListener) null);
    }
}

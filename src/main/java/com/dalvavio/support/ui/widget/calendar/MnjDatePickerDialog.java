/*
 * A DatePickerDialog whose title always shows the picked date as yyyy-MM-dd. The constructor sets
 * the title for the initial date, and each date change from the picker rewrites it.
 */
package com.dalvavio.support.ui.widget.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MnjDatePickerDialog extends DatePickerDialog {

    public MnjDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                               int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        updateTitle(year, month, day);
    }

    /**
     * The month is zero-based, as Calendar.MONTH expects. The time-of-day fields of the current
     * time stay in the Calendar but are not in the pattern.
     */
    private void updateTitle(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        setTitle(getDateFormat().format(c.getTime()));
    }

    /**
     * Builds a new formatter with the default locale on every call. A subclass can override this
     * to change the title format.
     */
    public SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}

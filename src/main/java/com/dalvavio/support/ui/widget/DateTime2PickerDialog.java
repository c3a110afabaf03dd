/*
 * Shows a dialog with two time pickers, one for a start and one for an end, and passes both values
 * as longs to a DateTimeAcceptor when the positive button is pressed. The constructor inflates the
 * layout, fills both pickers through resetDatetime, then wires the buttons. The negative button
 * and a cancel both run an optional Runnable. The picker values survive recreation because
 * onSaveInstanceState stores both under two keys and onRestoreInstanceState feeds them back
 * through resetDatetime. DateHelper converts between picker state and long values in both
 * directions.
 */
package com.dalvavio.support.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.dalvavio.support.R;

import java.util.Date;

public class DateTime2PickerDialog extends AlertDialog {

    /**
     * Receives the start value first and the end value second, each read from its picker at the
     * moment Set is pressed.
     */
    public interface DateTimeAcceptor {
        void accept(long startTime, long endTime);
    }

    private static final String TAG = "DateTime2PickerDialog";
    /**
     * Bundle key for the start value; the end value is stored under this key plus ".end".
     */
    private static final String STATE_DATETIME_KEY = "DateTimePickerDialog.datetime";
    private static final String SET = "Set";
    private static final String CANCEL = "Cancel";
    private static final String TIME_FORMAT_24 = "24";
    private static final String DEFAULT_TITLE = "Pick date & time";

    /**
     * Start picker, found as R.id.time1 and read back by getStartDateTime; timePicker2
     * (R.id.time2) plays the same role for the end.
     */
    private TimePicker timePicker1;
    private TimePicker timePicker2;
    private Context mContext;

    public DateTime2PickerDialog(final Context context,
                                final DateTimeAcceptor datetimeAcceptor,
                                final String title, long startTime, long endTime) {

        // Passes a null canceller, so cancelling only dismisses the dialog and logs.
        this(context, datetimeAcceptor, title, startTime, endTime, null);
    }

    public DateTime2PickerDialog(final Context context,
                                final DateTimeAcceptor datetimeAcceptor,
                                final String title, long startTime, long endTime,
                                final Runnable canceller) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        mContext=context;
        LayoutInflater factory = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout pickersContainer = (FrameLayout) factory.inflate(
                R.layout.date_time2_picker, null);

        timePicker1 = (TimePicker) pickersContainer.findViewById(R.id.time1);
        timePicker2 = (TimePicker) pickersContainer.findViewById(R.id.time2);

        // Must come after both findViewById calls, because resetDatetime dereferences both picker
        // fields.
        resetDatetime(startTime, endTime);

        // Only a null title falls back to the string resource; an empty string is used as given.
        setTitle(title == null ? getContext().getString(R.string.date_time_work_picker_title) : title);
        setView(pickersContainer);
        setButton(BUTTON_POSITIVE,
                getContext().getString(R.string.date_time_picker_set), (new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        log("positiveBtnListener: entered");
                        // The acceptor is called without a null check, so callers must pass a
                        // non-null one.
                        datetimeAcceptor.accept(getStartDateTime(), getEndDateTime());
                    }
                }));

        setButton(BUTTON_NEGATIVE,
                getContext().getString(R.string.date_time_picker_cancel), new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        log("negativeBtnListener: entered");

                        if (canceller != null) {
                            canceller.run();
                        }
                    }
                });
        // Handles cancellation by the back key, which does not go through the negative button, so
        // the canceller runs on that path too.
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                log("cancelListener: entered");

                if (canceller != null) {
                    canceller.run();
                }
            }
        });
        setCancelable(true);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Reads the live picker values, so edits made before the dialog is recreated are kept.
        state.putLong(STATE_DATETIME_KEY, getStartDateTime());
        state.putLong(STATE_DATETIME_KEY + ".end", getEndDateTime());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0, the default of Bundle.getLong.
        resetDatetime(savedInstanceState.getLong(STATE_DATETIME_KEY),savedInstanceState.getLong(STATE_DATETIME_KEY + ".end"));
    }

    public void resetDatetime(long startTime, long endTime) {
        // TIME_12_24 holds "12", "24" or null; only an exact "24" selects the 24-hour view, so
        // null gives the 12-hour layout.
        String format = Settings.System.getString(getContext()
                .getContentResolver(), Settings.System.TIME_12_24);
        timePicker1.setIs24HourView(TIME_FORMAT_24.equals(format));
        DateHelper.initTimePicker(timePicker1, startTime);
        timePicker2.setIs24HourView(TIME_FORMAT_24.equals(format));
        DateHelper.initTimePicker(timePicker2, endTime);

    }

    /**
     * Reads the picker back through DateHelper, the counterpart of initTimePicker in
     * resetDatetime.
     */
    private long getStartDateTime() {
        return DateHelper.getTime(timePicker1);
    }

    private long getEndDateTime() {
        return DateHelper.getTime(timePicker2);
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void show() {
        super.show();
    }
}

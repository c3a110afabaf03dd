/*
 * Shows one month as a grid of day cells for a yyyy-MM-dd date given to set(). set() builds the
 * title and a fresh CalendarAdapter whose overrides mark the selected day, show counts from
 * badgeCounts and, while expireGrey is on, grey out and disable days before today. onFinishInflate
 * must run before set(), which uses the views and dateFormat it stores. set() must run before the
 * first layout, since onLayout reads the adapter's first and last dates for layoutCallback.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarLayoutView extends LinearLayout implements View.OnClickListener{

    /**
     * Gets an "onLayout" event with the grid's first and last date strings after each layout pass;
     * may be null.
     */
    public DebugLogger layoutCallback;

    public interface DateFilter{
        boolean isDateEnabled(String date);
    }

    /**
     * When set, a day is selected only if this accepts its date string and the string also matches
     * date.
     */
    public DateFilter dateFilter;
    /**
     * Keyed by the date strings passed to bindBadgeView; any entry, zero included, shows its
     * number on the badge, and a missing key hides the badge.
     */
    public HashMap<String, Integer> badgeCounts = new HashMap<String, Integer>(){

        @Override
        public void putAll(Map map) {
            super.putAll(map);
        }
    };
    private String title;

    /**
     * Compared with each cell's date string by equals, so it must use the same yyyy-MM-dd form.
     */
    public String date;
    private TextView monthTitle;
    private CalendarAdapter adapter;
    private GridView gridView;
    private SimpleDateFormat dateFormat;
    private boolean expireGrey = false;
    /**
     * Start of today, computed on first use from DateUtils.formatNow and then reused; only
     * onFinishInflate clears it.
     */
    private Date minDate;


    public CalendarLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CalendarLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarLayoutView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In edit mode nothing is looked up and dateFormat stays null.
        if(!isInEditMode()){
            findViewById(R.id.prevMonth).setOnClickListener(this);
            findViewById(R.id.nextMonth).setOnClickListener(this);

            monthTitle = (TextView) findViewById(R.id.currentMonth);
            gridView = (GridView) findViewById(R.id.gridview);

            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            minDate = null;
        }

    }

    @Override
    @Instrumented
    public void onClick(View v){
        VdsAgent.onClick(this, v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeight = getMeasuredHeight();

        int children = getChildCount();
        int height = 0;

        for(int k=0; k<children; k++){
            height += getChildAt(k).getMeasuredHeight();
        }

        // Height can only shrink: if the first pass gives 800px and the children total 600px, the
        // view is measured again at exactly 600px.
        if(measureHeight > height){
            measureHeight = height;
            int measureSpecHeight = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, measureSpecHeight);
        }
    }

    public void set(String d){
        date = d;
        // d needs at least three '-'-separated numeric parts; otherwise this throws, after date
        // has already been replaced.
        String[] ds = d.split("-");
        title = getResources().getString(R.string.calendar_title, ds[0], ds[1]);
        monthTitle = (TextView) findViewById(R.id.currentMonth);
        // The runnable reads the title field when it runs, so two quick calls both show the later
        // title.
        monthTitle.post(new Runnable() {
            @Override
            public void run() {
                monthTitle.setText(Html.fromHtml(title));
            }
        });
        int year = Integer.parseInt(ds[0]);
        int month = Integer.parseInt(ds[1]);
        int day = Integer.parseInt(ds[2]);

        adapter = new CalendarAdapter(getContext(),
                getResources(), 0, 0, year, month, day ){
            @Override
            protected boolean isSelectedDate(int position){
                String dt = dates[position];
                if(dateFilter != null){
                    return dateFilter.isDateEnabled(dt) && date.equals(dt);
                }
                return date.equals(dt);
            }

            @Override
            protected void bindBadgeView(TextView v, int p, String date){
                super.bindBadgeView(v, p, date);
                Integer i = badgeCounts.get(date);
                if(i != null){
                    v.setVisibility(VISIBLE);
                    v.setText(""+i);
                }else{
                    v.setVisibility(GONE);
                }
            }

            @Override
            public View getView(int position,View convertView,ViewGroup parent){
                View v = super.getView(position, convertView, parent);

                // The cell's date comes from its R.id.data tag; if parsing fails the stack trace
                // is printed and the colour is left as it was.
                if(expireGrey){
                    TextView t = (TextView) v.findViewById(R.id.tvtext);

                    if(t != null){
                        try {

                            Date d = dateFormat.parse(((String)v.getTag(R.id.data)));
                            if(minDate == null){
                                minDate = dateFormat.parse(DateUtils.formatNow("yyyy-MM-dd"));
                            }
                            if(d.before(minDate)){
                                t.setTextColor(Color.GRAY);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }


                return v;
            }

            @Override
            public boolean isEnabled(int position){
                if(!expireGrey){
                    return super.isEnabled(position);
                }else{
                    // A day that fails to parse stays enabled; otherwise only days before minDate
                    // are disabled, so today is still enabled.
                    try {
                        String d = dates[position];

                        Date d2;

                        d2 = dateFormat.parse(d);

                        if(minDate == null){
                            minDate = dateFormat.parse(DateUtils.formatNow("yyyy-MM-dd"));
                        }

                        if(d2.before(minDate)){
                            return false;
                        }else{
                            return true;
                        }


                    } catch (Exception e) {
                        return true;
                    }


                }

            }
        };

        gridView.setAdapter(adapter);
    }

    public void setExpireGrey(boolean v){
        expireGrey = v;
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // adapter is null until set() runs, so a layout pass before that throws.
        String dMin = adapter.dates[0];
        String dMax = adapter.dates[adapter.getCount()-1];

        if(layoutCallback != null){
            layoutCallback.onEvent("onLayout", new String[]{dMin, dMax});
        }

    }

}

/*
 * Date picker that returns the chosen date in the "data" result extra. Months are shown in a
 * ViewPager with an effectively unbounded page count that opens on page 60, the month of
 * selectedDate. Every other page shows that month moved by position - 60. Only three month views
 * are inflated, and they are reused by position % 3. Tapping a day, Today or Reset sets RESULT_OK
 * and finishes; Reset returns an empty string. Intent extras set the start date, the month arrows,
 * the expire_grey flag given to each month view, and whether the bottom bar is hidden.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.widget.CalendarLayoutView;
import com.dalvavio.support.ui.widget.CalendarViewPager;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.IntentKeys;

public class CalendarActivity extends MnjBaseActivity {
	private CalendarViewPager viewPager;
	private ImageView prevMonthView;
	private ImageView nextMonthView;
	private PagerAdapter calendarAdapter;
	/**
	 * Pool of three reusable month views, indexed by position % 3.
	 */
	private CalendarLayoutView[] monthViews = new CalendarLayoutView[3];
	private String selectedDate;

	private boolean expireGrey;
	private boolean showNavigation;

	public static final int REQUEST_CODE_DATE = 0x209;


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_calendar);
		showNavigation = getIntent().getBooleanExtra("isShow", false);
		expireGrey = getIntent().getBooleanExtra("expire_grey", false);
		viewPager = (CalendarViewPager) findViewCompat(R.id.view_pager);

		calendarAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// A very large count lets the user keep paging forward. Paging back stops at page
				// 0, which is 60 months before the selected month.
				return Integer.MAX_VALUE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// For example, positions 59, 60 and 61 use slots 2, 0 and 1.
				int posInPool = position % 3;

				if (monthViews[posInPool] == null) {
					View view = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_calendar, null);

					// Arrows are wired only when a view is first inflated; reused views keep that
					// setup.
					if (showNavigation) {
						prevMonthView = (ImageView) view.findViewById(R.id.prevMonth);
						nextMonthView = (ImageView) view.findViewById(R.id.nextMonth);

						prevMonthView.setVisibility(View.VISIBLE);
						nextMonthView.setVisibility(View.VISIBLE);

						prevMonthView.setOnClickListener(CalendarActivity.this);
						nextMonthView.setOnClickListener(CalendarActivity.this);
					}
					view.setTag(R.id.data, position);
					monthViews[posInPool] = (CalendarLayoutView) view;
				}

				// 每页对应一个月, 第60页为所选日期所在的月
				int offset = position - 60;
				// Needs selectedDate, which initViews fills. Position 62 gives offset 2, two
				// months after the selected month, formatted back as yyyy-MM-dd.
				String date = DateUtils.format(DateUtils.addMonths(DateUtils.parse(selectedDate, "yyyy-MM-dd"),
						offset), "yyyy-MM-dd");

				bindGrid(monthViews[posInPool], date, position);

				ViewGroup parent = (ViewGroup) monthViews[posInPool].getParent();
				if (parent != null)// 确保不重复添加子view
					parent.removeView(monthViews[posInPool]);
				container.addView(monthViews[posInPool]);
				// Only the date equal to selectedDate counts as enabled. The filter is set again
				// each time a page is built.
				monthViews[posInPool].dateFilter = new CalendarLayoutView.DateFilter() {
					@Override
					public boolean isDateEnabled(String date) {
						boolean enabled;
						enabled = selectedDate.equals(date);
						return enabled;
					}

				};
				monthViews[posInPool].setExpireGrey(expireGrey);

				return monthViews[posInPool];
			}

			public void bindGrid(View view, String date, int position) {
				CalendarLayoutView cv = (CalendarLayoutView) view;
				// Fills the month grid for the given date and replaces its click listener, so a
				// reused view never keeps the old month's handler.
				cv.set(date);

				GridView gridView = (GridView) view.findViewById(R.id.gridview);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						Intent intent = new Intent();
						// The clicked cell's R.id.data tag is returned as the chosen date string.
						intent.putExtra("data", (String) view.getTag(R.id.data));
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {

			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
				return POSITION_NONE;
			}
		};

		viewPager.setAdapter(calendarAdapter);
		// Opening on page 60 lets the user page both back and forward from the selected month.
		viewPager.setCurrentItem(60);
		setTopBarCenterTextRes(R.string.select_date);
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected void initViews() {

		selectedDate = getIntent().getStringExtra(IntentKeys.S);
		if (TextUtils.isEmpty(selectedDate)) {
			// Falls back to today, as yyyy-MM-dd, when the extra is missing or empty.
			selectedDate = DateUtils.formatNow("yyyy-MM-dd");
		}
		if (getIntent().getBooleanExtra("hide", false)){
			findViewCompat(R.id.bottom_bar).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		findViewById(R.id.today_tv).setOnClickListener(this);
		findViewById(R.id.reset_tv).setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.today_tv) {
			// Today returns the current date whatever page is shown; Reset returns an empty string
			// so the caller can clear its date.
			selectedDate = DateUtils.formatNow("yyyy-MM-dd");
			Intent intent = new Intent();
			intent.putExtra("data", selectedDate);
			setResult(RESULT_OK, intent);
			finish();

		} else if (id == R.id.reset_tv) {
			Intent intent = new Intent();
			intent.putExtra("data", "");
			setResult(RESULT_OK, intent);
			finish();

		} else if ((id == R.id.prevMonth)) {
			int currentPosition = viewPager.getCurrentItem();
			// The arrows move one page, which is one month, through
			// CalendarViewPager.setCurrentPage with animation.
			viewPager.setCurrentPage(currentPosition - 1, true);

		} else if ((id == R.id.nextMonth)) {
			int currentPosition = viewPager.getCurrentItem();
			viewPager.setCurrentPage(currentPosition + 1, true);
		}
	}
}

/*
 * initDateTimePicker binds adapters to the three wheels of the inflated view and registers one
 * listener on year and month, which rebuilds the day adapter through updateDays; getTime reads the
 * three indexes back.
 */
package com.renbezo.czh.views.date;

import android.content.Context;
import android.view.View;

import com.renbezo.czh.R;
import com.renbezo.czh.utils.DateUtils;

import java.util.Locale;

/**
 * Drives the year, month and day wheels of R.layout.timepicker. The day wheel follows the
 * chosen year and month (28 to 31 days).
 */
public class WheelMain {
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private int textSize;
	/** Screen height in pixels; it sets the item text size. Set it before initDateTimePicker. */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * Fills the wheels and selects the given date.
	 * @param month 0-based month
	 */
	public void initDateTimePicker(int year, int month, int day) {
		Context context = view.getContext();
		// The division comes first: a 1920-pixel screen gives 19 * 3 = 57 pixels, and an unset
		// screenheight gives 0.
		textSize = screenheight / 100 * 3;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR, "%d年", textSize));
		// The wheel index is the offset from 1900, so 2024 is item 124.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d月", textSize));
		// The 0-based month is already the index into the 1..12 wheel.
		wv_month.setCurrentItem(month);
		// The day adapter must exist with the right length before the day is selected.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	/**
	 * Gives the day wheel the chosen month's days, keeping the day unless the month is shorter.
	 */
	private void updateDays() {
		// Passes the month wheel index, which is 0-based.
		int days = DateUtils.getMonthDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
		wv_day.setViewAdapter(new NumericWheelAdapter(view.getContext(), 1, days, "%02d日", textSize));
		wv_day.setCurrentItem(wv_day.getCurrentItem());
	}

	/**
	 * The chosen date as "yyyy年MM月dd日".
	 */
	public String getTime() {
		// Indexes are turned back into values: month index 0 and day index 0 both print as 01.
		return String.format(Locale.US, "%d年%02d月%02d日", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}

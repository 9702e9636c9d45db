/*
 * Extends DatePickerDialog by reordering its spinners after construction and, for type 2,
 * retitling on every change, while the base class still handles the picker and the date callback.
 */
package com.renbezo.czh.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * A spinner-style date picker dialog. Type 1 picks a full date; type 2 picks a year only (the
 * caller hides the month and day spinners) and keeps its title at "yyyy年".
 */
public class MyDatePickerDialog extends DatePickerDialog {
	private int type;

	/**
	 * @param month 0-based month
	 * @param type 1 full date, 2 year only
	 */
	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day, int type) {
		// The holo theme gives the spinner layout, whose month and day spinners callers hide.
		super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
		this.type = type;
		// Callers reach the spinners by position in the Chinese order (year, month, day); the
		// picker orders them by the default locale, so put them in that order here.
		ViewGroup pickers = (ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0);
		for (String name : new String[] { "year", "month", "day" }) {
			// Each spinner is removed and appended, so after three moves the order is year, month,
			// day: month, day, year becomes day, year, month and then year, month, day.
			View spinner = pickers.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
			pickers.removeView(spinner);
			pickers.addView(spinner);
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		// Type 1 keeps the title the base class sets.
		if (type == 2) {
			setTitle(year + "年");
		}
	}
}

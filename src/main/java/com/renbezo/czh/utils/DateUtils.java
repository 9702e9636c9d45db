/*
 * Static helpers that parse, format and shift dates with SimpleDateFormat and Calendar. Several of
 * them produce strings in the yyyy年MM月dd日 pattern, which dateStrReplce turns into yyyy-MM-dd. The
 * range helpers return two dates joined by a comma, with the start date first. Methods that use a
 * formatter or Calendar create their own per call, so calls share no state. setDate opens a wheel
 * date picker in a dialog and writes the chosen value into a TextView; getMonthDays and
 * getFirstDayWeek give a month's length and the weekday of its first day.
 */
package com.renbezo.czh.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbezo.czh.R;
import com.renbezo.czh.views.date.JudgeDate;
import com.renbezo.czh.views.date.MyAlertDialog;
import com.renbezo.czh.views.date.ScreenInfo;
import com.renbezo.czh.views.date.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * @Title: getWeek
	 * @Description: 日期转星期
	 * @param date
	 *            传入的日期
	 * @param format
	 *            日期格式
	 * @return String 返回类型
	 */
	public static String getWeek(String date, String format) {
		// On a ParseException this stays empty, so the result is just the 星期 prefix with no day
		// character.
		String weekString = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			// Each Calendar weekday constant maps to one character: Sunday gets 天, and Monday to
			// Saturday get 一 to 六.
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				weekString += "天";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				weekString += "一";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
				weekString += "二";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
				weekString += "三";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
				weekString += "四";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				weekString += "五";
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				weekString += "六";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "星期" + weekString;
	}

	/**
	 * @Title:
	 * @Description:日期字符串转化为另一种日期字符串
	 * @param @param date（源日期字符串）
	 * @param @param sourceFormat（如：yyyy-MM-dd HH:mm:ss）
	 * @param @param targetFormat（如：yyyy年MM月dd日）
	 * @return String 返回类型（目标日期字符串）
	 */
	public static String dateConversionFormat(String date, String sourceFormat, String targetFormat) {
		SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
		SimpleDateFormat sdf2 = new SimpleDateFormat(targetFormat);
		Calendar calendar = Calendar.getInstance();
		// Stays null when date does not match sourceFormat, so callers get null rather than an
		// empty string.
		String dateStr = null;
		try {
			calendar.setTime(sdf1.parse(date));
			// The parsed instant is printed again, so fields missing from sourceFormat come out as
			// parse defaults; a source without a time parses to midnight, and a target with HH:mm
			// then prints 00:00.
			dateStr = sdf2.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * @Title: getCurrentDate
	 * @Description: 获取系统当前时间
	 * @param @param format
	 * @return String 返回类型
	 */
	public static String getCurrentDate(String format) {
		// "yyyy年MM月dd日 HH:mm:ss"
		// "yyyy-MM-dd HH:mm:ss"
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * @Title: datePlus
	 * @Description: 获取指定日期往后若干天的日期
	 * @param @param date
	 *            源日期
	 * @param @param day
	 *            如2，3表示：往后两天，往后三天
	 * @return String
	 */
	public static String datePlus(String date, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar calendar = Calendar.getInstance();
		try {
			// When parsing fails, the add below is skipped as well, so the method returns today's
			// date in the same pattern instead of failing.
			calendar.setTime(sdf.parse(date));
			// Calendar.add carries into the month and year: day 30 of a 31-day month plus 3 gives
			// day 2 of the next month.
			calendar.add(Calendar.DATE, day);// 整数往后推,负数往前移动
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(calendar.getTime());
	}

	/**
	 * 获取上周的一周日期
	 * @Title: getDateOfLastWeek
	 * @Description: 获取上周的一周日期
	 * @param @return
	 * @return String
	 */
	public static String getDateOfLastWeek() {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar calendar = Calendar.getInstance();
		// The Monday week start must be set before the DAY_OF_WEEK sets below; with a Sunday-first
		// locale, setting Sunday would land six days before the Monday instead of after it.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int weekDay = -1;// 往前推一周
		int firstDay = Calendar.MONDAY;// 一周的第一天为周一
		int lastDay = Calendar.SUNDAY;// 一周的最后一天为周日
		// Moves today back seven days, so the Monday and Sunday below resolve inside the previous
		// week.
		calendar.add(Calendar.WEEK_OF_YEAR, weekDay);
		calendar.set(Calendar.DAY_OF_WEEK, firstDay);
		sb.append(sdf.format(calendar.getTime())).append(",");
		calendar.set(Calendar.DAY_OF_WEEK, lastDay);
		sb.append(sdf.format(calendar.getTime()));
		return sb.toString();
	}

	/**
	 * 获取本周的一周日期
	 * @Title: getDateOfWeek
	 * @Description: 获取本周的一周日期
	 * @param @return
	 * @return String
	 */
	public static String getDateOfWeek() {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar calendar = Calendar.getInstance();
		// As in getDateOfLastWeek, the Monday start keeps Sunday at the end of the current week;
		// on a Sunday the range runs from the Monday six days earlier to that same Sunday.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int firstDay = Calendar.MONDAY;// 一周的第一天为周一
		int lastDay = Calendar.SUNDAY;// 一周的最后一天为周日
		calendar.set(Calendar.DAY_OF_WEEK, firstDay);
		sb.append(sdf.format(calendar.getTime())).append(",");
		calendar.set(Calendar.DAY_OF_WEEK, lastDay);
		sb.append(sdf.format(calendar.getTime()));
		return sb.toString();
	}
	/**
	 * 获取今年第一天日期
	 * @return Date
	 */
	public static Date getCurrYearFirst() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		return getYearFirst(currentYear);
	}

	/**
	 * 获取今年最后一天日期
	 * @return Date
	 */
	public static Date getCurrYearLast() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		return getYearLast(currentYear);
	}

	/**
	 * 获取某年第一天日期
	 * @param year 年份
	 * @return Date
	 */
	public static Date getYearFirst(int year) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, so the result is midnight on January 1 of year in the
		// default time zone and carries none of today's month, day or time.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		return calendar.getTime();
	}

	/**
	 * 获取某年最后一天日期
	 * @param year 年份
	 * @return Date
	 */
	public static Date getYearLast(int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// roll wraps within the year without touching YEAR: one day back from day 1 gives day 365,
		// or 366 in a leap year, so the result is the last day of year at midnight.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}

	/**
	 * 获取本月的第一天和最后一天日期
	 * @Title: getDateOfMonth
	 * @Description: 获取本月的第一天和最后一天日期
	 * @param @return
	 * @return String
	 */
	public static String getDateOfMonth() {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar calendar = Calendar.getInstance();
		// Adding zero months leaves the date unchanged, so the range covers the month of today's
		// date.
		calendar.add(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
		sb.append(sdf.format(calendar.getTime())).append(",");
		// getActualMaximum gives 28, 29, 30 or 31 for the month now in the calendar, for example
		// 29 for February of a leap year.
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得本月最后一天日期
		calendar.set(Calendar.DAY_OF_MONTH, lastDay);
		sb.append(sdf.format(calendar.getTime()));
		return sb.toString();
	}

	/**
	 * 获取上月的第一天和最后一天日期
	 * 
	 * @return
	 */
	public static String getDateOfLastMonth() {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

		int lastMonth = -1;// 表示上个月，为0表示本月
		Calendar calendar = Calendar.getInstance();
		// Stepping back from month 0 wraps to month 11 of the previous year. If today's day number
		// does not exist in that month, add clamps it, and the next line resets the day to 1
		// anyway.
		calendar.add(Calendar.MONTH, lastMonth);
		calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为上月第一天
		sb.append(sdf.format(calendar.getTime())).append(",");
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得上月最后一天日期
		calendar.set(Calendar.DAY_OF_MONTH, lastDay);
		sb.append(sdf.format(calendar.getTime()));
		return sb.toString();
	}
	
	/**
	 * yyyy-MM-dd
	 */
	public static String dateStrReplce(String dateStr) {
		// Turns yyyy年MM月dd日 into yyyy-MM-dd by character replacement only; any other text passes
		// through unchanged, and a null dateStr throws NullPointerException.
		return dateStr.replace("年", "-").replace("月", "-").replace("日", "");
	}
	//时间选择器
    public static void setDate(Context context, final TextView textView,String time) {
		final DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
		View timepickerview = LayoutInflater.from(context).inflate(
				R.layout.timepicker, null);
		// context must be an Activity because it is cast for ScreenInfo; any other Context throws
		// ClassCastException.
		ScreenInfo screenInfo = new ScreenInfo((Activity)context);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// When JudgeDate.isDate rejects time as a yyyy-MM-dd date, the picker starts at today's
		// date.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}		
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so January reaches initDateTimePicker as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		MyAlertDialog dialog = new MyAlertDialog(context)
                .builder()
                .setTitle("请选择日期")
                .setView(timepickerview)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // Only the positive button copies the wheel's value into textView; the negative button's
        // listener does nothing itself.
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	textView.setText(wheelMain.getTime());
            }
        });
        dialog.show();
	}

	/**
	 * @Title: getMonthDays
	 * @Description: 得到某月的天数
	 * @param @param year
	 * @param @param month 从0开始的月份
	 * @param @return
	 */
	public static int getMonthDays(int year, int month) {
		// Converts the zero-based month to 1..12 for the switch; any other value matches no case
		// and returns -1.
		month++;
		switch (month) {

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;

		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		case 2:
			// Gregorian leap rule: 2000 gives 29, 1900 gives 28 and 2024 gives 29.
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				return 29;
			else
				return 28;
		}

		return -1;
	}

	public static int getFirstDayWeek(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// set keeps the current time of day and takes a zero-based month. The result is a Calendar
		// weekday constant, 1 for Sunday through 7 for Saturday, whatever first day of week is
		// logged.
		calendar.set(year, month, 1);
		Log.d("DateView", "DateView:First:" + calendar.getFirstDayOfWeek());
		return calendar.get(Calendar.DAY_OF_WEEK);

	}
}

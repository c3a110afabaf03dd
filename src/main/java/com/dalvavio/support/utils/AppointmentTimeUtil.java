/*
 * Turns a day offset from a base date, or from now when no date is given, into an AppointmentTime
 * that holds the year, a 1-based month, the day of month and a weekday counted from Monday. The
 * holder also has formatters that render these fields as Chinese weekday names or as dashed or
 * Chinese-unit date strings.
 */
package com.dalvavio.support.utils;

import java.util.Calendar;
import java.util.Date;

public class AppointmentTimeUtil {

    public static AppointmentTime getAppointmentTime(int offset) {
        // Passing null keeps the calendar at the current time in the default time zone.
        return getAppointmentTime(null, offset);
    }

    public static AppointmentTime getAppointmentTime(Date date, int offset) {
        AppointmentTime appointmentTime = new AppointmentTime();
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // add rolls the month and year as needed, so offset 1 from December 31 gives January 1 of
        // the next year; a negative offset counts back.
        c.add(Calendar.DAY_OF_YEAR, offset);
        appointmentTime.setYear(c.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, so January, stored as 0, becomes 1.
        appointmentTime.setMonth(c.get(Calendar.MONTH) + 1);
        appointmentTime.setMonthDay(c.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7 whatever the locale's first day of the week, and
        // is shifted to Monday=1 to Sunday=7: Sunday 1 becomes 0, then 7, and Monday 2 becomes 1.
        int n = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (n == 0) {
            n = 7;
        }
        appointmentTime.setWeek(n);
        return appointmentTime;
    }

    /**
     * Plain holder filled by getAppointmentTime; week runs from 1 for Monday to 7 for Sunday.
     */
    public static class AppointmentTime {
        private int month;
        private int monthDay;
        private int week;
        private int year;
        private String weekStr;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonthDay() {
            return monthDay;
        }

        public void setMonthDay(int monthDay) {
            this.monthDay = monthDay;
        }

        public int getWeek() {
            return week;
        }

        public String getWeekStr() {
            // Any week outside 1..7, including the default 0 of a fresh object, returns the empty
            // string.
            String weekStr = "";
            switch (week) {
                case 1:
                    weekStr = "星期一";
                    break;
                case 2:
                    weekStr = "星期二";
                    break;
                case 3:
                    weekStr = "星期三";
                    break;
                case 4:
                    weekStr = "星期四";
                    break;
                case 5:
                    weekStr = "星期五";
                    break;
                case 6:
                    weekStr = "星期六";
                    break;
                case 7:
                    weekStr = "星期日";
                    break;
            }
            return weekStr;
        }

        public String getWeekStr2() {
            // Short weekday form, with the same 1..7 mapping and an empty result for other values.
            String weekStr = "";
            switch (week) {
                case 1:
                    weekStr = "周一";
                    break;
                case 2:
                    weekStr = "周二";
                    break;
                case 3:
                    weekStr = "周三";
                    break;
                case 4:
                    weekStr = "周四";
                    break;
                case 5:
                    weekStr = "周五";
                    break;
                case 6:
                    weekStr = "周六";
                    break;
                case 7:
                    weekStr = "周日";
                    break;
            }
            return weekStr;
        }

        public String getdateAndMonthsStr() {
            // No zero padding: month 3, day 5 renders as 3月5日.
            return getMonth() + "月" + getMonthDay() + "日";
        }

        public String getAppointmentTime() {
            // Pads month and day to two digits, so month 3 and day 5 become "03" and "05"; the
            // year is printed unpadded.
            return String.format("%1$d-%2$02d-%3$02d", getYear(), getMonth(), getMonthDay());
        }

        public String getdateAndMonthsStr2() {
            // Unpadded month-day such as 3-5; getAppointmentDate_HM returns the same string.
            return getMonth() + "-" + getMonthDay();
        }

        public String getAppointmentDate_HM() {
            return getMonth() + "-" + getMonthDay();
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }
}

/*
 * Converts in both directions by way of a Julian day number. createInstance reduces a Calendar's
 * date to a day number through UTC milliseconds and adds the correction, and the private
 * constructor then splits that number into year, month and day. getGregoryFromHijri runs
 * toJulianDay and undoes the same steps. Instances are immutable, and each holds a month name
 * looked up from resources, so every conversion needs a Context.
 */
package com.lanvitor.hijri.conversion.calendar;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanvitor.hijri.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The tabular (arithmetical) Islamic calendar, worked through Julian day numbers. Every conversion
 * applies the manual correction, the int "manual_correction" in the default SharedPreferences: the
 * Hijri date of a day is the tabular date of that day plus the correction.
 */
public class HijriCalendar {

    /**
     * The text that the share action sends, as CalendarFragmentTest checks.
     */
    public static final String SHARED_MESSAGE = "Know the Hijri date of every day with this Hijri "
            + "calendar: market://details?id=com.lanvitor.hijri";

    /** Julian day number of 1 Muharram 1 AH, 16 July 622 in the Julian calendar. */
    private static final int EPOCH = 1948440;
    /** Julian day number of 1 January 1970. */
    private static final int UNIX_EPOCH = 2440588;
    /**
     * A UTC day never has a daylight-saving shift, so dividing UTC-midnight milliseconds by this
     * value gives whole days since 1970.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The day runs 1 to 30 and the month 1 to 12.
     */
    private final int hijriDay;
    private final int hijriMonth;
    private final int hijriYear;
    private final String hijriMonthName;

    private HijriCalendar(int julianDay, Context context) {
        // A 30-year cycle has 10631 days. Months have 30 and 29 days in turn, so month m starts
        // ceil(29.5 * (m - 1)) days into the year; the 30th day of a leap year's 12th month is
        // the one day past the 12 turns.
        hijriYear = (30 * (julianDay - EPOCH) + 10646) / 10631;
        // This value is 0-based: the first day of the year gives 0.
        int dayOfYear = julianDay - toJulianDay(1, 1, hijriYear);
        // For example, dayOfYear 29 gives 58 / 59 = 0, which is month 1, day 30, and dayOfYear 30
        // gives month 2. In a leap year dayOfYear 354 gives 708 / 59 + 1 = 13, which the min
        // clamps to 12.
        hijriMonth = Math.min(12, 2 * dayOfYear / 59 + 1);
        hijriDay = julianDay - toJulianDay(1, hijriMonth, hijriYear) + 1;
        // The hijri_months array must have at least 12 entries, in order from Muharram.
        hijriMonthName = context.getResources().getStringArray(R.array.hijri_months)[hijriMonth - 1];
    }

    /**
     * The Hijri date of the given day. The calendar passed in is not changed.
     */
    public static HijriCalendar createInstance(Calendar calendar, Context context) {
        // Copying only year, month and day into a cleared UTC calendar drops the caller's time of
        // day and time zone, so any moment of a local day maps to the same day number.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // For example, 1 January 1970 gives 0 ms, which is Julian day 2440588.
        int julianDay = (int) (utc.getTimeInMillis() / DAY_MILLIS) + UNIX_EPOCH;
        // The correction is added before the split, so a correction of 1 turns 15 December 2026
        // from 5 Rajab into 6 Rajab 1448. A negative value moves the date back.
        return new HijriCalendar(julianDay + getCorrection(context), context);
    }

    /**
     * Day, month name and year, for example "5 Rajab 1448".
     */
    public static String getSummaryDay(Calendar calendar, Context context) {
        // The month name is localised, but the day and year are joined as plain Java ints.
        HijriCalendar hijriCalendar = createInstance(calendar, context);
        return hijriCalendar.hijriDay + " " + hijriCalendar.hijriMonthName + " "
                + hijriCalendar.hijriYear;
    }

    /**
     * The Gregorian day whose corrected Hijri date is the one given. The month is 1-based:
     * 1 is Muharram and 9 is Ramadan.
     */
    public static Calendar getGregoryFromHijri(int day, int month, int year, Context context) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Subtracting the correction undoes what createInstance adds. The product is computed in
        // long, because day counts times milliseconds pass the int range. With a correction of 1,
        // 1 Ramadan 1446 moves from 1 March to 28 February 2025.
        utc.setTimeInMillis((long) (toJulianDay(day, month, year) - getCorrection(context)
                - UNIX_EPOCH) * DAY_MILLIS);
        // The result is rebuilt as local midnight of the UTC date, so it compares equal to a local
        // calendar made for that date.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH),
                utc.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    /**
     * Years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29 of each 30-year cycle have 355 days, and
     * (3 + 11 * year) / 30 counts those before the given year.
     */
    private static int toJulianDay(int day, int month, int year) {
        // (59 * (month - 1) + 1) / 2 counts the days before the month: 30 for month 2 and 59 for
        // month 3. Day and month are not range-checked, so day 30 of a 29-day month gives the
        // first day of the next month.
        return day + (59 * (month - 1) + 1) / 2 + (year - 1) * 354 + (3 + 11 * year) / 30
                + EPOCH - 1;
    }

    /**
     * The correction is read fresh on each call, and an unset key counts as 0.
     */
    private static int getCorrection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("manual_correction", 0);
    }

    public int getHijriYear() {
        return hijriYear;
    }

    public int getHijriMonth() {
        return hijriMonth;
    }

    public String getHijriMonthName() {
        return hijriMonthName;
    }
}

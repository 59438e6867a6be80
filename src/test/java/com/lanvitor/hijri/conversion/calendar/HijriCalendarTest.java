/*
 * Checks the tabular conversion against fixed dates in both directions, the effect of the
 * correction, the lengths of months and years, and a round trip over a whole 30-year cycle. Dates
 * are built as local-midnight GregorianCalendars, so they compare equal to what
 * getGregoryFromHijri returns. The correction stays at 0 except in the one test that stores 1.
 */
package com.lanvitor.hijri.conversion.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Job 11: the tabular Hijri conversion, with the manual correction. */
@RunWith(RobolectricTestRunner.class)
public class HijriCalendarTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Calendar day(int year, int month, int dayOfMonth) {
        // Month is 1-based here and turned into Calendar's 0-based month.
        return new GregorianCalendar(year, month - 1, dayOfMonth);
    }

    private Calendar gregorian(int day, int month, int year) {
        return HijriCalendar.getGregoryFromHijri(day, month, year, context);
    }

    private static int daysBetween(Calendar from, Calendar to) {
        // Rounding absorbs daylight-saving changes: a 23-hour or 25-hour day gives about 0.96 or
        // 1.04 days, and both round to 1.
        return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000f);
    }

    @Test
    public void convertsBothWaysWithoutCorrection() {
        Calendar given = day(2026, 12, 15);
        assertEquals("5 Rajab 1448", HijriCalendar.getSummaryDay(given, context));
        // This shows that getSummaryDay leaves the calendar passed in unchanged.
        assertEquals(day(2026, 12, 15), given);
        assertEquals(day(2025, 3, 1), gregorian(1, 9, 1446));
        // 10 Dhu al-Hijjah falls on 27 May and 1 Muharram 1448 on 17 June, which makes day 30 fall
        // on 16 June, so 1447's last month has 30 days.
        assertEquals(day(2026, 5, 27), gregorian(10, 12, 1447));
        assertEquals(day(2026, 6, 17), gregorian(1, 1, 1448));
    }

    @Test
    public void correctionShiftsTheHijriDateForward() {
        // commit writes at once, so the conversions below already see the correction.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("manual_correction", 1).commit();
        assertEquals("6 Rajab 1448", HijriCalendar.getSummaryDay(day(2026, 12, 15), context));
        // A correction of 1 makes each Hijri date fall one Gregorian day earlier.
        assertEquals(day(2025, 2, 28), gregorian(1, 9, 1446));
    }

    @Test
    public void monthsAlternate30And29DaysAndLeapYearsFollowTheCycle() {
        for (int month = 1; month <= 12; month++) {
            // The month after the 12th is 1 Muharram of the next year.
            Calendar next = month == 12 ? gregorian(1, 1, 1448) : gregorian(1, month + 1, 1447);
            // 1447 is year 7 of its cycle, a leap year: its 12th month has 30 days.
            int expected = month % 2 == 1 || month == 12 ? 30 : 29;
            assertEquals("month " + month, expected, daysBetween(gregorian(1, month, 1447), next));
        }
        // The commas at both ends make ",1," fail to match inside ",10," or ",21,".
        String leap = ",2,5,7,10,13,16,18,21,24,26,29,";
        for (int year = 1441; year <= 1470; year++) {
            // year % 30 gives the place in the cycle: 1447 gives 7, a leap year, and 1470 gives 0,
            // which is not listed and so counts as a common year.
            int length = leap.contains("," + (year % 30) + ",") ? 355 : 354;
            assertEquals("year " + year, length,
                    daysBetween(gregorian(1, 1, year), gregorian(1, 1, year + 1)));
        }
    }

    @Test
    public void everyDayOfACycleConvertsBackToItself() {
        // 1441 to 1470 is one full cycle, 10631 days.
        Calendar end = gregorian(1, 1, 1471);
        for (Calendar day = gregorian(1, 1, 1441); day.before(end); day.add(Calendar.DATE, 1)) {
            HijriCalendar hijri = HijriCalendar.createInstance(day, context);
            // The day of the month has no getter, so it is parsed from the first word of the
            // summary.
            int dayOfMonth = Integer.parseInt(
                    HijriCalendar.getSummaryDay(day, context).split(" ")[0]);
            assertEquals(day, gregorian(dayOfMonth, hijri.getHijriMonth(), hijri.getHijriYear()));
        }
    }
}

/*
 * Feeds a view pager one MonthFragment per date in the list and builds each tab title from that
 * Gregorian month and the Hijri dates of its first and last days. Both ends go through
 * HijriCalendar, which reads the stored correction on every call. Titles are therefore computed
 * again each time they are asked for and are never cached.
 */
package com.lanvitor.hijri.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvitor.hijri.conversion.calendar.HijriCalendar;
import com.lanvitor.hijri.fragment.MonthFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One MonthFragment for each date of the list. Each title names the page's Gregorian month and
 * the Hijri month or months and year that it spans, with the manual correction, so
 * notifyDataSetChanged shows a new correction.
 */
public class MonthPagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentActivity activity;
    /**
     * This list is held by reference, so a change to it must be followed by notifyDataSetChanged,
     * as every PagerAdapter needs.
     */
    private final List<Date> months;
    private final Date highlighted;

    public MonthPagerAdapter(FragmentActivity activity, List<Date> months, Date highlighted) {
        // FragmentStatePagerAdapter uses the activity's fragment manager and keeps only the state
        // of pages that are off screen.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.months = months;
        this.highlighted = highlighted;
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.getInstance(months.get(position));
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar first = Calendar.getInstance();
        first.setTime(months.get(position));
        // Setting the first day, and then the month's actual maximum on a clone, gives the full
        // span: for February 2024 the last day is the 29th.
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = (Calendar) first.clone();
        last.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The activity serves as the Context from which HijriCalendar reads the correction and the
        // month names.
        HijriCalendar from = HijriCalendar.createInstance(first, activity);
        HijriCalendar to = HijriCalendar.createInstance(last, activity);
        // Only the Hijri months of the first and last days are named, so any Hijri month lying
        // wholly between them is left out of the title.
        String hijri = to.getHijriMonthName() + " " + to.getHijriYear();
        // Between years the title names both ends with their years. In one year with two months it
        // gives, for March 2025, "Ramadan - Shawwal 1446": 1 March is 1 Ramadan and 31 March is 1
        // Shawwal. In a single month it gives just the name and year.
        if (from.getHijriYear() != to.getHijriYear()) {
            hijri = from.getHijriMonthName() + " " + from.getHijriYear() + " - " + hijri;
        } else if (from.getHijriMonth() != to.getHijriMonth()) {
            hijri = from.getHijriMonthName() + " - " + hijri;
        }
        // The Gregorian part uses the default locale's month name, for example "March 2025".
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime())
                + " / " + hijri;
    }
}

/*
 * Shows one month in a date picker view: the month that contains the timestamp passed to
 * getInstance. The timestamp travels in the fragment arguments, and onCreate widens it to that
 * month's bounds. onCreateView then fills the picker and marks today when today lies inside those
 * bounds.
 */
package com.lanvitor.hijri;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class MonthFragment extends Fragment {
    private Calendar start;
    private Calendar end;

    public MonthFragment(){}

    /**
     * The "milis" key must match the one read back in onCreate.
     */
    public static MonthFragment getInstance(Date date) {
        MonthFragment fragment = new MonthFragment();

        Bundle args = new Bundle();
        args.putLong("milis", date.getTime());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, millis falls back to 0.
        long millis = getArguments() != null ? getArguments().getLong("milis") : 0;

        start = Calendar.getInstance();
        end = Calendar.getInstance();
        start.setTimeInMillis(millis);
        end.setTimeInMillis(millis);

        start.set(Calendar.DAY_OF_MONTH, 1);
        // The month's last day is taken from start, which is in the same month.
        end.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The picker's end bound is exclusive, so one more day is added; for a 30-day month, end
        // moves from day 30 to day 1 of the next month.
        end.add(Calendar.DAY_OF_MONTH, 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_item_layout, container, false);

        CalendarPickerView calendarView = (CalendarPickerView) v.findViewById(R.id.calendar_view);

        calendarView.init(start.getTime(), end.getTime());

        // Today is selected only when it lies strictly between the two bounds.
        if (start.getTime().before(new Date()) && end.getTime().after(new Date())) {
            calendarView.selectDate(new Date());
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        return v;
    }
}

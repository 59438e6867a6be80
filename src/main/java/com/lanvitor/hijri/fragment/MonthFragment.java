/*
 * Shows one month in a calendar picker, built from a timestamp passed in its arguments under
 * "milis". onCreate turns the timestamp into a range from the first of its month to the day after
 * its last day. onCreateView gives that range to the picker and selects the current date when it
 * falls inside the range. The date selection callbacks are empty.
 */
package com.lanvitor.hijri.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.hijri.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class MonthFragment extends Fragment {
    private Calendar start;
    private Calendar end;

    /**
     * Putting the timestamp in the arguments Bundle lets the system restore it when it recreates
     * the fragment.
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
        // With no arguments, millis stays 0, so the page shows the month that contains the epoch
        // instant in the local time zone.
        long millis = 0;
        if (getArguments() != null) {
            millis = getArguments().getLong("milis");
        }

        start = Calendar.getInstance();
        end = Calendar.getInstance();
        start.setTimeInMillis(millis);
        end.setTimeInMillis(millis);
        start.set(Calendar.DAY_OF_MONTH, 1);
        // The end date uses start's month length, e.g. a date in February 2024 gives start 1 Feb,
        // end 29 Feb and, after the add, 1 Mar. Both dates keep the time of day from millis.
        end.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.add(Calendar.DATE, 1); // one day past the last day of the month
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.month_view, container, false);
        CalendarPickerView calendarPickerView = (CalendarPickerView) v.findViewById(R.id.calendar_view);
        calendarPickerView.init(start.getTime(), end.getTime());
        // Today is preselected only when it lies strictly inside the range, so pages for other
        // months show no selection.
        if (start.getTime().before(new Date()) && end.getTime().after(new Date())) {
            calendarPickerView.selectDate(new Date());
        }
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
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

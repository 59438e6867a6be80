/*
 * Lets the user pick a listed special day and one of three Hijri years, then moves the calendar to
 * the matching Gregorian date. On OK, the chosen day's month and day are read from a string-array
 * resource and converted with HijriCalendar. The result goes to the CalendarFragment found by its
 * layout id, which rebuilds its pager.
 */
package com.lanvitor.hijri;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.lanvitor.hijri.adapter.SimpleHijriYearAdapter;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoToDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_goto_day, container, false);
        getDialog().setTitle(getString(R.string.action_choose_day_title));

        final Spinner specialDaySpinner = (Spinner)v.findViewById(R.id.select_hijri_date);
        final Spinner hijriYearSpinner = (Spinner)v.findViewById(R.id.select_hijri_year);

        Calendar calendar = Calendar.getInstance();
        HijriCalendar hijriCalendar = HijriCalendar.createInstance(calendar, getActivity());

        List<Integer> hijriYearList = new ArrayList<Integer>();
        // The years offered are last, current and next Hijri year, counted from today.
        hijriYearList.add(hijriCalendar.getHijriYear() - 1);
        hijriYearList.add(hijriCalendar.getHijriYear());
        hijriYearList.add(hijriCalendar.getHijriYear() + 1);

        SimpleHijriYearAdapter dataAdapter = new SimpleHijriYearAdapter(getActivity(), android.R.layout.simple_spinner_item, hijriYearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hijriYearSpinner.setAdapter(dataAdapter);
        // Index 1 is the current Hijri year.
        hijriYearSpinner.setSelection(1);

        Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        Button btnOk = (Button)v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                // The special-day spinner and R.array.goto_days must list items in the same order,
                // since the spinner position indexes the array directly.
                String series = getResources().getStringArray(R.array.goto_days)[specialDaySpinner.getSelectedItemPosition()];

                // Each entry has the form month,day; for example "9,1" splits into month 9 and day
                // 1, and a malformed entry makes parseInt throw.
                String[] day = series.split(",");

                int hijriMonth = Integer.parseInt(day[0]);
                int hijriDay = Integer.parseInt(day[1]);
                // The spinner items are the Integer years from hijriYearList, so the cast holds.
                int hijriYear = (Integer)hijriYearSpinner.getSelectedItem();

                Calendar calendar = HijriCalendar.getGregoryFromHijri(hijriDay, hijriMonth, hijriYear, getActivity());

                CalendarFragment calendarFragment = (CalendarFragment)getFragmentManager().findFragmentById(R.id.calendarFragment);
                // The pager is only rebuilt while the calendar fragment is showing.
                if(calendarFragment.isVisible())
                    calendarFragment.updateCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        return v;
    }
}

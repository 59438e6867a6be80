/*
 * Lets the user pick a special day and a Hijri year, converts that Hijri date to a Gregorian
 * calendar and re-centres the calendar fragment on it. The year spinner offers today's Hijri year
 * and the years on either side of it. The special-day spinner's position indexes a parallel string
 * array of "month,day" pairs. On OK the dialog closes, and the chosen pair and year go through
 * HijriCalendar.getGregoryFromHijri. The result reaches CalendarFragment.updateCalendar only when
 * that fragment is visible.
 */
package com.lanvitor.hijri.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.lanvitor.hijri.R;
import com.lanvitor.hijri.adapter.SimpleHijriYearAdapter;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;
import com.lanvitor.hijri.fragment.CalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoToDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.goto_view, container, false);
        getDialog().setTitle(getString(R.string.goto_date));

        final Spinner specialDaySpinner = (Spinner) v.findViewById(R.id.spinnerSpecialDays);
        final Spinner hijriYearSpinner = (Spinner) v.findViewById(R.id.spinnerHijriYear);

        Calendar calendar = Calendar.getInstance();
        // Today's date converted to Hijri is the anchor for the three year choices.
        HijriCalendar hijriCalendar = HijriCalendar.createInstance(calendar, getActivity());

        // The years are kept in ascending order: if today's Hijri year is 1437, the list is 1436,
        // 1437, 1438.
        List<Integer> hijriYearList = new ArrayList<>();
        hijriYearList.add(hijriCalendar.getHijriYear() - 1);
        hijriYearList.add(hijriCalendar.getHijriYear());
        hijriYearList.add(hijriCalendar.getHijriYear() + 1);

        SimpleHijriYearAdapter dataAdapter = new SimpleHijriYearAdapter(getActivity(),
                android.R.layout.simple_spinner_item, hijriYearList);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        hijriYearSpinner.setAdapter(dataAdapter);
        // Index 1 is the middle entry, so the current Hijri year is preselected.
        hijriYearSpinner.setSelection(1);

        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is converted or changed.
                getDialog().dismiss();
            }
        });

        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                // The spinner position is used directly as an index into special_days_value, so
                // that array must keep the same order and length as the spinner's entries. Each
                // entry must be two integers joined by a comma, e.g. "9,1" gives month 9, day 1,
                // or parseInt throws.
                String[] hijri = getResources().getStringArray(R.array.special_days_value)
                        [specialDaySpinner.getSelectedItemPosition()].split(",");
                int hijriMonth = Integer.parseInt(hijri[0]);
                int hijriDay = Integer.parseInt(hijri[1]);
                // The cast holds because the adapter was built from the Integer list above.
                int hijriYear = (Integer) hijriYearSpinner.getSelectedItem();

                Calendar calendar = HijriCalendar.getGregoryFromHijri(hijriDay, hijriMonth,
                        hijriYear, getActivity());

                // The calendar is found by its container id rather than passed in, so this dialog
                // expects a CalendarFragment hosted at hijriFragment.
                CalendarFragment calendarFragment = (CalendarFragment) getFragmentManager()
                        .findFragmentById(R.id.hijriFragment);

                if (calendarFragment.isVisible()) {
                    // Calendar.MONTH is zero-based, which matches what updateCalendar passes on to
                    // Calendar.set.
                    calendarFragment.updateCalendar(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE));
                }
            }
        });

        return v;
    }
}

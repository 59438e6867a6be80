/*
 * Lets the user choose a manual correction, stored in default shared preferences under
 * "manual_correction", then refreshes the month pages. Each spinner choice is written into a
 * pending editor, and the editor is only committed when OK is pressed. After that, the
 * MonthPagerAdapter handed in by CalendarFragment is told its data changed.
 */
package com.lanvitor.hijri;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.lanvitor.hijri.adapter.MonthPagerAdapter;

public class SettingDialog extends DialogFragment {

    /**
     * Supplied by CalendarFragment.showSettingDialog; null when the no-argument constructor was
     * used.
     */
    private MonthPagerAdapter monthPagerAdapter;

    public SettingDialog(){

    }

    public SettingDialog(MonthPagerAdapter monthPagerAdapter) {
        this.monthPagerAdapter = monthPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_settings, container, false);
        getDialog().setTitle(this.getString(R.string.action_calendar_settings));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing value counts as 0.
        int defaultCorrection = preferences.getInt("manual_correction", 0);

        final Spinner manualCorrection = (Spinner) v.findViewById(R.id.select_correction);
        // Spinner positions are one ahead of the stored values, so a stored 0 selects position 1.
        manualCorrection.setSelection(defaultCorrection + 1);

        final SharedPreferences.Editor editor = preferences.edit();

        manualCorrection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = getResources().getStringArray(R.array.action_calendar_correction_options)[position];
                // The option text at the chosen position is parsed as the new value, and the
                // change stays pending until commit.
                editor.putInt("manual_correction", Integer.parseInt(selected));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btnClose = (Button)v.findViewById(R.id.btn_ok);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the new preference is stored before the adapter
                // refreshes below.
                editor.commit();
                getDialog().dismiss();
                // The adapter is missing when the dialog was recreated by the system
                if (monthPagerAdapter != null)
                    monthPagerAdapter.notifyDataSetChanged();
            }
        });
        return v;
    }
}

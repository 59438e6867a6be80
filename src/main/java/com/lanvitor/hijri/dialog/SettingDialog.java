/*
 * Edits one integer preference, manual_correction, through a spinner, then refreshes the month
 * pager so its pages are rebuilt. The spinner's starting position comes from the stored value plus
 * one. A chosen position maps back to a value through the correction_value string array. Edits are
 * staged in a single SharedPreferences.Editor and written only when the close button is pressed,
 * and notifyDataSetChanged on the pager adapter follows.
 */
package com.lanvitor.hijri.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.lanvitor.hijri.R;
import com.lanvitor.hijri.adapter.MonthPagerAdapter;

public class SettingDialog extends DialogFragment {

    /**
     * Pager adapter to refresh on close; it is null when the dialog was built with the no-argument
     * constructor.
     */
    private MonthPagerAdapter monthPagerAdapter;
    public SettingDialog() {}
    /**
     * The adapter passed here is notified when the dialog closes. The no-argument constructor,
     * which the system uses when it recreates the dialog, leaves it to be taken from the pager.
     */
    public SettingDialog(MonthPagerAdapter monthPagerAdapter) {
        this.monthPagerAdapter = monthPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_view, container, false);
        getDialog().setTitle(getString(R.string.action_settings));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences
                (getActivity());
        // Falls back to 0 when no correction has been saved yet.
        int defaultCorrection = preferences.getInt("manual_correction", 0);

        Spinner manualCorrection = (Spinner) v.findViewById(R.id.spinnerAdjustDays);
        // The position is the stored value plus one, so a stored 0 selects position 1 and a stored
        // -1 selects position 0. onItemSelected maps positions back through correction_value, so
        // that array must follow the same offset for a value to survive the round trip.
        manualCorrection.setSelection(defaultCorrection + 1);
        // One editor is shared by the listener and the close button. Selections are only staged
        // here and are not written if the dialog is dismissed any other way.
        final SharedPreferences.Editor editor = preferences.edit();
        manualCorrection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] correction = getResources().getStringArray(R.array.correction_value);
                editor.putInt("manual_correction", Integer.parseInt(correction[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        Button btnClose = (Button) v.findViewById(R.id.btn_ok);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is stored before the pager is asked to
                // refresh below.
                editor.commit();
                getDialog().dismiss();
                // When the adapter was not passed in, it is read from the activity's monthPager
                // view, which must therefore exist in the host layout.
                if (monthPagerAdapter == null)
                    monthPagerAdapter = (MonthPagerAdapter) ((ViewPager) getActivity()
                            .findViewById(R.id.monthPager)).getAdapter();
                monthPagerAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }

}

/*
 * Shows Hijri year integers in a spinner; when the locale language is Arabic, the digits are drawn
 * in Arabic-Indic form and right-aligned. getView and getDropDownView do the same work, so the
 * closed spinner and its drop-down list look alike. Both inflate the platform drop-down item
 * layout when no row is recycled.
 */
package com.lanvitor.hijri.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class SimpleHijriYearAdapter extends ArrayAdapter<Integer> {

    public SimpleHijriYearAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused; otherwise a new drop-down item row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        boolean rtlMode = false;
        // The locale is read on every call, so a language change shows on the next bind.
        if(getContext().getResources().getConfiguration().locale.getLanguage().contentEquals("ar"))
            rtlMode = true;

        if(rtlMode) {
            // NumberFormat.getInstance gives the default locale's format, cast to DecimalFormat so
            // its symbols can be changed.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            // DecimalFormat draws digit n as the zero digit plus n, so with U+0660 every digit of
            // the year is Arabic-Indic.
            dfs.setZeroDigit('\u0660');
            df.setDecimalFormatSymbols(dfs);
            // The pattern has no grouping separator, so a year such as 1445 prints as four digits
            // with no thousands mark.
            df.applyPattern("####");
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(df.format(getItem(position)));
            ((TextView) convertView.findViewById(android.R.id.text1)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Builds the open list's rows exactly as getView builds the closed spinner's row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        boolean rtlMode = false;

        if(getContext().getResources().getConfiguration().locale.getLanguage().contentEquals("ar"))
            rtlMode = true;

        if(rtlMode) {
            // Same Arabic-Indic formatting as in getView.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            dfs.setZeroDigit('\u0660');
            df.setDecimalFormatSymbols(dfs);
            df.applyPattern("####");
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(df.format(getItem(position)));
            ((TextView) convertView.findViewById(android.R.id.text1)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));

        return convertView;
    }
}

/*
 * Turns AppDescriptor items into list rows for the layout id given at construction. Each row's
 * icon and name are filled from the item at that position, and a row the list view hands back for
 * reuse is only refilled, never inflated again.
 */
package com.lanvitor.hijri.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hijri.R;
import com.lanvitor.hijri.db.model.lib.AppDescriptor;

import java.util.ArrayList;

/**
 * Shows each app's icon and name in the given row layout.
 */
public class AppsListAdapter extends ArrayAdapter<AppDescriptor> {

    /**
     * Kept here so that getView can inflate the same layout id that was passed to the superclass.
     */
    private final int resource;

    public AppsListAdapter(Context context, int resource, ArrayList<AppDescriptor> apps) {
        super(context, resource, apps);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false, the list view adds the row itself, and passing the parent
            // still lets the layout's own size parameters apply.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The layout must contain an ImageView app_icon and a TextView app_name, or the casts or
        // lookups below fail.
        AppDescriptor app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageResource(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
        return convertView;
    }
}

/*
 * Colors each standard ArrayAdapter row by its item's assigned flag. The drop-down rows go through
 * the same method, so the closed field and the list always agree.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.models.RetailChannelNoGPS;

import java.util.List;

/**
 * Store groups for the check-in without GPS: assigned groups in orange, the others in black, in
 * both the closed field and the drop-down list.
 */
public class CustomAutoCompleteTextViewAdapter extends ArrayAdapter<RetailChannelNoGPS> {

    public CustomAutoCompleteTextViewAdapter(Context context, int resource, List<RetailChannelNoGPS> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills in the item's text.
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(android.R.id.text1);
        // Both branches set a color because a reused row may still carry the other one.
        if (getItem(position).assigned) {
            tv.setTextColor(getContext().getResources().getColor(R.color.orange));
        } else {
            tv.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        return v;
    }
}

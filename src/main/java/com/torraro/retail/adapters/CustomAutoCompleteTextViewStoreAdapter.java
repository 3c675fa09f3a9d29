package com.torraro.retail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.models.StoreModelNoGPS;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours each store entry by its assigned flag, orange when assigned and black otherwise, in both
 * the closed field and the drop-down list.
 */
public class CustomAutoCompleteTextViewStoreAdapter extends ArrayAdapter<StoreModelNoGPS> {

    /**
     * Only the two list-taking constructors fill this. The view methods read the rows through
     * getItem, which follows the typed filter; this list stays unfiltered.
     */
    List<StoreModelNoGPS> list = new ArrayList<>();

    public CustomAutoCompleteTextViewStoreAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CustomAutoCompleteTextViewStoreAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CustomAutoCompleteTextViewStoreAdapter(Context context, int resource, List<StoreModelNoGPS> objects) {
        super(context, resource, objects);
        // Keeps the same list object the base adapter is given; once the user types, the base
        // adapter shows a filtered copy, so positions passed to the view methods index that copy.
        list = objects;
    }

    public CustomAutoCompleteTextViewStoreAdapter(Context context, int resource, int textViewResourceId, List<StoreModelNoGPS> objects) {
        super(context, resource, textViewResourceId, objects);
        list = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses the collapsed-field layout for drop-down rows, so both need a TextView with id
        // android.R.id.text1.
        View view = super.getView(position, convertView, parent);
        TextView tv = view.findViewById(android.R.id.text1);

//set your color for drop down options here

        if (getItem(position).assigned == true) {
            tv.setTextColor(getContext().getResources().getColor(R.color.orange));
        } else {

//color for rest of the options
            tv.setTextColor(getContext().getResources().getColor(R.color.black));
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(android.R.id.text1);
//assigned stores are shown in orange
        if (getItem(position).assigned == true) {
            tv.setTextColor(getContext().getResources().getColor(R.color.orange));
        } else {
            tv.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        return v;
    }

}

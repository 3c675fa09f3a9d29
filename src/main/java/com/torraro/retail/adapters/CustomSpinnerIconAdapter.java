/*
 * A generic spinner adapter whose closed view always has its text1 label cleared. The drop-down
 * row layout is fixed to R.layout.spinner_item whatever resource the caller passes. getView can
 * return null, which is why it is marked @Nullable.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torraro.retail.R;

import java.util.List;

public class CustomSpinnerIconAdapter<T> extends ArrayAdapter<T> {

    public CustomSpinnerIconAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public CustomSpinnerIconAdapter(@NonNull Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CustomSpinnerIconAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    public CustomSpinnerIconAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public CustomSpinnerIconAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // When position is outside the item count it returns convertView untouched, which may be
        // null. For example, with 0 items and position 0 the base adapter's getItem is never
        // reached, so it cannot throw.
        if (getCount() <= position)
            return convertView;

        View view = super.getView(position, convertView, parent);
        TextView text = view.findViewById(android.R.id.text1);
        // Blanks the label the base adapter bound from the item's toString.
        text.setText("");

        return view;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // The argument is ignored: every call sets spinner_item as the drop-down layout.
        super.setDropDownViewResource(R.layout.spinner_item);
    }

}

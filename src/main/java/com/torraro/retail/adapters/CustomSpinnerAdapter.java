/*
 * Feeds a product spinner whose closed field shows no text. Each drop-down row uses a two-line
 * layout with the name, the code in parentheses, and a check mark taken from the item's isChecked
 * flag. The base adapter builds the closed view from the constructor's resource, and getView
 * blanks it. The drop-down reads items straight from the list passed in, by position.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.models.SpinnerProductModel;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<SpinnerProductModel> {

    /**
     * The same list object given to the base adapter; getDropDownView indexes it directly.
     */
    private List<SpinnerProductModel> list;

    public CustomSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<SpinnerProductModel> objects) {
        super(context, resource, objects);
        list = objects;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // again on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_two_line_spinner, parent, false);

        final TextView tvProductName = convertView.findViewById(R.id.tv_product_name);
        TextView tvProductCode = convertView.findViewById(R.id.tv_product_code);
        CheckedTextView checkedTV = convertView.findViewById(R.id.checked_tv);
        // A null or empty name hides the line; a recycled row's visibility is set in both
        // branches, so it never keeps the last row's state.
        if (list.get(position).productName != null && !list.get(position).productName.equals("")) {
            tvProductName.setText(list.get(position).productName);
            tvProductName.setVisibility(View.VISIBLE);
        } else {
            tvProductName.setVisibility(View.GONE);
        }

        if (list.get(position).productCode != null && !list.get(position).productCode.equals("")) {
            tvProductCode.setVisibility(View.VISIBLE);
            // A code such as "A12" is shown as "(A12)".
            tvProductCode.setText("(" + list.get(position).productCode + ")");
        } else {
            tvProductCode.setVisibility(View.GONE);
        }

        // The check state is set either way, so a reused row does not keep the previous row's
        // mark.
        if (list.get(position).isChecked) {
            checkedTV.setChecked(true);
        } else {
            checkedTV.setChecked(false);
        }

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = view.findViewById(android.R.id.text1);
        // The base adapter writes the item's toString into text1; clearing it leaves the closed
        // spinner blank, so the resource needs a view with id android.R.id.text1.
        text.setText("");
        return view;
    }

}

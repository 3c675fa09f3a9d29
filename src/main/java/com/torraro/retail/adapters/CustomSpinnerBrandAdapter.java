/*
 * Feeds a brand spinner whose closed field shows no text. Each drop-down row reuses the two-line
 * layout that the product spinner also uses, but it shows only the brand name and a check mark
 * from isChecked. Rows are read by position from the list given to the constructor, which is the
 * same list the base adapter holds.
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
import com.torraro.retail.models.SpinnerBrandModel;

import java.util.List;

public class CustomSpinnerBrandAdapter extends ArrayAdapter<SpinnerBrandModel> {

    private List<SpinnerBrandModel> list;

    public CustomSpinnerBrandAdapter(@NonNull Context context, int resource, @NonNull List<SpinnerBrandModel> objects) {
        super(context, resource, objects);
        list = objects;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_two_line_spinner, parent, false);

        final TextView tvProductName = convertView.findViewById(R.id.tv_product_name);
        TextView tvProductCode = convertView.findViewById(R.id.tv_product_code);
        CheckedTextView checkedTV = convertView.findViewById(R.id.checked_tv);

        // Brands carry only a name, so the second line of the shared layout is always hidden.
        tvProductCode.setVisibility(View.GONE);

        // A null or empty brand name hides the line; both branches set visibility because rows are
        // recycled.
        if (list.get(position).brandname != null && !list.get(position).brandname.equals("")) {
            tvProductName.setText(list.get(position).brandname);
            tvProductName.setVisibility(View.VISIBLE);
        } else {
            tvProductName.setVisibility(View.GONE);
        }

        // The check is set in both branches so a reused row shows this brand's state.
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
        // The base adapter's toString text is cleared so the closed spinner shows no label; the
        // layout must contain android.R.id.text1.
        text.setText("");
        return view;
    }

}

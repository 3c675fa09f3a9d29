/*
 * Renders one editable sale-out row per AnswerSaleOut: brand, product, editable box and unit
 * quantities, read-only previous quantities and a delete button. Widths are set in tenths of the
 * screen width. Display switches and input rules are plain fields that onBindViewHolder reads on
 * every bind, so changes take effect on the next bind. Typed quantities return through a
 * TextWatcher per field, which finds its row from the EditText's tag, rewrites the text and stores
 * it in the model. Deletes, edits and taps on brand or product all report through handleItemChange
 * to an optional listener.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.utils.AppUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RVAdapterSaleOut extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {

    /**
     * Holds the caller's list by reference, both from the constructor and from setLstRecordData.
     * Deletions and typed quantities change that list directly.
     */
    public List<AnswerSaleOut> lstRecordData;
    public Activity activity;
    private int position;
    private boolean isHideBox, isHideUnit, isHidePreBox, isHidePreUnit;
    private boolean isHideProduct;
    /**
     * Sets the most digits kept after the decimal point while typing. At 0 or below, decimals are
     * not cut.
     */
    private int allow_decimal = 2;
    private ItemActionChangeListener itemActionChangeListener;
    /**
     * Used by handleWidth until setScreenWidth is called.
     */
    private int screenWidth = 1080;
    /**
     * While true, the quantity fields accept a sign, and afterTextChanged keeps the integer part
     * as typed instead of grouping it.
     */
    private boolean isAllowNegativeNumber = true;

    /**
     * The English locale groups with commas, so 1234 is written as "1,234" when grouping applies.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

    public RVAdapterSaleOut(List<AnswerSaleOut> lstRecordData, Activity activity) {
        this.lstRecordData = lstRecordData;
        this.activity = activity;
    }

    public List<AnswerSaleOut> getLocationInfoList() {
        return lstRecordData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScreenWidth(int screenWidth) {
        // 20 is subtracted before storing. A width of 1080 becomes 1060, so one span is 106
        // pixels.
        this.screenWidth = screenWidth - 20;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_number, parent, false);
        return new LocationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationHolder) {
            final LocationHolder locationHolder = (LocationHolder) holder;
            if (lstRecordData.size() != 0) {
                locationHolder.itemView.setTag(lstRecordData.get(position));

                String strBrandText = lstRecordData.get(position).brandname + " ";

                locationHolder.txtBrand.setText(strBrandText);

                // Add mark deleted location
                int totalSpan = 1;
                // The delete area always takes one tenth of the width. totalSpan starts at 1 for
                // the box column and counts the quantity columns shown, which later picks the
                // brand and product widths.
                handleWidth(locationHolder.rlDelete, 1);
                // The lambda captures the position of this bind, so the row relies on a rebind to
                // refresh it after other rows move.
                locationHolder.rlDelete.setOnClickListener(v -> {
                    if (position < lstRecordData.size()) {
                        lstRecordData.remove(position);
                        notifyItemRemoved(position);
                        handleItemChange();
                        // After the removal, rows from that position to the end are rebound on the
                        // next frame. Their tags and captured positions then match the shortened
                        // list.
                        locationHolder.rlDelete.post(() -> {
                            if (getItemCount() >= 0 && getItemCount() - position >= 0) {
                                notifyItemRangeChanged(position, getItemCount() - position);
                            }
                        });
                        AppHelper.hideKeyboard(activity);
                    }
                });
                // Add mark box
                if (!isHideBox) {
                    locationHolder.etBox.setVisibility(View.VISIBLE);
                    // The watcher is detached before setText, so filling the field from the model
                    // (possibly with a tag left over from a recycled row) does not write back into
                    // the list. It is attached again only after the tag holds the current
                    // position.
                    locationHolder.removeBoxListener();
                    String qtyBox = AppUtils.formatDecimalNumber(lstRecordData.get(position).number_box);
                    // A box quantity of "0" is shown as an empty field. The unit field has no such
                    // rule.
                    if (qtyBox.equals("0")) {
                        qtyBox = "";
                    }
                    locationHolder.etBox.setText(qtyBox);
                    locationHolder.etBox.setTag(position);
                    locationHolder.addBoxListener();
                    // The signed decimal input type is set only when negatives are allowed.
                    // Otherwise the field keeps the input type it already had.
                    if (isAllowNegativeNumber) {
                        locationHolder.etBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }
                    handleWidth(locationHolder.etBox, 2);
                } else {
                    locationHolder.etBox.setVisibility(View.GONE);
                    // With the box column hidden, the count restarts at 0. The columns below then
                    // add one each.
                    totalSpan = 0;
                }
                // Add mark units
                if (!isHideUnit) {
                    totalSpan += 1;
                    handleWidth(locationHolder.etUnit, 2);
                    locationHolder.etUnit.setVisibility(View.VISIBLE);
                    locationHolder.removeUnitListener();
                    locationHolder.etUnit.setText(AppUtils.formatDecimalNumber(lstRecordData.get(position).number_unit));
                    locationHolder.etUnit.setTag(position);
                    locationHolder.addUnitListener();
                    if (isAllowNegativeNumber) {
                        locationHolder.etUnit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }
                } else {
                    locationHolder.etUnit.setVisibility(View.GONE);
                }
                // Add previous box
                if (!isHidePreBox) {
                    totalSpan += 1;
                    handleWidth(locationHolder.etPreBox, 2);
                    locationHolder.etPreBox.setVisibility(View.VISIBLE);
                    String preQtyBox = AppUtils.formatDecimalNumber(lstRecordData.get(position).prev_qty_box);
                    locationHolder.etPreBox.setText(preQtyBox);
                } else {
                    locationHolder.etPreBox.setVisibility(View.GONE);
                }
                // Add previous unit
                if (!isHidePreUnit) {
                    totalSpan += 1;
                    handleWidth(locationHolder.etPreUnit, 2);
                    locationHolder.etPreUnit.setVisibility(View.VISIBLE);
                    locationHolder.etPreUnit.setText(AppUtils.formatDecimalNumber(lstRecordData.get(position).prev_qty_unit));
                } else {
                    locationHolder.etPreUnit.setVisibility(View.GONE);
                }
                locationHolder.txtBrand.setOnClickListener(v -> {
                    // Shows the full brand text in a Snackbar of up to five lines, for names cut
                    // short by the narrow column. The tap also counts as an item change.
                    final Snackbar snackbar = Snackbar.make(v, locationHolder.txtBrand.getText().toString(), Snackbar.LENGTH_LONG);
                    TextView txt = snackbar.getView().findViewById(R.id.snackbar_text);
                    txt.setMaxLines(5);
                    snackbar.show();
                    handleItemChange();
                });
                if (!isHideProduct) {
                    locationHolder.txtProduct.setVisibility(View.VISIBLE);
                    String strProductText = "";
                    if (lstRecordData.get(position).product_code != null
                            && !lstRecordData.get(position).product_code.equals("")) {
                        strProductText = lstRecordData.get(position).productname + " \n"
                                + "(" + lstRecordData.get(position).product_code + ")";
                    } else {
                        strProductText = lstRecordData.get(position).productname;
                    }
                    // Three or more quantity columns give the brand 2 tenths and the product 3.
                    // Exactly two give the same. One or none widen them to 3 and 4 tenths.
                    if (totalSpan > 2) {
                        handleWidth(locationHolder.txtBrand, 2);
                        handleWidth(locationHolder.txtProduct, 3);
                    } else {
                        handleWidth(locationHolder.txtBrand, totalSpan == 2 ? 2 : 3);
                        handleWidth(locationHolder.txtProduct, totalSpan == 2 ? 3 : 4);
                    }

                    locationHolder.txtProduct.setText(strProductText);
                    locationHolder.txtProduct.setOnClickListener(v -> {
                        Snackbar snackbar = Snackbar.make(v, locationHolder.txtProduct.getText().toString().trim(), Snackbar.LENGTH_LONG);
                        TextView txt = snackbar.getView().findViewById(R.id.snackbar_text);
                        txt.setMaxLines(5);
                        snackbar.show();
                        handleItemChange();
                    });
                } else {
                    locationHolder.txtProduct.setVisibility(View.GONE);
                }
            }

        }

    }

    private void handleWidth(View view, int span) {
        // Integer division happens before multiplying. With the default 1080, span 2 gives 2 × 108
        // = 216 pixels, and after setScreenWidth(1080) it gives 2 × 106 = 212.
        int widthView = span * (screenWidth / 10);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = widthView;
        view.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the viewType passed to onCreateViewHolder is ignored.
        return 1;
    }

    @Override
    public int getItemCount() {
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    /**
     * Returns null only for an empty list. A position outside a non-empty list throws.
     */
    public AnswerSaleOut getItem(int position) {
        if (lstRecordData.size() != 0)
            return lstRecordData.get(position);
        return null;
    }

    public void setAllow_decimal(int allow_decimal) {
        this.allow_decimal = allow_decimal;
    }

    public void setAllowNegativeNumber(boolean allowNegativeNumber) {
        isAllowNegativeNumber = allowNegativeNumber;
    }

    @Override
    public void onDismiss(View view) {
        // Removes nothing from the list. It signals a removal at the index last stored by
        // setPosition.
        notifyItemRemoved(getPosition());
    }

    @Override
    public void onDragStateChanged(int state) {

    }


    /**
     * Replaces the list reference and rebinds every row. Later edits and deletions go to this new
     * list.
     */
    public void setLstRecordData(List<AnswerSaleOut> lstRecordData) {
        this.lstRecordData = lstRecordData;
        notifyDataSetChanged();
    }

    public void hideBox(boolean hideBox) {
        isHideBox = hideBox;
    }

    public void hideProduct(boolean hideProduct) {
        isHideProduct = hideProduct;
    }

    public void hideUnit(boolean hideUnit) {
        isHideUnit = hideUnit;
    }

    public void hidePreBox(boolean hidePreBox) {
        isHidePreBox = hidePreBox;
    }

    public void hidePreUnit(boolean hidePreUnit) {
        isHidePreUnit = hidePreUnit;
    }

    // Set item change listener
    public void setItemActionChangeListener(ItemActionChangeListener changeListener) {
        this.itemActionChangeListener = changeListener;
    }

    // Notify listener of item change
    private void handleItemChange() {
        // The listener is optional, and with none set, changes are only kept in the list.
        if (this.itemActionChangeListener != null) {
            this.itemActionChangeListener.onItemChanged();
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class LocationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv)
        CardView cv;
        @BindView(R.id.txtBrand)
        TextView txtBrand;
        @BindView(R.id.txtProduct)
        TextView txtProduct;
        @BindView(R.id.etBox)
        EditText etBox;
        @BindView(R.id.etUnit)
        EditText etUnit;
        @BindView(R.id.etPreBox)
        EditText etPreBox;
        @BindView(R.id.etPreUnit)
        EditText etPreUnit;
        @BindView(R.id.rlDelete)
        RelativeLayout rlDelete;

        /**
         * One watcher per quantity field, created once per holder and reused across binds. This is
         * why the remove and add helpers can detach exactly the watcher added earlier.
         */
        MyTextWatcher myTextWatcherBox, myTextWatcherUnit;

        void removeUnitListener() {
            etUnit.removeTextChangedListener(myTextWatcherUnit);
        }

        void addUnitListener() {
            etUnit.addTextChangedListener(myTextWatcherUnit);
        }

        void removeBoxListener() {
            etBox.removeTextChangedListener(myTextWatcherBox);
        }

        void addBoxListener() {
            etBox.addTextChangedListener(myTextWatcherBox);
        }

        LocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The flags choose which model field the watcher writes. The box watcher sets
            // number_box and the unit watcher sets number_unit.
            myTextWatcherBox = new MyTextWatcher(etBox, true, false);
            myTextWatcherUnit = new MyTextWatcher(etUnit, false, true);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private EditText et_number;
        private boolean isBox, isUnit;
        /**
         * Set while this watcher rewrites its own field. The setText inside afterTextChanged
         * triggers the watcher again, and this flag makes that nested call return at once.
         */
        private boolean isEditing;

        MyTextWatcher(EditText et_number, boolean isBox, boolean isUnit) {
            this.isBox = isBox;
            this.isUnit = isUnit;
            this.et_number = et_number;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The row index comes from the tag set during binding. The tag is read even on the
            // nested call that returns early.
            int position = (int) et_number.getTag();
            if (isEditing) {
                return;
            }
            isEditing = true;

            String result = editable.toString();
            if (!result.equals("")) {
                try {
                    // A lone "." becomes "0.", so the field never starts with a bare decimal
                    // point.
                    if (result.equals(".")) {
                        result = "0.";
                    } else if (result.contains(".")) {
                        String decimal = "";
                        try {
                            int indexOfDot = result.indexOf(".");
                            decimal = result.substring(indexOfDot + 1);
                            // For example, "12.345" with allow_decimal 2 keeps "34" and becomes
                            // "12.34". With allow_decimal 0, all typed decimals stay.
                            if (decimal.length() > allow_decimal && allow_decimal > 0) {
                                decimal = decimal.substring(0, allow_decimal);
                            }

                        } catch (Exception ignored) {
                        }

                        // When the text has a minus sign or negatives are allowed, the integer
                        // part is kept as typed. Otherwise non-digits are stripped and the part is
                        // regrouped, so "1234.5" becomes "1,234.5".
                        if (result.contains("-") || isAllowNegativeNumber) {
                            result = result.substring(0, result.indexOf("."));
                        } else {
                            double value = Double.parseDouble(result.substring(0, result.indexOf("."))
                                    .replaceAll("[^\\d]", ""));
                            result = numberFormat.format(value);
                        }

                        result += "." + decimal;
                    } else {
                        // Without a decimal point, grouping applies only when there is no minus
                        // sign and negatives are not allowed. For example, "1,2345" is stripped to
                        // "12345" and shown as "12,345".
                        if (!result.contains("-") && !isAllowNegativeNumber) {
                            double value = Double.parseDouble(result.replaceAll("[^\\d]", ""));
                            result = numberFormat.format(value);
                        }
                    }

                    // Text of 15 characters or more is not written back to the field. The model
                    // below still receives the rewritten value.
                    if (result.length() < 15) {
                        et_number.setText(result);
                        et_number.setSelection(result.length());
                    }

                } catch (NumberFormatException e) {
                    // Thrown when stripping leaves no digits. For example, ".5" with negatives
                    // disallowed has an empty integer part. The field is then cleared, and an
                    // empty quantity is stored.
                    e.printStackTrace();
                    et_number.setText("");
                    result = "";
                }
                // Update quantity of location
                if (isUnit) {
                    // The model stores the rewritten text, including any grouping commas, not a
                    // parsed number.
                    lstRecordData.get(position).number_unit = result;
                } else if (isBox) {
                    lstRecordData.get(position).number_box = result;
                }
            } else {
                // Update quantity of location
                if (isUnit) {
                    // An emptied field stores an empty string, not "0".
                    lstRecordData.get(position).number_unit = "";
                } else if (isBox) {
                    lstRecordData.get(position).number_box = "";
                }
            }

            // The guard is released before notifying, so a listener that changes this field again
            // is handled normally.
            isEditing = false;
            // Trigger item edit change
            handleItemChange();
        }

    }

}

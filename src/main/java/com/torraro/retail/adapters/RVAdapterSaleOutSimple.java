/*
 * Shows a list of sale-out answers as cards where the user types box and unit quantities, beside
 * read-only previous quantities and the brand and product text. onBindViewHolder fills each
 * recycled card from lstRecordData, sizes each visible cell in tenths of screenWidth, and
 * reattaches the holder's text watchers. Those watchers reformat typed numbers and write them back
 * into the same list entries. The display flags, the negative-number switch and allow_decimal are
 * read only during binding and typing. Every edit and every brand or product tap calls the
 * optional ItemActionChangeListener.
 */
package com.torraro.retail.adapters;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.utils.AppUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RVAdapterSaleOutSimple extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeDismissBehavior.OnDismissListener {

    /**
     * Each hide flag starts false, so every cell shows until its setter runs; the setters don't
     * rebind, so a change shows only on the next bind.
     */
    private boolean isHideBox, isHideUnit, isHideProduct;

    /**
     * Shared with the text watchers, which write edited values into the entry whose index is their
     * EditText's tag; the list is held by reference.
     */
    public List<AnswerSaleOut> lstRecordData;

    /**
     * The English locale groups thousands with commas, so 1234 formats as "1,234".
     */
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

    private boolean isAllowNegativeNumber = false;

    /**
     * Maximum digits kept after the decimal point; zero or less keeps them all.
     */
    private int allow_decimal = 2;

    private boolean isHidePreBox;
    private boolean isHidePreUnit;

    private ItemActionChangeListener itemActionChangeListener;

    /**
     * Base for handleWidth; 1080 is used until setScreenWidth is called.
     */
    private int screenWidth = 1080;

    public void setScreenWidth(int screenWidth) {
        // Takes 20 off the given width, so setScreenWidth(1080) stores 1060 and each tenth becomes
        // 106 pixels.
        this.screenWidth = screenWidth - 20;
    }
    public List<AnswerSaleOut> getLocationInfoList() {
        return lstRecordData;
    }

    /**
     * Row removed on the next onDismiss; set by the caller through setPosition.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RVAdapterSaleOutSimple(List<AnswerSaleOut> lst){
        lstRecordData = lst;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same card layout; viewType is ignored, matching the constant from
        // getItemViewType.
        View cv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_number_simple, viewGroup, false);
        return new LocationHolder(cv);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recordHolder, int position) {

        if (recordHolder instanceof LocationHolder) {
            if(lstRecordData.size() == 0){
                return;
            }
            LocationHolder holder = (LocationHolder)recordHolder;
            holder.itemView.setTag(lstRecordData.get(position));

            // Appending an empty string makes a null brandname show as "null" instead of failing.
            String brandName = lstRecordData.get(position).brandname + "";
            holder.txtBrand.setText(brandName);


            // Counts the visible number cells (box, unit, previous box, previous unit), from 0 to
            // 4; the count picks the brand and product widths further down.
            int visibleCell = 0;
            // add event txtBrand
            holder.txtBrand.setOnClickListener(view -> {
                // Shows the full brand text in a long Snackbar, then notifies the change listener.
                Snackbar snackbar = Snackbar.make(view, holder.txtBrand.getText().toString(), Snackbar.LENGTH_LONG);
                TextView textview = snackbar.getView().findViewById(R.id.snackbar_text);
                textview.setMaxLines(5);  // show multiple line
                snackbar.show();
                handleItemChange();
            });

            if(!this.isHideBox) {
                visibleCell++;

                handleWidth(holder.etBox, 2);
                holder.etBox.setVisibility(View.VISIBLE);
                // The watcher is detached before setText, and the tag is updated before it is
                // reattached; otherwise filling a recycled card would run the watcher and write
                // this item's text into the row the card showed before.
                holder.removeBoxListener();
                holder.etBox.setText(lstRecordData.get(position).number_box);
                holder.etBox.setTag(position);
                holder.addBoxListener();

                // Signed input is offered only when negatives are allowed; decimal input is always
                // on.
                if (this.isAllowNegativeNumber)
                    holder.etBox.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL );
                else
                    holder.etBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
            }
            else
                holder.etBox.setVisibility(View.GONE);

            if(!this.isHideUnit) {
                visibleCell++;

                handleWidth(holder.etUnit, 2);
                holder.etUnit.setVisibility(View.VISIBLE);

                holder.removeUnitListener();
                holder.etUnit.setText(lstRecordData.get(position).number_unit);
                holder.etUnit.setTag(position);
                holder.addUnitListener();

                if (this.isAllowNegativeNumber)
                    holder.etUnit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL );
                else
                    holder.etUnit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );

            }
            else
                holder.etUnit.setVisibility(View.GONE);

            // pre box
            if(!this.isHidePreBox) {
                visibleCell++;

                // handle width
                handleWidth(holder.etPreBox, 2);

                // visible
                holder.etPreBox.setVisibility(View.VISIBLE);

                // set data
                String strPreQtyBox = AppUtils.formatDecimalNumber(lstRecordData.get(position).prev_qty_box);
                // Previous quantities are formatted by AppUtils and have no watcher, so this
                // adapter never writes edits to them back to the list.
                holder.etPreBox.setText(strPreQtyBox);
            } else
                holder.etPreBox.setVisibility(View.GONE);

            // pre unit
            if(!this.isHidePreUnit) {
                visibleCell++;

                handleWidth(holder.etPreUnit, 2);
                holder.etPreUnit.setVisibility(View.VISIBLE);

                String strPreQtyUnit = AppUtils.formatDecimalNumber(lstRecordData.get(position).prev_qty_unit);
                holder.etPreUnit.setText(strPreQtyUnit);
            } else
                holder.etPreUnit.setVisibility(View.GONE);

            // Description
            if(!this.isHideProduct) {
                // Un hide
                holder.txtProduct.setVisibility(View.VISIBLE);

                // A non-empty product_code adds a second line: name "Cola" with code "C1" gives
                // "Cola \n(C1)". A null or empty code shows the name alone.
                String desc = (lstRecordData.get(position).product_code != null && !lstRecordData.get(position).product_code.equals("")) ?
                        lstRecordData.get(position).productname + " \n" + "(" + lstRecordData.get(position).product_code + ")"
                        : lstRecordData.get(position).productname;

                // Widths are in tenths of screenWidth. With at most one number cell the brand
                // takes 3 and the product 5, so one cell gives 3 + 5 + 2 = 10. With exactly two
                // cells they shrink to 2 and 4, so 2 + 4 + 2×2 also fills ten. When the product is
                // hidden neither width is set, and the brand keeps the width its card last had.
                int brandWidth = 3;
                int productWidth = 5;
                if(visibleCell <= 2) {
                    if(visibleCell == 2)
                        brandWidth = 2;
                    handleWidth(holder.txtBrand, brandWidth);

                    if(visibleCell == 2)
                        productWidth = 4;
                    // product width
                    handleWidth(holder.txtProduct, productWidth);
                } else {
                    // Brand width
                    handleWidth(holder.txtBrand, 2);
                    // With three or four number cells the brand and product keep 2 and 4, so the
                    // row spans 12 or 14 tenths.
                    handleWidth(holder.txtProduct, 4);
                }
                holder.txtProduct.setText(desc);

                holder.txtProduct.setOnClickListener(view -> {
                    // Same as the brand tap, but the product text is trimmed first.
                    Snackbar snackbar = Snackbar.make(view, holder.txtProduct.getText().toString().trim(), Snackbar.LENGTH_LONG);
                    TextView textview = snackbar.getView().findViewById(R.id.snackbar_text);
                    textview.setMaxLines(5);  // show multiple line
                    snackbar.show();

                    handleItemChange();
                });
            } else {
                // Hide
                holder.txtProduct.setVisibility(View.GONE);
            }
        }
    }

    private void handleWidth(View view, int numberWidth) {
        // Divides before multiplying, so the default 1080 gives 108 per tenth and 216 for two,
        // while 1065 gives 106 and 212, dropping the remainder.
        int width = (this.screenWidth / 10) * numberWidth;
        // Changes the view's existing layout params in place, so the view must already have them.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * Holds one card's views and its own pair of watchers, built once and reused each time the
     * card is rebound.
     */
    public class LocationHolder extends RecyclerView.ViewHolder{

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

        /**
         * One watcher per field for the holder's lifetime; removing it before adding keeps at most
         * one attached.
         */
        MyTextWatcher myTextWatcherBox;
        MyTextWatcher myTextWatcherUnit;

        void removeUnitListener(){
            etUnit.removeTextChangedListener(myTextWatcherUnit);
        }

        void addUnitListener(){
            etUnit.addTextChangedListener(myTextWatcherUnit);
        }

        void removeBoxListener(){
            etBox.removeTextChangedListener(myTextWatcherBox);
        }

        void addBoxListener(){
            etBox.addTextChangedListener(myTextWatcherBox);
        }

        LocationHolder(View itemView) {
            super(itemView);
            // Fields are bound before the watchers are built, because each watcher keeps the
            // EditText it is given.
            ButterKnife.bind(this, itemView);
            // The box watcher writes number_box and the unit watcher writes number_unit.
            myTextWatcherBox = new MyTextWatcher(etBox, true,false);
            myTextWatcherUnit = new MyTextWatcher(etUnit,false,true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(lstRecordData != null) return lstRecordData.size();
        return 0;
    }
    public AnswerSaleOut getItem(int itx){
        // Returns null for an empty list; otherwise the index must be within range.
        if(lstRecordData.size() == 0) return null;
        return lstRecordData.get(itx);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }


    @Override
    public void onDragStateChanged(int i) {

    }

    @Override
    public void onDismiss(View view) {
        // The view argument is not used; the row removed is the one last stored by setPosition, so
        // the caller sets it before the dismiss completes.
        lstRecordData.remove(getPosition());
        notifyItemRemoved(getPosition());
    }


    public void hideBox(boolean hideBox) {
        isHideBox = hideBox;
    }

    public void hideUnit(boolean hideUnit) {
        isHideUnit = hideUnit;
    }

    public void hideProduct(boolean hideProduct) {
        isHideProduct = hideProduct;
    }

    /**
     * Reformats the number typed into one EditText and saves the result into the list entry whose
     * index is that field's tag.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText et_number;
        private boolean isUnit;
        private boolean isBox;
        /**
         * Read from the tag on every change, so it follows the row the card is currently bound to.
         */
        int position = 0;
        /**
         * Set while this watcher rewrites the field; the setText below re-enters afterTextChanged,
         * which sees the flag and returns before doing anything more.
         */
        boolean isEdiging;
        MyTextWatcher(EditText editText, boolean isBox, boolean isUnit ) {
            this.isBox = isBox;
            this.isUnit = isUnit;
            this.et_number = editText;
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // get position
            this.position = (int)et_number.getTag();

            if (isEdiging){
                return;
            }
            isEdiging = true;
            String str = editable.toString();
            if (!str.equals("")) {
                try {
                    // A lone dot becomes "0.".
                    if(str.equals(".")) {
                        str = "0.";
                    } else if(!str.contains("."))
                    {
                        String strTmp = str;
                        // Whole numbers are regrouped only when negatives are off and no minus is
                        // present. "12,345" is stripped to 12345, parsed and formatted back as
                        // "12,345", and a sixth digit turns "12,3456" into "123,456". Otherwise
                        // the text stays as typed.
                        if(!strTmp.contains("-") && !isAllowNegativeNumber)
                        {
                            strTmp = strTmp.replaceAll("[^\\d]", "");
                            double vDouble = Double.parseDouble(strTmp);
                            strTmp = numberFormat.format(vDouble);
                        }
                        str = strTmp;
                    }
                    else
                    {
                        String decimals = "";
                        try
                        {
                            decimals = str.substring(str.indexOf(".")+1);
                            // Decimals are cut to allow_decimal digits; "1234.567" with the
                            // default 2 keeps "56".
                            if(allow_decimal > 0 && decimals.length() > allow_decimal)
                            {
                                decimals = decimals.substring(0, allow_decimal);
                            }
                        }
                        catch (Exception ex)
                        {
                            decimals = "";
                        }
                        String strInt = "";
                        // The integer part is regrouped the same way, so "1234.567" becomes
                        // "1,234.56"; with a minus or negatives allowed it stays as typed.
                        if(!str.contains("-") && !isAllowNegativeNumber)
                        {
                            strInt = str.substring(0, str.indexOf("."));
                            strInt = strInt.replaceAll("[^\\d]", "");
                            double vDouble = Double.parseDouble(strInt);
                            strInt = numberFormat.format(vDouble);
                        }
                        else
                        {
                            strInt = str.substring(0, str.indexOf("."));
                        }
                        str = strInt + "." + decimals;
                    }
                    et_number.setText(str);
                    // Puts the cursor after the last character so typing continues at the end.
                    et_number.setSelection(str.length());
                }
                catch (NumberFormatException e) {
                    // Text with no digits to parse, such as ",", clears the field, and the empty
                    // string is what gets saved.
                    e.printStackTrace();
                    str = "";
                    et_number.setText(str);
                }
                // The flags choose which list field receives the text; the saved value is the
                // formatted one, commas included.
                if(this.isUnit){
                    lstRecordData.get(this.position).number_unit = str;
                }
                else if(this.isBox){
                    lstRecordData.get(this.position).number_box = str;
                }
            } else {
                // An emptied field stores an empty string, not null.
                if(this.isUnit){
                    lstRecordData.get(this.position).number_unit = "";
                }
                else if(this.isBox){
                    lstRecordData.get(this.position).number_box = "";
                }
            }
            // Only the outer call reaches here, because re-entrant calls return early, so the
            // listener hears once per user edit.
            isEdiging = false;
            handleItemChange();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    public void setAllowNegativeNumber(boolean isAllowNegativeNumber)
    {
        // Read when input types are set at bind time and again each time an edit is reformatted.
        this.isAllowNegativeNumber = isAllowNegativeNumber;
    }
    public void setAllow_decimal(int allow_decimal)
    {
        this.allow_decimal = allow_decimal;
    }

    public void hidePreBox(boolean hidePreBox) {
        isHidePreBox = hidePreBox;
    }

    public void hidePreUnit(boolean hidePreUnit) {
        isHidePreUnit = hidePreUnit;
    }

    public void setLstRecordData(List<AnswerSaleOut> lstRecordData) {
        // Replaces the list reference, so the watchers write into the new list from then on.
        this.lstRecordData = lstRecordData;
        notifyDataSetChanged();
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    // Handle listen change
    private void handleItemChange() {
        // Does nothing until a listener is set.
        if (this.itemActionChangeListener != null)
            this.itemActionChangeListener.onItemChanged();
    }
}

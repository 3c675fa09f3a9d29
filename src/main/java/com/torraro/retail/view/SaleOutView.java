/*
 * Builds a sale-out question view whose numeric box and unit fields reformat themselves while the
 * user types. The constructor looks up the child views and shows or hides the previous-box and
 * previous-unit columns. It then gives each visible column a width in tenths of a reduced screen
 * width. The widths of the brand and product-title columns depend on how many numeric columns are
 * enabled. Each edit that gets past the watcher's re-entry guard notifies the optional
 * ItemActionChangeListener.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.Log;

import java.text.NumberFormat;
import java.util.Locale;

public class SaleOutView extends BaseQuestionView {

    public TextView tv_box_pull, tv_box, tv_unit_pull, tv_unit, tv_product_title_pull, tv_product_title, tv_expiration_info,
            tv_brand_pull, tv_brand;
    public EditText etBox, etUnit;
    public CustomSpinner sp1, sp2;
    public TextView et0, et1, et2;
    public RelativeLayout rlTempSave, rlTxt2;
    public RecyclerView rc;
    public LinearLayout svPullDownSaleOutSurvey;
    public RecyclerView rvSaleOutSurvey;
    public HorizontalScrollView llGridSaleOutSurvey, llResultList;
    private ItemActionChangeListener itemActionChangeListener;
    /**
     * English-locale grouping, used to insert comma thousand separators into whole-number parts.
     */
    private NumberFormat groupingFormat = NumberFormat.getInstance(Locale.ENGLISH);
    /**
     * Replaced in the constructor by the passed width minus 20; it is the base for all column
     * widths.
     */
    private int screenWidth = 1080;


    public SaleOutView(Activity mActivity, String question, String sub, String newfeature, QuestionModel mQuestionModel, String reviewRemark, String extra, int screenWidth) {
        super(mActivity, R.layout.fragment_sale_out, question, sub, newfeature, reviewRemark, extra, mQuestionModel);
        this.screenWidth = screenWidth - 20;

        et0 = (TextView) this.view.findViewById(R.id.et0);
        et1 = (TextView) this.view.findViewById(R.id.et1);
        et2 = (TextView) this.view.findViewById(R.id.et2);
        etBox = (EditText) this.view.findViewById(R.id.et_box);
        etUnit = (EditText) this.view.findViewById(R.id.et_unit);

        // Only the value "1" enables signed decimal input; otherwise the fields keep the input
        // type set in the layout.
        if (mQuestionModel.allow_negative_qty.equals("1")) {
            etBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            etUnit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        // Each field gets its own watcher instance, so each has its own re-entry flag.
        etBox.addTextChangedListener(new MyTextWatcher(etBox));
        etUnit.addTextChangedListener(new MyTextWatcher(etUnit));

        tv_box_pull = (TextView) this.view.findViewById(R.id.tv_box_pull);
        tv_box = (TextView) this.view.findViewById(R.id.tv_box);
        tv_unit_pull = (TextView) this.view.findViewById(R.id.tv_unit_pull);
        tv_unit = (TextView) this.view.findViewById(R.id.tv_unit);
        tv_product_title_pull = (TextView) this.view.findViewById(R.id.tv_product_title_pull);
        tv_product_title = (TextView) this.view.findViewById(R.id.tv_product_title);
        tv_expiration_info = (TextView) this.view.findViewById(R.id.tv_expiration_info);
        tv_brand = (TextView) this.view.findViewById(R.id.tv_brand);
        tv_brand_pull = (TextView) this.view.findViewById(R.id.tv_brand_pull);
        sp1 = (CustomSpinner) this.view.findViewById(R.id.sp1);
        sp2 = (CustomSpinner) this.view.findViewById(R.id.sp2);
        rlTempSave = (RelativeLayout) this.view.findViewById(R.id.rlTempSave);
        rlTxt2 = (RelativeLayout) this.view.findViewById(R.id.rlTxt2);
        rc = (RecyclerView) this.view.findViewById(com.torraro.meat_deli_pro.R.id.rc);
        svPullDownSaleOutSurvey = (LinearLayout) this.view.findViewById(R.id.svPullDownSaleOutSurvey);
        rvSaleOutSurvey = (RecyclerView) this.view.findViewById(R.id.rvSaleOutSurvey);
        llGridSaleOutSurvey = (HorizontalScrollView) this.view.findViewById(R.id.ll_grid_sale_out_survey);
        llResultList = (HorizontalScrollView) this.view.findViewById(R.id.ll_result_list);

        View tv_pre_unit_pull = view.findViewById(R.id.tv_pre_unit_pull);
        View tv_pre_box_pull = view.findViewById(R.id.tv_pre_box_pull);
        View tv_pre_box = view.findViewById(R.id.tv_pre_box);
        View tv_pre_unit = view.findViewById(R.id.tv_pre_unit);
        View tv_delete_pull = view.findViewById(R.id.tv_delete_pull);

        // Visibility must be set before the width calls below, because handleWidth sizes only
        // visible views and skips hidden ones.
        showAndHidePreviousBox(tv_pre_unit_pull, mQuestionModel.isPrevUnit());
        showAndHidePreviousBox(tv_pre_box_pull, mQuestionModel.isPrevBox());
        showAndHidePreviousBox(tv_pre_box, mQuestionModel.isPrevBox());
        showAndHidePreviousBox(tv_pre_unit, mQuestionModel.isPrevUnit());

        // Ratios are tenths of screenWidth; with a passed width of 1080, screenWidth is 1060 and a
        // ratio of 2 gives 106 * 2 = 212 pixels.
        handleWidth(tv_pre_box, 2);
        handleWidth(tv_pre_unit, 2);
        handleWidth(tv_box, 2);
        handleWidth(tv_unit, 2);


        handleWidth(tv_delete_pull, 1);
        handleWidth(tv_pre_box_pull, 2);
        handleWidth(tv_pre_unit_pull, 2);
        handleWidth(tv_unit_pull, 2);
        handleWidth(tv_box_pull, 2);


        // Counts the enabled numeric columns: previous unit, previous box, box and unit, giving a
        // value from 0 to 4.
        int countColumn = 0;

        if (mQuestionModel.isPrevUnit()) {
            countColumn += 1;
        }
        if (mQuestionModel.isPrevBox()) {
            countColumn += 1;
        }
        if (mQuestionModel.show_box.equals("1")) {
            countColumn += 1;
        }
        if (mQuestionModel.show_unit.equals("1")) {
            countColumn += 1;
        }

        Log.e("Sang", "countColumn: " + countColumn);
        Log.e("Sang", "screenWidth: " + this.screenWidth);
        // With two or fewer numeric columns, brand and title take up the spare width. At exactly 2
        // the brand gets 2 tenths and the titles get 3 or 4, and below 2 they get 3, 4 and 5.
        if (countColumn <= 2) {
            handleWidth(tv_brand_pull, countColumn == 2 ? 2 : 3);
            handleWidth(tv_product_title_pull, countColumn == 2 ? 3 : 4);

            handleWidth(tv_brand, countColumn == 2 ? 2 : 3);
            handleWidth(tv_product_title, countColumn == 2 ? 4 : 5);
        } else {
            handleWidth(tv_brand_pull, 2);
            handleWidth(tv_product_title_pull, 3);

            handleWidth(tv_brand, 2);
            handleWidth(tv_product_title, 4);
        }

    }

    public SaleOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaleOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Divides before multiplying, so the width is rounded down to a whole tenth first; 1065 / 10 =
     * 106, so a ratio of 3 gives 318.
     */
    private void handleWidth(View view, int ratio) {
        if (view.getVisibility() == View.VISIBLE) {
            int width = screenWidth / 10 * ratio;
            Log.e("Sang", "handleWidth " + width);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Affects only later handleWidth calls, which the constructor has already made, and unlike the
     * constructor it stores the width without subtracting 20.
     */
    public void setScreenWidth(int screenWidth) {
        Log.e("Sang", "setScreenWidth: " + screenWidth);
        this.screenWidth = screenWidth;
    }

    private void showAndHidePreviousBox(View prevBox, boolean isShow) {
        if (isShow) {
            prevBox.setVisibility(View.VISIBLE);
        } else {
            prevBox.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on brand id "0", switching the labels and the hint to category wording; any other
     * id leaves them unchanged.
     */
    public void changeBrandName(String brand_id) {
        if (brand_id.equals("0")) {
            tv_brand.setText(getResources().getString(R.string.key_category));
            tv_brand_pull.setText(getResources().getString(R.string.key_category));
            et1.setHint(getResources().getString(R.string.key_select_category));
        }
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    /**
     * Reformats a number field after each edit. Whole parts are grouped with commas, and fractions
     * are cut to two digits.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText et_number;
        /**
         * Set while this watcher rewrites the text, because the setText call below fires
         * afterTextChanged again; the early return stops that nested call.
         */
        boolean isEdiging;

        MyTextWatcher(EditText et_number) {
            this.et_number = et_number;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            if (isEdiging) return;
            isEdiging = true;

            String strAmount = s.toString();

            // Empty text is left alone but still reaches the change notification at the end.
            if (!strAmount.equals("")) {

                try {
                    if (strAmount.equals(".")) {
                        // A lone "." becomes "0.", so a field that starts with a point shows a
                        // leading zero.
                        strAmount = "0.";

                    } else if (strAmount.contains(".")) {
                        // keep at most two decimal places
                        String last2character = "";

                        try {
                            // Takes what follows the first "." and keeps at most two characters;
                            // "1234.567" keeps "56".
                            last2character = strAmount.substring(strAmount.indexOf(".") + 1);
                            if (last2character.length() > 2) {
                                last2character = last2character.substring(0, 2);
                            }
                        } catch (Exception ex) {
                            last2character = "";
                        }

                        String first = "";

                        // Grouping applies only when no "-" is typed and allow_negative_qty is
                        // "0". Non-digits, including earlier commas, are stripped first, so
                        // "1,2345" is regrouped as "12,345".
                        if (!strAmount.contains("-") && "0".equals(SaleOutView.this.mQuestionModel.allow_negative_qty)) {
                            double amount = Double.parseDouble(strAmount.substring(0, strAmount.indexOf(".")).replaceAll("[^\\d]", ""));
                            first = groupingFormat.format(amount);
                        } else {
                            // Otherwise the whole part is kept as typed, with no grouping.
                            first = strAmount.substring(0, strAmount.indexOf("."));
                        }

                        // For example, "1234.567" with grouping enabled becomes "1,234.56".
                        strAmount = first + "." + last2character;

                    } else {

                        // Same grouping rule as for the whole part above, applied to text with no
                        // decimal point.
                        if (!strAmount.contains("-") && "0".equals(SaleOutView.this.mQuestionModel.allow_negative_qty)) {

                            double amount = Double.parseDouble(strAmount.replaceAll("[^\\d]", ""));
                            strAmount = groupingFormat.format(amount);
                        }
                    }

                    // This rewrite fires the watcher again, and isEdiging turns that nested call
                    // into a no-op.
                    et_number.setText((strAmount));

                    // The cursor is moved to the end because grouping can change the length, which
                    // would otherwise leave it misplaced.
                    et_number.setSelection(strAmount.length());

                } catch (NumberFormatException e) {
                    e.printStackTrace();

                    // Any part that fails to parse as a number ends here, and the field is
                    // emptied.
                    et_number.setText("");
                }

            }
            isEdiging = false;

            // Fires after the flag is reset, once for each top-level edit, including edits that
            // emptied the field.
            handleItemChange();
        }
    }

}

/*
 * Picker spinner for rank questions: a tap opens a dialog with a NumberPicker over parallel id and
 * label lists, but confirming only reports the chosen picker index and this view's index to an
 * OnFinishSelectedSpinner. Confirming does not change the view's own label or mValue. Its
 * single-item adapter is rebuilt only through updateUI, setSelected or setEmpty. The index field
 * lets one listener tell several of these spinners apart. The listener comes from the last
 * constructor or from setOnFinishSelectedSpinner.
 */
package com.torraro.retail.fragment.question.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;

import com.torraro.retail.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerForRankQuestion extends AppCompatSpinner {
    /**
     * Every constructor replaces this with the title_spinner_title_set_date string, so the dialog
     * never shows this initial text.
     */
    private String mTitle = "Set value";
    private List<String> mLstIds;
    private List<String> mLstDisplayedValues;
    private NumberPicker mNumberPicker;
    private String mDisPlayedValue; // displayedValue
    private String mValue; // id
    private View mView;
    private Context mContext;
    private CustomSpinnerForRankQuestion mInstance;
    private String mOnlyCountry;
    /**
     * Position of this spinner among its siblings, passed back unchanged in onClicked.
     */
    private int index;

    /**
     * value is the chosen picker index, from 0 to the list size minus 1, and is the same position
     * in both lists.
     */
    public interface OnFinishSelectedSpinner{
        public void onClicked(int value, int index);
    }

    private OnFinishSelectedSpinner onFinishSelectedSpinner;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public OnFinishSelectedSpinner getOnFinishSelectedSpinner() {
        return onFinishSelectedSpinner;
    }

    public void setOnFinishSelectedSpinner(OnFinishSelectedSpinner onFinishSelectedSpinner) {
        this.onFinishSelectedSpinner = onFinishSelectedSpinner;
    }

    public CustomSpinnerForRankQuestion(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mInstance = this;
        mTitle =  mContext.getResources().getString(R.string.title_spinner_title_set_date);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinnerForRankQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.title_spinner_title_set_date);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinnerForRankQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.title_spinner_title_set_date);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinnerForRankQuestion(Context context, int mode) {
        super(context, mode);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.title_spinner_title_set_date);
        if(!isInEditMode()){
            intView();
        }
    }

    /**
     * The only constructor that takes the listener; the others leave it null until
     * setOnFinishSelectedSpinner is called.
     */
    public CustomSpinnerForRankQuestion(Context context, OnFinishSelectedSpinner onFinishSelectedSpinner) {
        super(context);
        mContext = context;
        mInstance = this;
        this.onFinishSelectedSpinner = onFinishSelectedSpinner;
        mTitle = mContext.getResources().getString(R.string.title_spinner_title_set_date);
        if(!isInEditMode()){
            intView();
        }
    }

    /**
     * Shows the key_please_select label and sets empty lists and empty strings, so performClick
     * can call equals on mValue and mOnlyCountry.
     */
    private void intView() {
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                R.layout.simple_spn_item,
                new String[] { mContext.getString(R.string.key_please_select) });
        mInstance.setAdapter(mAdapter);
        mLstIds = new ArrayList<>();
        mLstDisplayedValues = new ArrayList<>();
        mValue = "";
        mDisPlayedValue  = "";
        mOnlyCountry = "";
    }

    public void onClick(final DialogInterface dialog, final int which) {
        super.onClick(dialog, which);
    }

    /**
     * Stands in for the platform dropdown: super.performClick is not called, and true is returned
     * whether or not the lists pass the guard below.
     */
    @Override
    public boolean performClick() {

        // The dialog opens only when both lists are non-null, non-empty and equal in size, so each
        // picker index maps to an id and a label.
        if(mLstIds != null && mLstDisplayedValues !=null && mLstIds.size()>0 && mLstDisplayedValues.size()>0 && mLstIds.size() == mLstDisplayedValues.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mTitle);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.custom_spinner_picker, null);

            mNumberPicker = (NumberPicker) mView.findViewById(R.id.numberPicker);
            mNumberPicker.setMinValue(0);
            // Picker values are list indexes; four labels give 0 to 3.
            mNumberPicker.setMaxValue(mLstDisplayedValues.size() - 1);
            mNumberPicker.setWrapSelectorWheel(false);
            mNumberPicker.setDisplayedValues(mLstDisplayedValues.toArray(new String[mLstDisplayedValues.size()]));
            // Starts on the row whose id matches mValue, or else mOnlyCountry, ignoring case; ids
            // ["1","2","3"] with mValue "3" start at index 2. Without a match the picker starts at
            // 0.
            if (!mValue.equals("")){
                int pos = 0;
                for (int i = 0; i < mLstIds.size(); i++) {
                    if (mValue.equalsIgnoreCase(mLstIds.get(i))){
                        pos = i;
                        break;
                    }
                }
                mNumberPicker.setValue(pos);
            }else if(!mOnlyCountry.equals("")){
                int pos = 0;
                for (int i = 0; i < mLstIds.size(); i++) {
                    if (mOnlyCountry.equalsIgnoreCase(mLstIds.get(i))){
                        pos = i;
                        break;
                    }
                }
                mNumberPicker.setValue(pos);
            }
            builder.setView(mView)
                    .setPositiveButton(R.string.set_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Reports the picker index and getIndex only. The stored id and the
                            // label stay as they were, so the listener must be set before the user
                            // confirms.
                            onFinishSelectedSpinner.onClicked(mNumberPicker.getValue(), mInstance.getIndex());
                        }
                    })
                    .setNegativeButton(R.string.key_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
            builder.create();
            builder.show();
        }
        return true;
    }

    /**
     * Stores both strings and shows the label as the single item; neither value is checked against
     * the lists.
     */
    public void updateUI(final String mDisPlayedValue, final String mValueId){
        this.mDisPlayedValue = mDisPlayedValue;
        this.mValue = mValueId;
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                R.layout.simple_spn_item,
                new String[] { this.mDisPlayedValue });
        mInstance.setAdapter(mAdapter);
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<String> getmLstIds() {
        return mLstIds;
    }

    public void setmLstIds(List<String> mLstIds) {
        this.mLstIds = mLstIds;
    }

    public List<String> getmLstDisplayedValues() {
        return mLstDisplayedValues;
    }

    public void setmLstDisplayedValues(List<String> mLstDisplayedValues) {
        this.mLstDisplayedValues = mLstDisplayedValues;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmDisPlayedValue() {
        return mDisPlayedValue;
    }

    /**
     * Puts back the key_please_select label and clears mValue; mDisPlayedValue keeps its last
     * value.
     */
    public void setEmpty() {
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                R.layout.simple_spn_item,
                new String[] { mContext.getString(R.string.key_please_select) });
        mInstance.setAdapter(mAdapter);
        mValue = "";
    }

    /**
     * Shows the label whose id matches value case-insensitively and stores value. If no id
     * matches, the label at index 0 is used, so mLstDisplayedValues must be non-empty. A null
     * value changes nothing.
     */
    public void setSelected(String value){
        if (value != null){
            int pos = 0;
            for (int i = 0; i < mLstIds.size(); i++) {
                if (value.equalsIgnoreCase(mLstIds.get(i))){
                    pos = i;
                    break;
                }
            }
            ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                    R.layout.simple_spn_item,
                    new String[] { mLstDisplayedValues.get(pos) });
            mInstance.setAdapter(mAdapter);
            mValue = value;
        }
    }

    public void setmValue(String value) {
        this.mValue = value;
    }

    public void setValue(String value){
        mValue = value;
    }

    /**
     * Fallback id for the picker's start row, used only while mValue is empty.
     */
    public void setmOnlyCountry(String mOnlyCountry) {
        this.mOnlyCountry = mOnlyCountry;
    }
}

/*
 * Spinner-like view that never opens its own dropdown: a tap shows a dialog with a NumberPicker
 * over a list of labels, each paired by index with an id string. The spinner's adapter always
 * holds a single string, the current label, which is rebuilt on confirm, in setSelected and in
 * setEmpty. Callers fill both lists with setmLstIds and setmLstDisplayedValues before the tap.
 * mValue, or else mOnlyCountry, decides which row the picker starts on. Pressing Set stores the
 * chosen label and id and passes them to the OnFinishSelectSpinner listener if one is registered.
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

public class CustomSpinner extends AppCompatSpinner {
    private String mTitle;
    /**
     * Ids and labels are parallel lists: the id at index i belongs to the label at index i, and
     * the dialog only opens when both are non-empty and the same size.
     */
    private List<String> mLstIds;
    private List<String> mLstDisplayedValues;
    private NumberPicker mNumberPicker;
    private String mDisPlayedValue; // displayedValue
    /**
     * Empty string while nothing is chosen; performClick reads it to preset the picker.
     */
    private String mValue; // id
    private View mView;
    private Context mContext;
    private CustomSpinner mInstance;
    /**
     * Fallback id used to preset the picker only when mValue is empty.
     */
    private String mOnlyCountry;
    /**
     * Optional label shown instead of the key_please_select text while nothing is selected; it is
     * null until setHintString is called.
     */
    private String hintString;

    /**
     * Receives the chosen label and its id after the user confirms the dialog.
     */
    public interface OnFinishSelectSpinner{
        public void onSelectValues(String displayedValue, String value);
    }

    private OnFinishSelectSpinner onFinishListener;

    public void setOnFinishSelectListener(OnFinishSelectSpinner onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mInstance = this;
        // Default dialog title, which setmTitle can replace before the tap.
        mTitle = mContext.getResources().getString(R.string.key_please_select);
        // In the layout editor intView is skipped, so the lists stay null there and performClick
        // shows nothing.
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.key_please_select);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.key_please_select);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.key_please_select);
        if(!isInEditMode()){
            intView();
        }
    }

    public CustomSpinner(Context context) {
        super(context);
        mContext = context;
        mInstance = this;
        mTitle = mContext.getResources().getString(R.string.key_please_select);
        if(!isInEditMode()){
            intView();
        }
    }

    /**
     * Resets to the empty state: a one-item adapter with the hint, new empty lists, and empty
     * strings for the selection fields. When called from a constructor hintString is still null,
     * so the label is always the key_please_select text.
     */
    private void intView() {
        String hintSelect = mContext.getString(R.string.key_please_select);
        String valueDisplay = hintSelect;
        if(hintString != null && !hintString.isEmpty()) {
            valueDisplay = hintString;
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spinner_layout,
                new String[] { valueDisplay });
        mInstance.setAdapter(mAdapter);
        mLstIds = new ArrayList<>();
        mLstDisplayedValues = new ArrayList<>();
        // Empty strings rather than null, so performClick can call equals on them directly.
        mValue = "";
        mDisPlayedValue  = "";
        mOnlyCountry = "";
    }

    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }

    /**
     * Stands in for the platform dropdown: super.performClick is never called, and true is
     * returned even when the guard fails and no dialog appears.
     */
    @Override
    public boolean performClick() {

        // Both lists must be non-null, non-empty and equal in length, so every picker index maps
        // to both an id and a label.
        if(mLstIds != null && mLstDisplayedValues !=null && mLstIds.size()>0 && mLstDisplayedValues.size()>0 && mLstIds.size() == mLstDisplayedValues.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mTitle);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.custom_spinner_picker, null);

            mNumberPicker = (NumberPicker) mView.findViewById(R.id.numberPicker);
            mNumberPicker.setMinValue(0);
            // Picker values are list indexes; for example, three labels give a range of 0 to 2.
            mNumberPicker.setMaxValue(mLstDisplayedValues.size() - 1);
            mNumberPicker.setWrapSelectorWheel(false);
            mNumberPicker.setDisplayedValues(mLstDisplayedValues.toArray(new String[mLstDisplayedValues.size()]));
            // Presets the picker from mValue, or else from mOnlyCountry, matching ids
            // case-insensitively. For example, ids ["vn", "us"] with mValue "US" start on index 1.
            // With no match the picker starts on index 0.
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
                            // Reads the label and the id at the same picker index, then shows that
                            // label as the spinner's only item.
                            mDisPlayedValue = mLstDisplayedValues.get(mNumberPicker.getValue());
                            mValue= mLstIds.get(mNumberPicker.getValue());
                            ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                                    R.layout.item_spinner_layout,
                                    new String[] { mDisPlayedValue });
                            mInstance.setAdapter(mAdapter);
                            if(onFinishListener != null){
                                onFinishListener.onSelectValues(mDisPlayedValue, mValue);
                            }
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

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<String> getmLstIds() {
        return mLstIds;
    }

    /**
     * Keeps the caller's list object, so later changes to that list show up at the next tap.
     */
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
     * Puts back the hint (hintString if set and non-empty, otherwise key_please_select) and clears
     * mValue; mDisPlayedValue and the lists are left unchanged.
     */
    public void setEmpty() {
        String hintSelect = mContext.getString(R.string.key_please_select);
        String valueDisplay = hintSelect;
        if(hintString != null && !hintString.isEmpty()) {
            valueDisplay = hintString;
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spinner_layout,
                new String[] { valueDisplay });
        mInstance.setAdapter(mAdapter);
        mValue = "";
    }

    /**
     * Shows the label whose id matches value case-insensitively and stores value as mValue. If no
     * id matches, the label at index 0 is shown, so mLstDisplayedValues must not be empty. A null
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
                    R.layout.item_spinner_layout,
                    new String[] { mLstDisplayedValues.get(pos) });
            mInstance.setAdapter(mAdapter);
            mValue = value;
        }
    }

    public void setmValue(String value) {
        this.mValue = value;
    }

    /**
     * Sets only the id: the next tap starts the picker on it, but the shown label stays as it was.
     */
    public void setValue(String value){
        mValue = value;
    }

    public void setmOnlyCountry(String mOnlyCountry) {
        this.mOnlyCountry = mOnlyCountry;
    }

    public String getHintString() {
        return hintString;
    }

    /**
     * Stores the hint and redraws the empty state through setEmpty, which also clears mValue.
     */
    public void setHintString(String hintString) {
        this.hintString = hintString;
        setEmpty();
    }
}
